/*
 * Supplies the common fields (ids, location, version, channel, extras, time) that the statistics
 * SDK attaches to events. Ids, uid, country and time come from the config service when YYGlobals
 * reports it bound. Otherwise they come from local sources such as DeviceIdManager, UserSession
 * and the device's country ISO. Location and channel are looked up once and cached in fields,
 * while getExtras refills one shared map on every call. The constructor also registers
 * LogoutReceiver so that kick-off and local-logout broadcasts reach the SDK's logout handling.
 */
package com.eldatia.share.stat;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.appsflyer.AppsFlyerLib;
import com.eldatia.share.proto.YYGlobals;
import com.eldatia.share.proto.YYServiceUnboundException;
import com.eldatia.share.proto.config.ConfigServiceProxy;
import com.eldatia.share.utils.ChannelUtils;
import com.eldatia.share.utils.DeviceInfo;
import com.eldatia.share.utils.DeviceInfoUtils;
import com.eldatia.share.utils.location.LocationInfo;
import com.eldatia.share.utils.location.LocationUtils;
import com.eldatia.share.utils.storage.EnvClient;
import com.eldatia.share.utils.storage.UserSession;
import com.yy.hiidostatis.inner.util.hdid.HdidUtils;
import com.lorlator.mobile.build.BuildInfo;

import java.util.HashMap;
import java.util.Map;

import sg.bigo.common.AppContextHolder;
import sg.bigo.common.BroadcastUtils;
import sg.bigo.sdk.blivestat.info.model.StatInfo;
import sg.bigo.sdk.network.util.DeviceIdManager;
import sg.bigo.svcapi.util.SystemPropUtil;

public final class CommonInfoProvider extends StatInfo {
    private HashMap<String, String> extraParams = new HashMap<>();
    private BroadcastReceiver logoutReceiver = new LogoutReceiver(this);
    private LocationInfo location = null;
    String cachedDeviceId = null;
    private String cachedUid = null;

    public CommonInfoProvider() {

        IntentFilter filter = new IntentFilter("com.eldatia.share.action.KICKOFF");
        filter.addAction("com.eldatia.share.action.LOCAL_LOGOUT");
        BroadcastUtils.registerReceiverOnce(this.logoutReceiver, filter);
    }

    @Override
    public final String getDeviceId() {
        String id;
        // The service is preferred; if it becomes unbound between the check and the call, the
        // exception path falls back to the local device id.
        if (YYGlobals.isServiceBound()) {
            try {
                id = ConfigServiceProxy.getDeviceId();
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
                id = DeviceIdManager.getDeviceId(AppContextHolder.getContext());
            }
        } else {
            id = DeviceIdManager.getDeviceId(AppContextHolder.getContext());
        }
        return id;
    }

    @Override
    public final int getUid() {
        // Uses the same fallback order as getDeviceId: the local session uid when unbound or when
        // the service call throws.
        if (!YYGlobals.isServiceBound())
            return UserSession.getUid();

            try {
                return ConfigServiceProxy.getUid();
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }

        return UserSession.getUid();
    }

    @Override
    public final String getHdid() {
        return HdidUtils.getDeviceId(AppContextHolder.getContext());
    }

    @Override
    public final String getMac() {
        return HdidUtils.getSessionId(AppContextHolder.getContext());
    }

    @Override
    public final String getCountryCode() {
        String countryCode;
        if (YYGlobals.isServiceBound()) {
            countryCode = ConfigServiceProxy.getCountryCode();
        } else {
            // When unbound, the country ISO is cached in cachedDeviceId; an empty result is not
            // kept, so it is queried again on the next call.
            if (TextUtils.isEmpty(this.cachedDeviceId)) {
                this.cachedDeviceId = DeviceInfoUtils.getCountryIso(AppContextHolder.getContext());
            }
            countryCode = this.cachedDeviceId;
        }
        return countryCode;

    }

    @Override
    public final String getVersion() {
        return String.valueOf(BuildInfo.getVersion());
    }

    @Override
    public final int getLongitude() {
        // The location is fetched once and shared with getLatitude, so both coordinates come from
        // the same lookup.
        if (this.location == null) {
            this.location = LocationUtils.getDeviceLocation2(AppContextHolder.getContext());
        }
        return this.location.longitude;
    }

    @Override
    public final int getLatitude() {
        if (this.location == null) {
            this.location = LocationUtils.getDeviceLocation2(AppContextHolder.getContext());
        }
        return this.location.latitude;
    }

    @Override
    public final String getAppsflyerId() {
        return AppsFlyerLib.getInstance().getAppsFlyerUID(AppContextHolder.getContext());
    }

    @Override
    public final String getImsi() {
        return DeviceInfo.getImsi(AppContextHolder.getContext());
    }

    @Override
    public final String getChannel() {
        // The channel is cached in cachedUid after the first non-empty lookup.
        if (TextUtils.isEmpty(this.cachedUid)) {
            this.cachedUid = ChannelUtils.getChannel();
        }
        return this.cachedUid;
    }

    @Override
    public final Map<String, String> getExtras() {
        // The same map is cleared and refilled on each call, so a map returned earlier changes
        // when this runs again.
        this.extraParams.clear();
        this.extraParams.put("login_state", String.valueOf(EnvClient.queryLoginState(AppContextHolder.getContext())));
        this.extraParams.put("market_source", EnvClient.queryMarketInfo(AppContextHolder.getContext()));
        this.extraParams.put("lang_category", EnvClient.queryLanguage(AppContextHolder.getContext()));
        try {
            String gender = ConfigServiceProxy.getGender();
            // Gender "0" and "1" pass through, and any other value, null included, becomes "2". If
            // the service is unbound, the exception skips this key, so viewer_gender is absent.
            if ("0".equals(gender)) {
                this.extraParams.put("viewer_gender", "0");
            } else if ("1".equals(gender)) {
                this.extraParams.put("viewer_gender", "1");
            } else {
                this.extraParams.put("viewer_gender", "2");
            }
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        return this.extraParams;
    }

    @Override
    public final long getTimestamp() {
       // Uses server time when bound, so event times follow the server clock; otherwise it uses
       // the base class timestamp.
       if (YYGlobals.isServiceBound()) {
           return ConfigServiceProxy.getServerTime();
       }else
            return super.getTimestamp();
    }

    @Override
    public final String getAdvertisingId() {
        return SystemPropUtil.getAdvertisingId();
    }

}
