/*
 * Serves account and profile data to callers of the ChannelListener interface, backed by three
 * per-process holders. SDKUserData holds uid, cookie, token and session values; AppUserData holds
 * profile fields; NetworkData is the object ConfigWrapper exposes as the LbsAddressStore. Getters
 * read holder fields directly, and most setters write one field and save the owning holder at
 * once. The cookie and uid getters merge account and visitor values, preferring the account one.
 * logout notifies the registered INotifyListener, wipes both user holders and a settings
 * preference file, then broadcasts a user-changed intent.
 */
package com.eldatia.share.proto.config;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.RemoteException;

import com.eldatia.share.proto.INotifyListener;
import com.eldatia.share.proto.ChannelListener;
import com.eldatia.share.utils.DeviceInfoUtils;

import sg.bigo.common.ProcessUtils;
import com.eldatia.share.utils.ChannelUtils;

public final class UserInfoStub extends ChannelListener.Stub {
    private Context context;
    /**
     * Set by setCallback and read only by logout; while it is null, logout skips the notification.
     */
    private INotifyListener callback;
    private SDKUserData sdkUserData;
    private AppUserData appUserData;
    private NetworkData networkData;
    /**
     * Kept in memory only; unlike the other setters, setPendingKey saves nothing.
     */
    private String pendingKey;

    public UserInfoStub(Context context) {
        this.context = context;
        // Each holder is fetched with a flag saying whether this is the service process, as
        // ProcessUtils decides from the current process name.
        final boolean isMasalaService = ProcessUtils.isServiceProcess(ProcessUtils.getProcessName());
        sdkUserData = SDKUserData.getInstance(this.context, isMasalaService);
        appUserData = AppUserData.getInstance(this.context, isMasalaService);
        networkData = NetworkData.getInstance(context, isMasalaService);
    }

    /**
     * Returns the account uid, or the visitor uid when the account uid is 0. Example: uid 0 with
     * visitorUid 42 gives 42, and uid 7 gives 7 whatever visitorUid holds. A result of 0 means
     * neither uid is set.
     */
    @Override
    public final int getUid() {
        int uid = sdkUserData.uid;
        int visitorUid = sdkUserData.visitorUid;
        if (uid == 0 && visitorUid != 0) {
            uid = visitorUid;
        }
        return uid;
    }

    /**
     * A null password clears the stored value. Otherwise the hex string is decoded to bytes,
     * packed into ints and encrypted with DeviceInfoUtils.teaEncrypt under DeviceInfoUtils.teaKey.
     * In both cases the holder is saved at once, and only the encrypted form is stored in
     * encryptedPasswordMd5.
     */
    @Override
    public final void setEncryptedPassword(String password) {
        if (password == null) {
            sdkUserData.encryptedPasswordMd5 = null;
        } else {
            byte[] e = DeviceInfoUtils.hexToBytes(password);
            int[] i = DeviceInfoUtils.bytesToInts(e);
            sdkUserData.encryptedPasswordMd5 = DeviceInfoUtils.teaEncrypt(i, DeviceInfoUtils.teaKey);
        }
        sdkUserData.save();
    }

    @Override
    public final String getBigoId() {
        return appUserData.bigoId;
    }

    @Override
    public final String getMiddleUrl() throws RemoteException {
        return appUserData.middleUrl;
    }

    @Override
    public final void setMiddleUrl(String middleUrl) throws RemoteException {
        appUserData.middleUrl = middleUrl;
        appUserData.save();
    }

    @Override
    public final void setSignature(String signature) throws RemoteException {
        appUserData.signature = signature;
        appUserData.save();
    }

    @Override
    public final String getSignature() throws RemoteException {
        return appUserData.signature;
    }

    @Override
    public final int getAuthType() throws RemoteException {
        return appUserData.authType;
    }

    @Override
    public final String getAuthInfo() throws RemoteException {
        return appUserData.authInfo;
    }

    @Override
    public final String getBigAlbum() throws RemoteException {
        return appUserData.big_album;
    }

    @Override
    public final void setBigAlbum(String album) throws RemoteException {
        appUserData.big_album = album;
        appUserData.save();
    }

    @Override
    public final String getMidAlbum() throws RemoteException {
        return appUserData.mid_album;
    }

    @Override
    public final void setMidAlbum(String album) throws RemoteException {
        appUserData.mid_album = album;
        appUserData.save();
    }

    @Override
    public final String getSmallAlbum() throws RemoteException {
        return appUserData.small_album;
    }

    @Override
    public final void setSmallAlbum(String album) throws RemoteException {
        appUserData.small_album = album;
        appUserData.save();
    }

    @Override
    public final String getFbUidName() throws RemoteException {
        return appUserData.fbUidName;
    }

