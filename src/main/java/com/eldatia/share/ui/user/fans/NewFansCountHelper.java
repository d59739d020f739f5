/*
 * Keeps the number of new fans as a process-wide singleton. The count starts from a value stored
 * in shared preferences, is replaced by counts delivered to onResult, and is set back to zero by
 * reset. Each change is saved through LogoutPrefs and posted to the main thread, where
 * NotifyFansRunnable hands it to the weakly held FansChangeListener entries. refresh asks the app
 * user manager to attach a session with a OneShotAccountCallback that wraps this helper.
 */
package com.eldatia.share.ui.user.fans;

import android.content.Context;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import com.eldatia.share.proto.AppUserManager;
import com.eldatia.share.proto.IntResultListener;
import com.eldatia.share.proto.OneShotAccountCallback;
import com.eldatia.share.proto.YYGlobals;
import com.eldatia.share.proto.YYServiceUnboundException;
import com.eldatia.share.proto.user.UserInfoRequests;
import com.eldatia.share.utils.prefs.LogoutPrefs;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import sg.bigo.common.AppContextHolder;
import sg.bigo.log.LogDelegate;

public final class NewFansCountHelper implements IntResultListener {
    private int newFansCount;
    /**
     * Posting through the main looper makes listener callbacks run on the UI thread, whichever
     * thread delivers a result.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static NewFansCountHelper instance;
    /**
     * Listeners are held weakly, so one is called only while something else keeps it alive; adding
     * the same listener twice makes it get each change twice.
     */
    ArrayList<WeakReference<FansChangeListener>> listeners = new ArrayList<>();

    public interface FansChangeListener {
        void onNewFansChange(int count);
    }

    private NewFansCountHelper() {
        // Starts from the saved count, or 0 when the key is absent.
        this.newFansCount = AppContextHolder.getContext().getSharedPreferences("pref_LogoutClearSharedPreference", Context.MODE_PRIVATE).getInt("NewFansCount", 0);
        try {
            // If the service is unbound, the error is only printed and the helper still exists,
            // but unregistered.
            UserInfoRequests.registerStatusListener(this);
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    public static synchronized NewFansCountHelper getInstance() {
        NewFansCountHelper newFansCountHelper;
        synchronized (NewFansCountHelper.class) {
            if (instance == null) {
                instance = new NewFansCountHelper();
            }
            newFansCountHelper = instance;
        }
        return newFansCountHelper;
    }

    public final void addListener(FansChangeListener fansChangeListener) {
        this.listeners.add(new WeakReference(fansChangeListener));
    }

    public final int getNewFansCount() {
        return this.newFansCount;
    }

    /**
     * Saves and notifies even when the count was already 0.
     */
    public final void reset(Context context) {
        this.newFansCount = 0;
        LogoutPrefs.saveInt(context, "NewFansCount", 0);
        notifyListeners(0);
    }

    public final void refresh() {
        try {
            AppUserManager appUserManager = YYGlobals.getAppUserManager();
            if (appUserManager != null) {
                try {
                    appUserManager.attachSession(new OneShotAccountCallback(this));
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    private void notifyListeners(int newCount) {
        mainHandler.post(new NotifyFansRunnable(this, newCount));
    }

    @Override
    public final void onResult(int count) throws RemoteException {
        LogDelegate.debug("NewFansCountHelper", "onGetIntSuccess " + count + " nf:" + this.newFansCount);
        // Equal counts are ignored: with 3 stored, a result of 3 changes nothing, while a result
        // of 5 is stored, saved and posted.
        if (this.newFansCount != count) {
            this.newFansCount = count;
            LogoutPrefs.saveInt(AppContextHolder.getContext(), "NewFansCount", this.newFansCount);
            notifyListeners(this.newFansCount);
        }
    }

    @Override
    public final void onFailure(int code) throws RemoteException {
        LogDelegate.warn("NewFansCountHelper", "onGetIntFailed " + code);
        // A failure keeps the old count but still saves and posts it, so listeners get a value
        // either way.
        LogoutPrefs.saveInt(AppContextHolder.getContext(), "NewFansCount", this.newFansCount);
        notifyListeners(this.newFansCount);
    }

    @Override
    public final IBinder asBinder() {
        return null;
    }
}
