/*
 * Builds a header item from two subclass-made versions of the same content: a thin one as the
 * inherited first actor and a bold one as the second. setStyle hands them to the inherited
 * doTransition in an order that depends on the requested style. The style starts as null, so the
 * first setStyle call always runs a transition.
 */
package tv.privara.frontstagesdk.widget;

import com.badlogic.gdx.scenes.scene2d.Actor;

import tv.privara.frontstagesdk.util.MiscHelper;
import tv.privara.frontstagesdk.widget.pager.ActorPagerHeaderItem;

public abstract class AbstractListHeaderItem extends TransitionActor {

    public enum Style {
        NONACTIVE,
        ACTIVE
    }

    private Style mCurrentStyle = null;

    public AbstractListHeaderItem(String viewId) {
        super(viewId);
    }

    @Override
    protected Actor createFirst() {
        return createGroup(false);
    }

    protected abstract Actor createGroup(boolean isBold);

    @Override
    protected Actor createSecond() {
        return createGroup(true);
    }

    protected Actor getBold() {
        return getSecond();
    }

    public Style getStyle() {
        return mCurrentStyle;
    }

    protected Actor getThin() {
        return getFirst();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // When the pager's visible header height is at or below the minimum touch size, the height
        // becomes that minimum so the item stays tappable. For example, with a visible height of
        // 30 and a minimum of 48, the height is 48. Otherwise the measured height is kept.
        setSize(getMeasuredWidth(), (ActorPagerHeaderItem.VISIBLE_HEIGHT <= MiscHelper.getTouchMinSize() ? MiscHelper.getTouchMinSize() : getMeasuredHeight()));
    }

    public void setStyle(Style style) {
        if (mCurrentStyle != style) {
            mCurrentStyle = style;
            final Actor left, right;
            // ACTIVE passes thin then bold to doTransition, and NONACTIVE passes bold then thin.
            // Setting the same style again does nothing.
            if (style == Style.NONACTIVE) {
                left = getBold();
                right = getThin();
            } else {
                left = getThin();
                right = getBold();
            }
            doTransition(left, right);
        }
    }

}
