/*
 * Task that snapshots the device's active SIM subscriptions into SimInfo records and hands the
 * finished list to its SimInfoManager. Slot index and PLMN come from each SubscriptionInfo. SIM
 * state and network operator are filled only on Android N and later, where a per-subscription
 * TelephonyManager exists. The manager's list is replaced in one assignment after every entry is
 * built.
 */
package sg.bigo.sdk.blivestat.util;

import android.content.Context;
import android.os.Build;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.sdk.blivestat.util.SimInfoManager.SimInfo;

final class SimInfoCollector implements Runnable {
    final Context context;
    final SimInfoManager owner;

    SimInfoCollector(SimInfoManager manager, Context context) {
        this.owner = manager;
        this.context = context;
    }

    @Override
    public void run() {
        try {
            List<SimInfo> list = new ArrayList<>();
            SubscriptionManager manager = (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
            if(manager != null) {
                List<SubscriptionInfo> infos = manager.getActiveSubscriptionInfoList();
                // A null list means no active subscriptions, so the manager then receives an empty
                // list.
                if (infos != null) {
                    for (SubscriptionInfo mInfo : infos) {
                        SimInfo info = new SimInfo();
                        info.simSlot = mInfo.getSimSlotIndex();
                        // The numbers are joined without padding, so MCC 460 and MNC 1 give
                        // "4601".
                        info.plmn = String.format("%d%d", mInfo.getMcc(), mInfo.getMnc());

                        // Below Android N, simState stays -1 and networkOperator stays null.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                            if (telephonyManager != null) {
                                telephonyManager = telephonyManager.createForSubscriptionId(mInfo.getSubscriptionId());
                                if (telephonyManager != null) {
                                    info.simState = telephonyManager.getSimState();
                                    info.networkOperator = telephonyManager.getNetworkOperator();
                                }
                            }
                        }

                        list.add(info);
                    }
                }
            }
            synchronized (this) {
                owner.subscriptions = list;
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }
}
