/*
 * App bar layout whose default coordinator behavior can always be dragged. The DefaultBehavior
 * annotation makes CoordinatorLayout attach the nested Behavior. Each Behavior constructor
 * installs an AlwaysDraggableCallback, so dragging is allowed whatever the scrolling content's
 * state.
 */
package tv.privara.aca.commonui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

@CoordinatorLayout.DefaultBehavior(ProgramDetailsAppBarLayout.Behavior.class)
public class ProgramDetailsAppBarLayout extends AppBarLayout {

    public ProgramDetailsAppBarLayout(Context context) {
        super(context);
    }

    public ProgramDetailsAppBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static class Behavior extends AppBarLayout.Behavior {

        public Behavior() {
            super();
            setupCallbacks();
        }

        public Behavior(Context context, AttributeSet attrs) {
            super(context, attrs);
            setupCallbacks();
        }

        private void setupCallbacks() {
            // Both constructors go through here, so a behavior created from code or from XML gets
            // the same drag callback.
            setDragCallback(new AlwaysDraggableCallback(this));
        }

    }

}
