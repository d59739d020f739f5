package com.eldatia.share.ui.user.loginregister.sms;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import com.eldatia.share.cache.CacheEntry;
import com.eldatia.share.cache.EntryCache;
import com.eldatia.share.utils.FormatUtils;

import sg.bigo.common.AppContextHolder;
import sg.bigo.core.lifecycle.LifecycleComponent;
import sg.bigo.log.LogDelegate;

/**
 * Legacy PIN capture that listens to both the SMS_RECEIVED broadcast and changes to the SMS
 * content provider.
 */
public class SmsPinCodeManager extends LifecycleComponent {

    /**
     * Shared between the receiver and the observer; once true, the observer stops querying the
     * inbox.
     */
    boolean pinReceived = false;

    private ContentObserver smsObserver = new SmsContentObserver(this, new Handler());

    private BroadcastReceiver smsReceiver = new SmsPinCodeReceiver(this);

    LegacyPinListener listener;

    public final void resetPinReceived() {
        pinReceived = false;
    }

    public final void setListener(LegacyPinListener legacyPinListener) {
        listener = new LegacyPinCallback(legacyPinListener);
    }

    public interface LegacyPinListener {
        boolean onGetAndSetPinFromSms(String smsMessage, long receivedDate,
                                             String contactPhoneNumber);
    }

    private static final class LegacyPinCallback implements LegacyPinListener {
        private final LegacyPinListener listener;

        LegacyPinCallback(LegacyPinListener legacyPinListener) {
            listener = legacyPinListener;
        }

        @Override
        public final boolean onGetAndSetPinFromSms(String smsMessage, long receivedDate,
                                                   String contactPhoneNumber) {
            // Caches and reports only when the message matches the pattern held in the cache
            // entry's key.
            if (!TextUtils.isEmpty(FormatUtils.findFirstMatch(smsMessage, EntryCache.getInstance().getEntry().getKey()))) {
                EntryCache.getInstance().setData(smsMessage);
                CacheEntry entry = EntryCache.getInstance().getEntry();
                SmsReceiveReporter.create()
                        .addField("sms_time", entry.getUpdateTime())
                        .addField("response_time", entry.getExpireTime())
                        .addField("request_time", entry.getCheckTime())
                        .addField("redId", entry.getFetchTime())
                        .addField("gateWay", entry.getPayload())
                        .report();
            }
            // Returns false when no listener is set, so the observer does not mark the PIN as
            // received.
            return listener != null && listener.onGetAndSetPinFromSms(smsMessage, receivedDate, contactPhoneNumber);
        }
    }


    public SmsPinCodeManager(Lifecycle lifecycle) {
        super(lifecycle);
        observeLifecycle();
        pinReceived = false;
        try {
            IntentFilter intentFilter;
            intentFilter = new IntentFilter();
            intentFilter.addAction("android.provider.Telephony.SMS_RECEIVED");
            // Priority 999 places this receiver early among ordered SMS_RECEIVED receivers.
            intentFilter.setPriority(999);
            // Requires the sender to hold BROADCAST_SMS, limiting delivery to the system's SMS
            // broadcast.
            AppContextHolder.getContext().registerReceiver(smsReceiver, intentFilter,
                    android.Manifest.permission.BROADCAST_SMS, null);
            AppContextHolder.getContext().getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, this.smsObserver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public final void onStateChanged(LifecycleOwner source,
                                     Lifecycle.Event event) {
        super.onStateChanged(source, event);
        // Both the receiver and the observer must be unregistered here, or they keep the manager
        // and listener alive after destruction.
        if (event == Lifecycle.Event.ON_DESTROY) {
            LogDelegate.debug("SmsPinCodeManager", "onStateChanged: ON_DESTROY");
            AppContextHolder.getContext().unregisterReceiver(smsReceiver);
            AppContextHolder.getContext().getContentResolver().unregisterContentObserver(smsObserver);
            listener = null;
            smsObserver = null;
            smsReceiver = null;
        }
    }
}
