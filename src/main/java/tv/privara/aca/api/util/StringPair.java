/*
 * An immutable pair of strings. toString adds "(first|second)" after Logger.describeObject's
 * description of the instance.
 */
package tv.privara.aca.api.util;

import tv.privara.aca.common.Logger;

public final class StringPair
{
   private final String first;
   private final String second;

   /**
    * CharSequence arguments are turned into strings with toString, and null is passed through, so
    * a null name or value stays null.
    */
   public StringPair(CharSequence name, CharSequence value)
   {
      this(name != null ? name.toString() : null, value != null ? value.toString() : null);
   }

   public StringPair(String name, String value)
   {
      second = value;
      first = name;
   }

   public String getFirst()
   {
      return first;
   }

   public String getSecond()
   {
      return second;
   }

   @Override public String toString()
   {
      return new StringBuilder(Logger.describeObject(this))
         .append('(').append(first).append('|').append(second).append(')').toString();
   }

}