    @Override
    public final void setFbUidName(String uidName) throws RemoteException {
        appUserData.fbUidName = uidName;
        appUserData.save();
    }

    @Override
    public final String getFbUrlSwitch() throws RemoteException {
        return appUserData.fbUrlSwitch;
    }

    @Override
    public final void setFbUrlSwitch(String urlSwitch) throws RemoteException {
        appUserData.fbUrlSwitch = urlSwitch;
        appUserData.save();
    }

    @Override
    public final int getVisitorUid() {
        return sdkUserData.visitorUid;
    }

    @Override
    public final byte getStatus() {
        return sdkUserData.status;
    }

    @Override
    public final int getShortId() {
        return sdkUserData.shortId;
    }

    @Override
    public final String getExtInfo() {
        return sdkUserData.extInfo;
    }

    @Override
    public final String getName() {
        return sdkUserData.name;
    }

    /**
     * Prefers the account cookie when it is non-null and non-empty, then falls back to a non-empty
     * visitor cookie, and otherwise returns null. So it never returns an empty array. Example: an
     * empty account cookie with a 16-byte visitor cookie gives the visitor cookie.
     */
    @Override
    public final byte[] getCookie() {
        byte[] cookie = sdkUserData.cookie;
        byte[] visitorCookie = sdkUserData.visitorCookie;
        if (cookie == null || cookie.length <= 0) {
            if (visitorCookie != null && visitorCookie.length > 0) {
                return visitorCookie;
            }
        } else {
            return cookie;
        }
        return null;
    }

    @Override
    public final void setCurActivePhone(long phone) {
        appUserData.updateCurPhone(phone);
        appUserData.save();
    }

    @Override
    public final void setLoginIMSI(String imsi) {
        sdkUserData.loginIMSI = imsi;
        sdkUserData.save();
    }

    @Override
    public final void setBigoId(String id) throws RemoteException {
        appUserData.bigoId = id;
        appUserData.save();
    }

    @Override
    public final long getPhoneNo() {
        return appUserData.phoneNo;
    }

    @Override
    public final byte[] getToken() {
        return sdkUserData.token;
    }

    @Override
    public final boolean hasCookie() {
        // Because getCookie maps empty arrays to null, this is false for null and empty cookies
        // alike.
        return getCookie() != null;
    }

    @Override
    public final boolean hasVisitorCookie() {
        // Compares references, so it is true when getCookie returned the visitorCookie array
        // itself. It is also true when no cookie is usable and visitorCookie is null, since both
        // sides are then null. With an empty visitorCookie it is false.
        return getCookie() == sdkUserData.visitorCookie;
    }

    @Override
    public final boolean isVisitorServiceValid() {
        return sdkUserData.isVisitorServiceValid;
    }

    @Override
    public final int getAppId() {
        // Fixed at 70 whatever SDKUserData.appId holds; SdkDataReporter passes the same number to
        // LogUploader.
        return 70;
    }

    @Override
    public final int getClientIp() {
        return sdkUserData.clientIp;
    }

    @Override
    public final String getNetworkType() {
        // Returns the current channel from ChannelUtils. ConfigWrapper exposes this as getLang.
        return ChannelUtils.getChannel();
    }

    @Override
    public final int getLoginTs() {
        return sdkUserData.loginTS;
    }

    public final AppUserData getAppUserData() {
        return appUserData;
    }

    @Override
    public final void clearAppData() {
        // Clears only AppUserData; unlike logout, it leaves SDKUserData and the preference file as
        // they are.
        appUserData.clear();
    }

    @Override
    public final String getPendingKey() {
        return pendingKey;
    }

    @Override
    public final void setPendingKey(String key) {
        pendingKey = key;
    }

    public final void setCallback(INotifyListener callback) {
        this.callback = callback;
    }

    /**
     * Returns the same SDKUserData instance this stub reads. ConfigWrapper's direct field writes
     * are therefore seen by the getters here and persisted by that instance's save.
     */
    public final SDKUserData getSdkUserData() {
        return sdkUserData;
    }

    @Override
    public final String getGender() {
        return appUserData.gender;
    }

    @Override
    public final void setGender(String gender) {
        appUserData.gender = gender;
        appUserData.save();
    }

