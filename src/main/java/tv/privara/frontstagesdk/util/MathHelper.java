package tv.privara.frontstagesdk.util;

/**
 * Small integer helpers.
 **/
public final class MathHelper
{
	/** The remainder of value / divisor in 0..divisor - 1, also for a negative value; -1 mod 5 is 4. */
	public static int mod(int value, int divisor)
	{
		int result = value % divisor;
		return result < 0 ? result + divisor : result;
	}

	/** How many characters the value takes in decimal, the sign included; -120 takes 4. */
	public static int digsAmount(long value)
	{
		return Long.toString(value).length();
	}
}
