package tv.privara.frontstagesdk.util;

/**
 * Lays a text into a mask: '#' takes a digit, '*' takes any character, every other mask
 * character is shown as is. Slots left empty show the placeholder character. For example mask
 * "##/##" and text "123" give "12/3_". With checkInString set, a character that does not fit its
 * slot (a non-digit for '#') is skipped.
 **/
public class MaskFormatter
{
	private final String mMask;
	private boolean mCheckInString = true;
	private char mPlaceholder = ' ';

	public MaskFormatter(String mask)
	{
		mMask = mask;
	}

	public void setCheckInString(boolean checkInString)
	{
		mCheckInString = checkInString;
	}

	public void setPlaceholderCharacter(char placeholder)
	{
		mPlaceholder = placeholder;
	}

	public String valueToString(String value)
	{
		String text = value == null ? "" : value;
		StringBuilder result = new StringBuilder(mMask.length());
		int next = 0;
		for (int i = 0; i < mMask.length(); i++)
		{
			char slot = mMask.charAt(i);
			if (slot != '#' && slot != '*')
			{
				result.append(slot);
				continue;
			}
			while (mCheckInString && slot == '#' && next < text.length() && !Character.isDigit(text.charAt(next)))
				next++;
			result.append(next < text.length() ? text.charAt(next++) : mPlaceholder);
		}
		return result.toString();
	}
}
