/*
 * Samples the stack of a watched looper's thread on its own handler thread to find long-running
 * work. The owner calls start when a unit of work begins and stop when it ends: start posts
 * PROCESS with a pooled sample list and the start offset, PROCESS schedules the first SAMPLE after
 * getFirstDelay, each SAMPLE records a stat and posts the next one after getMergeWindow, and stop
 * posts LOG, which ends the chain and sends runs longer than getTimeWindow to the executor for
 * processing and recycling. A sample taken 5000 ms or more into a run ends the run early and
 * starts polling the system for an ANR.
 */
package sg.bigo.performance.monitor.block;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import sg.bigo.performance.app.PerfContext;
import sg.bigo.performance.app.Pools;
import sg.bigo.performance.app.ProcessNames;
import sg.bigo.performance.event.EventCenter;

public abstract class AbstractStackSampler implements Handler.Callback {

    private static final int SAMPLE_STATE_PROCESS = 1;

    private static final int SAMPLE_STATE_LOG = 2;

    private static final int SAMPLE_STATE_SAMPLE = 3;

    /**
     * Carries no sample list, so messages with this code may have a null obj.
     */
    private static final int SAMPLE_STATE_CHECK_ANR = 4;

    /**
     * Delay in ms between polls of the system error list while it keeps returning null.
     */
    private static final int CHECK_ANR_INTERVAL = 1000;

    /**
     * A sample taken this many ms or more after the run began is flagged as an ANR and ends the
     * run.
     */
    private static final int ANR_THRESHOLD = 5000;

    private final Looper looper;

    /**
     * Base period in ms set by the subclass; the subclasses derive their three windows from it.
     */
    private final int interval;

    private final int stackDepth = 4;

    private final Handler samplerHandler;

    private final HandlerThread samplerThread;

    /**
     * Recycled sample lists; acquire returns null when the pool is empty, and start then allocates
     * a new list.
     */
    private Pools.Pool<ArrayList<BlockStat>> pool = new Pools.SynchronizedPool<>();

    /**
     * True between PROCESS and LOG, read and written only on the sampler thread; it makes repeated
     * or stale messages do nothing.
     */
    private boolean sampling = false;

    /**
     * True between start and stop on the caller's thread, so repeated start or stop calls do
     * nothing.
     */
    private boolean running = false;

    /**
     * Offset in ms from startTime at which the current run began; stop subtracts it to get the
     * run's length.
     */
    private int pauseDuration = 0;

    /**
     * Reference point for every offset, so the offsets count ms since construction and fit in an
     * int.
     */
    protected long startTime;

    /**
     * The list sent by the last start; stop sends it again so that LOG removes exactly that run's
     * messages.
     */
    private Object pendingSamples;

    /**
     * A single buffer reused by every buildHash call.
     */
    private final StringBuilder hashBuilder = new StringBuilder(64);

    /**
     * Starts the sampler thread right away and binds the handler to it with this object as
     * callback, so handleMessage always runs on that thread.
     */
    public AbstractStackSampler(Looper looper, int interval) {
        this.looper = looper;
        this.interval = interval;
        samplerThread = new HandlerThread("stack-sampler");
        samplerThread.start();
        samplerHandler = new Handler(samplerThread.getLooper(), this);
        startTime = SystemClock.elapsedRealtime();
    }

