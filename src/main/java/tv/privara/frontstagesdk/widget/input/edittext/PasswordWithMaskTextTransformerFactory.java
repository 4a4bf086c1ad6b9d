/*
 * Supplies one password text transformer, built once in the constructor, that runs each hidden
 * string through a MaskFormatter whose pattern is countCharsOfPassword asterisks.
 * getTextTranformer ignores its arguments and returns that same instance on every call.
 */
package tv.privara.frontstagesdk.widget.input.edittext;

import tv.privara.frontstagesdk.util.MaskFormatter;
import tv.privara.frontstagesdk.widget.input.InputType;

public class PasswordWithMaskTextTransformerFactory extends TextTransformerFactory {

    /**
     * Shared instance handed out by every getTextTranformer call, so all callers share one
     * formatter.
     */
    private DefaultPasswordMaskTextTransformer textTransformer;

    public PasswordWithMaskTextTransformerFactory(EditTextActor editTextActor, int countCharsOfPassword) {
        this.textTransformer = new DefaultPasswordMaskTextTransformer(editTextActor, countCharsOfPassword);
    }

    @Override
    public TextTransformer getTextTranformer(EditTextActor editTextActor, InputType inputType) {
        return textTransformer;
    }

    private class DefaultPasswordMaskTextTransformer extends PasswordTextTransformer {

        private MaskFormatter mMaskFormatter;

        private DefaultPasswordMaskTextTransformer(final EditTextActor editTextActor, int countCharsOfPassword) {
            super(editTextActor);

            final String PASSWORD_MASK_CHAR = "*";
            // Pads an empty string to width countCharsOfPassword with spaces, then turns each
            // space into '*'; for example 4 gives the pattern "****".
            mMaskFormatter = new MaskFormatter(String.format("%" + countCharsOfPassword + "s", "").replace(' ', PASSWORD_MASK_CHAR.charAt(0)));

            mMaskFormatter.setCheckInString(false);
            mMaskFormatter.setPlaceholderCharacter('_');
        }

        @Override
        protected String buildHiddenString(int count) {
            // Both overloads take the parent's hidden text and pass it through the same mask, so
            // the count-based and string-based paths come out formatted alike.
            return mMaskFormatter.valueToString(super.buildHiddenString(count));
        }

        @Override
        protected String buildHiddenString(String s) {
            return mMaskFormatter.valueToString(super.buildHiddenString(s));
        }

        @Override
        public boolean isFullTransformer() {
            return false;
        }
    };
}
