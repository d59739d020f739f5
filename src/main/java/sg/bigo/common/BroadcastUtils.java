/*
 * Wraps broadcast sending and receiver registration on the application's base context. Actions
 * that are empty or match a configured prefix count as internal and are guarded with a fixed
 * permission string on both send and register; other actions use the caller's permission or none.
 * A static set tracks registered receivers, so a duplicate registration is rejected and
 * unregistering an unknown receiver only logs. Send failures caused by a dead system process are
 * logged instead of rethrown.
 */
package sg.bigo.common;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.DeadObjectException;
import android.os.DeadSystemException;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public final class BroadcastUtils {
    /**
     * Receivers registered through this class; register, registerReceiverOnce and unregister all
     * consult it, so it must stay in step with the system's registrations.
     */
    private static final Set<BroadcastReceiver> registeredReceivers = new HashSet();
    /**
     * Filled only by addInternalActionPrefixes; no method removes entries.
     */
    private static final Set<String> internalActionPrefixes = new HashSet();

    public static final synchronized void addInternalActionPrefixes(String... prefixes) {
        // The method modifier and this block lock the same class monitor, so the inner lock is
        // simply reentered.
        synchronized (BroadcastUtils.class) {
            internalActionPrefixes.addAll(Arrays.asList(prefixes));
        }
    }

    // Empty actions count as internal.
    private static final synchronized boolean isInternalAction(String action) {
        synchronized (BroadcastUtils.class) {
            if (TextUtils.isEmpty(action)) {
                return true;
            } else {
                // Example: with prefix "sg.bigo.", "sg.bigo.LOGIN" is internal and
                // "android.intent.action.SCREEN_ON" is not; with no prefixes added, no non-empty
                // action is internal.
                for (String prefix : internalActionPrefixes) {
                    if (!action.startsWith(prefix)) {
                    } else {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    // In strict mode all actions of a filter must be either internal or system ones.
    private static final synchronized boolean checkFilterActions(Iterator<String> actionsIterator) {
        int index;
        synchronized (BroadcastUtils.class) {
            boolean resultInternal = false;
            if (AppContextHolder.isStrictMode()) {
                index = 0;
                while (actionsIterator.hasNext()) {
                    String action = actionsIterator.next();
                    // The first action sets the expected kind and any later action of the other
                    // kind throws, e.g. with prefix "sg.bigo." the actions "sg.bigo.A" then
                    // "android.intent.action.TIME_TICK" throw at index 1.
                    if (index == 0) {
                        resultInternal = isInternalAction(action);
                    } else if (isInternalAction(action) != resultInternal) {
                        throw new IllegalArgumentException("don't register intentFilter mixing system and app internal intent!!!");
                    }
                    index++;
                }
            } else {
                // Outside strict mode only the first action is classified, so that same mixed
                // filter registers as internal without error; a filter with no actions counts as
                // not internal.
                if (actionsIterator.hasNext()) {
                    resultInternal = isInternalAction(actionsIterator.next());
                }
            }
            return resultInternal;
        }
    }

    public static final void sendBroadcast(Intent intent) {
        try {
            if (isInternalAction(intent.getAction())) {
                // Internal broadcasts carry the fixed permission so only receivers holding it get
                // them; other actions go out with no receiver permission.
                getContext().sendBroadcast(intent, "com.eldatia.share.permission.PERMISSION_SAFE_BROADCAST");
            } else {
                getContext().sendBroadcast(intent);
            }
        } catch (RuntimeException e) {
            Throwable cause = e.getCause();
            boolean matched = false;
            // Only a RuntimeException whose direct cause is DeadSystemException (API 24 and up) or
            // DeadObjectException (older) is logged; anything else, including one with a null
            // cause, is rethrown.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                if (!(cause == null || !(cause instanceof DeadSystemException))) {
                    matched = true;
                }
            } else if (!(cause == null || !(cause instanceof DeadObjectException))) {
                matched = true;
            }
            if (matched) {
                Log.e("BroadcastUtils", e.getMessage());
            } else {
                throw e;
            }
        }
    }

    public static final void sendBroadcastWithPermission(Intent intent, String permission) {
        try {
            // Same dead-system handling as sendBroadcast, but the caller's permission is used
            // whatever kind the action is.
            getContext().sendBroadcast(intent, permission);
        } catch (RuntimeException e) {
            Throwable cause = e.getCause();
            boolean matched = false;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                if (!(cause == null || !(cause instanceof DeadSystemException))) {
                    matched = true;
                }
            } else if (!(cause == null || !(cause instanceof DeadObjectException))) {
                matched = true;
            }
            if (matched) {
                Log.e("BroadcastUtils", e.getMessage());
            } else {
                throw e;
            }
        }
    }

    private static final Context getContext() {
        Context context = AppContextHolder.getContext();
        // An Application is unwrapped to its base context; any other context, including the
        // fallback, is used as is.
        if (AppContextHolder.getContext() instanceof Application) {
            return ((Application) context).getBaseContext();
        }
        return context;
    }

    public static final synchronized Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        Intent registerReceiverWithPermission;
        synchronized (BroadcastUtils.class) {
            // Null permission and handler: system filters register without a permission and
            // callbacks run on the main thread.
            registerReceiverWithPermission = registerReceiverWithPermission(receiver, filter, null, null);
        }
        return registerReceiverWithPermission;
    }

    public static Intent registerReceiverWithPermission(BroadcastReceiver receiver, IntentFilter filter, String permission, Handler handler) {
        Intent ret = null;
        // This method takes no lock of its own; callers other than registerReceiver reach the set
        // without synchronization. A repeat registration returns null and is not registered again.
        if (!registeredReceivers.contains(receiver)) {
            registeredReceivers.add(receiver);
            // Internal filters get the fixed permission and the caller's permission is ignored;
            // system filters use the caller's permission, which may be null.
            if (checkFilterActions(filter.actionsIterator())) {
                ret = getContext().registerReceiver(receiver, filter, "com.eldatia.share.permission.PERMISSION_SAFE_BROADCAST", handler);
            } else {
                ret = getContext().registerReceiver(receiver, filter, permission, handler);
            }
        } else {
            Log.e("BroadcastUtils", receiver + " has been register");
            if (AppContextHolder.isStrictMode() && receiver != null) {
                // In strict mode a duplicate also shows a short toast naming the receiver.
                ToastUtils.showToastWithDuration(receiver + " has been register", Toast.LENGTH_SHORT);
            }
        }
        return ret;
    }

    public static final synchronized void registerReceiverOnce(BroadcastReceiver receiver, IntentFilter filter) {
        synchronized (BroadcastUtils.class) {
            // Unlike registerReceiver, this skips the action check and always uses the fixed
            // permission, so strict mode never rejects a mixed filter here, and a duplicate is
            // ignored without a log line.
            if (!registeredReceivers.contains(receiver)) {
                registeredReceivers.add(receiver);
                getContext().registerReceiver(receiver, filter, "com.eldatia.share.permission.PERMISSION_SAFE_BROADCAST", null);
            }
        }
    }

    public static final synchronized void unregisterReceiver(BroadcastReceiver receiver) {
        synchronized (BroadcastUtils.class) {
            // Only receivers in the set are passed to the system, so a second unregister logs
            // instead of letting unregisterReceiver throw IllegalArgumentException.
            if (registeredReceivers.contains(receiver)) {
                registeredReceivers.remove(receiver);
                getContext().unregisterReceiver(receiver);
            } else {
                Log.e("BroadcastUtils", receiver + " may has been unregistered");
            }
        }
    }
}
