package tv.privara.frontstagesdk.widget.input;

/**
 * What an input field takes; InputMethodImpl maps it to the Android input type and filters.
 */
public enum InputType {
	TEXT, DIGITS, NUMBER, PHONE, PIN, IPV4, DECIMAL, EMAIL, PASSWORD;

	/** Only digits are typed, so a digit key can go straight into the field. */
	public boolean isPureDigitsType() {
		return this == DIGITS || this == NUMBER || this == PIN;
	}

	/** The text is shown hidden. */
	public boolean isPasswordType() {
		return this == PASSWORD || this == PIN;
	}
}
