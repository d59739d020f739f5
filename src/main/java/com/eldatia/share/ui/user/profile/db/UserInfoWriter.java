/*
 * Saves a collection of user records into the user_info table. Each UserStructLocalInfo that has
 * an mUserInfo is mapped to one ContentValues row with the replace marker set, and the whole array
 * is sent in one bulkInsert through UserInfoProvider's URI. Errors are logged and not thrown, and
 * a row count below the input size is also logged.
 */
package com.eldatia.share.ui.user.profile.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;

import com.eldatia.share.proto.UserInfoStruct;
import com.eldatia.share.ui.user.profile.UserStructLocalInfo;

import java.util.Collection;

import sg.bigo.log.LogDelegate;

public final class UserInfoWriter {

    public static void saveUserInfos(Context context, Collection<UserStructLocalInfo> infos) {
        // Returns without touching the resolver when there is nothing to save.
        if (infos == null || infos.isEmpty()) {
            return;
        }

        int size = infos.size();
        ContentValues[] cvArr = new ContentValues[size];
        int i = 0;
        for (UserStructLocalInfo info : infos) {
            ContentValues cv = new ContentValues();
            UserInfoStruct user = info.mUserInfo;
            if (user != null) {
                // name goes into a NOT NULL column, so a user whose name is null gets no row.
                cv.put(UserInfoTable.NAME, user.name);
                cv.put(UserInfoTable.GENDER, user.gender);
                cv.put(UserInfoTable.UID, user.uid);
                cv.put(UserInfoTable.HEAD_ICON_URL, user.headUrl);
                cv.put(UserInfoTable.HEAD_ICON_URL_BIG, user.bigHeadUrl);
                cv.put(UserInfoTable.YY_ID, user.id);
                cv.put(UserInfoTable.AUTH_TYPE, user.authType);
                cv.put(UserInfoTable.SIGNATURE, user.signature);
                cv.put(UserInfoTable.LOCATION, user.city);
                cv.put(UserInfoTable.TIME, info.cacheInitTime);
                cv.put(UserInfoTable.BIRTHDAY, user.birthday);
                // Tells UserInfoProvider to use replace, so a user whose uid is already stored
                // overwrites the old row instead of being skipped.
                cv.put("__sql_insert_or_replace__", true);
                cvArr[i] = cv;
                i++;
            }
        }

        int ret = 0;
        try {
            ContentResolver resolver = context.getContentResolver();
            // The provider writes the rows in one transaction and returns how many were stored, or
            // 0 if it rolled back; an exception here also leaves ret at 0.
            ret = resolver.bulkInsert(UserInfoProvider.CONTENT_URI, cvArr);
        } catch (Exception e) {
            LogDelegate.errorWithThrowable(UserInfoTable.SHOW_TAG, "addOrUpdateUserInfos failed", e);
        }

        // For example, five infos with four stored rows log "succ:4,total:5". Level and version
        // are never written here, so those columns keep their table defaults.
        if (ret != size) {
            LogDelegate.error(UserInfoTable.SHOW_TAG, "addOrUpdateUserInfos succ:" + ret + ",total:" + size);
        }
    }
}
