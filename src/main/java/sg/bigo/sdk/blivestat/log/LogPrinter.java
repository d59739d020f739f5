package sg.bigo.sdk.blivestat.log;

/**
 * 日志打印工具接口.
 *
 * @see Log2
 *
 */
public interface LogPrinter {
	/**
	 * 打印debug级别的日志.
	 * 
	 * @param tag
	 *            日志标签.
	 * @param msg
	 *            日志内容.
	 */
	void debug(String tag, String msg);

	/**
	 * 打印info级别的日志.
	 *
	 * @param tag
	 *            日志标签.
	 * @param msg
	 *            日志内容.
	 */
	void info(String tag, String msg);

	/**
	 * 打印warn级别的日志.
	 *
	 * @param tag
	 *            日志标签.
	 * @param msg
	 *            日志内容.
	 */
	void warn(String tag, String msg);

	/**
	 * 打印error级别的日志.
	 *
	 * @param tag
	 *            日志标签.
	 * @param msg
	 *            日志内容.
	 */
	void error(String tag, String msg);
}
