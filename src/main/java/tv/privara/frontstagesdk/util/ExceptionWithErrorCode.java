/*
 * Carries a categorised error as a RuntimeException with a code, sub-code and HTTP status;
 * Integer.MIN_VALUE marks any of these as unset. The constructors derive the category from the
 * cause type, from online state or from the resource arrays auth_errors and net_errors. Every
 * construction is reported to a process-wide CreationListener when one is set. User-facing text is
 * looked up by resource name ("error_<code>_title", "_text", "_text_fmt") through the stored
 * application context. A static ExceptionFactory can take over creation of server errors, and
 * equality and hashing use only the four numeric fields.
 */
package tv.privara.frontstagesdk.util;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;
import java.net.HttpURLConnection;

import tv.privara.frontstagesdk.R;

public class ExceptionWithErrorCode extends RuntimeException {
    static private final long serialVersionUID = 6053113036074540480L;

    static private int knownCodes[] = {
            101, 102, 103, 418, 105, 106, 108, 111, 1003, 117,
    };

    /**
     * Static, so shared by every instance in the process; null means no notification.
     */
    static private CreationListener listener;
    /**
     * Static hook used by createServerError; null means the default construction is used.
     */
    static private ExceptionFactory exceptionFactory;


    private final int category;
    private final int code;
    private final int subCode;
    private final int httpCode;
    /**
     * Application context, not the caller's, used for every resource lookup in the getters;
     * transient, so it is excluded from serialization.
     */
    private final transient Context appContext;

    /**
     * Set by setDetail or filled by getUserMessage. When non-empty, it is what getUserMessage
     * returns and is appended to buildDescription.
     */
    private String detail;
    private String errorText;
    private String userName;
    /**
     * 0 means not yet computed.
     */
    private int cachedHashCode;

    /**
     * The listener is notified inside the constructor: all fields of this class are set by then,
     * but a subclass constructor body has not run yet. The context must be non-null.
     */
    public ExceptionWithErrorCode(Context context, int category, int code, int subCode, int httpCode, Throwable cause) {
        super(cause);
        this.code = code;
        this.category = category;
        this.httpCode = httpCode;
        this.subCode = subCode;
        this.appContext = context.getApplicationContext();
        notifyListener(this);
    }

    public ExceptionWithErrorCode(Context context, Throwable cause) {
        // An IOException cause gives category 1 (network); any other cause, or null, gives 0
        // (app). The code, sub-code and HTTP status are all unset.
        this(context, isNetworkError(cause) ? 1 : 0, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, cause);
    }

    /**
     * A code of R.array.auth_errors is an auth error, one of R.array.net_errors a network error,
     * any other a server error.
     */
    public ExceptionWithErrorCode(Context context, int code) {
        this(context, code, null);
    }

    public ExceptionWithErrorCode(Context context, int code, Throwable cause) {
        this(context, categoryOf(context, code), code, Integer.MIN_VALUE, Integer.MIN_VALUE, cause);
    }

    /**
     * A failed HTTP exchange. Offline, it is a network error with code R.integer.net_err_connectivity.
     * Online, an IOException cause makes a network error with code net_err_server_bad
     * (net_err_server_bad_proxy for HTTP 403); any other cause an app error without code.
     */
    public ExceptionWithErrorCode(Context context, Throwable cause, int httpCode, boolean isOnline) {
        // httpCode is kept in every branch. For example, online with an IllegalStateException and
        // HTTP 500 gives category 0, code unset and http:500; online with an IOException and HTTP
        // 403 gives category 1 and code net_err_server_bad_proxy.
        this(context, !isOnline || isNetworkError(cause) ? 1 : 0,
                !isOnline ? context.getResources().getInteger(R.integer.net_err_connectivity)
                        : isNetworkError(cause) ? context.getResources().getInteger(httpCode == HttpURLConnection.HTTP_FORBIDDEN
                                ? R.integer.net_err_server_bad_proxy : R.integer.net_err_server_bad)
                        : Integer.MIN_VALUE,
                Integer.MIN_VALUE, httpCode, cause);
    }

