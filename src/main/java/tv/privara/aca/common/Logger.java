/*
 * Static logging facade over android.util.Log. Each public method checks a level bit and a
 * category bit against levelMask, which configure fills; only then does it take the caller's stack
 * frame and hand the arguments to a writer that joins them with spaces, cuts the text into
 * 2048-character chunks and logs each chunk under the category's tag, prefixed with the caller's
 * class, method and line. Until configure runs with logFlag true the mask is zero and nothing is
 * written. Any exception inside a writer is caught and dropped.
 */
package tv.privara.aca.common;

import android.util.Log;

public final class Logger {
    /**
     * Base tag: returned for unknown categories and used to build every LogTags tag. Those tags
     * are computed once, when LogTags is first loaded on the first logged line with a named
     * category; a later configure call changes only this default tag.
     */
    private static String tagPrefix = "";
    /**
     * Bit set of enabled levels (low bits ERROR to VERBOSE) and categories (bits UI through
     * HOLACDN); only configure changes it.
     */
    private static int levelMask = 0x00000000;

    public static String describeObject(Object obj) {
        StringBuilder sb = new StringBuilder(6);
        sb.append('[');
        if (obj != null) {
            sb.append(obj.getClass().getSimpleName());
            sb.append('@');
            sb.append(Integer.toHexString(obj.hashCode()));
        } else {
            sb.append("\u00F8");
        }
        sb.append(']');
        return sb.toString();
    }

    private static String formatCallSite(StackTraceElement callerFrame, String message) {
        StringBuilder sb = new StringBuilder();
        sb.append(simpleClassName(callerFrame.getClassName()))
                .append('.').append(callerFrame.getMethodName())
                .append(':').append(callerFrame.getLineNumber());
        if (message != null) {
            sb.append(' ').append(message);
        }
        return sb.toString();
    }

  /**
   * Keeps the text after the last dot; a name with no dot, or whose last dot is the first
   * character, comes back unchanged. Nested classes keep their '$' part, so "a.b.Outer$Inner"
   * gives "Outer$Inner".
   */
  private static String simpleClassName(String className) {
    int idx = className.lastIndexOf('.');
    if (idx > 0) {
      return className.substring(idx + 1);
    } else {
      return className;
    }
  }

    public static <T> String arrayToString(T[] args) {
        StringBuilder sb = new StringBuilder();
        if (args == null) {
            sb.append("\u00F8");
        } else {
            sb.append('[');
            for (T o : args) {
                sb.append(o).append(',');
            }
            sb.append(']');
        }
        return sb.toString();
    }

    /**
     * Bare debug marker: the message list is empty, which splitMessage turns into one empty chunk,
     * so one line such as "Foo.bar:42 " is written.
     */
    public static void logDebug(int category) {
        if (isLoggable(DEBUG, category)) logDebugAt(category, callerFrame(), new Object[0]);
    }

    /**
     * Info writer with an explicit chunk size; logInfoTrace is its only caller and passes 2048.
     * The tag is looked up once and every chunk carries the same call-site prefix.
     */
    private static void logInfoAt(int category,
                                  int chunkSize,
                                  StackTraceElement stackFrame,
                                  Object... message) {
        try {
            String[] segs = splitMessage(null, chunkSize, message);
            String tag = tagForCategory(category);
            for (String s : segs) {
                Log.i(tag, formatCallSite(stackFrame, s));
            }
        } catch (Throwable ignored) {
            // Ignored
        }
    }

    /**
     * The level check runs before callerFrame, so a disabled level costs no stack walk or
     * formatting. Each fixed-arity overload passes its arguments on as a varargs array; a single
     * argument that is itself an Object[] is wrapped as one element, so it is later rendered
     * through arrayToString.
     */
    public static void logDebug(int category, Object message) {
        if (isLoggable(DEBUG, category)) logDebugAt(category, callerFrame(), message);
    }

    public static void logDebug(int category, Object message1, Object message2) {
        if (isLoggable(DEBUG, category)) logDebugAt(category, callerFrame(), message1, message2);
    }

    public static void logDebug(int category, Object message1, Object message2, Object message3) {
        if (isLoggable(DEBUG, category))
            logDebugAt(category, callerFrame(), message1, message2, message3);
    }

