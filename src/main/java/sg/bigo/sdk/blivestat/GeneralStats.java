/*
 * Collects analytics events for one app context, queues them in memory and hands them to
 * StatUploader in batches. addEvent stamps each event with the app version code and either sends
 * the queue now (flushNow) or defers it (persistOrSchedule). Deferring saves the queue to
 * SharedPreferences and arms a three-minute delayed flush, unless 20 or more events force an
 * immediate send. flushNow snapshots and clears the queue under a static semaphore and attaches a
 * copy of extras. dispatchEvents then groups the events by version code into one serialized stats
 * message per group.
 */
package sg.bigo.sdk.blivestat;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import sg.bigo.sdk.blivestat.base.event.EventCodes;
import sg.bigo.sdk.blivestat.base.generalstat.AbstractCommonStats;
import sg.bigo.sdk.blivestat.base.generalstat.BigoCommonEvent;
import sg.bigo.sdk.blivestat.base.generalstat.IndigoCommonStats;
import sg.bigo.sdk.blivestat.info.StatsInfoHelper;
import sg.bigo.sdk.blivestat.log.Log2;
import sg.bigo.sdk.blivestat.util.DebugLog;
import sg.bigo.sdk.blivestat.util.DeviceUtils;
import sg.bigo.sdk.blivestat.util.StatsIdentity;
import sg.bigo.svcapi.proto.ProtoSerializer;

public final class GeneralStats {
  /**
   * Delay of the deferred flush: three minutes, 180000 ms.
   */
  private static final int flushDelayMs = (int) TimeUnit.MINUTES.toMillis(3);
  /**
   * Static, so one permit guards the queue's add and snapshot-and-clear steps across all
   * GeneralStats instances.
   */
  private static Semaphore lock = new Semaphore(1);
  Context context;
  /**
   * Copied into each event's log_extra at flush time and into abExtra of Indigo stats;
   * ExtrasUpdateTask replaces it.
   */
  Map<String, String> extras;
  /**
   * Events not yet dispatched; the synchronized list covers single calls, and the semaphore covers
   * add versus snapshot-and-clear.
   */
  List<BigoCommonEvent> events = Collections.synchronizedList(new ArrayList<BigoCommonEvent>());
  /**
   * Appended to the preference key of the persisted queue; empty when StatisSdk.enabled, otherwise
   * an underscore plus StatisSdk.processSuffix.
   */
  String storageSuffix = "";
  // generalStats定制的Schedule模式,ScheduledFuture用于cancel
  ScheduledFuture scheduledFlush = null;

  /**
   * Static bridge that lets RetrySendTask reach the private dispatchEvents; restored events go out
   * with low priority.
   */
  static void dispatchRestored(GeneralStats generalStats, List<BigoCommonEvent> events) {
    generalStats.dispatchEvents(events, false);
  }

  /**
   * With a null context the instance stays inert: no context is kept and no retry of cached events
   * is scheduled.
   */
  GeneralStats(Context context) {
    if (context != null) {
      this.context = context.getApplicationContext();
      if (!StatisSdk.enabled) {
        storageSuffix = "_" + StatisSdk.processSuffix;
      }

      // 在一个work线程里重新发送普通事件
      // RetrySendTask的执行不依赖network_available
      // 根据StorageSuffix读取普通事件,然后根据其中的"bb423e061e09d0b0"字段进行分发
      TaskScheduler.schedule(new RetrySendTask(this));
    }

  }

  /**
   * Null-valued keys are gathered first and removed in a second pass, because removing while
   * iterating keySet would throw ConcurrentModificationException. Example: {a=1, b=null} becomes
   * {a=1}.
   */
  private static void removeNullValues(Map mapForJson) {
    List list;
    if (mapForJson == null)
      return;
    list = null;
    Iterator iterator = mapForJson.keySet().iterator();
    while (iterator.hasNext()) {
      Object obj = iterator.next();
      if (mapForJson.get(obj) == null) {
        if (list == null)
          list = new ArrayList(1);
        list.add(obj);
      }
    }
    if(list == null){
      return;
    }
    if(list.size() <= 0) {
      return;
    }
    iterator = list.iterator();
    while (iterator.hasNext()) {
      Object key = iterator.next();
      mapForJson.remove(key);
    }
  }

