/*
 * TextView that takes its font from FontManager by name and can load compound drawables from its
 * own attributes. The XML constructors read both from the CustomCompatTextView styleable. Static
 * helpers give the same font to any TextView or to every TextView in a view tree.
 */
package tv.privara.aca.commonui.widget;

import com.dramevan.NBNTV.R;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import app.res.shared.ui.font.FontManager;
import androidx.appcompat.content.res.AppCompatResources;

public class CustomCompatTextView extends AppCompatTextView {

    /**************************************************************************/
    /* Constructors                                                           */
    /**************************************************************************/

    public CustomCompatTextView(Context context) {
        super(context);
        // A null context makes applyCustomFont skip attribute reading, so this view gets the
        // "regular" font and no compound drawables.
        applyCustomFont(null, null);
    }

    public CustomCompatTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Drawables are set first, then the font. Both read the same styleable array, each
        // obtaining and recycling its own copy.
        applyCompoundDrawables(context, attrs);
        applyCustomFont(context, attrs);
    }

    public CustomCompatTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyCompoundDrawables(context, attrs);
        applyCustomFont(context, attrs);
    }

    /**************************************************************************/
    /* Interface                                                              */
    /**************************************************************************/

    public static Typeface getTypeface(Context context, String typefaceName) {
        // Resolves a typeface name through the FontManager instance for this context.
        return FontManager.getInstance(context).getTypeface(typefaceName);
    }

    /**
     * Walks the tree depth first and changes only TextView leaves. A null view is ignored, and a
     * ViewGroup gets no font itself, only its descendants.
     */
    public static void applyFontRecursively(View view, String typefaceName) {
        if (view == null) {
            return;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup)view;
            int childCount = group.getChildCount();
            for (int i = 0; i < childCount; i++) {
                applyFontRecursively(group.getChildAt(i), typefaceName);
            }
        } else if (view instanceof TextView) {
            // Any TextView subclass, such as an EditText or a Button, matches here too.
            applyFont((TextView)view, typefaceName);
        }
    }

    public static void applyFont(TextView textView, String typefaceName) {
        textView.setTypeface(getTypeface(textView.getContext(), typefaceName));
    }

    /**************************************************************************/
    /* Implementation                                                         */
    /**************************************************************************/

    void applyCompoundDrawables(Context context, AttributeSet attrs) {
        Drawable left = null;
        Drawable right = null;
        Drawable bottom = null;
        Drawable top = null;

        // The array must be recycled once the four drawables are read; this happens at the end of
        // the method.
        TypedArray styled = context.obtainStyledAttributes(attrs, R.styleable.CustomCompatTextView);

        // From Lollipop on, the typed array resolves the drawables itself. Earlier versions load
        // them by resource ID through AppCompatResources.getDrawable, and -1 marks an attribute that is not set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            left = styled.getDrawable(R.styleable.CustomCompatTextView_drawableLeftCompat);
            right = styled.getDrawable(R.styleable.CustomCompatTextView_drawableRightCompat);
            bottom = styled.getDrawable(R.styleable.CustomCompatTextView_drawableBottomCompat);
            top = styled.getDrawable(R.styleable.CustomCompatTextView_drawableTopCompat);

        } else {

            int leftId = styled.getResourceId(R.styleable.CustomCompatTextView_drawableLeftCompat, -1);
            int rightId = styled.getResourceId(R.styleable.CustomCompatTextView_drawableRightCompat, -1);
            int bottomId = styled.getResourceId(R.styleable.CustomCompatTextView_drawableBottomCompat, -1);
            int topId = styled.getResourceId(R.styleable.CustomCompatTextView_drawableTopCompat, -1);

            left = (leftId != -1) ? AppCompatResources.getDrawable(context, leftId) : null;
            right = (rightId != -1) ? AppCompatResources.getDrawable(context, rightId) : null;
            bottom = (bottomId != -1) ? AppCompatResources.getDrawable(context, bottomId) : null;
            top = (topId != -1) ? AppCompatResources.getDrawable(context, topId) : null;
        }

        // The argument order is left, top, right, bottom, and each drawable is sized to its
        // intrinsic bounds; a null slot shows nothing.
        setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);

        styled.recycle();
    }

    void applyCustomFont(Context context, AttributeSet attrs) {

        // In the layout editor's preview the font lookup is skipped, so the view keeps the default
        // typeface.
        if (isInEditMode()) {
            return;
        }

        // Used when no context is given, or when the attribute holds 1 or any value the switch
        // does not list.
        String typefaceName = "regular";

        if (context != null) {
            TypedArray styled = context.obtainStyledAttributes(attrs, R.styleable.CustomCompatTextView);
            // The customFont enum defaults to 1, so a view without the attribute gets "regular".
            int font = styled.getInt(R.styleable.CustomCompatTextView_customFont, 1);
            switch (font) {
                //light
                case 0:
                    typefaceName = "light";
                    break;
                //regular
                case 1:
                    break;
                //medium
                case 2:
                    typefaceName = "medium";
                    break;
                //bold
                case 3:
                    typefaceName = "bold";
                    break;
                default:
                    break;
            }
            styled.recycle();
        }

        setTypeface(typefaceName);
    }

    /**************************************************************************/
    /* Properties                                                             */
    /**************************************************************************/

    public void setTypeface(String typefaceName) {
        // Goes through the static lookup, so the same name always gives the FontManager typeface
        // for it.
        setTypeface(getTypeface(getContext(), typefaceName));
    }

}