    public static void logDebug(int category,
                                Object message1,
                                Object message2,
                                Object message3,
                                Object message4) {
        if (isLoggable(DEBUG, category)) {
            logDebugAt(category, callerFrame(), message1, message2, message3, message4);
        }
    }

    public static void logDebug(int category,
                                Object message1,
                                Object message2,
                                Object message3,
                                Object message4,
                                Object message5) {
        if (isLoggable(DEBUG, category)) {
            logDebugAt(category, callerFrame(), message1, message2, message3, message4, message5);
        }
    }

    public static void logDebug(int category,
                                Object message1,
                                Object message2,
                                Object message3,
                                Object message4,
                                Object message5,
                                Object message6) {
        if (isLoggable(DEBUG, category)) {
            logDebugAt(category, callerFrame(), message1, message2, message3, message4, message5, message6);
        }
    }

    /**
     * Six-message error overload; every error overload without a Throwable ends in the
     * three-argument logErrorAt, which writes with Log.e and attaches no stack trace.
     */
    public static void logError(int category,
                                Object message1,
                                Object message2,
                                Object message3,
                                Object message4,
                                Object message5,
                                Object message6) {
        if (isLoggable(ERROR, category)) {
            logErrorAt(category,
                    callerFrame(),
                    message1,
                    message2,
                    message3,
                    message4,
                    message5,
                    message6);
        }
    }

    public static void logDebug(int category,
                                Object message1,
                                Object message2,
                                Object message3,
                                Object message4,
                                Object message5,
                                Object message6,
                                Object message7) {
        if (isLoggable(DEBUG, category)) {
            logDebugAt(category,
                    callerFrame(),
                    message1,
                    message2,
                    message3,
                    message4,
                    message5,
                    message6,
                    message7);
        }
    }

    /**
     * Debug writer: splits with the default 2048-character chunk and writes each chunk with Log.d.
     * A 3000-character message becomes two lines of 2048 and 952 characters, each with its own
     * call-site prefix.
     */
    private static void logDebugAt(int category, StackTraceElement stackFrame, Object... message) {
        try {
            String[] segs = splitMessage(null, message);
            String tag = tagForCategory(category);
            for (String s : segs) {
                Log.d(tag, formatCallSite(stackFrame, s));
            }
        } catch (Throwable ignored) {
            // Ignored
        }
    }

    /**
     * Logs the call site alone with the throwable attached, so the line reads like "Foo.bar:42 "
     * followed by the stack trace Log.e prints for err.
     */
    public static void logError(int category, Throwable err) {
        if (isLoggable(ERROR, category)) logErrorAt(category, err, callerFrame(), new Object[0]);
    }

    /**
     * Throwable-carrying error writer. The throwable is attached to every chunk, so a message cut
     * into three chunks prints its stack trace three times; with the empty message list from
     * logError(int, Throwable) there is one chunk.
     */
    private static void logErrorAt(int category,
                                   Throwable err,
                                   StackTraceElement stackFrame,
                                   Object... message) {
        try {
            String[] segs = splitMessage(null, message);
            String tag = tagForCategory(category);
            for (String s : segs) {
                Log.e(tag, formatCallSite(stackFrame, s), err);
            }
        } catch (Throwable ignored) {
            // Ignored
        }
    }

    /**
     * Conditional overloads test the boolean first, so a false condition skips the mask check and
     * the stack walk; this one logs only the call site when condition is true.
     */
    public static void logError(int category, boolean condition) {
        if (condition) {
            if (isLoggable(ERROR, category)) logErrorAt(category, callerFrame(), new Object[0]);
        }
    }

    public static void logDebug(int category, boolean condition, Object message) {
        if (condition) {
            if (isLoggable(DEBUG, category)) logDebugAt(category, callerFrame(), message);
        }
    }

    public static void logDebug(int category, boolean condition, Object message1, Object message2) {
        if (condition) {
            if (isLoggable(DEBUG, category)) logDebugAt(category, callerFrame(), message1, message2);
        }
    }

    public static void logError(int category, boolean condition, Object message1, Object message2) {
        if (condition) {
            if (isLoggable(ERROR, category)) logErrorAt(category, callerFrame(), message1, message2);
        }
    }

