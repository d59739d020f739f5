/*
 * Caches reporter singletons per subclass and per action in a static map from class to a
 * SparseArray keyed by action. Callers get an instance with getInstance, chain with() to add
 * string parameters, then call report() or reportImmediately(). Either one sends mParam under the
 * subclass's getEventId() and then calls remove(). remove() nulls mParam and drops the instance
 * from the cache, so the next getInstance for that class and action builds a fresh reporter.
 */
package com.eldatia.share.stat;

import android.support.annotation.Keep;
import android.util.Log;
import android.util.SparseArray;


import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@Keep
public abstract class LikeBaseReporter<T extends LikeBaseReporter> {

    private static final String TAG = "LikeBaseReporter";

    public static final String ACTION                   = "action";
    /**
     * The single-argument getInstance uses this key, so such reports carry action=100.
     */
    public static final int DEFAULT_ACTION              = 100;
    /**
     * Cleared to 0 by remove(); nothing shown here sets it.
     */
    public long time;
    //保存所有reporter的map
    private static final HashMap<Class, SparseArray<LikeBaseReporter>> mReporterMaps = new HashMap<>();
    //每个单例内存放的map
    protected Map<String, String>                       mParam      = new ConcurrentHashMap<>();
    //当前实例的action，单例的情况下不变
    private int mAction;
    //当前实例的eventId
    protected String                                    mEventId;
    /**
     * 获取Reporter实例
     */
    public static <T> T getInstance(final Class<T> modelClass) {
        return getInstance(DEFAULT_ACTION, modelClass);
    }

    /**
     * 按action获取Reporter实例
     */
    public static <T> T getInstance(int action, Class<T> modelClass) {
        //从静态map中获取
        SparseArray<LikeBaseReporter> cache = mReporterMaps.get(modelClass);
        //map中没有就新建一份
        if (cache == null) {
            // The map is checked again under the lock so that two threads cannot each put their
            // own SparseArray for the same class.
            synchronized (mReporterMaps) {
                cache = mReporterMaps.get(modelClass);
                if (cache == null) {
                    cache = new SparseArray<>();
                    mReporterMaps.put(modelClass, cache);
                }
            }
        }
        //从map中获取reporter
        LikeBaseReporter reporter = null;
        reporter = cache.get(action);
        //没有reporter或者class类型不同
        if (reporter == null || !reporter.getClass().equals(modelClass)) {
            try {
                synchronized (mReporterMaps) {
                    reporter = cache.get(action);
                    // A new reporter is created when none is cached for this action, or when the
                    // cached object's class differs from modelClass.
                    if (reporter == null || !reporter.getClass().equals(modelClass)) {
                        // newInstance needs an accessible no-argument constructor; any failure is
                        // rethrown as RuntimeException, so getInstance never returns null.
                        reporter = (LikeBaseReporter) modelClass.newInstance();//需要手动指定，没有使用getRawType或者getActualTypeT..方式
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                throw new RuntimeException("getInstance can't init");
            }
            // The action is recorded in the parameters so every report carries it. mAction keeps
            // the cache key that remove() will need later.
            reporter.mParam.put(ACTION, String.valueOf(action));
            reporter.mAction = action;
            //缓存新reporter
            cache.put(action, reporter);
        }
        // Unchecked cast; the caller's type T must match modelClass.
        return (T) reporter;
    }

    //加入字段
    public T with(String paramKey, Object paramValue){
        //map为空就直接return，不往下走了
        if (mParam == null) {
            return (T) this;
        }
        try {
            // Values are stored as String.valueOf, so a null value becomes the text "null". A null
            // key makes ConcurrentHashMap throw, which is caught here and logged.
            mParam.put(paramKey, String.valueOf(paramValue));
        } catch (Exception e) {
            Log.d(TAG, paramKey + " with error type " + paramValue);
        }
        return (T) this;
    }

    /**
     * Reads the static map without taking the lock that getInstance and remove use.
     */
    public static  boolean existAction(Class modelClass, int action){
        if (mReporterMaps.containsKey(modelClass)) {
            SparseArray<LikeBaseReporter> map = mReporterMaps.get(modelClass);
            if (map != null) {
                return map.get(action) != null;
            }
        }
        return false;
    }

    public boolean exist(String key){
        return mParam.containsKey(key);
    }

    public String get(String key){
        return exist(key) ? mParam.get(key) : null;
    }

    //客户端数据上报服务
    public void report() {
        if (mParam != null) {
            Log.d(TAG, "report : " + mParam);
            // Sends a copy of the parameters; remove() then clears the original.
            BLiveStatApi.InstanceHolder.instance.reportGeneralEventDefer(getEventId(), new HashMap<>(mParam));      //上报
        }
        remove();
    }

    public void reportImmediately(String... removeKeys){
        if (mParam != null) {
            // The keys passed in are dropped from the parameters before sending, and then the
            // reporter is removed.
            clear(removeKeys);
            BLiveStatApi.InstanceHolder.instance.reportGeneralEventImmediately(getEventId(), mParam);
        }
        remove();
    }

    private void clear(String[] mRemoveKeys) {
        // With no keys given, the parameters are left as they are.
        if (mRemoveKeys == null) {
            return;
        }
        for (int i = 0; i < mRemoveKeys.length; i++) {
            mParam.remove(mRemoveKeys[i]);
        }
    }

    public void reportWithCommonData(){
        report();
    }

    //主动清除reporter实例
    public void remove() {
        //清空map
        if (mParam != null) {
            // After this point, with() returns early and report() skips sending, until getInstance
            // hands out a new reporter.
            mParam.clear();
            mParam = null;
        }
        time = 0;
        Class modelClass = this.getClass();
        //如果静态map中当前实例的class类型存在，则同步删除其中的reporter
        synchronized (mReporterMaps) {
            if (mReporterMaps.containsKey(modelClass)) {
                SparseArray<LikeBaseReporter> map = mReporterMaps.get(modelClass);
                if (map != null) {
                    map.remove(mAction);
                    //如果map中数据全清空了，就同步在静态map中删除它
                    if (map.size() == 0) {
                        mReporterMaps.remove(modelClass);
                    }
                }
            }
        }
    }

    /**
     * Each subclass supplies the event id under which report() sends its parameters.
     */
    protected abstract String getEventId();

    protected void setEventId(String eventId) {
        this.mEventId = eventId;
    }

    //执行后static代码块可以立即执行
    public static void init() {
        // Only logs, but calling it forces the class to load, so its static state is initialised.
        Log.d(TAG, "LikeBaseReporter check init");
    }
}
