/*
 * Holds one float in a public field that callers share and change in place.
 */
package tv.privara.frontstagesdk.util;

/**
 *  Mutable float holder.
 **/
public final class FloatBox
{
	public float value;

	public FloatBox setValue(float newValue)
	{
		value = newValue;
		return this;
	}

	@Override
	public String toString()
	{
		return Float.toString(value);
	}
}
