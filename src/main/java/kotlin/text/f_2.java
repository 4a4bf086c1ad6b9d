/*
 * Static helpers that forward every call, with its arguments in the original order, to a static
 * method of another class in this package and return that result unchanged. The class holds no
 * state, so its calls need no particular order.
 */
package kotlin.text;

import java.io.IOException;

import kotlin.jvm.a.b_2;

public final class f_2 extends q {
   public static int a(CharSequence text, char ch, int startIndex, boolean ignoreCase, int mask, Object marker) {
      return o.a(text, ch, startIndex, ignoreCase, mask, marker);
   }

   public static Integer a(String text) {
      return m.a(text);
   }

   public static String a(String text, String oldValue, String newValue, boolean ignoreCase) {
      return n.a(text, oldValue, newValue, ignoreCase);
   }

   /**
    * This overload passes mask and marker through untouched and leaves their meaning to the
    * delegate.
    */
   public static String a(String text, String oldValue, String newValue, boolean ignoreCase, int mask, Object marker) {
      return n.a(text, oldValue, newValue, ignoreCase, mask, marker);
   }

   /**
    * Any IOException raised by the delegate while appending reaches the caller unchanged.
    */
   public static <T> void a(Appendable appendable, T element, b_2<? super T, ? extends CharSequence> transform) throws IOException {
      k.a(appendable, element, transform);
   }

   public static boolean a(CharSequence text) {
      return n.a(text);
   }

   public static boolean a(CharSequence text, CharSequence other, boolean ignoreCase) {
      return o.a(text, other, ignoreCase);
   }

   public static boolean a(String text, String other, boolean ignoreCase, int mask, Object marker) {
      return n.a(text, other, ignoreCase, mask, marker);
   }

   public static boolean b(String text, String other, boolean ignoreCase) {
      return n.b(text, other, ignoreCase);
   }

   public static boolean b(String text, String other, boolean ignoreCase, int mask, Object marker) {
      return n.b(text, other, ignoreCase, mask, marker);
   }
}
