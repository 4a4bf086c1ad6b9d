/*
 * Drag callback that lets the app bar be dragged in every case, because canDrag returns true
 * whatever layout it is asked about.
 */
package tv.privara.aca.commonui.widget;

import com.google.android.material.appbar.AppBarLayout;

class AlwaysDraggableCallback extends AppBarLayout.Behavior.DragCallback {


    final ProgramDetailsAppBarLayout.Behavior behavior;


    AlwaysDraggableCallback(ProgramDetailsAppBarLayout.Behavior behavior) {
        super();
        this.behavior = behavior;
    }

    @Override
    public boolean canDrag(AppBarLayout appBarLayout) {
        return true;
    }
}
