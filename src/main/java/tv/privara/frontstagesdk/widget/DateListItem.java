/*
 * Draws one list row with a date column, a title and a cost. The date width is a fixed share of
 * the row, the cost takes its natural width, and the title gets exactly the width left over. A
 * nested listener turns title scrolling on or off for the list's loupe-active row when a list
 * animation ends.
 */
package tv.privara.frontstagesdk.widget;

import com.badlogic.gdx.graphics.g2d.BitmapFont;

import tv.privara.frontstagesdk.R;
import tv.privara.frontstagesdk.util.MiscHelper;
import tv.privara.frontstagesdk.widget.factrories.TextFactory;
import tv.privara.frontstagesdk.widget.list.VerticalExpandableList;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.layout.LayoutGroup;

public class DateListItem extends LayoutGroup {
    /**
     * Fractions of row width: 0.15 for the date column and 0.05 kept free on the right. For
     * example, a row 1000 wide gives a 150 date column and 50 of right space.
     */
    public static final float LEFT_OFFSET_COEFF = 0.15f;
    public static final float RIGHT_OFFSET_COEFF = 0.05f;
    public static final int COMPONENTS_MARGIN = MiscHelper.getDefaultMargin();

    protected TextActor mDate;
    protected TextActor mTitle;
    protected TextActor mCost;

    public static class AnimationListener implements VerticalExpandableList.AnimationListener {

        private final VerticalExpandableList mList;

        public AnimationListener(VerticalExpandableList list) {
            mList = list;
        }

        @Override
        public void onAnimation(float scrollValue, int passedItems) {}

        @Override
        public void onAnimationFinished(boolean scrollStarted) {
            ((DateListItem)mList.getLoupeActiveActor()).setTitleScrolling(scrollStarted);
        }

    }

    public DateListItem(boolean isEvent) {
        super(null);
        setDesiredSize(Actor.MATCH_PARENT, MiscHelper.getPixelDimen(R.dimen.default_list_item_height));

        mDate = TextFactory.createListStyleText(isEvent);
        mDate.setAlignment(BitmapFont.HAlignment.RIGHT);

        mTitle = TextFactory.createListStyleText(isEvent);
        mTitle.setAlignment(BitmapFont.HAlignment.LEFT);
        mTitle.setMargin(COMPONENTS_MARGIN, 0, 0, 0);

        mCost = TextFactory.createListStyleText(isEvent);
        mCost.setAlignment(BitmapFont.HAlignment.RIGHT);
        mCost.setMargin(COMPONENTS_MARGIN, 0, 0, 0);

        addActor(mDate);
        addActor(mTitle);
        addActor(mCost);
    }

    @Override
    public void onLayout(int parentWidth, int parentHeight) {
        // The row is laid out left to right, each actor placed after the one before.
        // super.onLayout is not called here.
        getLayouter(mDate)
                .alignLeft(this);

        getLayouter(mTitle)
                .toRightOf(mDate);

        getLayouter(mCost)
                .toRightOf(mTitle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        // Date and cost sizes must be set before super.onMeasure so the cost's measured width is
        // known when the title is sized.
        mDate.setDesiredSize((int)(widthSize * LEFT_OFFSET_COEFF), Actor.MATCH_PARENT);
        mCost.setDesiredSize(Actor.WRAP_CONTENT, Actor.MATCH_PARENT);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The title is re-measured exactly to the remaining width. For example, with a width of
        // 1000, a date of 150, a cost of 100 and a margin of 10, it gets 1000−150−100−20−50 = 680.
        mTitle.measure(
                MeasureSpec.makeMeasureSpec(widthSize
                        - mDate.getMeasuredWidth()
                        - mCost.getMeasuredWidth()
                        - 2 * COMPONENTS_MARGIN
                        - (int)(widthSize * RIGHT_OFFSET_COEFF), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
    }

    public void setTitleScrolling(boolean scrolling) {
        mTitle.setScrollHorizontal(scrolling);
        // Starting scrolling restarts it from the beginning, and stopping it resets the scroll
        // position.
        if (scrolling) {
            mTitle.restartScroll();
        } else {
            mTitle.resetScroll();
        }
    }

}
