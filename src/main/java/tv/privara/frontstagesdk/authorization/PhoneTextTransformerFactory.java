package tv.privara.frontstagesdk.authorization;

import tv.privara.frontstagesdk.widget.input.edittext.MaskTextTransformerFactory;

/**
 * Shows the 10 digits of a phone number as "(###) ###-##-##".
 */
public class PhoneTextTransformerFactory extends MaskTextTransformerFactory {
	public PhoneTextTransformerFactory() {
		super("(###) ###-##-##");
	}
}
