package tv.privara.aca.api.util;

import android.text.InputFilter;

/**
 * Checks STB IPv4 addresses: typed input through IP_ADDRESS_FILTERS, complete addresses with
 * isValid/isValidAddress.
 */
public final class AddressValidator
{
   public static final InputFilter[] IP_ADDRESS_FILTERS = { new IpAddressInputFilter() };

   public static boolean isValid(String text)
   {
      return isValidAddress(text);
   }

   /**
    * A complete dotted quad, each part 0..255.
    */
   public static boolean isValidAddress(String address)
   {
      if (address == null || !address.matches("^\\d{1,3}(\\.\\d{1,3}){3}$"))
         return false;
      for (String part : address.split("\\."))
         if (Integer.parseInt(part) > 255)
            return false;
      return true;
   }
}
