/*
 * Limits drawing of an expandable vertical list to a horizontal band centred in its own height.
 * The band fits six collapsed rows plus the loupe row, or two rows plus an expanded item and the
 * loupe row. updateHubHeight recomputes the band after every layout and on each step and end of
 * the expand animation, blending the collapsed and expanded heights by how far the loupe has
 * grown. draw pushes a scissor rectangle for that band around the normal list drawing and pops it
 * afterwards.
 */
package tv.privara.frontstagesdk.hubmenu;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;

import tv.privara.frontstagesdk.widget.KeyboardInput;
import tv.privara.frontstagesdk.widget.list.VerticalExpandableList;

import com.badlogic.gdx.scenes.scene2d.utils.ScissorHelper;

public final class HubList extends VerticalExpandableList {

    public static final float HUB_FIRST_EXPANDING_DELAY = 0.3f;
    private static final int EXPANDED_VISIBLE_COUNT = 2;
    private static final int COLLAPSED_VISIBLE_COUNT = 6;
    /**
     * True only while draw has pushed a scissor, so clipEnd is called once for each successful
     * hubClipBegin.
     */
    private boolean mClipped = false;
    /**
     * Band height in pixels; -1 means no clipping, as when the band would fill or exceed the list.
     */
    private int mHubHeight = -1;
    private int mHubY = -1;
    private Rectangle mHubScissorBounds = new Rectangle();

    public HubList(String name, KeyboardInput keyboardInput) {
        super(name, keyboardInput);
        setFirstExpandingDelay(HUB_FIRST_EXPANDING_DELAY);
        setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimation(float percent, int scrollDirection) {
                updateHubHeight();
            }

            @Override
            public void onAnimationFinished(boolean resetActiveView) {
                updateHubHeight();
            }
        });
    }

    private boolean hubClipBegin(float x, float y, float width, float height) {
        Stage stage = getStage();
        // Returning false makes draw skip clipEnd, which keeps the scissor pushes and pops paired.
        if (width <= 0 || height <= 0 || stage == null) {
            return false;
        }

        tempRectangle.set(x, y, width, height);
        ScissorHelper.calculateScissors(stage.getCamera(), stage.getSpriteBatch().getTransformMatrix(), tempRectangle, mHubScissorBounds);
        ScissorHelper.pushScissors(mHubScissorBounds);
        return true;
    }

    private void updateHubHeight() {
        Actor activeView = getActiveActor();
        Actor activeLoupeView = getLoupeActiveActor();
        Actor expandedView = getCurrentExpandedActor();
        if (activeView == null || activeLoupeView == null) {
            return;
        }

        int maxItemHeight = activeView.getMeasuredHeight();
        int loupeItemHeight = activeLoupeView.getMeasuredHeight();
        float fromHeight = COLLAPSED_VISIBLE_COUNT * maxItemHeight + loupeItemHeight;
        int height;
        if (expandedView != null) {
            float toHeight = expandedView.getMeasuredHeight() + expandedView.getBottomMargin() + expandedView.getTopMargin();
            // Fraction of the expansion done, from how far the loupe height exceeds a normal loupe
            // row. Example: item 100, loupe row 150, expanded item 300 with no margins and loupe
            // height 300 give 0.5. Collapsed is 6*100+150=750 and expanded is 300+2*100+150=650,
            // so the band is round(0.5*750+0.5*650)=700.
            float expandedPathPercent = (getLoupeHeight() - loupeItemHeight) / toHeight;
            float collapsedPathPercent = 1f - expandedPathPercent;
            toHeight += EXPANDED_VISIBLE_COUNT * maxItemHeight + loupeItemHeight;
            height = Math.round(collapsedPathPercent * fromHeight + expandedPathPercent * toHeight);
        } else {
            height = Math.round(fromHeight);
        }

        mHubHeight = height;
        if (mHubHeight >= getMeasuredHeight()) {
            mHubHeight = -1;
            return;
        }

        // With a measured height of 720, a 700 band starts at (720-700)*0.5=10, truncated to int.
        mHubY = (int) ((getMeasuredHeight() - mHubHeight) * 0.5f);
    }

    @Override
    public void draw(com.badlogic.gdx.graphics.g2d.SpriteBatch batch, float parentAlpha) {
        if (mHubHeight > 0) {
            // Sprites already batched are drawn before the scissor is pushed, so the clip does not
            // apply to them.
            batch.flush();
            mClipped = hubClipBegin(0, mHubY, getMeasuredWidth(), mHubHeight);
        }
        super.draw(batch, parentAlpha);

        if (mClipped) {
            mClipped = false;
            clipEnd();
        }
    }

    @Override
    public void onLayout(int width, int height) {
        super.onLayout(width, height);
        updateHubHeight();
    }
}