    public static void logError(int category,
                                boolean condition,
                                Object message1,
                                Object message2,
                                Object message3) {
        if (condition) {
            if (isLoggable(ERROR, category)) {
                logErrorAt(category, callerFrame(), message1, message2, message3);
            }
        }
    }

    /**
     * Sets the tag prefix and, when logging is enabled, the enabled levels and categories.
     */
    public static void configure(String appTitle, boolean logFlag, boolean debugFlag) {
        // The prefix is stored even when logFlag is false.
        tagPrefix = appTitle;
        if (logFlag) {
            // debugFlag picks all five levels (0x1F) or just ERROR and WARN (0x3). With logFlag
            // false the mask is left as it was, so such a call keeps whatever an earlier call
            // enabled.
            levelMask = (debugFlag) ? ERROR | WARN | INFO | DEBUG | VERBOSE : ERROR | WARN;
            // 0x3fff80 sets bits 7 to 21, which include every category constant below, so all
            // categories are on once logging is. Example: configure(t, true, false) gives
            // 0x3fff83, so logWarn(UI, ...) writes and logInfo(UI, ...) does not.
            levelMask |= 0x3fff80;
        }
    }

    /**
     * Both parts must pass and each is an any-bit test: a category of 0 never logs, and a combined
     * value such as UI | HTTP passes the category test but gets the default tag from
     * tagForCategory.
     */
    private static boolean isLoggable(int level, int category) {
        return isEnabled(level) && isEnabled(category);
    }

