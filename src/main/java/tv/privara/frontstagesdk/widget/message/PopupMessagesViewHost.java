/*
 * Hosts the popup message views as children of a layout group, with the last child as the visible
 * top and the one before it as the view just under it. The controller calls show, showAndStackTo,
 * updateTop, hide and hideAndStackFrom. Each animated step ends in actionCompletedCallback, which
 * gives the new top view a click listener and then reports onAnimationCompleted, so the controller
 * can run its next state. Key presses are offered to the HostCallback before the group's own
 * handling.
 */
package tv.privara.frontstagesdk.widget.message;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.OnActionCompleted;

import tv.privara.frontstagesdk.C;
import tv.privara.frontstagesdk.util.Log;

import tv.privara.frontstagesdk.util.Logger;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.layout.LayoutGroup;

public final class PopupMessagesViewHost extends LayoutGroup {

    public interface HostCallback {
        void onAnimationCompleted();
        boolean onMessageClicked(boolean firstButton);
        boolean onMessageKeyUp(int keyCode);
        void onMessageVisibilityChange(boolean isVisible);
    }

    private HostCallback hostListener;

    /**
     * Shared end of every show and hide animation. Click forwarding is attached only here, once
     * the top view has settled, and the controller is told afterwards.
     */
    private final OnActionCompleted actionCompletedCallback = new OnActionCompleted() {
        @Override
        public void completed(Action action) {
            final PopupMessageView tpmv = getTopMessageView();
            if (tpmv != null) {
                tpmv.setMessageViewClickListener(new PopupMessageView.MessageViewClickListener() {
                    @Override
                    public void onMessageClicked(boolean firstButton) {
                        if (hostListener != null)
                            hostListener.onMessageClicked(firstButton);
                    }
                });
            }

            if (hostListener != null)
                hostListener.onAnimationCompleted();
        }
    };

    public PopupMessagesViewHost(String name) {
        super(name);
    }

    private PopupMessageView getPrevMessageView() {
        // The view just under the top; null when there are fewer than two children.
        return getChildCount() > 1? (PopupMessageView) getActors().get(getChildCount() - 2): null;
    }

    private PopupMessageView getTopMessageView() {
        return getChildCount() > 0? (PopupMessageView) getActors().get(getChildCount() - 1): null;
    }

    private void notifyAboutMessageVisibility(boolean visible) {
        if (hostListener != null) {
            hostListener.onMessageVisibilityChange(visible);
        }
    }

    /**
     * Detaches the top view's click listener so that clicks during the coming animation don't
     * reach the controller.
     */
    private void resetClickListeners() {
        final PopupMessageView popupView = getTopMessageView();
        if (popupView != null) {
            popupView.setMessageViewClickListener(null);
        }
    }

    public void hide() {
        final PopupMessageView popupView = getTopMessageView();
        if (popupView != null) {
            resetClickListeners();
            // The view is removed only when its hide animation ends, so getTopMessageView keeps
            // returning it until then.
            popupView.hide(new OnActionCompleted() {
                @Override
                public void completed(Action action) {
                    removeActor(popupView);
                    actionCompletedCallback.completed(action);

                    Log.trace(Logger.GL, "Children after hide: " + getChildCount());
                }
            });
            // Visibility is reported when the hide starts, not when it ends.
            notifyAboutMessageVisibility(false);
        }
    }

    public void hideAndStackFrom(PopupMessage messageToHide) {
        final PopupMessageView prev = getPrevMessageView();
        if (prev != null) {
            prev.stackFrom();
        }
        hide();
    }

    @Override
    public boolean keyUp(int keycode) {
        // The controller gets the key first; the group's own handling runs only when no callback
        // is set or the callback returns false.
        final boolean hasHandledInput = hostListener != null && hostListener.onMessageKeyUp(keycode);
        return hasHandledInput || super.keyUp(keycode);
    }

    @Override
    public void onLayout(int width, int height) {
        for (Actor actor: children) {
            Actor.getLayouter(actor).layout();
        }
    }

    @Override
    public void onMeasure(int width, int height) {
        // The incoming specs are replaced by the screen size. In portrait, nothing is measured and
        // only an error is logged.
        width = Gdx.graphics.getWidth();
        height = Gdx.graphics.getHeight();
        Log.eIf(Logger.GL, width <= height, "layouting in portrait mode, declined");

        if (width > height) {
            super.onMeasure(C.measureWidthExactlySpec(width),
                            C.measureHeightExactlySpec(height));
        }
    }

    public void setHostCallbackListener(HostCallback callback) {
        hostListener = callback;
    }

    public void show(PopupMessage message) {
        resetClickListeners();

        // A new view for each shown message; it is filled from the message and added as the last
        // child before its show animation runs.
        final PopupMessageView popupView = new PopupMessageView(null);
        PopupMessageView.updatePopupView(popupView, message);

        addActor(popupView);
        popupView.show(actionCompletedCallback);
        notifyAboutMessageVisibility(true);

        Log.trace(Logger.GL, "Children after show: " + getChildCount());
    }

    public void showAndStackTo(PopupMessage messageToShow, PopupMessage oldPopupMessage) {
        final PopupMessageView top = getTopMessageView();
        if (top != null) {
            top.stackTo();
        }
        show(messageToShow);
    }

    /**
     * Refreshes the top view in place with no animation, which is why the controller releases its
     * lock itself in this case.
     */
    public void updateTop(PopupMessage message) {
        final PopupMessageView top = getTopMessageView();
        Log.wIf(Logger.GL, top == null, "Update top without active top on UI");
        if (top != null) {
            PopupMessageView.updatePopupView(top, message);
            top.requestLayout();
        }
    }
}
