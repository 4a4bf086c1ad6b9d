package tv.privara.frontstagesdk.util;

import android.text.TextUtils;
import android.util.Log;

/**
 * The class is the logging tool for application.
 * 
 **/
public final class Logger
{
	/**
	 * Empty until configure gets a non-empty prefix. It is also the tag used for levels that match
	 * no single module.
	 */
	private static String tagPrefix = "";

	/** use subset of bits for severity levels. */
	public static final int
		ERROR =   1 << 0x00,
		WARN =    1 << 0x01,
		INFO =    1 << 0x02,
		DEBUG =   1 << 0x03,
		VERBOSE = 1 << 0x04
	;

	/** use subset of bits for modules, each module has its own log tag. */
	public static final int
		UI =             1 << 0x08,
		HTTP =           1 << 0x09,
		CONTROLLER =     1 << 0x0A,
		DATACACHE =      1 << 0x0B,
		IMAGECACHE =     1 << 0x0C,
		PLAYBACK =       1 << 0x0D,
		DRM =            1 << 0x0E,
		MEMORY =         1 << 0x0F,
		REQUEST =        1 << 0x10,
		NETWORK =        1 << 0x11,
		SECURITY =       1 << 0x12,
		GL =             1 << 0x13,
		UTIL =           1 << 0x14,
		HOLA_CDN_TRACE = 1 << 0x15
	;
	
	/**
	 * Zero until configure is called with isReleaseConfiguration set. Until then every
	 * isLevelEnabled check fails and nothing is printed.
	 */
	private static int enabledLevels;
        
        /**
         * Each tag is built from tagPrefix once, when LogTag is first used. configure has to run
         * before the first record is printed, or these tags keep the earlier prefix.
         */
        public static final class LogTag
        {
                public static final String glTag = tagPrefix + ".GL";
		public static final String drmTag = tagPrefix + ".DRM";
		
		public static final String requestTag = tagPrefix + ".REQUEST";
		public static final String networkTag = tagPrefix + ".NETWORK";
		public static final String httpTag = tagPrefix + ".HTTP";
		public static final String utilTag = tagPrefix + ".UTIL";
		
		public static final String dataCacheTag = tagPrefix + ".DATACACHE";
		public static final String imageCacheTag = tagPrefix + ".IMAGECACHE";
		public static final String controllerTag = tagPrefix + ".CONTROLLER";
		public static final String holaCdnTag = tagPrefix + ".HolaCDN";

		public static final String uiTag = tagPrefix + ".UI";

		public static final String memoryTag = tagPrefix + ".MEMORY";
		public static final String securityTag = tagPrefix + ".SECURITY";
		
		public static final String playbackTag = tagPrefix + ".PLAYBACK";
        }; 
	
	/* short identity description of an object, "ø" for null */ 
	public static String describe(Object object)
	{
		// For example "String@1a2b3c" when hashCode is 0x1a2b3c.
		return (null == object) ? "ø" : new StringBuilder(16)
		.append(object.getClass().getSimpleName())
		.append('@')
		.append(Integer.toHexString(object.hashCode())).toString();
	}
	
	/**
	 * For example "DeviceIdentifier.getSoftwareId:100 Id length exceeded: 28". A null message
	 * leaves only the location.
	 */
	private static String formatRecord(StackTraceElement location, String message)
	{
		StringBuilder sb = new StringBuilder();
		sb.append(shortClassName(location.getClassName()));
		sb.append('.');
		sb.append(location.getMethodName());
		sb.append(':');
		sb.append(location.getLineNumber());
		
		if (null != message)
		{
			sb.append(' ');
			sb.append(message);
		}
		
		return sb.toString();
	}
	
	private static String shortClassName(String className)
	{
		// "a.b.Foo$Bar" gives "Foo$Bar". A name with no dot, or only a leading one, is kept whole.
		int dotPos = className.lastIndexOf('.');
		return dotPos <= 0 ? className : className.substring(dotPos + 1);
	}
	
	/**
	 * Every element is followed by a comma, so {"a", "b"} gives "[a,b,]". A null array gives "ø"
	 * and a null element gives "null".
	 */
	public static <T> String arrayToString(T[] array)
	{
		StringBuilder buffer = new StringBuilder();		
		if (null == array)
		{
			buffer.append("ø");
		}
		else
		{
			buffer.append('[');
			for (T item : array)
			{
				buffer.append(item);
				buffer.append(',');
			}
			
			buffer.append(']');
		}
		
		return buffer.toString();
	}
	
