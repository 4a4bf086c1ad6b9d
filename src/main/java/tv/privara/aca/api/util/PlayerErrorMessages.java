/*
 * Builds player error text: the error_player resource string, a space, then the code in lowercase
 * hex. When an extra code is given, "_" and that code in hex are added. For example, 0x1f with
 * extra 2 gives "<text> 1f_2".
 */
package tv.privara.aca.api.util;

import app.resources.StringResources;
import tv.privara.aca.common.FormatUtils;

public class PlayerErrorMessages
{
   public static String format(int errorCode)
   {
      return new StringBuilder(32)
         .append(FormatUtils.getString(StringResources.error_player))
         .append(' ')
         .append(Integer.toHexString(errorCode))
         .toString();
   }

   public static String format(int errorCode, int extraCode)
   {
      return new StringBuilder(32)
         .append(FormatUtils.getString(StringResources.error_player))
         .append(' ')
         .append(Integer.toHexString(errorCode))
         .append('_')
         .append(Integer.toHexString(extraCode))
         .toString();
   }

   /**
    * An unset sub-code (Integer.MIN_VALUE) selects the single-code form, so the sentinel is never
    * printed as hex.
    */
   public static String format(ExceptionWithErrorCode exc)
   {
      if (exc.getSubCode() != Integer.MIN_VALUE)
         return format(exc.getErrorCode(), exc.getSubCode());
      else
         return format(exc.getErrorCode());
   }

}