    /**
     * Returns each stat to the stat pool and then the emptied list to the list pool; a list must
     * be recycled only after processing, because the recycled stats are cleared and reused.
     */
    final void recycleSamples(ArrayList<BlockStat> samples) {
        if (samples.size() > 0) {
            Iterator<BlockStat> iterator = samples.iterator();

            while (iterator.hasNext()) {
                iterator.next().recycle();
                iterator.remove();
            }
        }
        pool.release(samples);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Every code except CHECK_ANR carries the sample list, so a message without one is logged
        // and dropped.
        if (msg.obj == null && msg.what != SAMPLE_STATE_CHECK_ANR) {
            Log.w("AbstractStackSampler", "message't obj is null");
        } else {
            switch (msg.what) {
                case SAMPLE_STATE_PROCESS:
                    // A PROCESS that arrives during an active run is ignored; a new run cancels
                    // any pending ANR polls.
                    if (!sampling) {
                        sampling = true;
                        msg.getTarget().removeMessages(SAMPLE_STATE_CHECK_ANR);
                        // Message.obtain(msg) copies what, arg1, arg2, obj and target, so the
                        // SAMPLE keeps the same list and start offset.
                        Message nextMessage = Message.obtain(msg);
                        nextMessage.what = SAMPLE_STATE_SAMPLE;
                        msg.getTarget().sendMessageDelayed(nextMessage, getFirstDelay());
                    }
                    break;
                case SAMPLE_STATE_LOG:
                    // Removal matches obj, so only this run's messages are cancelled. An ANR run
                    // posts its own LOG, so the later LOG from stop finds sampling false and is
                    // skipped.
                    if (sampling) {
                        sampling = false;
                        msg.getTarget().removeMessages(SAMPLE_STATE_SAMPLE, msg.obj);
                        msg.getTarget().removeMessages(SAMPLE_STATE_LOG, msg.obj);
                        ArrayList metas = (ArrayList) msg.obj;
                        // arg2 is the run length in ms; with a 1500 ms time window, a 1200 ms run
                        // is recycled without processing and a 1600 ms run is processed.
                        if (msg.arg2 > getTimeWindow()) {
                            BlockExecutor.executor.execute(new SampleProcessTask(this, metas));
                        } else {
                            recycleSamples(metas);
                        }
                    }
                    break;
                case SAMPLE_STATE_SAMPLE:
                    if (sampling) {
                        // Takes the watched thread's stack from the sampler thread, along with the
                        // current activity, the thread state and the time.
                        Thread thread = looper.getThread();
                        BlockStat blockStat = BlockStat.obtain();

                        blockStat.activity = PerfContext.getCurrentActivityName();
                        blockStat.stackTraceElements = thread.getStackTrace();
                        blockStat.threadState = thread.getState().name();
                        blockStat.recordTime = SystemClock.elapsedRealtime();

                        // arg1 holds the run's start offset, so this is the time since the run
                        // began; with arg1 10000 and now 15200 ms after startTime, it gives 5200,
                        // which reaches the 5000 threshold.
                        int timeCost = (int) (SystemClock.elapsedRealtime() - startTime - msg.arg1);
                        boolean isANR = timeCost >= ANR_THRESHOLD;
                        if (isANR) {
                            blockStat.isANR = true;
                        }
                        ((ArrayList) msg.obj).add(blockStat);
                        Message nextMessage = Message.obtain(msg);
                        // An ANR sample ends the run at once, uses its elapsed time as the length,
                        // and starts polling; otherwise the next sample follows one merge window
                        // later.
                        if (isANR) {
                            nextMessage.what = SAMPLE_STATE_LOG;
                            nextMessage.arg2 = timeCost;
                            msg.getTarget().sendMessage(nextMessage);
                            msg.getTarget().sendEmptyMessage(SAMPLE_STATE_CHECK_ANR);
                        } else {
                            nextMessage.what = SAMPLE_STATE_SAMPLE;
                            msg.getTarget().sendMessageDelayed(nextMessage, getMergeWindow());
                        }
                    }
                    break;
                case SAMPLE_STATE_CHECK_ANR:
                    // Without a process name there is nothing to match, so this counts as handled
                    // and polling stops.
                    boolean hadHandled = TextUtils.isEmpty(ProcessNames.getProcessName());
                    if (!hadHandled) {
                        ActivityManager am = PerfContext.getSystemService(Context.ACTIVITY_SERVICE);
                        List<ActivityManager.ProcessErrorStateInfo> anrList = am.getProcessesInErrorState();
                        // Any non-null list counts as handled even if no entry matches, so polling
                        // stops after the first non-null answer; while the list stays null the
                        // poll repeats every second.
                        if (anrList != null) {
                            hadHandled = true;
                            for (ActivityManager.ProcessErrorStateInfo info : anrList) {
                                // A prefix match also accepts processes whose names begin with
                                // this process name, such as its sub-processes.
                                if (info != null
                                        && !TextUtils.isEmpty(info.processName)
                                        && info.processName.startsWith(ProcessNames.getProcessName())
                                        && info.condition == ActivityManager.ProcessErrorStateInfo.NOT_RESPONDING) {
                                    ANRStat anrStat = new ANRStat();
                                    anrStat.process = info.processName;
                                    anrStat.shortMessage = info.shortMsg;
                                    anrStat.longMessage = info.longMsg;
                                    anrStat.tag = info.tag;
                                    anrStat.isBackground = PerfContext.isEnabled();
                                    // The stack comes from the main looper's thread, not from the
                                    // watched looper.
                                    Thread thread = Looper.getMainLooper().getThread();
                                    anrStat.stackTraceElements = thread.getStackTrace();
                                    anrStat.threadState = thread.getState().name();
                                    EventCenter.dispatch(11, anrStat);
                                }
                            }
                        }
                    }
                    if (!hadHandled) {
                        msg.getTarget().sendEmptyMessageDelayed(SAMPLE_STATE_CHECK_ANR, CHECK_ANR_INTERVAL);
                    }
                    break;
            }
        }
        // Returns true for every code, so the handler does nothing more with the message.
        return true;
    }

