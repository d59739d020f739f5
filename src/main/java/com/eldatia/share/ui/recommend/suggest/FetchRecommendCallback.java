/*
 * Turns the server's recommended-user response into two collections for a FetchListener. For each
 * returned user it builds a UserInfoStruct from the user's column map, copies the recommendation
 * reason and type onto it, and stores the relation code in an int array. A response counts as a
 * success only when it is non-null, its result code is 0 and its user list is non-null. Any other
 * response, an exception while parsing, or a timeout reports failure instead. With a null listener
 * nothing is reported.
 */
package com.eldatia.share.ui.recommend.suggest;

import com.eldatia.share.proto.UserInfoStruct;
import com.eldatia.share.proto.user.userinfo.UserInfoStructParser;
import com.eldatia.share.proto.user.KKUserInfo;
import com.eldatia.share.ui.recommend.proto.GetRecommendUserRes;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.log.LogDelegate;
import sg.bigo.svcapi.RequestCallback;

final class FetchRecommendCallback extends RequestCallback<GetRecommendUserRes> {

    final RecommendRequests.FetchListener listener;

    FetchRecommendCallback(RecommendRequests.FetchListener fetchListener) {
        this.listener = fetchListener;
    }

    @Override
    public void onResponse(GetRecommendUserRes response) {
        LogDelegate.info(RecommendRequests.TAG, "fetchUserRecommendInfo " + "onResponse: pcs_getUserRecomRes = " + response);

        try {
            if (listener != null) {
                if (response != null && response.res == 0 && response.userInfos != null) {
                    List<UserInfoStruct> structs = new ArrayList<>();
                    // Entry i of this array belongs to element i of structs. An empty user list
                    // gives two empty collections and still counts as success.
                    int[] iAry = new int[response.userInfos.size()];
                    for (int i = 0; i < response.userInfos.size(); i++) {
                        KKUserInfo userInfo = response.userInfos.get(i);
                        UserInfoStruct struct = UserInfoStructParser.fromMap(userInfo.user_column_value);
                        struct.recReason = userInfo.getRecommendResult();
                        struct.recType = userInfo.getRecType();
                        structs.add(struct);
                        iAry[i] = userInfo.getRelation();
                    }

                    listener.onSuccess(iAry, structs);
                } else {
                    listener.onFailure();
                }
            }
        } catch (Exception e) {
            listener.onFailure();
        }
    }

    @Override
    public void onTimeout() {
        LogDelegate.warn(RecommendRequests.TAG, "fetchUserRecommendInfo onTimeout");
        if (listener != null) {
            listener.onFailure();
        }
    }
}
