/*
 * An Android InputFilter that rejects any typed or pasted text leaving the field as something
 * other than a partial dotted IPv4 address. A partial address has up to four groups of one to
 * three digits, and no group may exceed 255.
 */
package tv.privara.aca.api.util;

import android.text.InputFilter;
import android.text.Spanned;

final class IpAddressInputFilter implements InputFilter
{
   @Override
   public CharSequence filter(CharSequence src, int start, int end, Spanned dst, int dstart, int dend)
   {
      // An empty source (a pure deletion) is always accepted. Returning null keeps the edit, and
      // "" drops it.
      if (end > start)
      {
         String destTxt = dst.toString();
         String resultingTxt = destTxt.substring(0, dstart)
                 + src.subSequence(start, end)
                 + destTxt.substring(dend);
         if (!resultingTxt.matches ("^\\d{1,3}(\\.(\\d{1,3}(\\.(\\d{1,3}(\\.(\\d{1,3})?)?)?)?)?)?"))
            return "";

         // split drops the empty group after a final dot, so "10." checks only 10.
         String[] splits = resultingTxt.split("\\.");
         for (int i = 0; i < splits.length; i++)
            if (Integer.valueOf(splits[i]) > 255)
               return "";
      }
      return null;
   }

}
