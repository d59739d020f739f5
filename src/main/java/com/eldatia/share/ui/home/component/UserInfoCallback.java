/*
 * Receives the user info that InviteCodeResponseHandler pulls for the inviter. It shows an
 * InvitedDailyTaskDialog with that user and the stored invited-user money, unless the entry is
 * missing or the component is finishing. A failed pull only logs the uid.
 */
package com.eldatia.share.ui.home.component;

import android.util.Log;

import com.eldatia.share.proto.UserInfoStruct;
import com.eldatia.share.ui.task.dailytask.InvitedDailyTaskDialog;
import com.eldatia.share.utils.prefs.PrefsHolder;

import java.util.HashMap;

final class UserInfoCallback implements com.eldatia.share.ui.user.profile.UserInfoCallback {
	final DailyTaskComponent owner;
	final int uid;

	UserInfoCallback(DailyTaskComponent owner, int uid) {
		this.owner = owner;
		this.uid = uid;
	}

	@Override
	public final void onUserInfoLoaded(HashMap<Integer, UserInfoStruct> userInfos) {
		// The int uid autoboxes to match the Integer keys; any other entries in the map are
		// ignored.
		UserInfoStruct userInfo = userInfos.get(uid);
		if (userInfo != null && !owner.isFinishing()) {
			(new InvitedDailyTaskDialog(owner.activity, PrefsHolder.appStatusPrefs.invitedUserMoney.get(),
					userInfo)).show();
		}
	}

	@Override
	public final void onLoadFailed() {
		Log.e("DailyTaskComponent", "pull userInfo failed " + uid);
	}
}
