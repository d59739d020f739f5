/*
 * Subscription-change callback that does no telephony work itself: each change schedules a new
 * SimInfoCollector on TaskScheduler, which rebuilds the list held by its SimInfoManager.
 */
package sg.bigo.sdk.blivestat.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.SubscriptionManager;

import sg.bigo.sdk.blivestat.TaskScheduler;

final class SubscriptionListener extends SubscriptionManager.OnSubscriptionsChangedListener {

    final Context context;
    final SimInfoManager owner;

    SubscriptionListener(SimInfoManager manager, Context context) {
        this.owner = manager;
        this.context = context;
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void onSubscriptionsChanged() {
        TaskScheduler.schedule(new SimInfoCollector(owner, context));
    }
}
