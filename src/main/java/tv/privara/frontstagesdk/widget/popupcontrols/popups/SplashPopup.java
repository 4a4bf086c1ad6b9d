package tv.privara.frontstagesdk.widget.popupcontrols.popups;

import tv.privara.frontstagesdk.GLListener;
import tv.privara.frontstagesdk.authorization.SplashScreen;
import tv.privara.frontstagesdk.widget.popupcontrols.PopupControl;

/**
 * Shows the customer's splash screen over everything while the application starts or logs in.
 * Only GLListener.hideSplashScreen removes it: dismissAll leaves it, and back does not close it.
 */
public class SplashPopup extends PopupControl {
    public SplashPopup(GLListener listener) {
        SplashScreen splashScreen = listener.getSplashScreenFactory().getSplashScreen();
        splashScreen.init(listener.getWidth(), listener.getHeight());

        setContentActor(splashScreen);
        setPosition(0, 0);
        setCancelable(false);
        setManualDismissingOnly(true);
    }
}
