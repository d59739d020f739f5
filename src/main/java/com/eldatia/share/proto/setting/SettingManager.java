/*
 * Binder-side implementation of the settings interface. Each call builds a protocol packet from
 * ServiceConfig values and sends it through ProtocolManager, together with a callback object that
 * turns the reply into listener calls. It also owns the SdkConfigManager: getSettings exposes its
 * config map and refreshSdkConfig can start its fetch.
 */
package com.eldatia.share.proto.setting;

import android.content.Context;
import android.os.RemoteException;

import com.eldatia.share.proto.CommonAckListener;
import com.eldatia.share.proto.config.UserInfoStub;
import com.eldatia.share.proto.protocol.ThreeIntPacket;
import com.eldatia.share.proto.protocol.UidListByteRes;
import com.eldatia.share.utils.DeviceInfoUtils;

import java.util.HashMap;
import java.util.Map;

import sg.bigo.common.AppContextHolder;
import sg.bigo.common.AppInfo;
import sg.bigo.log.LogDelegate;
import sg.bigo.svcapi.ProtocolManager;
import sg.bigo.svcapi.ServiceConfig;

public final class SettingManager extends ISettingManager.Stub {
    /**
     * Created in the constructor, which loads the saved config at once.
     */
    final SdkConfigManager configManager;
    private Context context;
    private ServiceConfig client;
    private ProtocolManager sender;

    public SettingManager(Context context, ServiceConfig client, UserInfoStub configProvider, ProtocolManager sender) {
        this.context = context;
        this.client = client;
        this.sender = sender;

        configManager = new SdkConfigManager(context, client, configProvider, sender);
    }

    public void refreshSdkConfig(boolean force) {
        SdkConfigManager configManager = this.configManager;
        // Without force, or while the sender is not valid, nothing is sent. Even with force,
        // fetchIfStale still applies its 3-hour check.
        if (force && configManager.sender.isValid()) {
            configManager.fetchIfStale();
        }
    }

    @Override
    public Map getSettings() throws RemoteException {
        SdkConfigManager configManager = this.configManager;
        // Returns a copy, so callers cannot reach the live config map through it.
        return new HashMap(configManager.configMap);
    }

    @Override
    public void registerPullBlackListListener(PullBlackListListener pullBlackListListener) throws RemoteException {
        // Sends the pull request right away; the listener gets the result through
        // PullBlackListCallback and is not stored here.
        ThreeIntPacket test = new ThreeIntPacket();
        test.appId = client.getUid();
        test.uid = client.getAppId();
        sender.send(test, new PullBlackListCallback(this, pullBlackListListener));
    }

    @Override
    public void pullBlackList(int[] uids, int opType, CommonAckListener listener) throws RemoteException {
        LogDelegate.debug("SettingManager", "backList operation type:" + opType);

        UidListByteRes res = new UidListByteRes();
        res.appId = client.getUid();
        res.seqId = client.getAppId();
        // Only the low 8 bits of opType are sent.
        res.flag = (byte) opType;
        // uids must not be null; each uid is boxed into the packet's list.
        for (int uid : uids) {
            res.uids.add(uid);
        }
        sender.send(res, new OpBlackListCallback(this, listener));
    }

    @Override
    public void requestHostInfo(String[] host, HostRsp listener) {
        IHostRequest req = new IHostRequest();
        req.uid = client.getUid();
        // All requested domains go into one request, and the reply arrives as a single map in
        // HostListCallback.
        for (String item : host) {
            req.domains.add(item);
        }
        req.clientIp = client.getClientIp();
        req.appId = client.getAppId();
        req.appVersion = AppInfo.getVersionCode();
        // The country comes from the device, not from the caller.
        req.country = DeviceInfoUtils.getCountryIso(AppContextHolder.getContext());
        LogDelegate.debug("SettingManager", "sendIHostRequest " + req.toString());
        sender.send(req, new HostListCallback(this, listener));
    }

}