	/** Returns the caller of the public logging method, or of the Log method that called it. */
	private static StackTraceElement callerElement()
	{
		// Index 4 depends on the call depth: callerElement has to be called directly from the
		// public logging method. Adding a helper in between reports the wrong frame. Frames of
		// Log, which logs through this class, are skipped.
		StackTraceElement[] trace = Thread.currentThread().getStackTrace();
		int index = 4;
		while (index + 1 < trace.length && tv.privara.frontstagesdk.util.Log.class.getName().equals(trace[index].getClassName()))
			++index;
		return trace[index];
	}
	
	private static String levelTag(int level)
	{
		// Only a single module bit matches a case. A combined mask falls to the default and gets
		// the bare tagPrefix.
		switch (level)
		{
		case PLAYBACK:
			return LogTag.playbackTag;
		case REQUEST:
			return LogTag.requestTag;
		case NETWORK:
			return LogTag.networkTag;
		case HTTP:
			return LogTag.httpTag;
		case MEMORY:
			return LogTag.memoryTag;
		case SECURITY:
			return LogTag.securityTag;
		case IMAGECACHE:
			return LogTag.imageCacheTag;
		case DATACACHE:
			return LogTag.dataCacheTag;
		case GL:
			return LogTag.glTag;
		case DRM:
			return LogTag.drmTag;
		case CONTROLLER:
			return LogTag.controllerTag;
		case HOLA_CDN_TRACE:
			return LogTag.holaCdnTag;
		case UI:
			return LogTag.uiTag;
		case UTIL:
			return LogTag.utilTag;
		default:
			return tagPrefix;
		}
	}
	
	/** The tag prefix set by configure. */
	public static String getTagPrefix()
	{
		return tagPrefix;
	}
	
	/**
	 * Logs messages with the given severity (ERROR, WARN, INFO, DEBUG or VERBOSE); a record
	 * cut into 2048 character records unless split is false. An ERROR record whose last
	 * message is a Throwable gets that throwable attached.
	 */
	public static void log(int severity, int level, boolean split, Object... messages)
	{
		if (isLevelEnabled(severity, level))
			print(severity, level, split, callerElement(), messages);
	}

	/** This method logs messages with DEBUG priority. */
	public static void log(int level, Object... messages)
	{
		if (isLevelEnabled(DEBUG, level))
			print(DEBUG, level, true, callerElement(), messages);
	}

	private static void print(int severity, int level, boolean split, StackTraceElement location, Object... messages)
	{
		int maxRecordLength = split ? 2048 : -1;
		switch (severity)
		{
		case ERROR:
			int last = messages.length - 1;
			if (last >= 0 && messages[last] instanceof Throwable)
			{
				Object[] rest = new Object[last];
				System.arraycopy(messages, 0, rest, 0, last);
				printRecords(ERROR, level, maxRecordLength, (Throwable) messages[last], location, rest);
			}
			else
			{
				printRecords(ERROR, level, maxRecordLength, null, location, messages);
			}
			break;
		case WARN:
			printRecords(WARN, level, maxRecordLength, null, location, messages);
			break;
		case INFO:
			try
			{
				for (String message : splitMessage(null, maxRecordLength, messages))
				{
					Log.i(levelTag(level), formatRecord(location, message));
				}
			}
			catch (Throwable ignored)
			{
			}
			break;
		case DEBUG:
			printRecords(DEBUG, level, maxRecordLength, null, location, messages);
			break;
		default:
			printVerbose(level, split ? 2048 : -1, location, messages);
		}
	}

	/** Logs ERROR, WARN or DEBUG records, split into records of the given length if it is positive. */
	private static void printRecords(int severity, int level, int maxRecordLength, Throwable throwable, StackTraceElement location, Object... messages)
	{
		try
		{
			for (String message : splitMessage(null, maxRecordLength, messages))
			{
				if (null != throwable)
					Log.e(levelTag(level), formatRecord(location, message), throwable);
				else if (ERROR == severity)
					Log.e(levelTag(level), formatRecord(location, message));
				else if (WARN == severity)
					Log.w(levelTag(level), formatRecord(location, message));
				else
					Log.d(levelTag(level), formatRecord(location, message));
			}
		}
		catch (Throwable ignored)
		{
		}
	}

