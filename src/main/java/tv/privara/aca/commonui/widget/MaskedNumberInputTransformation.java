/*
 * Text transformation for the masked number input that keeps the password transformation type but
 * returns the text exactly as given.
 */
package tv.privara.aca.commonui.widget;

import android.text.method.PasswordTransformationMethod;
import android.view.View;

class MaskedNumberInputTransformation extends PasswordTransformationMethod {


    final NumberInputMaskedEditText maskedEditText;

    MaskedNumberInputTransformation(NumberInputMaskedEditText maskedEditText) {
        super();
        this.maskedEditText = maskedEditText;
    }

    @Override
    public CharSequence getTransformation(CharSequence str, View view) {
        // The input comes back as is, so every character is displayed as typed.
        return str;
    }
}
