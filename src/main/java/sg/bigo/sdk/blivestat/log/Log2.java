package sg.bigo.sdk.blivestat.log;

/**
 * 对外的日志调用类。将日志设置成统一。
 *
 * @see LogPrinter
 *
 */
public final class Log2 {
	/** 日志打印的工具类 */
	private static LogPrinter printer;

	/**
	 * 外部应用需要在初始化的时候调用此方法，将日志选项设置起来.
	 * 
	 * @param newPrinter
	 *            实现了{@link LogPrinter}接口的日志工具类.
	 */
	public static void setPrinter(final LogPrinter newPrinter) {
		// Passing null silences all output; messages logged before this call are dropped, not
		// buffered.
		printer = newPrinter;
	}

	/**
	 * 打印debug日志.
	 *
	 * @see LogPrinter#debug(String, String)
	 */
	public static void debug(final String tag, final String msg) {
		// Without a printer the call does nothing.
		if (printer != null) {
			printer.debug(tag, msg);
		}
	}

	/**
	 * 打印info日志.
	 *
	 * @see LogPrinter#info(String, String)
	 */
	public static void info(final String tag, final String msg) {
		if (printer != null) {
			printer.info(tag, msg);
		}
	}

	/**
	 * 打印warn日志.
	 *
	 * @see LogPrinter#warn(String, String)
	 */
	public static void warn(final String tag, final String msg) {
		if (printer != null) {
			printer.warn(tag, msg);
		}
	}

	/**
	 * 打印error日志.
	 *
	 * @see LogPrinter#error(String, String)
	 */
	public static void error(final String tag, final String msg) {
		if (printer != null) {
			printer.error(tag, msg);
		}
	}

}
