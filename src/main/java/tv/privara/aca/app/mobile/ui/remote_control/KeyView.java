/*
 * Remote control button that picks its normal and pressed images from drawable resources named
 * after its key and optional prefix, tints itself while pressed, and reports each press and
 * release to the hosting RemoteControlActivity. Layout inflation reads the key, prefix and
 * dispatch flag from attributes, while the code constructor sets them directly and always
 * dispatches.
 */
package tv.privara.aca.app.mobile.ui.remote_control;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.dramevan.NBNTV.R;

public class KeyView extends AppCompatImageView {
    private RemoteControlActivity activity;
    private String key;
    private String keyPrefix;
    private boolean dispatchKeys;
    private boolean pressed = false;
    private int pressedColor;

    public KeyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(context, attrs);
    }

    public KeyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup(context, attrs);
    }

    public KeyView(Context context, String key, String keyPrefix) {
        super(context);
        this.key = key;
        this.keyPrefix = keyPrefix;
        this.dispatchKeys = true;
        setup(context);
    }

    /**
     * The host context must be a RemoteControlActivity, or the cast throws. Resource names are
     * lower-cased: prefix "Nav" with key "UP" looks up nav_up and nav_up_pressed, and with no
     * prefix it looks up up and up_pressed.
     */
    private void setup(Context context) {
        activity = (RemoteControlActivity)context;
        setClickable(true);
        String packageName = getContext().getPackageName();
        Resources resources = getResources();
        int idNormal = resources.getIdentifier((keyPrefix != null ? keyPrefix.toLowerCase() + "_" : "") + key.toLowerCase(), "drawable", packageName);
        int idPressed = resources.getIdentifier((keyPrefix != null ? keyPrefix.toLowerCase() + "_" : "") + key.toLowerCase() + "_pressed", "drawable", packageName);
        StateListDrawable states = new StateListDrawable();
        try {
            // A missing pressed image has identifier 0, whose lookup throws and is ignored, so the
            // button keeps only its normal image. The pressed set is added first because the empty
            // set matches any state.
            states.addState(new int[] {android.R.attr.state_pressed}, resources.getDrawable(idPressed));
        } catch (Resources.NotFoundException e) {
            // ignore
        }
        states.addState(new int[] {}, resources.getDrawable(idNormal));
        setImageDrawable(states);
        pressedColor = resources.getColor(R.color.colorButtonPressed);
        // ripple effect for Lollipop
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setBackground(new RippleDrawable(ColorStateList.valueOf(pressedColor - 0xD8000000), null, null));
        }
    }

    /**
     * Attribute 1 is the key, which is upper-cased, attribute 2 is the prefix, and attribute 0 is
     * the dispatch flag, which defaults to true. The array is recycled before the shared setup
     * runs.
     */
    public void setup(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.KeyView, 0, 0);
        key = a.getString(1).toUpperCase();
        keyPrefix = a.getString(2);
        dispatchKeys = a.getBoolean(0, true);
        a.recycle();
        setup(context);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        int[] states = getDrawableState();
        boolean pressedOld = pressed;
        pressed = false;
        for (int state : states) {
            if (state == android.R.attr.state_pressed) {
                pressed = true;
                break;
            }
        }
        // The image is tinted with pressedColor while pressed and with white otherwise.
        setColorFilter(pressed ? pressedColor : Color.WHITE);

        // notify activity when state changes
        if (dispatchKeys && pressedOld != pressed) {
            // Only a change of pressed state is reported, so repeated state refreshes during a
            // hold neither restart nor stop the key.
            if (pressed) {
                activity.handleKeyPress(key);
            } else {
                activity.handleKeyRelease(key);
            }
        }
    }
}
