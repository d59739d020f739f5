package com.eldatia.share.ui.user.loginregister.sms;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;
import com.google.android.gms.tasks.Task;
import com.eldatia.share.cache.CacheEntry;
import com.eldatia.share.cache.EntryCache;

import sg.bigo.common.AppContextHolder;
import sg.bigo.core.lifecycle.LifecycleComponent;
import sg.bigo.log.LogDelegate;

/**
 * Watches for a login PIN SMS through the SMS Retriever broadcast and hands it to a listener; the
 * receiver lives from construction until ON_DESTROY.
 */
public class SmsPinCodeForNewApiManager extends LifecycleComponent {

    /**
     * Set once a listener accepts a PIN, so later SMS_RETRIEVED broadcasts are ignored until
     * resetPinReceived is called.
     */
    boolean pinReceived = false;
    /**
     * Set by the receiver when a six-digit code was found in a message.
     */
    public boolean autoFilled = false;
    public final void setListener(NewApiPinListener newApiPinListener) {
        // Wraps the caller's listener so every non-empty PIN is cached and reported before being
        // passed on.
        listener = new SmsPinCodeForNewApiManager.NewApiPinCallback(newApiPinListener);
    }
    public final void resetPinReceived() {
        pinReceived = false;
    }

    private BroadcastReceiver smsReceiver = new NewApiSmsReceiver(this);

    SmsPinCodeForNewApiManager.NewApiPinListener listener;

    public interface NewApiPinListener {
        boolean onGetAndSetPinFromSmsForNewAPI(String pinNumber,
                                                      String contactPhoneNumber);
    }

    private static final class NewApiPinCallback implements SmsPinCodeForNewApiManager.NewApiPinListener {
        private final NewApiPinListener listener;
        NewApiPinCallback(NewApiPinListener newApiPinListener) {
            listener = newApiPinListener;
        }

        @Override
        public final boolean onGetAndSetPinFromSmsForNewAPI(String pinNumber,
                                                                   String contactPhoneNumber) {
            // Empty or null PINs skip caching and reporting but still reach the wrapped listener.
            if (!TextUtils.isEmpty(pinNumber)) {
                EntryCache.getInstance().setData(pinNumber);
                CacheEntry entry = EntryCache.getInstance().getEntry();
                SmsReceiveReporter.create()
                        .addField("sms_time", entry.getUpdateTime())
                        .addField("response_time", entry.getExpireTime())
                        .addField("request_time", entry.getCheckTime())
                        .addField("redId", entry.getFetchTime())
                        .addField("gateWay", entry.getPayload())
                        .report();
            }
            // A null wrapped listener counts as not accepted, so pinReceived stays false.
            return listener != null && listener.onGetAndSetPinFromSmsForNewAPI(pinNumber, contactPhoneNumber);
        }
    }

    public SmsPinCodeForNewApiManager(Lifecycle lifecycle) {
        super(lifecycle);
        // Subscribes before registering the receiver so ON_DESTROY is always delivered to
        // unregister it.
        observeLifecycle();
        pinReceived = false;
        LogDelegate.debug("SmsPinCodeForNewApiManager", "register broadcast reciever for New API");
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(SmsRetriever.SMS_RETRIEVED_ACTION);
        // Only senders holding this Play services permission can deliver SMS_RETRIEVED_ACTION to
        // this receiver.
        AppContextHolder.getContext().registerReceiver(smsReceiver, intentFilter,
                "com.google.android.gms.auth.api.phone.permission.SEND", null);
    }

    @Override
    public final void onStateChanged(LifecycleOwner source,
                                     Lifecycle.Event event) {
        super.onStateChanged(source, event);
        // Unregisters once; smsReceiver is nulled afterwards, so a second ON_DESTROY would pass
        // null to unregisterReceiver.
        if (event == Lifecycle.Event.ON_DESTROY) {
            LogDelegate.debug("SmsPinCodeForNewApiManager", "unregister broadcast reciever for New API");
            AppContextHolder.getContext().unregisterReceiver(smsReceiver);
            listener = null;
            smsReceiver = null;
        }
    }

    /**
     * Starts the retriever; its broadcast arrives at smsReceiver, which must already be
     * registered.
     */
    public final void startSmsRetriever() {
        LogDelegate.debug("SmsPinCodeForNewApiManager", "start SMSRetrieverClient for new APi");
        Context context = AppContextHolder.getContext();
        SmsRetrieverClient client = SmsRetriever.getClient(context);
        Task<Void> retriever = client.startSmsRetriever();
        retriever.addOnSuccessListener(new SmsRetrieveSuccessListener(this));
        retriever.addOnFailureListener(new SmsRetrieveFailureListener(this));
    }

}
