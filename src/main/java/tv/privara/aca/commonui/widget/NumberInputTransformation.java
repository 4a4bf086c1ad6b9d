/*
 * Text transformation for the number input that returns the entered text without change, even
 * though it extends the password transformation.
 */
package tv.privara.aca.commonui.widget;

import android.text.method.PasswordTransformationMethod;
import android.view.View;

class NumberInputTransformation extends PasswordTransformationMethod {


    final NumberInputEditText editText;

    NumberInputTransformation(NumberInputEditText editText) {
        super();
        this.editText = editText;
    }

    @Override
    public CharSequence getTransformation(CharSequence str, View view) {
        return str;
    }
}
