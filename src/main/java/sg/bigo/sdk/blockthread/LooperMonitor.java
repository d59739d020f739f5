/*
 * Watches one Looper for stalls by installing itself as that looper's message-logging Printer and
 * re-posting itself on the loop handler every intervalMs. println runs around each dispatched
 * message and toggles status between BEGIN and END. run advances BEGIN to RUNNING and counts
 * consecutive checks that still find RUNNING. At checkThreshold, run gathers stacks and device
 * info, then either restarts monitoring when the looper looks idle or posts a BlockReportTask to
 * the writer handler. Stalls that end before the threshold are reported with an empty log.
 */
package sg.bigo.sdk.blockthread;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Printer;

import java.util.HashMap;

import sg.bigo.log.LogDelegate;
import sg.bigo.svcapi.util.SystemInfoUtils;

/**
 * 监听具体的某一个 Looper 的阻塞情况，在连续一定的时间后，认为 Looper 是阻塞状态.
 *
 */
final class LooperMonitor implements Printer, Runnable {
	public enum Status { // looper 的状态
		STATUS_NONE, // 初始化的状态，此时 looper 没有任何消息
		STATUS_READY, // 该状态表示 looper 准备好接受第一个消息，但是暂时还没有消息
		STATUS_BEGIN, // 该状态表示 looper 处理消息循环的开始部分
		STATUS_RUNNING, // 该状态表示 looper 正在连续的处理消息循环，代表当前正在处理业务消息
		STATUS_END // 该状态表示 looper 处理消息循环的结束部分，如果此前有 STATUS_BEGIN，此时 looper 则位于 idle 状态
	}

	/**
	 * Supplies extra stack text appended to a full block log. Without one, report posts nothing at
	 * all.
	 */
	public interface StackProvider {
		StringBuilder getStackLog();
	}

	private StackProvider stackProvider;

	//目标looper
	Looper looper;

	private Context context;
	//缓存的版本号
	private int cachedVersionCode = 0;

	// 状态，由 message 进行更新，子线程通过 checkTimes 进行校验
	Status status;

	//检查间隔
	private int intervalMs;
	/**
	 * checkThreshold is the number of consecutive RUNNING checks that counts as a block, and
	 * checkTimes counts them, capped at 127 to fit a byte.
	 */
	private byte checkThreshold;
	private byte checkTimes;

	private String preStack;
	private boolean enabled = true;

	@Override
	public void println(final String content) {
		// END becomes BEGIN when a message starts, and BEGIN or RUNNING becomes END when it
		// finishes. READY also goes to END, and NONE is left unchanged.
		if (status == Status.STATUS_END) {
			status = Status.STATUS_BEGIN;
		} else {
			if (status == Status.STATUS_BEGIN || status == Status.STATUS_RUNNING) {
				status = Status.STATUS_END;
				return;
			}
			if (status == Status.STATUS_READY) {
				status = Status.STATUS_END;
			}
		}
	}

