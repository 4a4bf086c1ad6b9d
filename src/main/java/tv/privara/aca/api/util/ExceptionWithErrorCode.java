/*
 * A runtime exception that sorts a request failure into one of five categories: application,
 * network, server, authorization or playback. It carries an error code, a sub-code and an HTTP
 * status, each using Integer.MIN_VALUE to mean unset. Constructors choose the category from the
 * code or the cause, checking lazily loaded resource arrays of auth and network codes. The static
 * factories go through errorFactory when it is set. getDisplayMessage builds a user message from
 * string resources named after the code and caches it in explicitMessage, while toString gives a
 * compact debug form through describe.
 */
package tv.privara.aca.api.util;

import android.text.TextUtils;

import java.io.IOException;

import app.resources.ArrayResources;
import app.resources.IntegerResources;
import app.resources.StringResources;
import tv.privara.aca.common.CommonUtils;
import tv.privara.aca.common.FormatUtils;

public class ExceptionWithErrorCode extends RuntimeException
{
   private static final long serialVersionUID = 6053113036074540480L;

   /**
    * The field initialisers, buildKey, buildDebugInfo and PlayerErrorMessages compare against
    * Integer.MIN_VALUE directly, so this sentinel must keep that value.
    */
   private static final int UNSPECIFIED = Integer.MIN_VALUE;

   /**
    * Category values, also accepted by the public setCategory. describe prints each one as a
    * prefix, and any value outside 1 to 4 prints as app:.
    */
   private static final int CAT_APPLICATION = 0;
   private static final int CAT_NETWORK = 1;
   private static final int CAT_SERVER = 2;
   private static final int CAT_AUTHORIZATION = 3;
   private static final int CAT_PLAYBACK = 4;

   /**
    * Starts as CAT_APPLICATION, and each constructor may overwrite it.
    */
   private int category = 0;
   private int httpCode = Integer.MIN_VALUE;       // UNSPECIFIED
   private int subCode = Integer.MIN_VALUE;        // UNSPECIFIED
   private int errorCode = Integer.MIN_VALUE;      // UNSPECIFIED
   /**
    * This is separate from the cause reported by Throwable.getCause, which no constructor here
    * sets. getOriginalCause, describe and buildDebugInfo read this field instead, and being
    * transient it is not serialized.
    */
   private transient Throwable cause;

   /**
    * Once non-empty, whether from setExplicitMessage, fromLegacy or the caching in
    * getDisplayMessage, it is returned as is and no resources are read.
    */
   private String explicitMessage;
   /**
    * Shown by getDisplayMessage only when a code is set but has no title resource.
    */
   private String fallbackMessage;

   /**
    * An auth_errors match wins over a net_errors match, and anything else counts as a server
    * error. Cause and HTTP status stay unset.
    */
   public ExceptionWithErrorCode(int _errorCode)
   {
      errorCode = _errorCode;
      category = isAuthErrorCode(_errorCode)
              ? CAT_AUTHORIZATION
              : (isNetworkErrorCode(_errorCode) ? CAT_NETWORK : CAT_SERVER);
   }

   /**
    * The error code stays unset. Only an IOException cause moves the category from application to
    * network.
    */
   public ExceptionWithErrorCode(Throwable exc)
   {
      setCause(exc);
      if (isIoError(exc))
         category = CAT_NETWORK;
   }

   /**
    * Example: with a client, an IOException cause and status 403, the result is network with
    * net_err_server_bad_proxy. With a client and a non-IO cause, it is application with no code.
    * The HTTP status is stored in every branch.
    */
   public ExceptionWithErrorCode(Throwable cause, int httpStatus, boolean httpClientProvided)
   {
      this(cause);
      // Without a client the cause is not inspected, and the result is always network with the
      // connectivity code.
      if (!httpClientProvided)
      {
         category = CAT_NETWORK;
         errorCode = CommonUtils.getIntegerResource(IntegerResources.net_err_connectivity);
      }
      else if (!isIoError(cause))
         category = CAT_APPLICATION;
      else
      {
         category = CAT_NETWORK;
         // HTTP 403 Forbidden is reported as a proxy problem
         errorCode = CommonUtils.getIntegerResource(
            httpStatus == 403
               ? IntegerResources.net_err_server_bad_proxy : IntegerResources.net_err_server_bad);
      }
      httpCode = httpStatus;
   }

   /**
    * Example: code 12, sub-code 3, prefix "error_", suffix "_title", decimal gives
    * "error_12_3_title". A sub-code of Integer.MIN_VALUE is left out together with its underscore,
    * and a null or empty prefix or suffix is skipped.
    */
   protected static String buildKey(int code, int subCode, String prefix, String suffix, boolean hexaValues)
   {
      StringBuilder buf = new StringBuilder(20);
      if (!TextUtils.isEmpty(prefix))
         buf.append(prefix);

      if (hexaValues)
         buf.append(Integer.toHexString(code));
      else
         buf.append(code);

      if (subCode != Integer.MIN_VALUE)
      {
         buf.append('_');
         if (hexaValues)
            buf.append(Integer.toHexString(subCode));
         else
            buf.append(subCode);
      }

      if (!TextUtils.isEmpty(suffix))
         buf.append(suffix);
      return buf.toString();
   }

