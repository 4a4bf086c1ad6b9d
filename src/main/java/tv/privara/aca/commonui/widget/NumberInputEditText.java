/*
 * Numeric password-style input on top of CustomTextInputEditText, so the regular font applies. It
 * shows a number keyboard and renders its text through NumberInputTransformation. Each constructor
 * sets this up after super.
 */
package tv.privara.aca.commonui.widget;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;

public class NumberInputEditText extends CustomTextInputEditText {

    public NumberInputEditText(Context context) {
        super(context);
        configureNumberInput();
    }

    public NumberInputEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        configureNumberInput();
    }

    public NumberInputEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        configureNumberInput();
    }

    private void configureNumberInput() {
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // Must come after setInputType: the password variation installs a password transformation,
        // and this call replaces it.
        setTransformationMethod(new NumberInputTransformation(this));
    }

}
