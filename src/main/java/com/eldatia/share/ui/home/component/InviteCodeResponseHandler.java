/*
 * Response handler holding a DailyTaskComponent. When the activity is still alive and a response
 * arrived, it reads the inviter's uid from the JSON in inviteCodeInfo. It then pulls that user's
 * info without the local database and hands the result to UserInfoCallback. Null responses, parse
 * errors and timeouts are only logged.
 */
package com.eldatia.share.ui.home.component;

import android.util.Log;

import com.eldatia.share.proto.invitecode.CheckInviteCodeRes;
import com.eldatia.share.ui.user.profile.UserProfileManager;

import org.json.JSONException;
import org.json.JSONObject;

import sg.bigo.log.Logger;
import sg.bigo.svcapi.UIRequestCallback;

final class InviteCodeResponseHandler extends UIRequestCallback<CheckInviteCodeRes> {
	final DailyTaskComponent component;

	InviteCodeResponseHandler(DailyTaskComponent component) {
		this.component = component;
	}

	@Override
	public final void onUIResponse(CheckInviteCodeRes res) {
		if(!component.activity.isFinishedOrFinishing()) {
			if(res == null) {
				Logger.error("DailyTaskComponent", "res == null");
			} else {
				Log.i("DailyTaskComponent", "res = " + res);
				try {
					// A missing or non-numeric uid makes parseLong throw NumberFormatException,
					// which the generic Exception branch below catches.
					long inviteUid = Long.parseLong((new JSONObject(res.inviteCodeInfo)).optString("uid"));
					UserProfileManager userProfileManager = UserProfileManager.getInstance();
					// The uid is narrowed to int for the user-info call, keeping only its low 32
					// bits.
					int[] uids = new int[]{(int)inviteUid};
					UserInfoCallback callback = new UserInfoCallback(component, (int)inviteUid);
					userProfileManager.pullUserInfosNoDb(uids, callback);
				} catch (JSONException e) {
					Logger.errorWithThrowable("DailyTaskComponent", "checkInviteCode JSONException", e);
				} catch (Exception e) {
					Logger.errorWithThrowable("DailyTaskComponent", "checkInviteCode Exception", e);
				}

			}
		}
	}

	@Override
	public final void onUITimeout() {
		Logger.error("DailyTaskComponent", "checkInviteCode onUITimeout");
	}
}
