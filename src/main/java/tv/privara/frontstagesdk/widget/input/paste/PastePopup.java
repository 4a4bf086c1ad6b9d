/*
 * Shows a single paste button near an anchor actor and hides it again on a timer. The button's act
 * override recomputes its position every frame, so it follows the anchor while visible. show posts
 * a delayed dismiss task on the content actor, and dismiss removes that task, so the timer lives
 * only while the popup is shown.
 */
package tv.privara.frontstagesdk.widget.input.paste;

import android.view.ViewGroup;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;

import tv.privara.frontstagesdk.R;
import tv.privara.frontstagesdk.util.MiscHelper;
import tv.privara.frontstagesdk.widget.TextButton;
import tv.privara.frontstagesdk.widget.popupcontrols.PopupControl;

public class PastePopup extends PopupControl {

    /**
     * Delay passed to post when show schedules the automatic dismiss.
     */
    private static final int DISMISS_TIMEOUT = 3000;

    private Actor mAnchorActor;
    private Runnable mDissmissTask = new Runnable() {

        @Override
        public void run() {
            PastePopup.this.dismiss();
        }
    };


    public PastePopup() {
        TextButton pasteButton = new TextButton(null) {

            @Override
            public void act(float delta) {
                super.act(delta);

                // Runs after super.act so the position reflects the anchor's latest layout in the
                // same frame.
                updatePosition();
            }
        };
        pasteButton.setDesiredSize(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        pasteButton.setText(R.string.paste);
        pasteButton.setColor(MiscHelper.colorFrom(R.color.active_color));
        pasteButton.setBackgroundColor(MiscHelper.colorFrom(R.color.paste_popup_background));
        pasteButton.setDrawBackground(true);

        setContentActor(pasteButton);
    }

    /**
     * Always removes any pending task first, so calling show again restarts the timer instead of
     * queuing a second dismiss; apply=false only cancels. Does nothing when there is no content
     * actor.
     */
    private void dismissTask(boolean apply) {
        Actor contentActor = getContentActor();
        if (contentActor != null) {
            contentActor.removeRunnable(mDissmissTask);

            if (apply) {
                contentActor.post(mDissmissTask, DISMISS_TIMEOUT);
            }
        }
    }

    private void updatePosition() {
        if (mAnchorActor != null) {
            Actor contentActor = getContentActor();
            if (contentActor != null) {
                int contentWidth = contentActor.getMeasuredWidth();
                // A width of 0 means the button is not measured yet, and centering on it would be
                // wrong, so positioning waits.
                if (contentWidth != 0) {
                    Vector2 coords = mAnchorActor.localPositionToScreenPosition();
                    int anchorActorWidth = mAnchorActor.getMeasuredWidth();

                    // Centers the button horizontally on the anchor and offsets it by the anchor's
                    // height; for example an anchor 200 wide and a button 80 wide give x = anchor
                    // x + 60.
                    contentActor.setPosition((int)coords.x + (anchorActorWidth - contentWidth) / 2, (int)coords.y + mAnchorActor.getMeasuredHeight());
                }
            }
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();

        // Cancels the pending timer so it cannot fire against a popup that is already dismissed.
        dismissTask(false);
    }

    public void setActorClickListener(Actor.ActorClickListener clickListener) {
        Actor contentActor = getContentActor();
        if (contentActor != null) {
            contentActor.setActorClickListener(clickListener);
        }
    }

    /**
     * Setting null stops updatePosition from moving the button.
     */
    public void setAnchorActor(Actor anchorActor) {
        this.mAnchorActor = anchorActor;
    }

    @Override
    public void show() {
        super.show();

        dismissTask(true);
    }
}