	/** This method logs messages with INFO priority. */
	public static void logInfo(int level, Object... messages)
	{
		if (isLevelEnabled(INFO, level))
			print(INFO, level, true, callerElement(), messages);
	}

	/** This method logs message with INFO priority if the condition holds. */
	public static void logInfo(int level, boolean condition, Object message)
	{
		if (condition && isLevelEnabled(INFO, level))
			print(INFO, level, true, callerElement(), message);
	}

	/** This method logs messages with INFO priority if the condition holds. */
	public static void logInfoIf(int level, boolean condition, Object... messages)
	{
		if (condition && isLevelEnabled(INFO, level))
			print(INFO, level, true, callerElement(), messages);
	}

	/** This method logs messages with VERBOSE priority. */
	public static void logTrace(int level, Object... messages)
	{
		if (isLevelEnabled(VERBOSE, level))
			print(VERBOSE, level, true, callerElement(), messages);
	}

	/** Logs passing a checkpoint of the object with VERBOSE priority. */
	public static void logGuard(int level, Object object)
	{
		if (isLevelEnabled(VERBOSE, level))
			print(VERBOSE, level, true, callerElement(), object);
	}

	/** This method logs throwable with ERROR priority. */
	public static void logException(int level, Throwable error)
	{
		if (isLevelEnabled(ERROR, level))
			printErrorWithThrowable(level, error, callerElement());
	}

	/** This method logs message with DEBUG priority. */
	public static void logMessage(int level, Object message)
	{
		if (isLevelEnabled(DEBUG, level))
			print(DEBUG, level, true, callerElement(), message);
	}

	/** This method logs message with DEBUG priority, after the object it concerns. */
	public static void logTagged(int level, Object tag, Object message)
	{
		if (isLevelEnabled(DEBUG, level))
			print(DEBUG, level, true, callerElement(), tag, message);
	}

	/** Logs the new value of a named flag with DEBUG priority. */
	public static void logFlag(int level, boolean value, Object name)
	{
		if (isLevelEnabled(DEBUG, level))
			print(DEBUG, level, true, callerElement(), name, value);
	}

	/** This method logs messages with WARN priority if the condition holds. */
	public static void logIf(int level, boolean condition, Object... messages)
	{
		if (condition && isLevelEnabled(WARN, level))
			print(WARN, level, true, callerElement(), messages);
	}

	/** This method logs messages with WARN priority if the condition holds. */
	public static void warnIf(int level, boolean condition, Object... messages)
	{
		if (condition && isLevelEnabled(WARN, level))
			print(WARN, level, true, callerElement(), messages);
	}

	/** This method logs messages with WARN priority. */
	public static void logWarning(int level, Object... messages)
	{
		if (isLevelEnabled(WARN, level))
			print(WARN, level, true, callerElement(), messages);
	}

	/** This method logs message with WARN priority if the condition holds. */
	public static void logWarning(int level, boolean condition, Object message1, Object message2)
	{
		if (condition && isLevelEnabled(WARN, level))
			print(WARN, level, true, callerElement(), message1, message2);
	}

	/** This method logs messages with DEBUG priority if the condition holds. */
	public static void logDebugIf(int level, boolean condition, Object... messages)
	{
		if (condition && isLevelEnabled(DEBUG, level))
			print(DEBUG, level, true, callerElement(), messages);
	}

	/** This method logs messages with ERROR priority if the condition holds. */
	public static void logErrorIf(int level, boolean condition, Object... messages)
	{
		if (condition && isLevelEnabled(ERROR, level))
			print(ERROR, level, true, callerElement(), messages);
	}

	/** This method logs an empty record with DEBUG priority. */
	public static void logDebug(int level)
	{
		if (isLevelEnabled(DEBUG, level))
			print(DEBUG, level, true, callerElement());
	}

	/** This method logs messages with DEBUG priority. */
	public static void logDebug(int level, Object... messages)
	{
		if (isLevelEnabled(DEBUG, level))
			print(DEBUG, level, true, callerElement(), messages);
	}

	/** This method logs message with DEBUG priority if the condition holds. */
	public static void logDebug(int level, boolean condition, Object message1, Object message2, Object message3, Object message4)
	{
		if (condition && isLevelEnabled(DEBUG, level))
			print(DEBUG, level, true, callerElement(), message1, message2, message3, message4);
	}

