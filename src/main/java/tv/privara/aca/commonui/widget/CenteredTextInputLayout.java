/*
 * TextInputLayout that sets a start margin on its error text, after showing an error, so the text
 * sits horizontally centred in the layout's current width.
 */
package tv.privara.aca.commonui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;

import app.resources2.ViewIds;

public class CenteredTextInputLayout extends TextInputLayout {

    //fixme: костыль, ошибка должна сама быть по центру input:

    public CenteredTextInputLayout(Context context) {
        super(context);
    }

    public CenteredTextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CenteredTextInputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setError(CharSequence text) {
        // A null text clears the error shown; there is nothing to center then.
        if (text == null) { super.setError(null); return; }

        super.setError(text);

        TextView errorView = findViewById(ViewIds.textinput_error);

        // A 0 spec is MeasureSpec.UNSPECIFIED, so the measured width is the text's natural width.
        errorView.measure(0, 0);
        int errorWidth = errorView.getMeasuredWidth();
        int containerWidth = getWidth();

        MarginLayoutParams params = (MarginLayoutParams) errorView.getLayoutParams();
        // With a 400 px wide layout and a 100 px error the start margin is (400 - 100) / 2 = 150.
        params.setMarginStart((containerWidth - errorWidth)/2);

        // Setting the params back requests a new layout with the changed margin.
        errorView.setLayoutParams(params);
    }

}
