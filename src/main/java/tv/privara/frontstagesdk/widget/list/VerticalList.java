/*
 * A list laid out along y (orientation 1) that measures each child to the list's width less its
 * horizontal margins. Child height is the fixed desired value, the full list height for
 * MATCH_PARENT, or left unconstrained otherwise.
 */
package tv.privara.frontstagesdk.widget.list;

import android.view.ViewGroup;

import com.badlogic.gdx.scenes.scene2d.Actor;

import tv.privara.frontstagesdk.widget.KeyboardInput;

public class VerticalList extends AbsList {

    public VerticalList(String title, KeyboardInput keyboardInput) {
        super(title, 1, keyboardInput);
    }

    @Override
    protected void measureChild(com.badlogic.gdx.scenes.scene2d.Actor view) {
        // For example a list 400 wide with margins 8 and 8 gives every child exactly 384.
        final int layoutWidthSpec = com.badlogic.gdx.scenes.scene2d.Actor.MeasureSpec.makeMeasureSpec(getMeasuredWidth() - (view.getLeftMargin() + view.getRightMargin()),
                com.badlogic.gdx.scenes.scene2d.Actor.MeasureSpec.EXACTLY);
        final int heightDesiredSize = view.getDesiredHeight();

        final int layoutHeightSpec;
        if (heightDesiredSize >= 0) {
            layoutHeightSpec = com.badlogic.gdx.scenes.scene2d.Actor.MeasureSpec.makeMeasureSpec(heightDesiredSize, com.badlogic.gdx.scenes.scene2d.Actor.MeasureSpec.EXACTLY);
        } else {
            switch (heightDesiredSize) {
                case ViewGroup.LayoutParams.MATCH_PARENT:
                    // The full measured height is used here without subtracting vertical margins.
                    layoutHeightSpec = com.badlogic.gdx.scenes.scene2d.Actor.MeasureSpec.makeMeasureSpec(getMeasuredHeight(), com.badlogic.gdx.scenes.scene2d.Actor.MeasureSpec.EXACTLY);
                    break;
                default:
                    // WRAP_CONTENT and any other negative value reach here, so the child takes its
                    // natural height along the scroll axis.
                    layoutHeightSpec = com.badlogic.gdx.scenes.scene2d.Actor.MeasureSpec.makeMeasureSpec(0, com.badlogic.gdx.scenes.scene2d.Actor.MeasureSpec.UNSPECIFIED);
            }
        }

        view.measure(layoutWidthSpec, layoutHeightSpec);
        view.layoutingMeasured();
    }
}