	/** This method logs messages with ERROR priority. */
	public static void logError(int level, Object... messages)
	{
		if (isLevelEnabled(ERROR, level))
			print(ERROR, level, true, callerElement(), messages);
	}

	/** This method prints entry with DEBUG priority. */
	public static void logEntry(int level)
	{
		if (isLevelEnabled(DEBUG, level))
			print(DEBUG, level, true, callerElement(), "==>");
	}

	/** This method prints exit with DEBUG priority. */
	public static void logExit(int level)
	{
		if (isLevelEnabled(DEBUG, level))
			print(DEBUG, level, true, callerElement(), "<==");
	}

	/** This method prints messages on exit with DEBUG priority. */
	public static void logExit(int level, Object... messages)
	{
		if (isLevelEnabled(DEBUG, level))
			print(DEBUG, level, true, callerElement(), tv.privara.frontstagesdk.util.Log.mark("<==", messages));
	}

	/** This method prints message on exit with DEBUG priority if the condition holds. */
	public static void logExit(int level, boolean condition, Object message1, Object message2)
	{
		if (condition && isLevelEnabled(DEBUG, level))
			print(DEBUG, level, true, callerElement(), "<==", message1, message2);
	}

	/** This method prints messages on exit with VERBOSE priority. */
	public static void logExit2(int level, Object... messages)
	{
		if (isLevelEnabled(VERBOSE, level))
			print(VERBOSE, level, true, callerElement(), tv.privara.frontstagesdk.util.Log.mark("<==", messages));
	}

	/** This method prints message on exit with VERBOSE priority if the condition holds. */
	public static void logExit2(int level, boolean condition, Object message1)
	{
		if (condition && isLevelEnabled(VERBOSE, level))
			print(VERBOSE, level, true, callerElement(), "<==", message1);
	}

	/** This method prints message on exit with VERBOSE priority if the condition holds. */
	public static void logExit2(int level, boolean condition, Object message1, Object message2)
	{
		if (condition && isLevelEnabled(VERBOSE, level))
			print(VERBOSE, level, true, callerElement(), "<==", message1, message2);
	}

	/** This method logs an empty record with WARN priority. */
	public static void logWarn(int level)
	{
		// No messages gives one empty record, so only the caller location is printed.
		if (isLevelEnabled(WARN, level))
		{
			printWarn(level, callerElement());
		}
	}

	/** This method logs an empty record with WARN priority if the condition holds. */
	public static void logWarn(int level, boolean condition)
	{
		if (condition && isLevelEnabled(WARN, level))
		{
			printWarn(level, callerElement());
		}
	}

	/**
	 * Every print method swallows any Throwable, so logging never throws into the caller.
	 */
	private static void printWarn(int level, StackTraceElement location, Object... messages)
	{
		try
		{
			for (String message : splitMessage(null, messages))
			{
				Log.w(levelTag(level), formatRecord(location, message));
			}
		}
		catch (Throwable ignored)
		{
		}
	}
	
	/** This method logs  message with WARN priority if the condition holds. */
	public static void logWarn(int level, boolean condition, Object message)
	{
		if (condition)
		{
			if (isLevelEnabled(WARN, level))
			{ 
				printWarn(level, callerElement(), message);
			}
		}	
	}
	
	/** Logs method entry with VERBOSE priority. */
	public static void logEntry(int level, Object methodParam, Object methodShortDescription, Object exitInfo)
	{
		// Unlike the other logEntry overloads, which print at DEBUG, this one prints at VERBOSE.
		if (isLevelEnabled(VERBOSE, level))
			printVerboseRecord(level, callerElement(), "==>",methodParam, methodShortDescription,exitInfo);
	}
	/** Logs method entry with VERBOSE priority. */
	public static void logEntry2(int level, Object methodShortDescription, Object exitInfo)
	{
		if (isLevelEnabled(VERBOSE, level))
			printVerboseRecord(level, callerElement(), "==>",methodShortDescription,exitInfo);
	}
	/** Logs method entry with VERBOSE priority. */
	public static void logEntry2(int level, Object message1, Object message2, Object message3, Object message4)
	{
		if (isLevelEnabled(VERBOSE, level))
			printVerboseRecord(level, callerElement(), "==>", message1, message2, message3, message4);
	}
	/** Logs method entry with VERBOSE priority. */
	public static void logEntry2(int level, Object message1, Object message2, Object message3, Object message4, Object message5)
	{
		if (isLevelEnabled(VERBOSE, level))
			printVerboseRecord(level, callerElement(), "==>", message1, message2, message3, message4, message5);
	}
	/** Logs method entry with VERBOSE priority if the condition holds. */
	public static void logEntry2(int level, boolean condition, Object message1, Object message2)
	{
		if (condition && isLevelEnabled(VERBOSE, level))
			printVerboseRecord(level, callerElement(), "==>", message1, message2);
	}
	/** This method logs  throwable with ERROR priority to Log view. */
	public static void logError(int level, Throwable error)
	{
		if (isLevelEnabled(ERROR, level))
		{
			printErrorWithThrowable(level,error, callerElement());
		}
	}
	