    @Override
    public final String getUserInfoDump() throws RemoteException {
        // Starts as the string null, which is returned if networkData.toString throws. If
        // sdkUserData.toString throws, the network part plus the blank line is returned.
        String userInfo = "null";
        try {
            userInfo = networkData.toString();
            userInfo = userInfo + "\n\n";
            userInfo = userInfo + sdkUserData.toString();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return userInfo;
    }

    public final NetworkData getNetworkData() {
        return networkData;
    }

    public final void logout() {
        if (callback != null) {
            try {
                // The listener receives code 1 before any data is cleared. A RemoteException is
                // printed and does not stop the clearing that follows.
                callback.onNotify(1, null);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        appUserData.clear();
        sdkUserData.clear();

        // Removes every entry in the setting_save2srv_pref preferences; apply commits the change
        // asynchronously.
        SharedPreferences preferences = context.getSharedPreferences("setting_save2srv_pref", Context
                .MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.clear();
        editor.apply();

        Intent intent = new Intent("com.eldatia.share.action.LOGIN_USER_CHANGED");
        // setPackage limits delivery of the broadcast to receivers in that single package.
        intent.setPackage("com.eldatia.share");
        context.sendBroadcast(intent);

    }

    public final void setPending(boolean pending) {
        // Saves only when the flag actually changes, so repeated calls with the same value cause
        // no write.
        if (sdkUserData.mIsPending != pending) {
            sdkUserData.mIsPending = pending;
            sdkUserData.save();
        }
    }

    public final boolean isPending() {
        return sdkUserData.mIsPending;
    }

    @Override
    public final int getBindStatus() {
        return appUserData.bindStatus;
    }

    @Override
    public final void setBindStatus(int status) {
        appUserData.bindStatus = status;
        appUserData.save();
    }

    @Override
    public final int getUserLevel() {
        return appUserData.userLevel;
    }

    @Override
    public final void setNickName(String nickName) throws RemoteException {
        appUserData.nickName = nickName;
        appUserData.save();
    }

    @Override
    public final String getNickName() {
        return appUserData.nickName;
    }

    @Override
    public final void setHometown(String hometown) throws RemoteException {
        appUserData.hometown = hometown;
        appUserData.save();
    }

    @Override
    public final String getHometown() {
        return appUserData.hometown;
    }

    @Override
    public final void setBirthday(String birthday) throws RemoteException {
        appUserData.birthday = birthday;
        appUserData.save();
    }

    @Override
    public final String getBirthday() {
        return appUserData.birthday;
    }

    @Override
    public final void setPhoneNo(long phoneNo) {
        appUserData.phoneNo = phoneNo;
        appUserData.save();
    }

    @Override
    public final String getUrl() throws RemoteException {
        return appUserData.url;
    }

    @Override
    public final void setUrl(String url) throws RemoteException {
        appUserData.url = url;
        appUserData.save();
    }

    @Override
    public final String getBigUrl() throws RemoteException {
        return appUserData.bigUrl;
    }

    @Override
    public final void setBigUrl(String bigUrl) throws RemoteException {
        appUserData.bigUrl = bigUrl;
        appUserData.save();
    }

    @Override
    public final int getYyUid() throws RemoteException {
        return appUserData.yyUid;
    }

    @Override
    public final String getTwUidName() throws RemoteException {
        return appUserData.twUidName;
    }

    @Override
    public final String getTwUrlSwitch() throws RemoteException {
        return appUserData.twUrlSwitch;
    }

    @Override
    public final String getVkUidName() throws RemoteException {
        return appUserData.vkUidName;
    }

    @Override
    public final String getVkUrlSwitch() throws RemoteException {
        return appUserData.vkUrlSwitch;
    }

    @Override
    public final String getYoutubeUidName() throws RemoteException {
        return appUserData.youtubeUidName;
    }

    @Override
    public final String getYoutubeUrlSwitch() throws RemoteException {
        return appUserData.youtubeUrlSwitch;
    }

    @Override
    public final String getInstagramUidName() throws RemoteException {
        return appUserData.instagramUidName;
    }

    @Override
    public final String getInstagramUrlSwitch() throws RemoteException {
        return appUserData.instagramUrlSwitch;
    }

    @Override
    public final String getWeiboUidName() throws RemoteException {
        return appUserData.weiboUidName;
    }

    @Override
    public final String getWeiboUrlSwitch() throws RemoteException {
        return appUserData.weiboUrlSwitch;
    }

    /**
     * Writes the field ConfigWrapper exposes as the version and saves it at once, whereas
     * ConfigWrapper.setVersion waits for saveData.
     */
    @Override
    public final void setName(String name) {
        sdkUserData.name = name;
        sdkUserData.save();
    }

    @Override
    public final String getDeviceId() {
        // Computed by DeviceInfoUtils from the context on each call, not stored in either holder.
        return DeviceInfoUtils.getDeviceId(this.context);
    }

    @Override
    public final void setCountryCode(String countryCode) {
        sdkUserData.countryCode = countryCode;
        sdkUserData.save();
    }

    @Override
    public final String getCountryCode() {
        return sdkUserData.countryCode;
    }
}
