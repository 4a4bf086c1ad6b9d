/*
 * MaskedEditText set up for numeric password-style input, rendered through
 * MaskedNumberInputTransformation. The TextWatcher callbacks are muted by a flag while setup
 * changes the input type and transformation.
 */
package tv.privara.aca.commonui.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.util.AttributeSet;

import tv.privara.aca.commonui.widget.mask.MaskedEditText;

public class NumberInputMaskedEditText extends MaskedEditText {

    /**
     * True only while setup changes the input type and transformation.
     */
    private boolean initializing;

    public NumberInputMaskedEditText(Context context) {
        super(context);
    }

    public NumberInputMaskedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NumberInputMaskedEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void setup() {
        // The parent's setup runs first; the input type and transformation then replace what it
        // set.
        super.setup();
        // text watcher callbacks are ignored while the input type and transformation change
        initializing = true;
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // As with setInputType, this replaces the password transformation the password variation
        // installs.
        setTransformationMethod(new MaskedNumberInputTransformation(this));
        initializing = false;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Each of the three callbacks forwards to the mask logic only outside setup.
        if (!initializing) {
            super.afterTextChanged(editable);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (!initializing) {
            super.beforeTextChanged(s, start, count, after);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (!initializing) {
            super.onTextChanged(s, start, before, count);
        }
    }
}
