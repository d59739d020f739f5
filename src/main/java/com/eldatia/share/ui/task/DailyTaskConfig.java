package com.eldatia.share.ui.task;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.eldatia.share.eventbus.EventBus;
import com.eldatia.share.proto.collection.fetchconfig.ConfigFetcher;
import com.eldatia.share.proto.collection.fetchconfig.FetchConfigV3Res;
import com.eldatia.share.utils.prefs.PrefsHolder;

import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

import sg.bigo.common.ThreadUtils;
import sg.bigo.log.LogDelegate;
import sg.bigo.svcapi.RequestCallback;

/**
 * The daily task settings the server hands out: whether the gold entrance shows, and the money the
 * new-feature and invited dialogs offer. They are kept in the app status prefs.
 */
public final class DailyTaskConfig {
    private static final String TAG = "DailyTaskConfig";
    /**
     * The same key is requested and read back from the reply.
     */
    static final String CONFIG_KEY = "daily_task";

    /** Called on the UI thread once the fetch has ended, whatever its outcome. */
    public interface ConfigCallback {
        void onComplete();
    }

    private DailyTaskConfig() {
    }

    public static void fetchConfig(@Nullable final ConfigCallback callback) {
        ConfigFetcher.fetchServerConfig(new RequestCallback<FetchConfigV3Res>() {
            @Override
            public void onResponse(FetchConfigV3Res res) {
                LogDelegate.info(TAG, "fetchConfig res = " + res);
                // A null reply changes nothing but still completes the callback.
                if (res != null) {
                    apply(ConfigFetcher.getStringOrEmpty(res.configInfos, CONFIG_KEY));
                }
                // The callback runs after apply, so it sees the new prefs.
                complete(callback);
            }

            @Override
            public void onTimeout() {
                LogDelegate.info(TAG, "fetchConfig timeout");
                // A timeout keeps every stored value.
                complete(callback);
            }
        }, Collections.singletonList(CONFIG_KEY));
    }

    /**
     * Reads {"show_gold_entrance":0|1,"new_feature_money":n,"invited_user_money":n}; a missing
     * field keeps its stored value. A change of the entrance is posted as "show_gold_entrance".
     */
    static void apply(String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            JSONObject config = new JSONObject(json);
            if (config.has("show_gold_entrance")) {
                // Any value other than 1, for example 2, counts as hidden.
                boolean show = config.optInt("show_gold_entrance") == 1;
                // The event is posted only on a real change, so repeated fetches with the same
                // value post nothing.
                if (show != PrefsHolder.appStatusPrefs.keyShowGoldEntrance.get()) {
                    PrefsHolder.appStatusPrefs.keyShowGoldEntrance.set(show);
                    EventBus.getInstance().post("show_gold_entrance", null);
                }
            }
            if (config.has("new_feature_money")) {
                PrefsHolder.appStatusPrefs.newFeatureMoney.set(config.optInt("new_feature_money"));
            }
            if (config.has("invited_user_money")) {
                PrefsHolder.appStatusPrefs.invitedUserMoney.set(config.optInt("invited_user_money"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static void complete(@Nullable final ConfigCallback callback) {
        if (callback != null) {
            // The callback always runs on the UI thread, whichever thread the reply came on.
            ThreadUtils.runOnUiThread(callback::onComplete);
        }
    }
}