   /**
    * Appends the known parts to the unknown-error title in parentheses, with no space before them,
    * e.g. "(http:500, timeout, Foo.java:42)". With neither status nor cause, only the title is
    * returned.
    */
   private static String buildDebugInfo(int httpStatus, Throwable cause)
   {
      StringBuilder sb = new StringBuilder(FormatUtils.getString(StringResources.error_unknown_title));

      StringBuilder aux = new StringBuilder();
      if (httpStatus != Integer.MIN_VALUE)
      {
         aux.append("http:");
         aux.append(httpStatus);
      }

      if (cause != null)
      {
         if (aux.length() > 0)
            aux.append(", ");
         String val = cause.getMessage();
         // A cause without a message falls back to its class name. The file and line come from the
         // top stack frame only.
         aux.append(val != null ? val : cause.getClass().getName());

         StackTraceElement[] elements = cause.getStackTrace();
         if (elements != null && elements.length > 0)
         {
            aux.append(", ");
            aux.append(elements[0].getFileName());
            aux.append(":");
            aux.append(elements[0].getLineNumber());
         }
      }

      if (aux.length() > 0)
      {
         sb.append("(");
         sb.append(aux);
         sb.append(")");
      }
      return sb.toString();
   }

   private static String joinLines(String s1, String s2)
   {
      return s1 + "\n" + s2;
   }

   // Factory methods.

   private static ErrorFactory errorFactory;

   /**
    * When errorFactory is non-null, forCodeWithDetails returns whatever it creates and passes
    * details as userMessage. Neither the fallback message nor the default category rules are
    * applied then.
    */
   public interface ErrorFactory
   {
      ExceptionWithErrorCode create(int code, String userMessage);
   }

   public static ExceptionWithErrorCode forCode(int code)
   {
      return forCodeWithDetails(code, null);
   }

   /**
    * Without a factory, details become the fallback message, which getDisplayMessage uses only
    * when the code has no title resource.
    */
   public static ExceptionWithErrorCode forCodeWithDetails(int code, String details)
   {
      if (errorFactory != null)
         return errorFactory.create(code, details);

      ExceptionWithErrorCode ret = new ExceptionWithErrorCode(code);
      ret.setFallbackMessage(details);
      return ret;
   }

   /**
    * An instance that is already this type is returned as is rather than wrapped, so its category
    * and codes are kept.
    */
   public static ExceptionWithErrorCode forThrowable(Throwable exc)
   {
      if (exc instanceof ExceptionWithErrorCode)
         return (ExceptionWithErrorCode) exc;
      return new ExceptionWithErrorCode(exc);
   }

   /**
    * setCategory replaces the network category an IOException cause would have set. A non-empty
    * user message from the old exception then skips resource lookup in getDisplayMessage.
    */
   public static ExceptionWithErrorCode fromLegacy(tv.privara.frontstagesdk.util.ExceptionWithErrorCode old)
   {
      ExceptionWithErrorCode ret = new ExceptionWithErrorCode(old.getCause());
      ret.setCategory(CAT_PLAYBACK);
      ret.setSubCode(old.getSubCode());
      ret.setErrorCode(old.getCode());
      ret.setExplicitMessage(old.getUserMessage());
      return ret;
   }

   /**
    * Example: code 42 with suffix "_text" looks up the resource named "error_42_text", always in
    * decimal and without a sub-code.
    */
   protected static String getErrorString(int code, String suffix)
   {
      String key = buildKey(code, Integer.MIN_VALUE, "error_", suffix, false);
      return FormatUtils.getStringResourceByName(key);
   }

   private void setFallbackMessage(String fallbackMessage)
   {
      this.fallbackMessage = fallbackMessage;
   }

   public static boolean isIoError(Throwable exc)
   {
      return exc instanceof IOException;
   }

   /**
    * Each array is read from resources on first use under the class lock. volatile lets other
    * threads see the assigned array without locking.
    */
   private static volatile int [] authErrors;
   private static volatile int [] netErrors;

   private static boolean isAuthErrorCode(int code)
   {
      int [] list = authErrors;
      if (authErrors == null)
      {
         synchronized (ExceptionWithErrorCode.class)
         {
            if (authErrors == null)
               authErrors = CommonUtils.getIntArrayResource(ArrayResources.auth_errors);
         }
         list = authErrors;
      }
      // indexOfInt gives -1 when the code is not in the list.
      return CommonUtils.indexOfInt(list, code) != -1;
   }

   private static boolean isNetworkErrorCode(int code)
   {
      int [] list = netErrors;
      if (netErrors == null)
      {
         synchronized (ExceptionWithErrorCode.class)
         {
            if (netErrors == null)
               netErrors = CommonUtils.getIntArrayResource(ArrayResources.net_errors);
         }
         list = netErrors;
      }
      return CommonUtils.indexOfInt(list, code) != -1;
   }