  /**
   * A null context, empty id or null params drops the event. Otherwise each event is a copy of
   * eventParams plus the version-code key, filled with common device fields. defer true goes
   * through persistOrSchedule; false flushes the whole queue now.
   */
  public final void addEvent(String event_id, Map<String, String> eventParams, boolean defer) {
    if (context == null) {
      return;
    }
    if (TextUtils.isEmpty(event_id)) {
      return;
    }
    if(eventParams == null){
      return;
    }
    Map map = new HashMap<>(eventParams);
    // dispatchEvents later removes this key and uses its value to group events into separate
    // uploads.
    map.put("bb423e061e09d0b0", String.valueOf(DeviceUtils.getVersionCode(context)));
    // When the identity has changed, queued events are flushed first; only with an empty queue is
    // the new identity stored here.
    if (StatsIdentity.isIdentityChanged()) {
      if (events.size() > 0)
        flushNow();
      else
        StatsIdentity.setIdentity(StatsInfoHelper.getProviderValue(), StatsInfoHelper.getProviderTag());
    }
    BigoCommonEvent commonEvent = new BigoCommonEvent();
    StatsInfoHelper.fillCommonEvent(context, commonEvent);
    commonEvent.event_id = event_id;
    commonEvent.event_info = map;
    try {
      // Holding the permit keeps this add from landing between flushNow's copy and its clear,
      // where the event would be lost.
      lock.acquire();
      events.add(commonEvent);
    } catch (Exception e){
      Log2.error("BLiveStatisSDK",
              new StringBuilder().append("AddEventLock exception:").append(e.getMessage()).toString());
    } finally {
      lock.release();
    }

    // Null values are dropped after queuing; event_info is the copy made above, so the caller's
    // map is untouched.
    removeNullValues(commonEvent.event_info);
    // 处理defer
    if (defer) {
      if (DebugLog.isDebugEnabled()) {
        DebugLog.logDebug((new StringBuilder()).append("SendDefer -> ").append("eventId=").append(event_id).append(", events=").append(map).append(", extras=").append(extras).toString());
      }
      persistOrSchedule();
    }
    else {
      if (DebugLog.isDebugEnabled()) {
        DebugLog.logDebug((new StringBuilder()).append("SendImmediately -> ").append("eventId=").append(event_id).append(", events=").append(map).append(", extras=").append(extras).toString());
      }
      flushNow();
    }
  }

