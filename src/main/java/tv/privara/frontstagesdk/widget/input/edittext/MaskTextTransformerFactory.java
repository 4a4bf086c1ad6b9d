/*
 * Returns one mask transformer for every input type; it formats the raw text through a
 * MaskFormatter with '_' as placeholder and check-in-string disabled. It is not a full
 * transformer, so EditTextActor keeps the unmasked input and shows only the masked string.
 */
package tv.privara.frontstagesdk.widget.input.edittext;

import tv.privara.frontstagesdk.util.MaskFormatter;
import tv.privara.frontstagesdk.widget.input.InputType;

public class MaskTextTransformerFactory extends TextTransformerFactory {
	private DefaultMaskTextTransformer textTransformer; 
	
	public MaskTextTransformerFactory(String mask) {
		textTransformer = new DefaultMaskTextTransformer(mask);
	}

	@Override
	public TextTransformer getTextTranformer(EditTextActor editTextActor, InputType type) {
		return textTransformer;
	}
	
	private class DefaultMaskTextTransformer implements TextTransformer {
		private MaskFormatter mMaskFormatter;

		private DefaultMaskTextTransformer(String maskFormat) {
			mMaskFormatter = new MaskFormatter(maskFormat);
			mMaskFormatter.setCheckInString(false);
			mMaskFormatter.setPlaceholderCharacter('_');
		}

		@Override
		public String getTransformation(String cursor, String text) {
			// The previous-text argument is ignored; only the new text is formatted.
			return mMaskFormatter.valueToString(text);
		}

		@Override
		public boolean isFullTransformer() {
			return false;
		}
		
	}
}
