/*
 * A list laid out along x (orientation 0) that sizes its children and itself for horizontal
 * layout. Its background stretches from the left of the most-start actor to the right edge of the
 * most-end actor. Children get their height from the list and their width from their own request.
 * The list's own height comes from the active child's natural height.
 */
package tv.privara.frontstagesdk.widget.list;

import android.view.ViewGroup;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import tv.privara.frontstagesdk.widget.KeyboardInput;
import tv.privara.frontstagesdk.widget.RectangleShape;

public class HorizontalList extends AbsList {

    public HorizontalList(String title, KeyboardInput keyboardInput) {
        super(title, 0, keyboardInput);
    }

    @Override
    protected void drawBackground(SpriteBatch batch, float parentAlpha) {
        // Nothing is drawn unless background.color.a is positive; that value also scales
        // parentAlpha below.
        if (background.color.a > 0f) {
            com.badlogic.gdx.scenes.scene2d.Actor mostStartActor = getMostStartActor();
            com.badlogic.gdx.scenes.scene2d.Actor mostEndActor = getMostEndActor();

            if (mostStartActor != null && mostEndActor != null) {
                // Spans from the start actor's left to the end actor's right edge; for example
                // start x 10 and end x 300 with width 50 give 340.
                background.width = mostEndActor.x + mostEndActor.getMeasuredWidth() - mostStartActor.x;
                background.height = getMeasuredHeight();

                background.x = mostStartActor.x;
                // Uses the list's own y, since the background covers the list's full measured
                // height.
                background.y = y;

                background.draw(batch, background.color.a * parentAlpha);
            }
        }
    }

    @Override
    protected void measureChild(com.badlogic.gdx.scenes.scene2d.Actor view) {
        /*
         * Children not using MATCH_PARENT on the orthogonal axis
		 * are measured with a MeasureSpec of AT_MOST.
		 */
        final int layoutHeightSpec;
        final int heightDesiredSize = view.getDesiredHeight();
        // A fixed desired height is applied exactly and ignores the vertical margins.
        if (heightDesiredSize >= 0) {
            layoutHeightSpec = com.badlogic.gdx.scenes.scene2d.Actor.MeasureSpec.makeMeasureSpec(view.getDesiredHeight(), com.badlogic.gdx.scenes.scene2d.Actor.MeasureSpec.EXACTLY);
        } else if (heightDesiredSize != ViewGroup.LayoutParams.MATCH_PARENT) {
            layoutHeightSpec = com.badlogic.gdx.scenes.scene2d.Actor.MeasureSpec.makeMeasureSpec(getMeasuredHeight() - (view.getTopMargin() + view.getBottomMargin()), com.badlogic.gdx.scenes.scene2d.Actor.MeasureSpec.AT_MOST);
        } else {
            // MATCH_PARENT fills the list height less the vertical margins; for example 200 with
            // margins 10 and 10 gives exactly 180, while WRAP_CONTENT gets the same 180 as an
            // upper bound.
            layoutHeightSpec = com.badlogic.gdx.scenes.scene2d.Actor.MeasureSpec.makeMeasureSpec(getMeasuredHeight() - (view.getTopMargin() + view.getBottomMargin()), com.badlogic.gdx.scenes.scene2d.Actor.MeasureSpec.EXACTLY);
        }

        final int layoutWidthSpec;
        final int widthDesiredSize = view.getDesiredWidth();
        if (widthDesiredSize >= 0) {
            layoutWidthSpec = com.badlogic.gdx.scenes.scene2d.Actor.MeasureSpec.makeMeasureSpec(view.getDesiredWidth(), com.badlogic.gdx.scenes.scene2d.Actor.MeasureSpec.EXACTLY);
        } else if (widthDesiredSize == ViewGroup.LayoutParams.MATCH_PARENT) {
            // Unlike height, MATCH_PARENT width takes the full measured width without subtracting
            // horizontal margins.
            layoutWidthSpec = com.badlogic.gdx.scenes.scene2d.Actor.MeasureSpec.makeMeasureSpec(getMeasuredWidth(), com.badlogic.gdx.scenes.scene2d.Actor.MeasureSpec.EXACTLY);
        } else {
            // Any other negative request is measured unconstrained so the child picks its natural
            // width along the scroll axis.
            layoutWidthSpec = com.badlogic.gdx.scenes.scene2d.Actor.MeasureSpec.makeMeasureSpec(0, com.badlogic.gdx.scenes.scene2d.Actor.MeasureSpec.UNSPECIFIED);
        }

        view.measure(layoutWidthSpec, layoutHeightSpec);
        view.layoutingMeasured();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (checkAdapter()) {
            // The active child is measured with no constraint on either axis to find its natural
            // height.
            final com.badlogic.gdx.scenes.scene2d.Actor topChild = obtainActor(getActiveIndex());
            topChild.measure(com.badlogic.gdx.scenes.scene2d.Actor.MeasureSpec.makeMeasureSpec(0, com.badlogic.gdx.scenes.scene2d.Actor.MeasureSpec.UNSPECIFIED), com.badlogic.gdx.scenes.scene2d.Actor.MeasureSpec.makeMeasureSpec(0, com.badlogic.gdx.scenes.scene2d.Actor.MeasureSpec.UNSPECIFIED));

            // Make sure that the height is large enough to display the active child
            int measureHeight = Math.max(topChild.getMeasuredHeight(), getMinimumHeight());
            // Width uses only the minimum; resolveSize lets the parent's spec settle the final
            // value.
            int measureWidth = getMinimumWidth();

            setSize(com.badlogic.gdx.scenes.scene2d.Actor.resolveSize(measureWidth, widthMeasureSpec), com.badlogic.gdx.scenes.scene2d.Actor.resolveSize(measureHeight, heightMeasureSpec));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
