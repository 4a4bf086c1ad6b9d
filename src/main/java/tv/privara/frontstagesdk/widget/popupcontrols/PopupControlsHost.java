package tv.privara.frontstagesdk.widget.popupcontrols;

import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.ArrayList;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.MoveTo;

import tv.privara.frontstagesdk.AbstractScreen;
import tv.privara.frontstagesdk.C;
import tv.privara.frontstagesdk.util.Log;
import tv.privara.frontstagesdk.util.Logger;
import tv.privara.frontstagesdk.widget.input.InputManager;
import tv.privara.frontstagesdk.widget.input.edittext.Inputable;

import com.badlogic.gdx.scenes.scene2d.layout.LayoutGroup;

import com.badlogic.gdx.Gdx;

/**
 * Keeps the shown popups in the order they were shown. Popups find this host through
 * PopupControlsManager, which is why the constructor registers it.
 */
public final class PopupControlsHost extends LayoutGroup implements InputManager.InputMethodStateListener {
    ArrayList<PopupControl> mPopupControls = new ArrayList<>();

    public PopupControlsHost(String name) {
        super(name);
        PopupControlsManager.getInstance().setHost(this);
    }

    void addPopup(PopupControl control) {
        mPopupControls.add(control);
        control.addToHost(this);
    }

    /**
     * Dismisses all popups except that only can be dismissed manually.
     */
    public void dismissAll() {
        // Iterate over a copy, as dismissing removes the popup from the list
        for (PopupControl control : new ArrayList<>(mPopupControls)) {
            if (!control.isManualDismissingOnly()) {
                control.dismiss();
                // This removes the popup again even when dismiss() already removed it, and it also
                // covers popups whose dismiss() skipped removal because they were not flagged as
                // showing.
                removePopup(control);
            }
        }
    }

    /**
     * @return <code>true</code> if there's atleast one popup in list which operates with Android keyboard, and
     * <code>false</code> if not
     */
    public boolean hasInputPopup() {
        for (PopupControl control : mPopupControls) {
            if (control.isInputtable()) {
                return true;
            }
        }
        return false;
    }

    /**
     * @return <code>true</code> if there are popups, and <code>false</code> if not
     */
    public boolean hasPopup() {
        return !mPopupControls.isEmpty();
    }

    @Override
    public boolean keyDown(int keyCode, int event) {
        // Popups get the key press in show order until one consumes it. If none does, the widget's
        // own keyDown runs, and its result is what gets returned.
        for (PopupControl control : mPopupControls) {
            if (control.keyDown(keyCode, event)) {
                return true;
            }
        }
        return super.keyDown(keyCode, event);
    }

    @Override
    public boolean keyUp(int keyCode) {
        // The first popup that handles the release stops it. For the back key this means the
        // oldest popup is asked first.
        for (PopupControl control : mPopupControls) {
            if (control.keyUp(keyCode)) {
                return true;
            }
        }
        return super.keyUp(keyCode);
    }

    /**
     * Asks the controls whether the back key press event has been handled.
     *
     * @return true if some control has handled the back key press event, false otherwise
     */
    public boolean onBackPressed() {
        for (PopupControl control : mPopupControls) {
            if (control.onBackPressed()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Do scrolling, if necessary, to avoid overlapping of focused EditText with Android keyboard.
     */
    @Override
    public void onInputMethodStateChanged(Inputable object, boolean visible, int keyboardVisibleTop) {
        // Only inputs that are actors can be located on screen, so other inputs are ignored.
        if (object instanceof Actor) {
            Action action;
            if (visible) {
                Actor focusedActor = (Actor) object;
                float y = focusedActor.localPositionToScreenPosition().y;
                // The whole host is lifted so the focused field sits the margin above the keyboard
                // top. For example, with y = 100, keyboardVisibleTop = 300 and a margin of 20, the
                // host moves to y = 220 over 0.3 s.
                if (y - AbstractScreen.INPUT_METHOD_OFFSET_MARGIN < keyboardVisibleTop) {
                    action = MoveTo.$(0, keyboardVisibleTop - (int) y + AbstractScreen.INPUT_METHOD_OFFSET_MARGIN, 0.3f);
                } else {
                    return; // Keyboard and showing content do not overlap. Just return.
                }
            } else {
                // When the keyboard hides, the host slides back to the origin.
                action = MoveTo.$(0, 0, 0.3f);
            }
            action(action);
        }
    }

    @Override
    public void onLayout(int availableXSpace, int availableYSpace) {
        for (Actor child : immutableChildren) {
            Actor.getLayouter(child).layout();
        }
    }

    @Override
    public void onMeasure(int availableXSpace, int availableYSpace) {
        int width = Gdx.graphics.getWidth();
        int height = Gdx.graphics.getHeight();

        // Measuring runs only in landscape. In portrait, the size is left unmeasured and an error
        // is logged.
        Log.eIf(Logger.GL, width <= height, "layouting in portrait mode, declined");
        if (width > height) {
            super.onMeasure(C.measureWidthAtmostSpec(width),
                    C.measureHeightAtmostSpec(height));
        }
    }

    void removePopup(PopupControl control) {
        mPopupControls.remove(control);
        control.removeFromHost(this);
    }

    /**
     * Reset the host position at the (0, 0).
     */
    public void resetPosition() {
        // Only y is reset, because the keyboard scrolling moves the host along y.
        y = 0;
    }

}
