/*
 * Forwards only the first result, either a map or a code, from a HostRsp callback to the wrapped
 * delegate. It then drops the reference, so any later call does nothing and the delegate is no
 * longer held.
 */
package com.eldatia.share.proto.callback;

import android.os.RemoteException;

import com.eldatia.share.proto.setting.HostRsp;

import java.util.Map;

/**
 * 转发一次回调结果后释放被包装的回调
 **/
public final class SettingCallbackWrapper extends HostRsp.Stub {

	private HostRsp delegate;

	public SettingCallbackWrapper(HostRsp delegate) {
		this.delegate = delegate;
	}

	@Override
	public final void onHostResult(Map res) throws RemoteException {
		if (delegate != null) {
			delegate.onHostResult(res);
			delegate = null;
		}
	}

	@Override
	public final void onHostCode(int res) throws RemoteException {
		if (delegate != null) {
			delegate.onHostCode(res);
			delegate = null;
		}
	}
}
