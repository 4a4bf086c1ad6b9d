/*
 * RecyclerView that every constructor sets up the same way: it cannot take focus in touch mode and
 * does not take part in nested scrolling.
 */
package tv.privara.aca.commonui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class NotFocusableRecyclerView extends RecyclerView {

    public NotFocusableRecyclerView(Context context) {
        super(context);
        configureFocus();
    }

    public NotFocusableRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        configureFocus();
    }

    public NotFocusableRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        configureFocus();
    }

    private void configureFocus() {
        setFocusableInTouchMode(false);
        // With nested scrolling off, its scrolls are not dispatched to nested-scroll parents.
        setNestedScrollingEnabled(false);
    }

}