   /**
    * Example: an IOException cause, network category, code 7, no sub-code and HTTP 403 give
    * "java.io.IOException|network:7|http:403". An unset code prints "?".
    */
   private StringBuilder describe()
   {
      StringBuilder buf = new StringBuilder(32);

      Throwable original = this.cause;
      if (original != null)
         buf.append(original.getClass().getName());

      // The bar is added only after a class name, so output without a cause starts at the category
      // prefix.
      if (buf.length() != 0)
         buf.append('|');

      switch (category)
      {
         case CAT_NETWORK:
            buf.append("network:");
            break;
         case CAT_SERVER:
            buf.append("server:");
            break;
         case CAT_AUTHORIZATION:
            buf.append("auth:");
            break;
         case CAT_PLAYBACK:
            buf.append("playback:");
            break;
         default:
            buf.append("app:");
            break;
      }

      if (getErrorCode() != UNSPECIFIED)
         buf.append(getErrorCode());
      else
         buf.append('?');

      if (getSubCode() != UNSPECIFIED)
      {
         buf.append('_');
         buf.append(getSubCode());
      }

      if (getHttpCode() != UNSPECIFIED)
      {
         buf.append("|http:");
         buf.append(getHttpCode());
      }

      if (!TextUtils.isEmpty(explicitMessage))
      {
         buf.append('|');
         buf.append(explicitMessage);
      }

      return buf;
   }

   private static String getUnknownText()
   {
      return FormatUtils.getString(StringResources.error_unknown_text);
   }

   public ExceptionWithErrorCode setExplicitMessage(String userMessage)
   {
      this.explicitMessage = userMessage;
      return this;
   }

   public int getErrorCode()
   {
      return errorCode;
   }

   public ExceptionWithErrorCode setErrorCode(int errorCode)
   {
      this.errorCode = errorCode;
      return this;
   }

   /**
    * Only the main code goes into the format string. The sub-code and HTTP status are not shown.
    */
   public String getErrorDetails()
   {
      return FormatUtils.formatString(StringResources.error_with_details_fmt, getErrorCode());
   }

   public ExceptionWithErrorCode setCategory(int category)
   {
      this.category = category;
      return this;
   }

   public ExceptionWithErrorCode setCause(Throwable cause)
   {
      this.cause = cause;
      return this;
   }

   /**
    * The result is computed once and stored in explicitMessage, so later changes to the codes or
    * cause do not change it. With a code, title and text come from the error_<code>_title and
    * error_<code>_text resources. Without a code, the debug info and the unknown text are used.
    */
   public String getDisplayMessage()
   {
      if (TextUtils.isEmpty(explicitMessage))
      {
         final boolean haveCode = (errorCode != UNSPECIFIED);

         final String title = haveCode
                 ? getErrorString(errorCode, "_title") : buildDebugInfo(httpCode, cause);

         final String text = haveCode
                 ? getErrorString(errorCode, "_text") : getUnknownText();

         // title can be null only when a code is set, because buildDebugInfo always returns a
         // string. A missing title resource then falls back to fallbackMessage, or to debug info
         // plus the unknown text.
         if (title == null && fallbackMessage != null)
            explicitMessage = fallbackMessage;
         else if (title == null)
            explicitMessage = joinLines(buildDebugInfo(httpCode, cause), getUnknownText());
         else
            explicitMessage = joinLines(title, text);
      }
      return explicitMessage;
   }

   public ExceptionWithErrorCode setSubCode(int subCode)
   {
      this.subCode = subCode;
      return this;
   }

   public int getSubCode()
   {
      return subCode;
   }

   public int getHttpCode()
   {
      return httpCode;
   }

   public Throwable getOriginalCause()
   {
      return cause;
   }

   public boolean isAuthFailure()
   {
      return category == CAT_AUTHORIZATION;
   }

   /**
    * Both the category and the code must match, so the same code in another category gives false.
    */
   public boolean isHouseholdMigrated()
   {
      return isAuthFailure() && getErrorCode()
         == CommonUtils.getIntegerResource(IntegerResources.auth_err_household_migrated);
   }

   public boolean isNetworkFailure()
   {
      return category == CAT_NETWORK;
   }

   public boolean isPlaybackFailure()
   {
      return category == CAT_PLAYBACK;
   }

   public boolean isServerFailure()
   {
      return category == CAT_SERVER;
   }

   /**
    * Same pattern: a server category and the bad-request code are both required.
    */
   public boolean isBadRequest()
   {
      return isServerFailure() && errorCode
            == CommonUtils.getIntegerResource(IntegerResources.srv_err_request_bad);
   }

   public final String getExplicitMessage()
   {
      return explicitMessage;
   }

   /**
    * describe always returns a builder, so the output looks like
    * "ExceptionWithErrorCode[server:42_3|http:500]".
    */
   @Override public String toString()
   {
      StringBuilder buf = new StringBuilder(ExceptionWithErrorCode.class.getSimpleName());
      final StringBuilder describe = describe();
      if (describe != null)
         buf.append('[').append(describe).append(']');
      return buf.toString();
   }

}