    /**
     * The auth list is checked first, so a code present in both arrays counts as auth (3). A code
     * in neither array is a server error (2).
     */
    static private int categoryOf(Context context, int code) {
        for (int authCode : context.getResources().getIntArray(R.array.auth_errors))
            if (authCode == code)
                return 3;
        for (int netCode : context.getResources().getIntArray(R.array.net_errors))
            if (netCode == code)
                return 1;
        return 2;
    }

    /**
     * A server error for a code of the MW reply; the installed ExceptionFactory makes it when there
     * is one. Otherwise the details are its text only when no text is known for the code.
     */
    static public ExceptionWithErrorCode createServerError(Context context, int code, String details) {
        if (exceptionFactory != null)
            return exceptionFactory.createServerError(context, code, details);
        ExceptionWithErrorCode error = new ExceptionWithErrorCode(context, code);
        // getErrorString yields null when no such resource exists, and TextUtils.isEmpty treats
        // null as empty, so the details are used in that case.
        if (TextUtils.isEmpty(getErrorString(context, code, "_text")))
            error.setErrorText(details);
        return error;
    }

    static public ExceptionWithErrorCode createAuthErrorBadCreds(Context context) {
        // Its category comes from categoryOf, so it is auth only if auth_err_creds_bad is listed
        // in R.array.auth_errors.
        return new ExceptionWithErrorCode(context, context.getResources().getInteger(R.integer.auth_err_creds_bad));
    }

    /** An app error: the server answered without the data asked for. */
    static public ExceptionWithErrorCode createAppErrorNoDataFromServer(Context context) {
        return new ExceptionWithErrorCode(context, 0, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, null);
    }

    static public void setCreationListener(CreationListener creationListener) {
        listener = creationListener;
    }

    static public void setExceptionFactory(ExceptionFactory factory) {
        exceptionFactory = factory;
    }

    /**
     * Null prefix or postfix is skipped, and an unset sub-code adds nothing. For example, (1003,
     * MIN_VALUE, "error_", "_title", false) gives "error_1003_title", and (255, 1, null, null,
     * true) gives "ff_1".
     */
    static public String formatCode(int code, int subCode, String prefix, String postfix, boolean useHex) {
        StringBuilder builder = new StringBuilder(20);
        if (prefix != null)
            builder.append(prefix);
        if (useHex)
            builder.append(Integer.toHexString(code));
        else // decimal
            builder.append(code);
        if (subCode != Integer.MIN_VALUE) {
            builder.append('_');
            if (useHex)
                builder.append(Integer.toHexString(subCode));
            else // decimal
                builder.append(subCode);
        }
        if (postfix != null)
            builder.append(postfix);
        return builder.toString();
    }

    static private String unknownErrorText(Context context) {
        return context.getString(R.string.error_unknown_text);
    }

    /**
     * Looks up the string named error_<code><suffix>, returning null when no such string exists.
     */
    static protected String getErrorString(Context context, int code, String suffix) {
        return formatErrorString(context, code, suffix, null);
    }

    /**
     * With non-empty args, the suffix gains "_fmt" and the found string is passed through
     * String.format with args. For example, code 105, "_text" and args "x" look up
     * error_105_text_fmt. A missing string is returned as is without formatting.
     */
    static protected String formatErrorString(Context context, int code, String suffix, String args) {
        String fmt = getStringByName(context, formatCode(code, Integer.MIN_VALUE, "error_", TextUtils.isEmpty(args) ? suffix : (suffix + "_fmt"), false));
        return TextUtils.isEmpty(fmt) || TextUtils.isEmpty(args) ?
                fmt :
                String.format(fmt, args);
    }