  /**
   * Events carrying the version-code key are grouped by its value, and the key is removed from
   * event_info; all others go to group "1". Each group becomes one stats object filled by
   * StatsInfoHelper with the group key and stamped with the current session. Indigo stats also get
   * a copy of extras. The object is then marshalled and enqueued on StatUploader. Example:
   * versions 12, 12, 13 and one event without the key give three uploads.
   */
  private void dispatchEvents(final List<BigoCommonEvent> events,
                              final boolean highPriority) {
    if (this.context == null || events == null || events.isEmpty()) {
      return;
    }
    String eventKey = null;
    final HashMap<String, ArrayList<BigoCommonEvent>> hashMap = new HashMap<String, ArrayList<BigoCommonEvent>>();
    for (final BigoCommonEvent bigoCommonEvent : events) {
      if (bigoCommonEvent != null && bigoCommonEvent.event_info != null && bigoCommonEvent.event_info
              .containsKey("bb423e061e09d0b0")) {
        eventKey = bigoCommonEvent.event_info.remove("bb423e061e09d0b0");
        ArrayList<BigoCommonEvent> list = hashMap.get(eventKey);
        if (list == null) {
          list = new ArrayList<BigoCommonEvent>();
          hashMap.put(eventKey, list);
        }
        list.add(bigoCommonEvent);
      }
      else {
        ArrayList<BigoCommonEvent> defaultList;
        if ((defaultList = hashMap.get("1")) == null) {
          defaultList = new ArrayList<BigoCommonEvent>();
          hashMap.put("1", defaultList);
        }
        defaultList.add(bigoCommonEvent);
      }
    }
    for (final String key : hashMap.keySet()) {
      final AbstractCommonStats instance = AbstractCommonStats.getInstance(EventCodes.REPORT_INTERVAL);
      StatsInfoHelper.fillCommonStats(this.context, instance, key);
      instance.events = hashMap.get(key);
      instance.session_id = UploadManager.getSession();
      if (instance instanceof IndigoCommonStats && this.extras != null) {
        ((IndigoCommonStats)instance).abExtra = new HashMap<String, String>(this.extras);
      }
      final ByteBuffer buffer = ProtoSerializer.marshall(instance.uri(), instance);
      StatUploader.getInstance().enqueueBuffer(buffer, highPriority);
    }
  }

  /**
   * Cancels any delayed flush and stamps log_extra on the queued events. It then snapshots and
   * clears the queue under the semaphore, dispatches the snapshot with high priority and clears
   * the persisted cache for this suffix.
   */
  final void flushNow() {
    // 根据REPORT_INTERVAL, 新赋值给BigoCommonEvent里面的"log_extra"字段
    cancelScheduled();
    if (this.events.size() > 0) {
      Map<String, String> extras = null;
      if (this.extras != null) {
        // One null-free copy is shared by all events, so later changes to this.extras do not alter
        // events already stamped.
        extras = new HashMap<String, String>(this.extras);
        removeNullValues(extras);
      }
      for (final BigoCommonEvent bigoCommonEvent : new ArrayList<BigoCommonEvent>(this.events)) {
        int reportInterval = EventCodes.REPORT_INTERVAL;
        // REPORT_INTERVAL取不同值时候,设定"log_extra"字段的方式
        switch (reportInterval) {
          default:
            if (extras != null) {
              bigoCommonEvent.log_extra = extras;
            }
            break;
          case 62:
            bigoCommonEvent.log_extra = null;
            break;
        }
      }
    }
    // 然后发送所有的事件(events), 发送完成后, 清除本地CacheEvents
    List<BigoCommonEvent> tempList = null;
    try {
      lock.acquire();
      // Copy and clear happen under one permit, so a concurrent add lands either in this batch or
      // in the emptied queue.
      tempList = new ArrayList(events);
      events.clear();
    } catch (Exception e) {
      Log2.error("BLiveStatisSDK", (new StringBuilder()).append("sendGeneralStatsRightnow Exception: ").append(e.getMessage()).toString());
    } finally {
      lock.release();
    }
    logTrigger(tempList);
    dispatchEvents(tempList, true);
    // Runs even when the snapshot was empty, so every flush clears the persisted queue.
    EventCacheStore.clearCachedEvents(context, storageSuffix);
  }

  /**
   * Debug-only: logs the ids of the events about to be sent, skipping null ids.
   */
  static void logTrigger(List<BigoCommonEvent> list) {
    if (DebugLog.isDebugEnabled() && list != null) {
      java.util.ArrayList resultsList = new ArrayList();
      BigoCommonEvent e;
      for (Iterator i = list.iterator(); i.hasNext(); ) {
        e = (BigoCommonEvent) i.next();
        if (e.event_id != null) {
          resultsList.add(e.event_id);
        }
      }

      DebugLog.logDebug((new StringBuilder()).append("TriggerSend -> ").append(resultsList.toString()).toString());
    }
  }