	/** This method logs  message with WARN priority to Log view. */
	public static void logWarn(int level, Object message)
	{
		if (isLevelEnabled(WARN, level))
		{
			printWarn(level, callerElement(), message);
		}	
	}
	
	/** This method logs  message with VERBOSE priority to Log view. */
	public static void logVerbose(int level, Object message1)
	{
		if (isLevelEnabled(VERBOSE, level))
		{
			printVerboseRecord(level, callerElement(), message1);
		}
	}
	/** This method logs  message with VERBOSE priority to Log view without splitting it into records. */
	public static void logVerbose2(int level, Object message1)
	{
		if (isLevelEnabled(VERBOSE, level))
		{
			// A length of -1 disables splitting, so the whole text goes out as one record.
			printVerbose(level,-1, callerElement(), message1);
		}
	}
	/** This method logs  message with VERBOSE priority if the condition holds. */
	public static void logVerbose(int level, boolean condition,Object message1)
	{
		if (condition&&isLevelEnabled(VERBOSE, level))
		{
			printVerboseRecord(level, callerElement(), message1);
		}
	}
	/** This method prints message on exit with DEBUG priority. */
	 public static void logExit(int level,Object exitInfo)
	{
		// logExit prints at DEBUG; logExit2 prints at VERBOSE.
		if (isLevelEnabled(DEBUG, level))
		{
			printDebug(level, callerElement(),"<==",exitInfo);
		}
	}
	
	/**
	 * A null or empty prefix keeps the current one. When isReleaseConfiguration is false,
	 * enabledLevels is left unchanged.
	 */
	public static void configure(String prefix, boolean isReleaseConfiguration, boolean isTraceConfiguration)
	{
		if (!TextUtils.isEmpty(prefix))
		{
			tagPrefix=prefix;
		}

		if (isReleaseConfiguration)
		{ 		
			// all severities with trace, only ERROR and WARN otherwise
			enabledLevels = isTraceConfiguration ? 31 : 3;
			// all module bits
			enabledLevels |= 0x3fff80;
		}	
	}
	
	/** This method check that severity and level bits are enabled. */
	private static boolean isLevelEnabled(int severity, int level)
	{
		// Both the severity bit and the module bit have to be enabled.
		return isLevelEnabled(severity) && isLevelEnabled(level);
	}
	
	private static String[] splitMessage(String prefix, Object... messages)
	{
		// Records are cut at 2048 characters.
		return splitMessage(prefix, 2048, messages);
	}
	
	private static String[] splitMessage(String prefix, int maxRecordLength, Object... messages)
	{
		StringBuilder messageBuffer = new StringBuilder();
		if (null != prefix)
			messageBuffer.append(prefix);
		
		for (Object message : messages)
		{
			int length = messageBuffer.length();
			// Parts are joined with one space, unless the text so far already ends with a space or
			// a newline.
			if ((length > 0) && ('\n' != messageBuffer.charAt(length - 1)) 
				&& (' ' != messageBuffer.charAt(length - 1)) ) 
				messageBuffer.append(' ');
			// Object arrays are expanded with arrayToString. A null part adds nothing but still
			// gets a separator.
			messageBuffer.append((message instanceof Object[]) 
					? arrayToString((Object[])message) : ((null == message) ? "" : message.toString()));
		}
		
		String messageText = messageBuffer.toString();
		if (maxRecordLength > 0)
		{
			// 5000 characters gives 4999 / 2048 + 1 = 3 records of 2048, 2048 and 904. An empty
			// text still gives one empty record.
			String[] lines = new String[(messageText.length() - 1) / maxRecordLength + 1];
			for (int i = 0; i < lines.length; ++i)
			{
				lines[i] = messageText.substring(i * maxRecordLength, Math.min((i + 1) * maxRecordLength, messageText.length()));
			}
			
			return lines;			
		}
		
		// A length of zero or less returns the whole text as a single record.
		return new String[]{messageText};
	}
	
