/*
 * Builds the developer preference screen from XML and wires each entry by key to its own listener
 * class. Each listener keeps a back-reference to this fragment to reach its activity and
 * resources, and the deeplink path calls back into sendDeepLinkPushBroadcast to fake an incoming
 * push. Every key looked up in onCreate must exist in the XML, since findPreference returns null
 * for an unknown key and the following setter call would then throw.
 */
package com.eldatia.share.develop;

import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.support.annotation.Nullable;

import com.google.gson.JsonObject;
import com.eldatia.share.R;
import com.eldatia.share.proto.YYServiceUnboundException;
import com.eldatia.share.proto.config.ConfigServiceProxy;
import sg.bigo.sdk.push.PushPayload;

@SuppressWarnings("deprecation")
public class DeveloperFragment extends PreferenceFragment {

    public DeveloperFragment() {
    }

    public static DeveloperFragment newInstance() {
        return new DeveloperFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The XML must be loaded before any findPreference call, or every lookup below returns
        // null.
        addPreferencesFromResource(R.xml.preference_developer);

        Preference preferenceUid = findPreference("vistor_uid");
        preferenceUid.setOnPreferenceClickListener(new VisitorUidClickListener(this));

        findPreference("invite_code").setOnPreferenceClickListener(new InviteCodeClickListener(this));

        findPreference("enter_profile").setOnPreferenceClickListener(new EnterProfileClickListener(this));

        final Preference autoRefreshCheck = findPreference("auto_refresh_debug");
        autoRefreshCheck.setOnPreferenceChangeListener(new AutoRefreshChangeListener(this));

        final Preference reportForceTest = findPreference("report_force_test");
        reportForceTest.setOnPreferenceChangeListener(new ReportForceTestChangeListener(this));

        Preference switchCountry = findPreference("switch_country");
        switchCountry.setOnPreferenceClickListener(new SwitchCountryClickListener(this));

        Preference setPw = findPreference("enter_set_password");
        setPw.setOnPreferenceClickListener(new SetPasswordClickListener(this));

        Preference thumbDebugPerf = findPreference("debug_list_thumb");
        thumbDebugPerf.setOnPreferenceClickListener(new DebugThumbClickListener(this));

        Preference openDeepLink = findPreference("deeplink_push");
        openDeepLink.setOnPreferenceClickListener(new DeeplinkPushClickListener(this));

        final Preference customPush = findPreference("custom_push");
        customPush.setOnPreferenceChangeListener(new CustomPushChangeListener(this));

        final Preference showBigCard = findPreference("big_card_push");
        showBigCard.setOnPreferenceChangeListener(new BigCardPushChangeListener(this));

        Preference labelTabDebug = findPreference("debug_new_label_tab");
        labelTabDebug.setOnPreferenceClickListener(new LabelTabClickListener(this));

        Preference removeGoldPageRedPoint = findPreference("clear_gold_entrance_red_point");
        removeGoldPageRedPoint.setOnPreferenceClickListener(new ClearGoldRedPointClickListener(this));

        Preference showDialog = findPreference("show_invitation_reward_red_point");
        showDialog.setOnPreferenceClickListener(new TaskClickListener(this));

        Preference showTaskDump = findPreference("show_daily_task_sp");
        showTaskDump.setOnPreferenceClickListener(new ShowPrefsDumpClickListener(this));
    }

    /**
     * Builds a PushPayload by hand and sends it to this app's own push receiver as if the push SDK
     * had delivered it; the deeplink goes into both msg and extra.
     */
    public void sendDeepLinkPushBroadcast(String deepLink) {
        PushPayload payload = new PushPayload();
        payload.pushId = 0;
        payload.title = "Test Deeplink Push";
        payload.msg = deepLink;
        payload.extra = deepLink;
        payload.pushType = 1;
        payload.sound = "";
        // The reserved field carries a JSON object with a single loc-avatar entry, serialized to a
        // string.
        JsonObject map = new JsonObject();
        String loc_avatar = "http://images.example/asia_live/6h1/14J4bW.jpg";
        map.addProperty("loc-avatar", loc_avatar);
        payload.reserved = map.toString();

        Intent intent = new Intent("sg.bigo.sdk.push.PushUtil.ACTION_PUSH_DATA");
        // setPackage limits delivery to receivers inside this app.
        intent.setPackage(getActivity().getPackageName());
        intent.putExtra("extra_payload", PushPayload.toJson(payload));
        intent.putExtra("extra_push_cmd", 1);
        intent.putExtra("extra_push_type", 1);

        // If the config service is not bound, the uid extra is left out and the broadcast is still
        // sent.
        try {
            int uid = ConfigServiceProxy.getUid();
            intent.putExtra("extra_cur_uid", uid);
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }

        getActivity().sendBroadcast(intent);
    }
}
