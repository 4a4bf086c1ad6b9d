/*
 * TextInputEditText that uses the "regular" app font from FontManager in all constructors. It
 * changes how the hint is read on one device maker's phones. There, below Android P, getHint reads
 * TextView's private hint field by reflection rather than going through the Material override.
 * Other devices, and any reflection failure, fall back to the normal super.getHint().
 */
package tv.privara.aca.commonui.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

import app.res.shared.ui.font.FontManager;

import java.lang.reflect.Field;

public class CustomTextInputEditText extends com.google.android.material.textfield.TextInputEditText {

    /**************************************************************************/
    /* Constructors                                                           */
    /**************************************************************************/

    public CustomTextInputEditText(Context context) {
        super(context);
        applyFont();
    }

    public CustomTextInputEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont();
    }

    public CustomTextInputEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyFont();
    }

    /**************************************************************************/
    /* Utilities                                                              */
    /**************************************************************************/

    private void applyFont() {
        // Runs after super so it replaces any typeface set from XML attributes or styles.
        setTypeface(FontManager.getInstance(getContext()).getTypeface("regular"));
    }

    /**
     * Reads TextView's private mHint field by reflection. It throws NoSuchFieldException when the
     * field is missing, and IllegalAccessException when access is refused.
     */
    private CharSequence getSuperHintHack() throws IllegalAccessException, NoSuchFieldException {
        Field hintField = TextView.class.getDeclaredField("mHint");
        // The field is private to TextView, so access has to be opened before reading it.
        hintField.setAccessible(true);
        return (CharSequence) hintField.get(this);
    }

    /**************************************************************************/
    /* Overrides                                                              */
    /**************************************************************************/

    @Override
    public CharSequence getHint() {
        // On Meizu devices below API 28 the hint is read from TextView's field directly
        if (Build.MANUFACTURER.toUpperCase().contains("MEIZU") && Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            // Any exception from the reflection path falls back to the standard hint.
            try {
                return getSuperHintHack();
            }
            catch (Exception e) {
                return super.getHint();
            }
        }
        return super.getHint();
    }

}