    public final boolean isRunning() {
        return running;
    }

    /**
     * Passes the start offset as arg1 so that SAMPLE can measure the time since this run began; a
     * new list gets capacity 12.
     */
    public final void start() {
        if (!running) {
            running = true;
            Message msg = Message.obtain();
            msg.what = SAMPLE_STATE_PROCESS;
            ArrayList<BlockStat> samples = pool.acquire();
            msg.obj = samples == null ? new ArrayList<BlockStat>(12) : samples;
            pauseDuration = (int) (SystemClock.elapsedRealtime() - startTime);
            msg.arg1 = pauseDuration;
            pendingSamples = msg.obj;
            samplerHandler.sendMessage(msg);
        }
    }

    /**
     * arg2 is the run length: now minus startTime minus the offset that start recorded.
     */
    public final void stop() {
        if (running) {
            running = false;
            Message msg = Message.obtain();
            msg.what = SAMPLE_STATE_LOG;
            msg.arg2 = (int) (SystemClock.elapsedRealtime() - pauseDuration - startTime);
            msg.obj = pendingSamples;
            samplerHandler.sendMessage(msg);
        }
    }

    /**
     * Minimum run length in ms for a run's samples to be processed.
     */
    protected abstract int getTimeWindow();

    /**
     * Delay in ms between samples of one run.
     */
    protected abstract int getMergeWindow();

    /**
     * Delay in ms from the start of a run to its first sample.
     */
    protected abstract int getFirstDelay();

    protected final int getInterval() {
        return interval;
    }

    /**
     * Drops null stats, every report while a debugger is attached, and stats that shouldIgnore
     * filters; shouldIgnore also stores a hash tag on the stat.
     */
    protected static void report(BlockStat meta) {
        if (meta != null && !Debug.isDebuggerConnected()) {
            if (!meta.shouldIgnore()) {
                EventCenter.dispatch(4, meta);
            }
        }
    }

    protected abstract void processSamples(ArrayList<BlockStat> samples);

    /**
     * Joins the method names of the top four frames or fewer with no separator, so frames a, b, c
     * give abc; null gives the empty string. It writes to the shared builder, so calls must not
     * overlap.
     */
    protected final String buildHash(StackTraceElement[] traceElements) {
        if (traceElements == null) {
            return "";
        } else {
            hashBuilder.setLength(0);
            int length = traceElements.length < 4 ? traceElements.length : 4;
            for (int i = 0; i < length; i++) {
                hashBuilder.append(traceElements[i].getMethodName());
            }
            return hashBuilder.toString();
        }
    }
}