  /**
   * With 20 or more queued events the queue is flushed at once; since addEvent queues before
   * calling here, the 20th deferred event triggers it. Otherwise a snapshot is Java-serialized,
   * Base64-encoded and written over the previous copy in GeneralEventsPref. A three-minute
   * ScheduledSendTask is armed unless one is already pending, so later calls never push the
   * deadline back.
   */
  public final void persistOrSchedule() {
    if (context == null) {
        return;
    }
    if (events.size() >= 20) {
      // forceSend
      flushNow();
      return;
    }
    if (events.isEmpty()) {
      return;
    }
    Context context = this.context;
    List cloneList = new ArrayList(events);
    String storageSuffix = this.storageSuffix;
    if (context != null && !cloneList.isEmpty()) {
      String base64Str = null;
      ObjectOutputStream objectstream = null;
      try {
        ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
        objectstream = new ObjectOutputStream(byteStream);
        // The whole list is written, so any non-Serializable event content throws here and nothing
        // is saved.
        objectstream.writeObject(cloneList);
        objectstream.flush();
        base64Str = Base64.encodeToString(byteStream.toByteArray(), Base64.DEFAULT);
      } catch (Exception e) {
        // 序列化失败时不写入缓存
      } finally {
        if (objectstream != null) {
          try {
            objectstream.close();
          } catch (IOException e) {
          }
        }
      }

      // Only a successful serialization overwrites the saved queue; on failure the older saved
      // copy stays.
      if (!TextUtils.isEmpty(base64Str)){
        context.getSharedPreferences("GeneralEventsPref", Context.MODE_PRIVATE).edit().putString("common_events" + storageSuffix, base64Str).apply();
      }
    }
    // cancelScheduled and ScheduledSendTask null this field, so a new delayed flush is armed only
    // after the previous one ran or was cancelled.
    if (scheduledFlush == null) {
      scheduledFlush = TaskScheduler.scheduleDelayed(new ScheduledSendTask(this),
              flushDelayMs);
    }
  }


  /**
   * Flushes only when a context exists and an event is queued; unlike persistOrSchedule it never
   * persists.
   */
  public final void flushIfNeeded() {
    if (context == null)
      return;
    if (events.size() <= 0) {
      return;
    }
    flushNow();
  }



  /**
   * Clearing the handle lets persistOrSchedule arm a fresh delayed flush afterwards.
   */
  public final void cancelScheduled() {
    // 每次flush的时候,都会cancel一次
    TaskScheduler.cancelTask(scheduledFlush);
    scheduledFlush = null;
  }

  /**
   * Bypasses the queue: each map becomes its own event with the common fields, and all are
   * dispatched at once with high priority. They carry no log_extra, and unless a map holds the
   * version-code key they fall into group "1". The caller's maps become event_info directly, so
   * their null values are removed in place.
   */
  public final void reportAlarm(String eventId, List<Map<String, String>> eventsInfo) {
    if (context == null || TextUtils.isEmpty(eventId) || eventsInfo.isEmpty()) {
      return;
    }
    List<BigoCommonEvent> commonEvents = new ArrayList<BigoCommonEvent>();
    for (Map<String, String> mapForJson : eventsInfo) {
      BigoCommonEvent bigoCommonEvent = new BigoCommonEvent();
      // 根据context,填充bigoCommonEvent一些字段信息
      StatsInfoHelper.fillCommonEvent(context, bigoCommonEvent);
      // bigoCommonEvent的"event_id"和"event_info"
      bigoCommonEvent.event_id = eventId;
      bigoCommonEvent.event_info = mapForJson;
      removeNullValues(bigoCommonEvent.event_info);
      commonEvents.add(bigoCommonEvent);
    }

    if (DebugLog.isDebugEnabled()) {
      DebugLog.logDebug((new StringBuilder()).append("reportAlarm: ").append(eventsInfo).toString());
    }

    dispatchEvents(commonEvents, true);
  }
}
