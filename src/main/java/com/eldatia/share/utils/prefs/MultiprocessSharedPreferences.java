package com.eldatia.share.utils.prefs;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * SharedPreferences that every process of the app shares: the files live in the process that hosts
 * this class as a ContentProvider, and each instance returned by {@link #getSharedPreferences}
 * reads and writes them through {@link android.content.ContentResolver#call}, so a value written by
 * one process is read by the others.
 */
public class MultiprocessSharedPreferences extends ContentProvider implements SharedPreferences {

    public static final String AUTHORITY = "com.eldatia.share.provider.multiprocess_prefs";

    /**
     * call() uses the URI only to find the provider by its authority. The file name travels as the
     * call's arg.
     */
    private static final Uri URI = Uri.parse("content://" + AUTHORITY);

    private static final String METHOD_GET_ALL = "get_all";
    private static final String METHOD_EDIT = "edit";

    private static final String EXTRA_CLEAR = "clear";
    private static final String EXTRA_REMOVE = "remove";
    private static final String EXTRA_PUT = "put";
    private static final String EXTRA_COMMIT = "commit";
    private static final String EXTRA_RESULT = "result";
    private static final String EXTRA_VALUES = "values";

    private Context mContext;
    private String mName;
    /**
     * With weak keys, a listener held only here can be collected, so callers must keep their own
     * reference. Only the keys are used.
     */
    private final Map<OnSharedPreferenceChangeListener, Object> mListeners = new WeakHashMap<>();

    /**
     * The provider side, created by the system from the manifest.
     */
    public MultiprocessSharedPreferences() {
    }

    private MultiprocessSharedPreferences(Context context, String name) {
        mContext = context;
        mName = name;
    }

    /**
     * Each call returns a new instance. Listeners registered on one are not told of writes made
     * through another.
     */
    public static SharedPreferences getSharedPreferences(Context context, String name) {
        return new MultiprocessSharedPreferences(context, name);
    }

    // ---- client side ----

    @Nullable
    private Bundle callProvider(String method, @Nullable Bundle extras) {
        // Every read and write is a blocking call to the provider. A null name makes the provider
        // return null.
        return mContext.getContentResolver().call(URI, method, mName, extras);
    }

    @SuppressWarnings("unchecked")
    @Override
    public Map<String, ?> getAll() {
        // Every getter goes through here. Each single read fetches a copy of the whole file, so it
        // costs as much as getAll.
        Bundle result = callProvider(METHOD_GET_ALL, null);
        // A null reply reads as an empty file, so every getter then returns its default.
        if (result == null) {
            return new HashMap<>();
        }
        Serializable values = result.getSerializable(EXTRA_VALUES);
        return values instanceof Map ? (Map<String, ?>) values : new HashMap<String, Object>();
    }

    @Nullable
    private Object getValue(String key) {
        return getAll().get(key);
    }

    @Nullable
    @Override
    public String getString(String key, @Nullable String defValue) {
        Object v = getValue(key);
        return v instanceof String ? (String) v : defValue;
    }

    @SuppressWarnings("unchecked")
    @Nullable
    @Override
    public Set<String> getStringSet(String key, @Nullable Set<String> defValues) {
        Object v = getValue(key);
        // The set is a copy made by the provider, so changing it leaves the stored set as it was.
        return v instanceof Set ? (Set<String>) v : defValues;
    }

    @Override
    public int getInt(String key, int defValue) {
        Object v = getValue(key);
        // A value stored as another type, such as an int stored as Long, gives defValue instead of
        // throwing.
        return v instanceof Integer ? (Integer) v : defValue;
    }

    @Override
    public long getLong(String key, long defValue) {
        Object v = getValue(key);
        return v instanceof Long ? (Long) v : defValue;
    }

    @Override
    public float getFloat(String key, float defValue) {
        Object v = getValue(key);
        return v instanceof Float ? (Float) v : defValue;
    }

    @Override
    public boolean getBoolean(String key, boolean defValue) {
        Object v = getValue(key);
        return v instanceof Boolean ? (Boolean) v : defValue;
    }

    @Override
    public boolean contains(String key) {
        return getAll().containsKey(key);
    }

    @Override
    public Editor edit() {
        return new RemoteEditor();
    }

    /**
     * Listeners hear of the changes made through this instance.
     */
    @Override
    public void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        synchronized (mListeners) {
            mListeners.put(listener, this);
        }
    }

    @Override
    public void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        synchronized (mListeners) {
            mListeners.remove(listener);
        }
    }

    /**
     * Runs on the thread that wrote. Removed keys are reported too, with one call per key and
     * listener.
     */
    private void notifyListeners(Set<String> keys) {
        List<OnSharedPreferenceChangeListener> listeners;
        synchronized (mListeners) {
            // The listeners are copied under the lock, so a listener may register or unregister
            // while it is being called.
            listeners = new ArrayList<>(mListeners.keySet());
        }
        for (OnSharedPreferenceChangeListener listener : listeners) {
            for (String key : keys) {
                listener.onSharedPreferenceChanged(this, key);
            }
        }
    }

    private final class RemoteEditor implements Editor {
        /**
         * Values are held as Serializable so the whole map can travel in a Bundle.
         */
        private final HashMap<String, Serializable> mPut = new HashMap<>();
        private final ArrayList<String> mRemove = new ArrayList<>();
        private boolean mClear;

        @Override
        public Editor putString(String key, @Nullable String value) {
            return put(key, value);
        }

        @Override
        public Editor putStringSet(String key, @Nullable Set<String> values) {
            // The set is copied, so later changes to the caller's set don't reach the pending
            // edit.
            return put(key, values == null ? null : new HashSet<>(values));
        }

        @Override
        public Editor putInt(String key, int value) {
            return put(key, value);
        }

        @Override
        public Editor putLong(String key, long value) {
            return put(key, value);
        }

        @Override
        public Editor putFloat(String key, float value) {
            return put(key, value);
        }

        @Override
        public Editor putBoolean(String key, boolean value) {
            return put(key, value);
        }

        private synchronized Editor put(String key, @Nullable Serializable value) {
            // A null value removes the key, as SharedPreferences does.
            if (value == null) {
                mPut.remove(key);
                mRemove.add(key);
            } else {
                mRemove.remove(key);
                mPut.put(key, value);
            }
            return this;
        }

        @Override
        public synchronized Editor remove(String key) {
            // The later call wins: any pending put of the key is dropped.
            mPut.remove(key);
            mRemove.add(key);
            return this;
        }

        @Override
        public synchronized Editor clear() {
            // The provider clears before applying removals and puts, so puts in the same edit
            // survive the clear, whatever the call order.
            mClear = true;
            return this;
        }

        @Override
        public boolean commit() {
            return write(true);
        }

        @Override
        public void apply() {
            write(false);
        }

        private boolean write(boolean commit) {
            Bundle extras = new Bundle();
            Set<String> changed = new HashSet<>();
            // Pending edits are copied and reset under the lock. The provider call then runs
            // outside it, and a put made meanwhile goes into the next write.
            synchronized (this) {
                extras.putBoolean(EXTRA_CLEAR, mClear);
                extras.putStringArrayList(EXTRA_REMOVE, new ArrayList<>(mRemove));
                extras.putSerializable(EXTRA_PUT, new HashMap<>(mPut));
                // apply() still blocks on the provider call; only the provider's disk write is
                // deferred.
                extras.putBoolean(EXTRA_COMMIT, commit);
                // Cleared keys are not listed, so an edit that only clears notifies no one.
                changed.addAll(mRemove);
                changed.addAll(mPut.keySet());
                mPut.clear();
                mRemove.clear();
                mClear = false;
            }
            Bundle result = callProvider(METHOD_EDIT, extras);
            // On a failed or missing reply no listener is told. The pending edits are already
            // reset and are not retried.
            boolean ok = result != null && result.getBoolean(EXTRA_RESULT, false);
            if (ok) {
                notifyListeners(changed);
            }
            return ok;
        }
    }

    // ---- provider side ----

    @Override
    public boolean onCreate() {
        return true;
    }

    @SuppressWarnings("unchecked")
    @Nullable
    @Override
    public Bundle call(@NonNull String method, @Nullable String name, @Nullable Bundle extras) {
        // Every request needs the file name as arg; without it nothing is read or written.
        if (name == null) {
            return null;
        }
        // The files belong to this provider's process. Other processes reach them only through
        // call().
        SharedPreferences sp = getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
        Bundle result = new Bundle();
        if (METHOD_GET_ALL.equals(method)) {
            HashMap<String, Object> values = new HashMap<>();
            for (Map.Entry<String, ?> entry : sp.getAll().entrySet()) {
                Object v = entry.getValue();
                // Sets are copied into a HashSet, which a Bundle can carry as Serializable and
                // which the receiver may change without touching the file's own set.
                values.put(entry.getKey(), v instanceof Set ? new HashSet<>((Set<String>) v) : v);
            }
            result.putSerializable(EXTRA_VALUES, values);
        } else if (METHOD_EDIT.equals(method) && extras != null) {
            Editor editor = sp.edit();
            // The edit is applied as clear, then removals, then puts.
            if (extras.getBoolean(EXTRA_CLEAR)) {
                editor.clear();
            }
            ArrayList<String> remove = extras.getStringArrayList(EXTRA_REMOVE);
            if (remove != null) {
                for (String key : remove) {
                    editor.remove(key);
                }
            }
            Serializable put = extras.getSerializable(EXTRA_PUT);
            if (put instanceof Map) {
                for (Map.Entry<String, Object> entry : ((Map<String, Object>) put).entrySet()) {
                    Object v = entry.getValue();
                    String key = entry.getKey();
                    if (v instanceof String) {
                        editor.putString(key, (String) v);
                    } else if (v instanceof Integer) {
                        editor.putInt(key, (Integer) v);
                    } else if (v instanceof Long) {
                        editor.putLong(key, (Long) v);
                    } else if (v instanceof Float) {
                        editor.putFloat(key, (Float) v);
                    } else if (v instanceof Boolean) {
                        editor.putBoolean(key, (Boolean) v);
                    } else if (v instanceof Set) {
                        editor.putStringSet(key, (Set<String>) v);
                    }
                }
            }
            if (extras.getBoolean(EXTRA_COMMIT)) {
                // commit writes to disk before replying. apply replies true at once, so a later
                // disk failure goes unreported.
                result.putBoolean(EXTRA_RESULT, editor.commit());
            } else {
                editor.apply();
                result.putBoolean(EXTRA_RESULT, true);
            }
        } else {
            // An unknown method, or edit without extras, returns null. The client reads that as an
            // empty file or a failed write.
            return null;
        }
        return result;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection,
                        @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        // The table methods are inert; only call() serves requests.
        return null;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        return null;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection,
                      @Nullable String[] selectionArgs) {
        return 0;
    }
}
