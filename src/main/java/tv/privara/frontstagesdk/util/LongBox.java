/*
 * Holds one long in a public field that callers share and change in place.
 */
package tv.privara.frontstagesdk.util;

/**
 * Mutable long holder.  
 **/
public final class LongBox
{
	public long value;

	public LongBox()
	{
	}

	public LongBox(long value)
	{
		this.value = value;
	}

	public long getValue()
	{
		return value;
	}

	public LongBox setValue(long newValue)
	{
		value = newValue;
		return this;
	}

	public LongBox copyFrom(LongBox parent)
	{
		// Copies the value only; a null parent throws NullPointerException.
		value = parent.value;
		return this;
	}

	@Override
	public String toString()
	{
		return Long.toString(value);
	}
}
