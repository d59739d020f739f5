/*
 * Collects performance stats per metric name and sends them in one batch through the GeneralStats
 * reporter. flush turns each MetricStats into a string map, empties the table, resets
 * lastFlushTime to 0 and reports the list under one alarm id. scheduleFlush uses lastFlushTime to
 * flush at once once 60 seconds have passed, or schedules a FlushTask for the time left. At most
 * one task is pending at a time, tracked in flushFuture. pause and stop cancel that task, and stop
 * also flushes.
 */
package sg.bigo.sdk.blivestat.aggregate;

import android.os.SystemClock;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ScheduledFuture;

import sg.bigo.sdk.blivestat.GeneralStats;
import sg.bigo.sdk.blivestat.TaskScheduler;

/**
 * 性能统计的聚合器. 将一段时间内的同类型的打点聚合在一起上报.
 *
 */
public final class StatAggregator {

	/** 进行数据统计的类 */
	private Map<String, MetricStats> metrics = new HashMap<String, MetricStats>();

	/** 打点最终会上报到这个reporter里面，由它是去决定最终的目的地 */
	private GeneralStats reporter;

	/** 最近打点的时间 */
	private long lastFlushTime;

	/** 处理定时结束统计任务的类 */
	ScheduledFuture flushFuture = null;

	/** 是否处于暂停状态 */
	private boolean paused;

	/**
	 * 创建数据聚合类.
	 *
	 * @param reporter
	 *            这个聚合类的最终目的地
	 */
	public StatAggregator(final GeneralStats reporter) {
		this.reporter = reporter;
		paused = false;
	}

	/**
	 * 停止聚合器的运行，并将现有的数据上报.
	 */
	public void stop() {
		cancelScheduledFlush();
		flush();
	}

	/**
	 * 计划一个聚合结束的定时体，由聚合器自己管理。 如果已经超过60秒，则立即结束。
	 */
	public void scheduleFlush() {
		paused = false;

		// Returns early when the table is empty or lastFlushTime is 0, which flush sets after
		// every report.
		if (metrics.isEmpty() || lastFlushTime == 0) {
			return;
		}

		// For example, a last time of 10000 ms and a current time of 25000 ms give a delta of
		// 15000, so the task runs after 45000 ms. At 70000 ms the delta is 60000, so flush runs at
		// once.
		final long delta = SystemClock.elapsedRealtime() - lastFlushTime;
		if (delta >= 60000L) {
			flush();
		} else {
			// 在 60 秒的剩余时间之后执行上报。
			final long delay = 60000L - delta;
			// Only one task is kept pending, so a repeat call leaves the earlier delay as it is
			// instead of restarting it.
			if (flushFuture == null) {
				flushFuture = TaskScheduler
						.scheduleDelayed(new FlushTask(this), delay);
			}
		}
	}

	/**
	 * 暂停所有的聚合上报行为.
	 */
	public void pause() {
		paused = true;
		cancelScheduledFlush();
	}

	/**
	 * 将所有计划中的结束聚合事件取消.
	 */
	private void cancelScheduledFlush() {
		TaskScheduler.cancelTask(flushFuture);
		// Cleared so that the next scheduleFlush can schedule a fresh task.
		flushFuture = null;
	}

	/**
	 * 上报全部的统计数据到queue. 将每一个metric的记录转化成Map，一次性调用
	 * {@link GeneralStats#reportAlarm(String, List)}.
	 */
	void flush() {
		// Reset before the empty check, so even a flush that reports nothing clears the time.
		lastFlushTime = 0;
		if (metrics.isEmpty()) {
			return;
		}

		final Collection<MetricStats> aggregatedStats = metrics.values();
		final List<Map<String, String>> maps = new ArrayList<Map<String, String>>();
		for (final MetricStats stats : aggregatedStats) {
			maps.add(stats.toMap());
		}
		// Cleared only after the maps are built, because values() is a live view of the table.
		metrics.clear();
		reporter.reportAlarm("050101040", maps);
	}

	/**
	 * 聚合各性能上报的内部类
	 */
	private static final class MetricStats {
		/** 针对一个ID进行聚合，将所有ID相同的打点都放在这个类中处理 */
		private String metric;

		/** 所有拥有这个ID的打点，其类型一致 */
		private String type;

		/** 拥有相同ID的打点的数量 */
		private int countSum = 0;

		/** 性能达到A标准的打点数量 */
		private int countA = 0;

		/** 性能达到B标准的打点数量 */
		private int countB = 0;

		/** 性能达到C标准的打点数量 */
		private int countC = 0;

		/** 性能达到D标准的打点数量 */
		private int countD = 0;

		/** 性能达到A标准的总时间 */
		private int sumA = 0;

		/** 性能达到B标准的总时间 */
		private int sumB = 0;

		/** 性能达到C标准的总时间 */
		private int sumC = 0;

		/** 性能达到D标准的总时间 */
		private int sumD = 0;

		/** 没有扩展参数的数量 */
		private int noLinkCount = 0;

		/**
		 * 扩展参数，结构是 参数的 key--出现的数量
		 */
		private Map<String, Integer> extras = new HashMap<String, Integer>();

		/**
		 * 将当前聚合的信息，转化成map格式，供上报接口使用.
		 *
		 * @return 将聚合的统计数据，转化一个Map
		 *
		 * @see StatAggregator#flush
		 */
		public Map<String, String> toMap() {
			final Map<String, String> map = new HashMap<>();
			map.put("metric", metric);
			map.put("type", type);

			map.put("countSum", String.valueOf(countSum));
			map.put("countA", String.valueOf(countA));
			map.put("countB", String.valueOf(countB));
			map.put("countC", String.valueOf(countC));
			map.put("countD", String.valueOf(countD));

			// Integer division gives the average, with 0 when a grade has no samples; for example,
			// sumA 250 and countA 3 give avgA 83.
			map.put("avgA", String.valueOf(countA == 0 ? 0 : sumA / countA));
			map.put("avgB", String.valueOf(countB == 0 ? 0 : sumB / countB));
			map.put("avgC", String.valueOf(countC == 0 ? 0 : sumC / countC));
			map.put("avgD", String.valueOf(countD == 0 ? 0 : sumD / countD));

			map.put("nolinkd", String.valueOf(noLinkCount));

			// Extras are written last, so an extra whose key matches a fixed key such as type
			// replaces that value.
			final Set<Map.Entry<String, Integer>> entrySet = extras.entrySet();
			for (final Map.Entry<String, Integer> entry : entrySet) {
				map.put(entry.getKey(), entry.getValue().toString());
			}
			return map;
		}
	}
}
