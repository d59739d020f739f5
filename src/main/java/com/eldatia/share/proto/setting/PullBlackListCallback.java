package com.eldatia.share.proto.setting;

import android.os.RemoteException;

import com.eldatia.share.proto.protocol.OpResultUidListRes;

import sg.bigo.log.LogDelegate;
import sg.bigo.svcapi.RequestCallback;

/**
 * Delivers a blacklist pull result to a PullBlackListListener. An opRes of 0 means success, and
 * the uid list is passed on as an int array. Any other opRes is passed through onBlackListCount.
 */
final class PullBlackListCallback extends RequestCallback<OpResultUidListRes> {

    final SettingManager manager;
    final PullBlackListListener listener;

	PullBlackListCallback(SettingManager manager, PullBlackListListener listener) {
		this.manager = manager;
		this.listener = listener;
	}

	@Override
	public void onResponse(OpResultUidListRes res) {
		LogDelegate.debug("SettingManager", "handleGetBlackList res:" + res);
		if (listener != null) {
			try {
				if (res.opRes == 0) {
					// Unboxes each Integer; an empty result list gives an empty array, not null.
					final int size = res.resultList.size();
					int[] blackList = new int[size];
					for (int i = 0; i < size; i++) {
						blackList[i] = res.resultList.get(i);
					}
					listener.onBlackList(blackList);
				} else {
					// The nonzero opRes goes to onBlackListCount as it stands.
					listener.onBlackListCount(res.opRes);
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onTimeout() {
		if (listener != null) {
			LogDelegate.debug("SettingManager", "pullBlackList timeout");
			try {
				// A timeout reports code 13.
				listener.onBlackListCount(13);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}
}
