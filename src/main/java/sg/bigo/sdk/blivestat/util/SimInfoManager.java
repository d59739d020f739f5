/*
 * Process-wide holder of the current SIM subscription list. init registers a listener with
 * SubscriptionManager and fires it once, so a SimInfoCollector is scheduled right away and again
 * on each subscription change. Each run replaces the stored list. getSimInfos hands out copies of
 * that list.
 */
package sg.bigo.sdk.blivestat.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.telephony.SubscriptionManager;

import java.util.ArrayList;
import java.util.List;

@TargetApi(Build.VERSION_CODES.LOLLIPOP_MR1)
public final class SimInfoManager {
    private static final class Holder {
        /**
         * The nested class is initialized on the first getInstance call, which gives lazy,
         * thread-safe creation through class loading.
         */
        private static final SimInfoManager instance = new SimInfoManager();
    }

    public static SimInfoManager getInstance() {
        return Holder.instance;
    }

    // 由SimInfoCollector#run()更新
    List<SimInfo> subscriptions = new ArrayList<>();

    private SimInfoManager() {
    }

    public static final class SimInfo {
        int simSlot; // SIM slot index
        String plmn; // SIM's operator
        /**
         * -1 marks a state that was never read, as on releases before Android N.
         */
        int simState = -1; // sim card status
        String networkOperator;

        public final String getNetworkOperator() {
            return networkOperator;
        }

        public final String getPlmn() {
            return plmn;
        }

        public final int getSimSlot() {
            return simSlot;
        }

        public final int getSimState() {
            return simState;
        }
    }

    public final List<SimInfo> getSimInfos() {
        synchronized (this) {
            // Copied under the lock so callers can change the returned list freely; the SimInfo
            // entries themselves are shared.
            return new ArrayList<SimInfo>(subscriptions);
        }
    }

    /**
     * 内部使用Application Context
     *
     * @param context Context
     */
    public final void init(Context context) {
        // Subscription listeners need API 22, so with a null context or on older releases init
        // does nothing and the list stays empty.
        if (context == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
            return;
        }

        context = context.getApplicationContext();

        SubscriptionManager.OnSubscriptionsChangedListener listener = new SubscriptionListener(this, context);

        try {
            SubscriptionManager manager = (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
            if (manager != null) {
                manager.addOnSubscriptionsChangedListener(listener);
                // Calling the callback directly schedules a first collection instead of waiting
                // for a change.
                listener.onSubscriptionsChanged();
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }
}
