/*
 * CoordinatorLayout that is both a nested-scroll parent for its own children and a nested-scroll
 * child of an outer parent. Each nested scroll or fling it receives goes to CoordinatorLayout
 * first, then upward through NestedScrollingChildHelper. The NestedScrollingChild methods delegate
 * to that helper, which keeps the enabled flag and the link to the outer parent.
 */
package tv.privara.aca.commonui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingChildHelper;

public class NestedCoordinatorLayout extends CoordinatorLayout implements NestedScrollingChild {

    /**************************************************************************/
    /* Class members                                                          */
    /**************************************************************************/

    private NestedScrollingChildHelper nestedScrollHelper = new NestedScrollingChildHelper(this);

    /**************************************************************************/
    /* Constructors                                                           */
    /**************************************************************************/

    public NestedCoordinatorLayout(Context context) {
        super(context);
        // Enables dispatch in the helper, which does nothing upward while disabled. Every
        // constructor does this.
        setNestedScrollingEnabled(true);
    }

    public NestedCoordinatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNestedScrollingEnabled(true);
    }

    public NestedCoordinatorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setNestedScrollingEnabled(true);
    }

    /**************************************************************************/
    /* Interface implementation                                               */
    /**************************************************************************/

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        // True when the outer nested-scroll parent consumed the fling.
        return nestedScrollHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return nestedScrollHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return nestedScrollHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return nestedScrollHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return nestedScrollHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return nestedScrollHelper.isNestedScrollingEnabled();
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        boolean result = super.onNestedFling(target, velocityX, velocityY, consumed);
        // The upward dispatch always runs, even when the coordinator already consumed the fling;
        // the result is true if either side did.
        return dispatchNestedFling(velocityX, velocityY, consumed) || result;
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        boolean result = super.onNestedPreFling(target, velocityX, velocityY);
        // Same pattern as onNestedFling: dispatch first, then combine with the coordinator's own
        // answer.
        return dispatchNestedPreFling(velocityX, velocityY) || result;
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        // Two separate consumed pairs keep the coordinator's and the outer parent's amounts from
        // overwriting each other.
        int[][] consumedArray = new int[2][2];
        super.onNestedPreScroll(target, dx, dy, consumedArray[0]);
        // The outer parent receives the full dx and dy, not the remainder the coordinator left,
        // and no window offset is tracked.
        dispatchNestedPreScroll(dx, dy, consumedArray[1], null);
        consumed[0] = consumedArray[0][0] + consumedArray[1][0];
        // The amounts are summed per axis: 10 px of dy consumed here plus 5 px consumed above
        // reports 15.
        consumed[1] = consumedArray[0][1] + consumedArray[1][1];
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        super.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
        // Passes the same consumed and unconsumed amounts up unchanged.
        dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, null);
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int axes) {
        boolean result = super.onStartNestedScroll(child, target, axes);
        // Starting upward is always tried, and the coordinator accepts the nested scroll if either
        // it or an outer parent does.
        return startNestedScroll(axes) || result;
    }

    @Override
    public void onStopNestedScroll(View target) {
        super.onStopNestedScroll(target);
        // Ends the upward nested scroll started in onStartNestedScroll.
        stopNestedScroll();
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        // The enabled flag lives only in the helper, which isNestedScrollingEnabled also reads.
        nestedScrollHelper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return nestedScrollHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        nestedScrollHelper.stopNestedScroll();
    }

}
