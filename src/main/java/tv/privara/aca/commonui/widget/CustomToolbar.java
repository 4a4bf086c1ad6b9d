/*
 * Toolbar that can add a search icon on the right and show a centred custom title in the "medium"
 * font. Both come from the showSearch and customTitle XML attributes. The title view is created
 * lazily on the first clearTitle or setCustomTitle call, then reused for later text changes.
 */
package tv.privara.aca.commonui.widget;

import com.dramevan.NBNTV.R;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;

import tv.privara.aca.common.CommonUtils;

public class CustomToolbar extends Toolbar {

    private CustomCompatTextView titleView;

    /**************************************************************************/
    /* Constructors                                                           */
    /**************************************************************************/

    public CustomToolbar(Context context) {
        super(context);
        // Unlike the XML constructors, where showSearch defaults to false, this one always adds
        // the search icon.
        addSearchView();
    }

    public CustomToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public CustomToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomToolbar);

        boolean showSearch = a.getBoolean(R.styleable.CustomToolbar_showSearch, false);
        if (showSearch) {
            addSearchView();
        }

        String customTitle = a.getString(R.styleable.CustomToolbar_customTitle);
        // A missing or empty title attribute creates no title view.
        if (!TextUtils.isEmpty(customTitle)) {
            setCustomTitle(customTitle);
        }

        a.recycle();
    }

    /**************************************************************************/
    /* Implementation                                                         */
    /**************************************************************************/

    private void addSearchView() {
        // The icon's look comes from the theme's globalSearchStyleAttr style. It gets a square of
        // CommonUtils.getDefaultMinSize() on each side and is placed at the right edge.
        AppCompatImageView imageView = new AppCompatImageView(getContext(), null, R.attr.globalSearchStyleAttr);
        LayoutParams params = new LayoutParams(CommonUtils.getDefaultMinSize(), CommonUtils.getDefaultMinSize(), Gravity.RIGHT);
        addView(imageView, params);
    }

    public void clearTitle() {
        // Creates the title view the same way as setCustomTitle, so either call can come first.
        if (titleView == null) {
            titleView = new CustomCompatTextView(getContext(), null, R.attr.customToolbarTitleStyle);
            // The "medium" font replaces the one the CustomCompatTextView constructor set.
            titleView.setTypeface("medium");

            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            addView(titleView, lp);
        }

        titleView.setText("");
    }

    public void setCustomTitle(String title) {
        // Empty titles are ignored; use clearTitle to blank the shown title.
        if (TextUtils.isEmpty(title)) {
            return;
        }

        if (titleView == null) {
            titleView = new CustomCompatTextView(getContext(), null, R.attr.customToolbarTitleStyle);
            titleView.setTypeface("medium");

            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            addView(titleView, lp);
        }

        titleView.setText(title);
    }

}
