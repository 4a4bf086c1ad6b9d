package tv.privara.frontstagesdk.widget.input.edittext;

import tv.privara.frontstagesdk.widget.input.InputType;

/**
 * Picks the transformer of an edit text for its input type: password types are hidden, other
 * text is shown as typed.
 */
public class TextTransformerFactory {

	public TextTransformer getTextTranformer(EditTextActor editText, InputType inputType) {
		return inputType != null && inputType.isPasswordType()
				? new PasswordTextTransformer(editText)
				: new TextTransformer.DefaultTextTransformer();
	}
}