	/** This method logs  message with ERROR priority to Log view. */
	public static void logError(int level, Object message)
	{
		if (isLevelEnabled(ERROR, level))
		{
			printError(level, callerElement(), message);
		}
	}
	
	/** This method logs  message with ERROR priority if the condition holds. */
	public static void logError(int level, boolean condition, Object message)
	{
		if (condition)
		{
			if (isLevelEnabled(ERROR, level))
			{ 
				printError(level, callerElement(), message);
			}
		}	
	}

	/** This method logs  message with DEBUG priority to Log view. */
	public static void logDebug(int level, Object message1)
	{
		if (isLevelEnabled(DEBUG, level))
		{
			printDebug(level, callerElement(), message1);
		}
	}

	/** This method logs  message with DEBUG priority to Log view. */
	public static void logDebug(int level, Object message1, Object message2)
	{
		if (isLevelEnabled(DEBUG, level))
		{
			StackTraceElement line = callerElement();
			printDebug(level, line,message1,message2);
		}
	}

	/** This method logs  message with DEBUG priority to Log view. */
	public static void logDebug(int level, Object message1, Object message2, Object message3)
	{
		if (isLevelEnabled(DEBUG, level))
		{
			printDebug(level, callerElement(), message1, message2, message3);
		}
	}

	/** This method logs  message with DEBUG priority to Log view. */
	public static void logDebug(int level, Object message1, Object message2, Object message3, Object message4, Object message5, Object message6)
	{
		if (isLevelEnabled(DEBUG, level))
		{
			printDebug(level, callerElement(), message1, message2, message3, message4, message5, message6);
		}
	}

	/** This method logs  message with DEBUG priority to Log view. */
	public static void logDebug(int level, Object message1, Object message2, Object message3, Object message4, Object message5, Object message6, Object message7, Object message8)
	{
		if (isLevelEnabled(DEBUG, level))
		{
			printDebug(level, callerElement(), message1, message2, message3, message4, message5, message6, message7, message8);
		}
	}
	
	/** This method logs  message with DEBUG priority if the condition holds. */
	public static void logDebug(int level,boolean condition, Object message1)
	{
		if(condition)
		{
			if (isLevelEnabled(DEBUG, level))
			{
				printDebug(level, callerElement(),message1);
			}
		}
	}

	/** This method logs  message with DEBUG priority if the condition holds. */
	public static void logDebug(int level, boolean condition, Object message1, Object message2)
	{
		if (condition && isLevelEnabled(DEBUG, level))
		{
			printDebug(level, callerElement(), message1, message2);
		}
	}
	
	/** This method logs  message with DEBUG priority with location other of caller element to Log view. */
	private static void printDebug(int level,StackTraceElement line, Object... messages)
	{
		try
		{
			for (String message : splitMessage(null, messages))
			{
				Log.d(levelTag(level), formatRecord(line, message));
			}
		}
		catch (Throwable ignored)
		{
		}
	}
	/** This method logs  message with ERROR priority with location other of caller element to Log view. */
	private static void printError(int level,StackTraceElement location, Object... messages)
	{
		try
		{
			for (String message : splitMessage(null, messages))
			{
				Log.e(levelTag(level), formatRecord(location, message));
			}
		}
		catch (Throwable ignored)
		{
		}
	}
	
	/** This method logs  throwable with ERROR priority to Log view. */
	private static void printErrorWithThrowable(int level,Throwable throwable,StackTraceElement location, Object... messages)
	{
		try
		{
			for (String message : splitMessage(null, messages))
			{
				// The throwable is attached to every record. With no messages there is exactly one
				// record.
				Log.e(levelTag(level), formatRecord(location, message),throwable);
			}
		}
		catch (Throwable ignored)
		{
		}
	}
	
	
	/** This method logs  message with VERBOSE priority, split into records of the given length if it is positive. */
	private static void printVerbose(int level,int messagesLength,StackTraceElement location, Object... messages)
	{
		try
		{
			for (String message : splitMessage(null, messagesLength,messages))
			{
				Log.v(levelTag(level), formatRecord(location, message));
			}
		}
		catch (Throwable ignored)
		{
		}
	}
	