    /**
     * The title is the code-16 "_title" string when an HTTP code is set, else the unknown-error
     * title. The parentheses hold, comma-separated: http:<code>, the cause message, and the top
     * stack frame as file:line, or the cause's simple class name when there is no stack trace. For
     * example: "<title> (http:500, timeout, Foo.java:42)".
     */
    static private String buildErrorDescription(Context context, int httpCode, Throwable cause) {
        StringBuilder builder = new StringBuilder();
        builder.append(httpCode != Integer.MIN_VALUE ? getErrorString(context, 16, "_title") : context.getString(R.string.error_unknown_title));
        if (httpCode != Integer.MIN_VALUE || cause != null) {
            builder.append(' ');
            builder.append('(');
            boolean hasDetails = false;
            if (httpCode != Integer.MIN_VALUE) {
                hasDetails = true;
                builder.append("http");
                builder.append(':');
                builder.append(httpCode);
            }
            if (cause != null) {
                String msg = cause.getMessage();
                if (!TextUtils.isEmpty(msg)) {
                    if (hasDetails) {
                        builder.append(',');
                        builder.append(' ');
                    } else
                        hasDetails = true;
                    builder.append(msg);
                }
                StackTraceElement[] stackTrace = cause.getStackTrace();
                if (stackTrace != null && stackTrace.length > 0) {
                    StackTraceElement element = stackTrace[0];
                    if (hasDetails) {
                        builder.append(',');
                        builder.append(' ');
                    } else
                        hasDetails = true;
                    builder.append(element.getFileName());
                    builder.append(':');
                    builder.append(element.getLineNumber());
                } else {
                    if (hasDetails) {
                        builder.append(',');
                        builder.append(' ');
                    } else
                        hasDetails = true;
                    builder.append(cause.getClass().getSimpleName());
                }
            }
            builder.append(')');
        }
        return builder.toString();
    }

    /**
     * getIdentifier returns 0 for an unknown name and getString(0) throws, so the catch turns a
     * missing resource into null.
     */
    static public String getStringByName(Context context, String name) {
        String value = null;
        try {
            value = context.getString(context.getResources().getIdentifier(name, "string", context.getPackageName()));
        } catch (Exception e) {
        }
        return value;
    }

