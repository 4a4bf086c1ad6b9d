/*
 * Counts the characters a long takes in decimal, counting a minus sign.
 */
package tv.privara.aca.player.aca.utils;

public class NumberUtils {
    public static int digitCount(long n) {
        if (0 < n)
            return (int)Math.log10(n) + 1;

        else if (n < 0)
            return (int)Math.log10(-n) + 2;

        else
            return 1;
    }
}
