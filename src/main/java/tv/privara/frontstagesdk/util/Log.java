package tv.privara.frontstagesdk.util;

/**
 * Short-named logging calls of the application. Every call goes through Logger: the first
 * argument is the module mask (Logger.UI, Logger.GL, ...), the rest are the record's parts.
 * "s" and "e" prefixed calls mark the start ("==>") and the end ("<==") of a method at
 * VERBOSE ("sv", "ev"), DEBUG ("sd", "ed") or INFO ("si", "ei") priority.
 **/
public final class Log
{
	static Object[] mark(String mark, Object[] messages)
	{
		Object[] marked = new Object[messages.length + 1];
		marked[0] = mark;
		System.arraycopy(messages, 0, marked, 1, messages.length);
		return marked;
	}

	/**
	 * A level of "debug", "verbose" or "trace" selects the trace configuration (every severity);
	 * any other level ("error", "warn", "info") leaves ERROR and WARN only.
	 */
	public static void init(String appTag, boolean isReleaseConfiguration, String level)
	{
		boolean isTrace = "debug".equalsIgnoreCase(level) || "verbose".equalsIgnoreCase(level)
				|| "trace".equalsIgnoreCase(level);
		Logger.configure(appTag, isReleaseConfiguration, isTrace);
	}

	public static String getAppTag()
	{
		return Logger.getTagPrefix();
	}

	public static String printRef(Object object)
	{
		return Logger.describe(object);
	}

	public static boolean isVerbosable()
	{
		return Logger.isVerboseEnabled();
	}

	public static boolean isAllowed(int mask)
	{
		return Logger.isLevelEnabled(mask);
	}

	public static void trace(int level, Object... messages)
	{
		Logger.log(Logger.VERBOSE, level, true, messages);
	}

	/** Like trace, but the record is not cut into parts. */
	public static void trace2(int level, Object... messages)
	{
		Logger.log(Logger.VERBOSE, level, false, messages);
	}

	public static void traceIf(int level, boolean condition, Object... messages)
	{
		if (condition)
			Logger.log(Logger.VERBOSE, level, true, messages);
	}

	public static void d(int level, Object... messages)
	{
		Logger.log(Logger.DEBUG, level, true, messages);
	}

	public static void dIf(int level, boolean condition, Object... messages)
	{
		if (condition)
			Logger.log(Logger.DEBUG, level, true, messages);
	}

	public static void i(int level, Object... messages)
	{
		Logger.log(Logger.INFO, level, true, messages);
	}

	public static void iIf(int level, boolean condition, Object... messages)
	{
		if (condition)
			Logger.log(Logger.INFO, level, true, messages);
	}

	public static void w(int level, Object... messages)
	{
		Logger.log(Logger.WARN, level, true, messages);
	}

	public static void wIf(int level, boolean condition, Object... messages)
	{
		if (condition)
			Logger.log(Logger.WARN, level, true, messages);
	}

	/** A Throwable given as the last part is printed with its stack trace. */
	public static void e(int level, Object... messages)
	{
		Logger.log(Logger.ERROR, level, true, messages);
	}

	public static void eIf(int level, boolean condition, Object... messages)
	{
		if (condition)
			Logger.log(Logger.ERROR, level, true, messages);
	}

	public static void sv(int level, Object... messages)
	{
		Logger.log(Logger.VERBOSE, level, true, mark("==>", messages));
	}

	public static void svIf(int level, boolean condition, Object... messages)
	{
		if (condition)
			Logger.log(Logger.VERBOSE, level, true, mark("==>", messages));
	}

	public static void ev(int level, Object... messages)
	{
		Logger.log(Logger.VERBOSE, level, true, mark("<==", messages));
	}

	public static void sd(int level, Object... messages)
	{
		Logger.log(Logger.DEBUG, level, true, mark("==>", messages));
	}

	public static void sdIf(int level, boolean condition, Object... messages)
	{
		if (condition)
			Logger.log(Logger.DEBUG, level, true, mark("==>", messages));
	}

	public static void ed(int level, Object... messages)
	{
		Logger.log(Logger.DEBUG, level, true, mark("<==", messages));
	}

	public static void edIf(int level, boolean condition, Object... messages)
	{
		if (condition)
			Logger.log(Logger.DEBUG, level, true, mark("<==", messages));
	}

	public static void siIf(int level, boolean condition, Object... messages)
	{
		if (condition)
			Logger.log(Logger.INFO, level, true, mark("==>", messages));
	}

	public static void eiIf(int level, boolean condition, Object... messages)
	{
		if (condition)
			Logger.log(Logger.INFO, level, true, mark("<==", messages));
	}
}