    /**
     * The newline is added only when both parts are non-empty; two empty parts give "".
     */
    static private String joinNonEmpty(String a, String b) {
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(a))
            builder.append(a);
        if (!TextUtils.isEmpty(a) && !TextUtils.isEmpty(b))
            builder.append('\n');
        if (!TextUtils.isEmpty(b))
            builder.append(b);
        return builder.toString();
    }

    static private void notifyListener(ExceptionWithErrorCode error) {
        if (listener != null)
            listener.onCreated(error);
    }

    /**
     * Any IOException subclass counts; null does not, since instanceof is false for null.
     */
    static public boolean isNetworkError(Throwable e) {
        return e instanceof IOException;
    }

    public ExceptionWithErrorCode setDetail(String detail) {
        this.detail = detail;
        return this;
    }

    /**
     * Codes print in hex with a 0x prefix only for category 4. For example, category 2, code 105,
     * HTTP 500 and an IOException cause give "server:105|http:500|java.io.IOException". Category 4
     * with code 26 and no sub-code gives "playback:0x1a", and an unset code prints "?".
     */
    protected StringBuilder buildDescription() {
        StringBuilder builder = new StringBuilder(64);
        builder.append(category == 1 ? "network:" : category == 2 ? "server:" : category == 3 ? "auth:" : category == 4 ? "playback:" : "app:");
        if (code != Integer.MIN_VALUE) {
            if (category == 4) {
                builder.append('0');
                builder.append('x');
                builder.append(Integer.toHexString(code));
            } else
                builder.append(code);
        } else
            builder.append('?');
        if (subCode != Integer.MIN_VALUE) {
            builder.append('_');
            if (category == 4) {
                builder.append('0');
                builder.append('x');
                builder.append(Integer.toHexString(subCode));
            } else
                builder.append(subCode);
        }
        if (httpCode != Integer.MIN_VALUE) {
            builder.append('|');
            builder.append("http");
            builder.append(':');
            builder.append(httpCode);
        }
        if (!TextUtils.isEmpty(detail)) {
            builder.append('|');
            builder.append(detail);
        }
        String clazz = getCauseClassName();
        if (clazz != null) {
            builder.append('|');
            builder.append(clazz);
        }
        return builder;
    }

    public final int getCode() {
        return code;
    }

    /**
     * The first call stores the joined header and text in detail. After that, later setErrorText
     * or setUserName calls no longer change the message, and buildDescription includes that stored
     * text.
     */
    public String getUserMessage() {
        if (TextUtils.isEmpty(detail)) {
            detail = joinNonEmpty(getErrorHeader(), getErrorText());
        }
        return detail;
    }

    /**
     * The title of the user message: the code's "_title" string, or a description built from the
     * HTTP code and cause when no code is set.
     */
    public String getErrorHeader() {
        return code != Integer.MIN_VALUE ? getErrorString(appContext, code, "_title") : buildErrorDescription(appContext, httpCode, getWrappedCause());
    }

    /**
     * The text of the user message: a text set with setErrorText, else the code's "_text" string
     * (its "_text_fmt" form filled with the user name when one is set), else the unknown error text.
     */
    public String getErrorText() {
        if (errorText != null)
            return errorText;
        if (code == Integer.MIN_VALUE)
            return unknownErrorText(appContext);
        // Uses the "_text_fmt" form only when a user name is set; a missing format string falls
        // back to the plain "_text" string.
        String text = userName != null ? formatErrorString(appContext, code, "_text", userName) : null;
        return text != null ? text : getErrorString(appContext, code, "_text");
    }

    public ExceptionWithErrorCode setErrorText(String errorText) {
        this.errorText = errorText;
        return this;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /** The sub-code, as a player error gives it along with the code. */
    public final int getExtra() {
        return subCode;
    }

    public final int getHttpStatusCode() {
        return httpCode;
    }

    /** The category: 1 network, 2 server, 3 auth, 4 playback, any other app. */
    public final int getDomain() {
        return category;
    }

    public boolean isAuthError() {
        return category == 3;
    }

    public boolean isAuthBadDeviceError() {
        // The category is checked first, so a non-auth error with the same numeric code does not
        // match.
        return isAuthError() && code == appContext.getResources().getInteger(R.integer.auth_err_device_bad);
    }

    public boolean isAuthErrorMigrated() {
        return isAuthError() && code == appContext.getResources().getInteger(R.integer.auth_err_household_migrated);
    }

    public boolean isNetworkUnavailableError() {
        // The category must be network as well as the code matching net_err_connectivity.
        return isNetworkError() && code == appContext.getResources().getInteger(R.integer.net_err_connectivity);
    }

    public boolean isServerErrorBadRequest() {
        return category == 2 && code == appContext.getResources().getInteger(R.integer.srv_err_request_bad);
    }

    public boolean isServerErrorMandatoryParamsMissed() {
        return category == 2 && code == appContext.getResources().getInteger(R.integer.srv_err_mandatory_params_missed);
    }

    public final int getErrorCode() {
        return code;
    }

    public boolean isNetworkError() {
        return category == 1;
    }

    public boolean isPlaybackError() {
        return category == 4;
    }

    /** Every playback error ends playback unless a subclass says otherwise. */
    public boolean isPlaybackFatalError() {
        return category == 4;
    }

    public final int getSubCode() {
        return subCode;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        ExceptionWithErrorCode error = (ExceptionWithErrorCode) o;
        return category == error.category && code == error.code && subCode == error.subCode && httpCode == error.httpCode;
    }

    public final Throwable getWrappedCause() {
        return this.getCause();
    }

    protected String getCauseClassName() {
        Throwable cause = getWrappedCause();
        return cause != null ? cause.getClass().getName() : null;
    }

    @Override
    public int hashCode() {
        // Valid to cache because all four fields are final. A computed hash of 0 is simply
        // recomputed on the next call.
        if (cachedHashCode == 0) {
            int result = 19;
            result = 31 * result + code;
            result = 31 * result + category;
            result = 31 * result + httpCode;
            result = 31 * result + subCode;
            cachedHashCode = result;
        }
        return cachedHashCode;
    }

    @Override
    public String toString() {
        // Gives, for example, "ExceptionWithErrorCode[server:105|http:500]".
        StringBuilder output = new StringBuilder(this.getClass().getSimpleName());
        StringBuilder details = buildDescription();
        if (details != null) {
            output.append('[');
            output.append(details);
            output.append(']');
        }
        return output.toString();
    }


    /**
     * Called from the constructor, on whatever thread creates the error.
     */
    static public interface CreationListener {

        void onCreated(ExceptionWithErrorCode error);
    }

    /** Makes the server errors of a customer, for example with its own texts for some codes. */
    static public interface ExceptionFactory {

        ExceptionWithErrorCode createServerError(Context context, int code, String details);
    }
}