	/** This method logs  message with VERBOSE priority to Log view. */
	private static void printVerboseRecord(int level,StackTraceElement location, Object... messages)
	{
		// Splits at 2048 characters, unlike logVerbose2, which does not split.
		printVerbose(level, 2048, location,messages);
	}
	
	/** This method prints message on entry with DEBUG priority. */
	 public static void logEntry(int level, Object methodName)
	{
		if (isLevelEnabled(DEBUG, level))
		{
			printDebug(level, callerElement(), "==>", methodName);
		}
	}

	/** This method prints message on entry with DEBUG priority. */
	 public static void logEntry(int level, Object message1, Object message2)
	{
		if (isLevelEnabled(DEBUG, level))
		{
			printDebug(level, callerElement(), "==>", message1, message2);
		}
	}

	/** This method prints message on entry with DEBUG priority if the condition holds. */
	 public static void logEntry(int level, boolean condition, Object message1, Object message2)
	{
		if (condition && isLevelEnabled(DEBUG, level))
		{
			printDebug(level, callerElement(), "==>", message1, message2);
		}
	}

	/** This method prints message on entry with DEBUG priority if the condition holds. */
	 public static void logEntry(int level, boolean condition, Object message1, Object message2, Object message3, Object message4)
	{
		if (condition && isLevelEnabled(DEBUG, level))
		{
			printDebug(level, callerElement(), "==>", message1, message2, message3, message4);
		}
	}

	/** This method prints message on entry with DEBUG priority if the condition holds. */
	 public static void logEntry(int level, boolean condition, Object message1, Object message2, Object message3, Object message4, Object message5)
	{
		if (condition && isLevelEnabled(DEBUG, level))
		{
			printDebug(level, callerElement(), "==>", message1, message2, message3, message4, message5);
		}
	}
	 
	 /** This method prints exit with VERBOSE priority. */
	 public static void logExit2(int level)
	{
		if (isLevelEnabled(VERBOSE, level))
		{
			printVerboseRecord(level, callerElement(), "<==");
		}
	}

	 /** This method prints message on exit with VERBOSE priority. */
	 public static void logExit2(int level, Object methodName)
	{
		if (isLevelEnabled(VERBOSE, level))
		{
			printVerboseRecord(level, callerElement(),"<==", methodName);
		}
	}	

	 /** This method prints entry with VERBOSE priority. */
	 public static void logEntry2(int level)
	{
		if (isLevelEnabled(VERBOSE, level))
		{
			printVerboseRecord(level, callerElement(), "==>");
		}
	}
	 
	 /** This method prints message on entry with VERBOSE priority. */
	 public static void logEntry2(int level, Object methodName)
	{
		if (isLevelEnabled(VERBOSE, level))
		{
			printVerboseRecord(level, callerElement(), "==>", methodName);
		}
	}
	/** This method logs  message with WARN priority to Log view. */
	public static void logWarn(int level, Object message1, Object message2)
	{
		if (isLevelEnabled(WARN, level))
		{
			printWarn(level, callerElement(), message1, message2);
		}
	}
	/** This method logs  message with WARN priority to Log view. */
	public static void logWarn(int level, Object message1,Object message2,Object message3)
	{
		if (isLevelEnabled(WARN, level))
		{
			printWarn(level, callerElement(), message1,message2,message3);
		}
	}
	/** This method logs  message with WARN priority to Log view. */
	public static void logWarn(int level, Object message1,Object message2,Object message3,Object message4)
	{
		if (isLevelEnabled(WARN, level))
		{
			printWarn(level, callerElement(), message1,message2,message3,message4);
		}
	}
	
	/** This method logs  message with WARN priority if the condition holds. */
	public static void logWarn(int level, boolean condition,Object message1, Object message2)
	{
		if (condition)
		{
			if (isLevelEnabled(WARN, level))
			{
				printWarn(level, callerElement(), message1,message2);
			}
		}	
	}

	/** This method logs  message with WARN priority if the condition holds. */
	public static void logWarn(int level, boolean condition, Object message1, Object message2, Object message3)
	{
		if (condition && isLevelEnabled(WARN, level))
		{
			printWarn(level, callerElement(), message1, message2, message3);
		}
	}