	@Override
	public void run() {
		LogDelegate.verbose("block-thread", "LooperMonitor name=" + looper.getThread().getName() + ", check,"
				+ " status=" + status + ", checkTimes=" + checkTimes);

		// Returning here skips the re-post at the end, so once disabled the periodic checks stop.
		if (!enabled) {
			return;
		}

		if (status == Status.STATUS_BEGIN) {
			status = Status.STATUS_RUNNING;

			// A run that ended below the threshold is reported by duration only. For example, with
			// intervalMs 100 and 3 counted checks, 300 ms is reported.
			if (checkTimes > 0 && checkTimes < checkThreshold) {
				report(checkTimes * intervalMs, Thread.State.RUNNABLE, "");
			}

			checkTimes = 0;
			preStack = "";
		} else if (status == Status.STATUS_RUNNING) {
			if (checkTimes < 127) {
				checkTimes++;
			}

			// The stack one check before the threshold is kept, so the log shows where the looper
			// was earlier as well as at the threshold.
			if (checkTimes == checkThreshold - 1) {
				preStack = BlockUtils.dumpStack(looper).toString();
			}

			// This matches exactly once per stall. The next check raises checkTimes past the
			// threshold, so neither this branch nor the short-stall report in END fires again.
			if (checkTimes == checkThreshold) {
				final Thread.State state = looper.getThread().getState();

				final StringBuilder stringBuilder = new StringBuilder(1024);
				stringBuilder.append("********************block thread log start********************");
				stringBuilder.append("\r\n");

				stringBuilder.append("pre stack = ").append(preStack);

				stringBuilder.append("stack = ");
				boolean isStackNull = true; //堆栈是否为空
				String lastStackInfo = "";
				final StackTraceElement[] stackTraceElements = looper.getThread().getStackTrace();
				// isStackNull stays true only when no frame text is non-empty. lastStackInfo keeps
				// the first non-empty frame, which is the top of the stack.
				for (int i = 0; i < stackTraceElements.length; i++) {
					final String stackDetail = stackTraceElements[i].toString();
					if (stackDetail != null && stackDetail.length() > 0) {
						isStackNull = false;
					}
					if (lastStackInfo == null || lastStackInfo.length() == 0) {
						lastStackInfo = stackDetail;
					}

					stringBuilder.append(stackDetail).append("\r\n");
				}

				final HashMap<String, String> info = new HashMap<String, String>();
				final Thread thread = looper.getThread();
				info.put("thread-name", thread.getName());
				info.put("thread-id", String.valueOf(thread.getId()));
				info.put("thread-state", thread.getState().name());
				info.put("model", Build.MODEL);
				info.put("os-version", String.valueOf(Build.VERSION.SDK_INT));
				info.put("versioncode", String.valueOf(getVersionCode()));
				info.put("time-cost", String.valueOf(checkTimes * intervalMs));
				info.put("cpu-count", String.valueOf(SystemInfoUtils.getCpuCount()));
				info.put("cpu-freq", String.valueOf(SystemInfoUtils.getCpuFrequency()));
				info.put("mem-total", String.valueOf(SystemInfoUtils.getTotalMemory(context)));
				info.put("mem-free", String.valueOf(SystemInfoUtils.getFreeMemory(context)));

				stringBuilder.append(BlockUtils.formatInfo(info));

				// 以下两种情形认定为 conti，重新开始监控并放弃本次上报：
				// 1. 线程状态为 NEW 或捕获堆栈为空;
				// 2. 线程状态为 RUNNABLE 且栈顶位于 nativePollOnce（空闲等待消息）
				boolean isConti = false;
				if (state == Thread.State.NEW || isStackNull) {
					isConti = true;
				} else if (state == Thread.State.RUNNABLE) {
					if (lastStackInfo != null &&
							lastStackInfo.indexOf("android.os.MessageQueue.nativePollOnce") >= 0) {
						isConti = true;
					}
				}

				// startMonitoring posts its own check, so returning here avoids a second posting
				// below.
				if (isConti) {
					startMonitoring();
					return;
				}

				// 非 conti 情形附加其他堆栈后上报
				if (stackProvider != null) {
					final StackProvider stackProvider = this.stackProvider;
					final long threadId = looper.getThread().getId();
					final StringBuilder otherStack = stackProvider.getStackLog();
					if (otherStack != null) {
						stringBuilder.append(otherStack);
					}
				}

				stringBuilder.append("********************block thread log end********************");
				final String log = stringBuilder.toString();

				report(checkTimes * intervalMs, state, log);
			}
		} else if (status == Status.STATUS_END) {
			if (checkTimes > 0 && checkTimes < checkThreshold) {
				report(checkTimes * intervalMs, Thread.State.RUNNABLE, "");
			}

			checkTimes = 0;
			preStack = "";
		}
		HandlerHolder.getLoopHandler().postDelayed(this, intervalMs);
	}

	private int getVersionCode() {
		// A failed lookup leaves 0, so the lookup is retried on the next call.
		if (cachedVersionCode > 0) {
			return cachedVersionCode;
		}
		try {
			cachedVersionCode = context.getPackageManager().getPackageInfo(context.getPackageName(),
					16384).versionCode;
		} catch (final Exception e) {
			e.printStackTrace();
		}

		return cachedVersionCode;
	}

	/**
	 * Removing pending callbacks before posting keeps a single chain of checks. ReadyTask is
	 * posted onto the monitored looper itself.
	 */
	private void startMonitoring() {
		status = Status.STATUS_NONE;
		checkTimes = 0;
		looper.setMessageLogging(this);

		HandlerHolder.getLoopHandler().removeCallbacks(this);
		HandlerHolder.getLoopHandler().postDelayed(this, intervalMs);

		new Handler(looper).post(new ReadyTask(this));
	}

	private void report(final int costTime, final Thread.State threadStatus, final String log) {
		// Durations shorter than one interval are dropped.
		if (costTime < intervalMs) {
			return;
		}

		if (stackProvider != null) {
			HandlerHolder.getWriterHandler().post(new BlockReportTask(this, costTime, threadStatus, log));
		}
	}

}