    private static String[] splitMessage(String prefix, int chunkSize, Object... args) {
        StringBuilder sb = new StringBuilder();
        if (prefix != null) {
            sb.append(prefix);
        }
        for (Object o : args) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append((o instanceof Object[]) ? arrayToString((Object[]) o) : ((o != null) ? o.toString() : "\u00F8"));
        }
        String str = sb.toString();
        // A chunk size of zero or less returns the text whole; every caller in this class passes
        // 2048.
        if (chunkSize <= 0) {
            return new String[] {str};
        }
        int n = str.length();
        // With 2048 and a 5000-char message, nm is 2, giving chunks 0-2048, 2048-4096 and
        // 4096-5000. A length that is an exact multiple, such as 4096, gives no final empty chunk.
        int nm = (n - 1) / chunkSize;
        String[] rv = new String[nm + 1];
        for (int i = 0; i < rv.length; ++i) {
            rv[i] = str.substring(i * chunkSize, Math.min((i + 1) * chunkSize, n));
        }
        return rv;
    }

    /**
     * Default split used by the debug, error and warn writers.
     */
    private static String[] splitMessage(String prefix, Object... args) {
        return splitMessage(prefix, 2 * 1024, args);
    }

    /**
     * The fixed index counts the frames between the stack query and user code, so this must be
     * called straight from the public log method that user code calls; any extra call level in
     * between shifts the reported frame by one.
     */
    private static StackTraceElement callerFrame() {
        // Frame 4 of the current thread's stack is taken as the logging call site.
        StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        return stack[4];
    }

    /**
     * Verbose writer with an explicit chunk size; only logVerboseTrace calls it, with 2048, and
     * each chunk goes to Log.v.
     */
    private static void logVerboseAt(int category,
                                     int chunkSize,
                                     StackTraceElement stackFrame,
                                     Object... message) {
        try {
            String[] segs = splitMessage(null, chunkSize, message);
            String tag = tagForCategory(category);
            for (String s : segs) {
                Log.v(tag, formatCallSite(stackFrame, s));
            }
        } catch (Throwable ignored) {
            // Ignored
        }
    }

    /**
     * Single-message error; a Throwable whose static type is Object lands here and is rendered
     * only through toString, with no stack trace, unlike logError(int, Throwable).
     */
    public static void logError(int category, Object message) {
        if (isLoggable(ERROR, category)) logErrorAt(category, callerFrame(), message);
    }

    public static void logError(int category, Object message1, Object message2) {
        if (isLoggable(ERROR, category)) logErrorAt(category, callerFrame(), message1, message2);
    }

    public static void logError(int category, Object message1, Object message2, Object message3) {
        if (isLoggable(ERROR, category)) logErrorAt(category, callerFrame(), message1, message2, message3);
    }

    public static void logError(int category,
                                Object message1,
                                Object message2,
                                Object message3,
                                Object message4) {
        if (isLoggable(ERROR, category)) {
            logErrorAt(category, callerFrame(), message1, message2, message3, message4);
        }
    }

    public static void logError(int category,
                                Object message1,
                                Object message2,
                                Object message3,
                                Object message4,
                                Object message5) {
        if (isLoggable(ERROR, category)) {
            logErrorAt(category,
                    callerFrame(),
                    message1,
                    message2,
                    message3,
                    message4,
                    message5);
        }
    }

    /**
     * Plain error writer: same split and prefix as the others, written with Log.e and no
     * throwable.
     */
    private static void logErrorAt(int category, StackTraceElement stackFrame, Object... message) {
        try {
            String[] segs = splitMessage(null, message);
            String tag = tagForCategory(category);
            for (String s : segs) {
                Log.e(tag, formatCallSite(stackFrame, s));
            }
        } catch (Throwable ignored) {
            // Ignored
        }
    }

    /**
     * Verbose overloads route through logVerboseTrace, which fixes the chunk size at 2048.
     */
    public static void logVerbose(int category, boolean condition, Object message1) {
        if (condition) {
            if (isLoggable(VERBOSE, category)) {
                logVerboseTrace(category, callerFrame(), message1);
            }
        }
    }

    public static void logVerbose(int category, boolean condition, Object message1, Object message2) {
        if (condition) {
            if (isLoggable(VERBOSE, category)) {
                logVerboseTrace(category, callerFrame(), message1, message2);
            }
        }
    }

    public static void logVerbose(int category,
                                  boolean condition,
                                  Object message1,
                                  Object message2,
                                  Object message3) {
        if (condition) {
            if (isLoggable(VERBOSE, category)) {
                logVerboseTrace(category, callerFrame(), message1, message2, message3);
            }
        }
    }

    /**
     * Entry marker at VERBOSE: writes ">" after the call site, giving a line like "Foo.bar:42 >".
     */
    public static void logEnter(int category) {
        if (isLoggable(VERBOSE, category)) logVerboseTrace(category, callerFrame(), ">");
    }

    /**
     * Info overloads pass through logInfoTrace to logInfoAt with a 2048-character chunk; Log.i
     * writes each chunk.
     */
    public static void logInfo(int category, Object message) {
        if (isLoggable(INFO, category)) logInfoTrace(category, callerFrame(), message);
    }

    public static void logInfo(int category, Object message1, Object message2) {
        if (isLoggable(INFO, category)) logInfoTrace(category, callerFrame(), message1, message2);
    }

    public static void logInfo(int category, Object message1, Object message2, Object message3) {
        if (isLoggable(INFO, category)) {
            logInfoTrace(category, callerFrame(), message1, message2, message3);
        }
    }

    public static void logInfo(int category, Object message1, Object message2, Object message3, Object message4) {
        if (isLoggable(INFO, category)) {
            logInfoTrace(category, callerFrame(), message1, message2, message3, message4);
        }
    }

    public static void logInfo(int category, Object message1, Object message2, Object message3, Object message4, Object message5) {
        if (isLoggable(INFO, category)) {
            logInfoTrace(category, callerFrame(), message1, message2, message3, message4, message5);
        }
    }

    public static void logVerbose(int category,
                                  Object message1,
                                  Object message2,
                                  Object message3,
                                  Object message4) {
        if (isLoggable(VERBOSE, category)) {
            logVerboseTrace(category, callerFrame(), message1, message2, message3, message4);
        }
    }

    public static void logVerbose(int category,
                                  Object message1,
                                  Object message2,
                                  Object message3,
                                  Object message4,
                                  Object message5) {
        if (isLoggable(VERBOSE, category)) {
            logVerboseTrace(category,
                    callerFrame(),
                    message1,
                    message2,
                    message3,
                    message4,
                    message5);
        }
    }

    private static void logInfoTrace(int category, StackTraceElement stackFrame, Object... message) {
        logInfoAt(category, 2 * 1024, stackFrame, message);
    }

    public static void logInfo(int category, boolean condition, Object message) {
        if (condition) {
            if (isLoggable(INFO, category)) logInfoTrace(category, callerFrame(), message);
        }
    }

    /**
     * Conditional warn: when condition is false nothing happens, not even the mask check.
     */
    public static void logWarn(int category, boolean condition, Object message1, Object message2) {
        if (condition) {
            if (isLoggable(WARN, category)) logWarnTrace(category, callerFrame(), message1, message2);
        }
    }

    public static void logVerbose(int category) {
        if (isLoggable(VERBOSE, category)) logVerboseTrace(category, callerFrame(), new Object[0]);
    }

    public static void logVerbose(int category, Object message1) {
        if (isLoggable(VERBOSE, category)) logVerboseTrace(category, callerFrame(), message1);
    }

    public static void logVerbose(int category, Object message1, Object message2) {
        if (isLoggable(VERBOSE, category)) logVerboseTrace(category, callerFrame(), message1, message2);
    }

    public static void logVerbose(int category, Object message1, Object message2, Object message3) {
        if (isLoggable(VERBOSE, category)) {
            logVerboseTrace(category, callerFrame(), message1, message2, message3);
        }
    }

    public static void logWarn(int category,
                               Object message1,
                               Object message2,
                               Object message3,
                               Object message4) {
        if (isLoggable(WARN, category)) {
            logWarnTrace(category, callerFrame(), message1, message2, message3, message4);
        }
    }

    public static void logWarn(int category,
                               Object message1,
                               Object message2,
                               Object message3,
                               Object message4,
                               Object message5) {
        if (isLoggable(WARN, category)) {
            logWarnTrace(category,
                    callerFrame(),
                    message1,
                    message2,
                    message3,
                    message4,
                    message5);
        }
    }

    private static void logVerboseTrace(int category, StackTraceElement stackFrame, Object... message) {
        logVerboseAt(category, 2 * 1024, stackFrame, message);
    }

    public static void logError(int category, boolean condition, Object message) {
        if (condition) {
            if (isLoggable(ERROR, category)) logErrorAt(category, callerFrame(), message);
        }
    }

    /**
     * Public any-bit test against the mask that works for a level or a category constant. The mask
     * only ever holds bits 0 to 21, so the AND cannot go negative and > 0 means any shared bit;
     * before configure every test is false.
     */
    public static boolean isEnabled(int level) {
        return (level & levelMask) > 0;
    }

    public static void logWarn(int category) {
        if (isLoggable(WARN, category)) logWarnTrace(category, callerFrame(), new Object[0]);
    }

    public static void logWarn(int category, Object message) {
        if (isLoggable(WARN, category)) logWarnTrace(category, callerFrame(), message);
    }

    public static void logWarn(int category, Object message1, Object message2) {
        if (isLoggable(WARN, category)) logWarnTrace(category, callerFrame(), message1, message2);
    }

    public static void logWarn(int category, Object message1, Object message2, Object message3) {
        if (isLoggable(WARN, category)) logWarnTrace(category, callerFrame(), message1, message2, message3);
    }

    /**
     * Warn writer: default 2048-character split, one Log.w line per chunk, exceptions dropped like
     * in the other writers.
     */
    private static void logWarnTrace(int category, StackTraceElement stackFrame, Object... message) {
        try {
            String[] segs = splitMessage(null, message);
            String tag = tagForCategory(category);
            for (String s : segs) {
                Log.w(tag, formatCallSite(stackFrame, s));
            }
        } catch (Throwable ignored) {
            // Ignored
        }
    }

    public static void logWarn(int category, boolean condition, Object message) {
        if (condition) {
            if (isLoggable(WARN, category)) logWarnTrace(category, callerFrame(), message);
        }
    }

    /**
     * Exact-match lookup: only a single named category gets its own tag, while anything else (0,
     * an unnamed bit, or several categories OR-ed together) gets tagPrefix. The first named match
     * loads LogTags, which fixes all the tags from tagPrefix at that moment.
     */
    private static String tagForCategory(int category) {
        String tag;
        switch(category) {
            case UI:         tag = LogTags.getUiTag();        break;
            case GL:         tag = LogTags.getGlTag();        break;
            case DRM:        tag = LogTags.getDrmTag();       break;
            case HTTP:       tag = LogTags.getHttpTag();      break;
            case HOLACDN:    tag = LogTags.getHolaCdnTag();   break;
            case UTIL:       tag = LogTags.getUtilTag();      break;
            case MEMORY:     tag = LogTags.getMemoryTag();    break;
            case REQUEST:    tag = LogTags.getRequestTag();   break;
            case NETWORK:    tag = LogTags.getNetworkTag();   break;
            case PLAYBACK:   tag = LogTags.getPlaybackTag();  break;
            case SECURITY:   tag = LogTags.getGetSecurityTag();    break;
            case DATABASE:   tag = LogTags.getDatacacheTag(); break;
            case CONTROLLER: tag = LogTags.getControllerTag();break;
            case IMAGECACHE: tag = LogTags.getImagecacheTag();break;
            default: tag = tagPrefix;
        }
        return tag;
    }

    /**
     * Level bits occupy the low five bits; each is a distinct power of two so they can be OR-ed
     * into a mask.
     */
    public static final int DEBUG   = 0x00000008;
    public static final int ERROR   = 0x00000001;
    public static final int INFO    = 0x00000004;
    public static final int VERBOSE = 0x00000010;
    public static final int WARN    = 0x00000002;
    /**
     * Category bits start at 0x100, one bit each up to 0x200000, so they never overlap the level
     * bits and all fall inside the 0x3fff80 block configure enables.
     */
    public static final int UI       = 0x00000100;
    public static final int CONTROLLER = 0x00000400;
    public static final int DATABASE   = 0x00000800;
    public static final int IMAGECACHE = 0x00001000;
    public static final int MEMORY   = 0x00008000;
    public static final int SECURITY = 0x00040000;
    public static final int NETWORK  = 0x00020000;
    public static final int HTTP     = 0x00000200;
    public static final int PLAYBACK = 0x00002000;
    public static final int REQUEST  = 0x00010000;
    public static final int UTIL     = 0x00100000;
    public static final int DRM      = 0x00004000;
    public static final int GL       = 0x00080000;
    public static final int HOLACDN  = 0x00200000;

    /**
     * Tags are built as tagPrefix plus a fixed suffix when this class is first loaded, so prefix
     * "App" gives "App.UI"; later changes to tagPrefix do not reach them.
     */
    private static final class LogTags {
        private static final String uiTag = tagPrefix + ".UI";
        private static final String glTag = tagPrefix + ".GL";
        private static final String drmTag = tagPrefix + ".DRM";
        private static final String httpTag = tagPrefix + ".HTTP";
        private static final String utilTag = tagPrefix + ".UTIL";
        private static final String memoryTag = tagPrefix + ".MEMORY";
        private static final String requestTag = tagPrefix + ".REQUEST";
        private static final String networkTag = tagPrefix + ".NETWORK";
        private static final String playbackTag = tagPrefix + ".PLAYBACK";
        private static final String securityTag = tagPrefix + ".SECURITY";
        private static final String dataCacheTag = tagPrefix + ".DATACACHE";
        private static final String controllerTag = tagPrefix + ".CONTROLLER";
        private static final String imageCacheTag = tagPrefix + ".IMAGECACHE";
        private static final String holaCdnTag = tagPrefix + ".HolaCDN";

        static String getUiTag() {
            return uiTag;
        }

        static String getGlTag() {
            return glTag;
        }

        static String getDrmTag() {
            return drmTag;
        }

        static String getHttpTag() {
            return httpTag;
        }

        static String getUtilTag() {
            return utilTag;
        }

        static String getMemoryTag() {
            return memoryTag;
        }

        static String getRequestTag() {
            return requestTag;
        }

        static String getNetworkTag() {
            return networkTag;
        }

        static String getPlaybackTag() {
            return playbackTag;
        }

        static String getGetSecurityTag() {
            return securityTag;
        }

        static String getDatacacheTag() {
            return dataCacheTag;
        }

        static String getControllerTag() {
            return controllerTag;
        }

        static String getImagecacheTag() {
            return imageCacheTag;
        }

        static String getHolaCdnTag() {
            return holaCdnTag;
        }
    }

}
