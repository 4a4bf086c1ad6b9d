package tv.privara.aca.api.util.error;

import tv.privara.aca.api.util.ExceptionWithErrorCode;

/**
 * Splits an error's display message ("title\ntext") into the dialog title and message.
 */
public class WrappedError
{
   private final String title;
   private final String message;

   public WrappedError(ExceptionWithErrorCode error)
   {
      String display = error.getDisplayMessage();
      int nl = display == null ? -1 : display.indexOf('\n');
      title = nl < 0 ? display : display.substring(0, nl);
      message = nl < 0 ? "" : display.substring(nl + 1);
   }

   public String getTitle()
   {
      return title;
   }

   public String getMessage()
   {
      return message;
   }
}
