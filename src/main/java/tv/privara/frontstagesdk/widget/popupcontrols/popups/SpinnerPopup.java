/*
 * Shows a full-screen spinner popup: a SpinnerAlert whose background fills the host, with a
 * centered spinner sized to its content, placed at the origin. Showing, dismissing and key
 * handling come from PopupControl, so with the default cancelable setting a back press is reported
 * as unhandled.
 */
package tv.privara.frontstagesdk.widget.popupcontrols.popups;

import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;

import tv.privara.frontstagesdk.R;
import tv.privara.frontstagesdk.util.MiscHelper;
import tv.privara.frontstagesdk.widget.RectangleShape;
import tv.privara.frontstagesdk.widget.Spinner;
import tv.privara.frontstagesdk.widget.popupcontrols.PopupControl;

import com.badlogic.gdx.scenes.scene2d.layout.LayoutGroup;

public class SpinnerPopup extends PopupControl {
    public SpinnerPopup() {
        SpinnerAlert spinnerAlert = new SpinnerAlert(null);
        spinnerAlert.setDesiredSize(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        setContentActor(spinnerAlert);
        setPosition(0, 0);
    }

    private static class SpinnerAlert extends LayoutGroup {
        private RectangleShape mBackground;
        private Spinner mSpinnerView;

        public SpinnerAlert(String name) {
            super(name);

            setLayoutWithGravity(true);

            mBackground = new RectangleShape(null);
            mBackground.setColor(MiscHelper.colorFrom(R.color.spinner_alert_background));
            mBackground.setDesiredSize(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            addActor(mBackground);
            
            mSpinnerView = new Spinner(null);
            mSpinnerView.setDesiredSize(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            mSpinnerView.setGravity(Gravity.CENTER);
            addActor(mSpinnerView);
        }

        @Override
        public void setVisibility(boolean visibility) {
            // Touch input follows visibility, so a hidden spinner layer does not take touches.
            touchable = visibility;
            super.setVisibility(visibility);
        }
    }
}
