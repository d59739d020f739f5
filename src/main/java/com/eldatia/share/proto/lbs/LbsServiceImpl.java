/*
 * Handles the four requests on the service side. Each method opens a stat session with a type byte
 * and sends the request through the ConnectionSender. It passes along a callback object that holds
 * the session id and the caller's listener, then returns true at once. The true result therefore
 * only means the request was handed to the sender. The outcome reaches the listener later, when
 * that callback's handleBundle runs and ends the same session.
 */
package com.eldatia.share.proto.lbs;

import android.os.RemoteException;

import com.eldatia.share.proto.ResultListenerEx;
import com.eldatia.share.utils.network.PermissionUtils;

import sg.bigo.common.AppContextHolder;
import sg.bigo.sdk.network.stat.SessionStatManager;
import sg.bigo.svcapi.lbs.ConnectionSender;

public final class LbsServiceImpl extends LbsService.LbsServiceStub {
    private ConnectionSender svcClient;

    public LbsServiceImpl(ConnectionSender svcClient) {
        this.svcClient = svcClient;
    }

    @Override
    public final boolean getPinCode(long phoneNum, int countryCode, byte whatPlugin, boolean isResendOrVoice, boolean fromReg, PinCodeListener CALLBACK) throws RemoteException {
        // The returned session id goes both to the sender and to the callback, so the callback can
        // end the session that this call opened.
        String record_id = SessionStatManager.getInstance().markSessionStart((byte) 8);
        this.svcClient.sendRawPacket(record_id, phoneNum, 1, whatPlugin, isResendOrVoice, fromReg, new SmsCodeCallback(this, record_id, CALLBACK));
        return true;
    }

    @Override
    public final boolean requestSmsTemplate(long phoneNum, byte whatPlugin, ResultListenerEx CALLBACK) throws RemoteException {
        // Uses the same session type byte as getPinCode, so both kinds of request are counted
        // under one type.
        String record_id = SessionStatManager.getInstance().markSessionStart((byte) 8);
        this.svcClient.sendWithRetry(record_id, phoneNum, 1, new SmsTemplateCallback(this, record_id, CALLBACK));
        return true;
    }

    @Override
    public final boolean checkPhone(long phoneNum, int countryCode, byte whatPlugin, CheckPhoneListener CALLBACK) throws RemoteException {
        // Permission is checked on every call, and the result goes with the request as a flag.
        boolean canRead = PermissionUtils.hasPermission(AppContextHolder.getContext(), "android.permission.RECEIVE_SMS");
        String record_id = SessionStatManager.getInstance().markSessionStart((byte) 7);
        this.svcClient.sendWithFlag(record_id, phoneNum, countryCode, canRead, new CheckPhoneCallback(this, record_id, CALLBACK));
        return true;
    }

    @Override
    public final boolean getUserBindStatus(long phoneNum, BindStatusListener CALLBACK) throws RemoteException {
        // Bind-status requests use their own session type byte, different from the pin-code,
        // template and phone-check requests.
        String record_id = SessionStatManager.getInstance().markSessionStart((byte) 13);
        this.svcClient.sendSimple(record_id, phoneNum, new BindStatusCallback(this, record_id, CALLBACK));
        return true;
    }
}