	/** This method logs  message with ERROR priority to Log view. */
	public static void logError(int level, Object message1, Object message2)
	{
		if (isLevelEnabled(ERROR, level))
		{
			printError(level, callerElement(), message1, message2);
		}
	}
	
	/** This method logs  message with ERROR priority to Log view. */
	public static void logError(int level, Object message1,Object message2, Object message3)
	{
		if (isLevelEnabled(ERROR, level))
		{
			printError(level, callerElement(), message1,message2,message3);
		}
	}
	
	/** This method logs  message with ERROR priority to Log view. */
	public static void logError(int level, Object message1,Object message2, Object message3,Object message4)
	{
		if (isLevelEnabled(ERROR, level))
		{
			printError(level, callerElement(), message1,message2,message3,message4);
		}
	}

	/** This method logs  message with ERROR priority if the condition holds. */
	public static void logError(int level, boolean condition, Object message1, Object message2, Object message3)
	{
		if (condition && isLevelEnabled(ERROR, level))
		{
			printError(level, callerElement(), message1, message2, message3);
		}
	}
	
	/** This method logs  message with VERBOSE priority to Log view. */
	public static void logVerbose(int level, Object message1,Object message2)
	{
		if (isLevelEnabled(VERBOSE, level))
		{
			printVerboseRecord(level, callerElement(), message1,message2);
		}
	}
	
	/** This method logs  message with VERBOSE priority if the condition holds. */
	public static void logVerbose(int level,boolean condition, Object objectDescription, Object infoEntry)
	{
		if(condition)
		{
		if (isLevelEnabled(VERBOSE, level))
			printVerboseRecord(level, callerElement(),new Object[]{objectDescription,infoEntry});
		}
	}

	/** This method logs  message with VERBOSE priority if the condition holds. */
	public static void logVerbose(int level, boolean condition, Object message1, Object message2, Object message3)
	{
		if (condition && isLevelEnabled(VERBOSE, level))
		{
			printVerboseRecord(level, callerElement(), message1, message2, message3);
		}
	}

	/** This method logs  message with VERBOSE priority to Log view. */
	public static void logVerbose(int level, Object message1,Object message2,Object message3)
	{
		if (isLevelEnabled(VERBOSE, level))
		{
			printVerboseRecord(level, callerElement(), message1,message2,message3);
		}
	}

	/** This method logs  message with VERBOSE priority to Log view. */
	public static void logVerbose(int level, Object message1, Object message2, Object message3, Object message4)
	{
		if (isLevelEnabled(VERBOSE, level))
		{
			printVerboseRecord(level, callerElement(), message1, message2, message3, message4);
		}
	}
	
	/** This method logs  message with VERBOSE priority to Log view. */
	public static void logVerbose(int level, Object message1, Object message2,Object message3,Object message4,Object message5)
	{
		if (isLevelEnabled(VERBOSE, level))
		{
			printVerboseRecord(level, callerElement(), message1, message2,message3,message4,message5);
		}
	}
	
	/** This method logs  message with VERBOSE priority to Log view. */
	public static void logVerbose(int level, Object message1, Object message2,Object message3,Object message4,Object message5,Object message6)
	{
		if (isLevelEnabled(VERBOSE, level))
		{
			printVerboseRecord(level, callerElement(), message1, message2,message3,message4,message5,message6);
		}
	}

	/** This method logs  message with VERBOSE priority to Log view. */
	public static void logVerbose(int level, Object message1, Object message2, Object message3, Object message4, Object message5, Object message6, Object message7, Object message8, Object message9)
	{
		if (isLevelEnabled(VERBOSE, level))
		{
			printVerboseRecord(level, callerElement(), message1, message2, message3, message4, message5, message6, message7, message8, message9);
		}
	}
	
	/** This method checks that any of the given bits is enabled. */
	public static boolean isLevelEnabled(int severityMask)
	{
		// True if any bit of the mask is enabled, so a mask of several bits passes when just one
		// of them is set.
		return (severityMask & enabledLevels) > 0;
	}
        public static boolean isVerboseEnabled()
	{
		// Checks only the VERBOSE severity bit, not any module bit.
		return isLevelEnabled(VERBOSE);
	}
}
