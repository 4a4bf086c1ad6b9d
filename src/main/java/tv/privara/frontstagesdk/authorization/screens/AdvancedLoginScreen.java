/*
 * Two extra text buttons, one for password recovery and one for registration, are added on top of
 * the base login screen and are reachable by touch or by the left and right D-pad keys. Each
 * button is shown only when the matching policy allows it. A click looks up a
 * BaseLoginClickListener in this screen's configurator and hands it the GL listener. While the
 * screen is shown, it subscribes to PopupMessagesController so that both buttons fade out while a
 * popup is visible and fade back in when it goes away.
 */
package tv.privara.frontstagesdk.authorization.screens;

import android.view.Gravity;
import android.view.KeyEvent;

import com.badlogic.gdx.scenes.scene2d.Actor;

import tv.privara.frontstagesdk.GLIntent;
import tv.privara.frontstagesdk.GLListener;
import tv.privara.frontstagesdk.R;
import tv.privara.frontstagesdk.TheApplication;
import tv.privara.frontstagesdk.authorization.BaseLoginClickListener;
import tv.privara.frontstagesdk.util.MiscHelper;
import tv.privara.frontstagesdk.util.TextHelper;
import tv.privara.frontstagesdk.widget.TextButton;
import tv.privara.frontstagesdk.widget.message.PopupMessagesController;

/**
 * Must be configured with AdvancedLoginScreen.ScreenConfigurator, because getScreenConfiguration
 * casts to that type and the click handlers read their listeners from it.
 */
public class AdvancedLoginScreen extends MainLoginScreen implements
        PopupMessagesController.VisibilityListener {
    /**
     * Fade duration for both buttons, passed directly to FadeIn and FadeOut.
     */
    private static final float BUTTONS_ANIMATION_DURATION = 0.25f;
    private static final int DEFAULT_BUTTON_MARGIN = MiscHelper.getPixelDimen(R.dimen.advanced_screen_button_margin);
    private static final int DEFAULT_BUTTON_FONT_SIZE = MiscHelper.getPixelDimen(R.dimen.advanced_screen_button_font_size);

    private TextButton mForgotBtn;
    private TextButton mRegistrationBtn;

    /**
     * Sets touchable before starting the fade, so buttons that are fading out stop taking touches
     * at once. Both buttons always get the same state and the same fade.
     */
    private void animateButtons(boolean show) {
        mForgotBtn.touchable = show;
        mRegistrationBtn.touchable = show;
        mForgotBtn.action(show ? com.badlogic.gdx.scenes.scene2d.actions.FadeIn.$(BUTTONS_ANIMATION_DURATION) : com.badlogic.gdx.scenes.scene2d.actions.FadeOut.$(BUTTONS_ANIMATION_DURATION));
        mRegistrationBtn.action(show ? com.badlogic.gdx.scenes.scene2d.actions.FadeIn.$(BUTTONS_ANIMATION_DURATION) : com.badlogic.gdx.scenes.scene2d.actions.FadeOut.$(BUTTONS_ANIMATION_DURATION));
    }

    public AdvancedLoginScreen(GLListener mListener) {
        super(mListener);
    }

    /**
     * Hides the base factory, so callers that go through this class get the subclass configurator
     * with the two extra listener slots.
     */
    public static ScreenConfigurator getConfigurator() {
        return new ScreenConfigurator();
    }

    /**
     * The cast throws ClassCastException if the screen was created with a base
     * MainLoginScreen.ScreenConfigurator.
     */
    @Override
    protected ScreenConfigurator getScreenConfiguration() {
        return (ScreenConfigurator) super.getScreenConfiguration();
    }

    /**
     * The base class goes first: the menu key, the input list and AbstractScreen all get the key
     * before the shortcuts below, so a D-pad key the input list consumes never reaches a button.
     */
    @Override
    public boolean keyUp(int keyCode) {
        if (super.keyUp(keyCode))
            return true;
        // While a login request is pending, the shortcuts are disabled and the key stays
        // unconsumed.
        if (isWaitForResponse())
            return false;

        Actor.ActorClickListener listener;
        TextButton button;

        // Checks the same policy that set the visibility in onCreate, so a button hidden with GONE
        // cannot be triggered from the keyboard.
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && TheApplication.getPolicies().isShowRegistration()) {
            listener = mRegistrationBtn.getActorClickListener();
            if (listener == null)
                return false;

            button = mRegistrationBtn;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && TheApplication.getPolicies().isShowPasswordRecovery()) {
            listener = mForgotBtn.getActorClickListener();
            if (listener == null)
                return false;

            button = mForgotBtn;
        } else
            return false;

        // Reuses the button's own click listener, so a key press and a touch run exactly the same
        // code.
        listener.onActorClicked(button);
        return true;
    }

    /**
     * Runs after the base onCreate, so these buttons are added after the base actors.
     */
    @Override
    public void onCreate(GLIntent intent) {
        super.onCreate(intent);

        mForgotBtn = new TextButton(null);
        mForgotBtn.setDesiredSize(Actor.WRAP_CONTENT, Actor.WRAP_CONTENT);
        mForgotBtn.setText(TextHelper.getString(R.string.login_screen_forgot_password));
        mForgotBtn.setFontSize(DEFAULT_BUTTON_FONT_SIZE);
        mForgotBtn.setMargin(DEFAULT_BUTTON_MARGIN, 0, DEFAULT_BUTTON_MARGIN, 0);
        mForgotBtn.setDrawBorder(false);
        // The listener is read from the configurator at click time, not at creation, so it can be
        // set or replaced after the screen exists. A null listener makes the click do nothing.
        mForgotBtn.setActorClickListener(new Actor.ActorClickListener() {
            @Override
            public void onActorClicked(Actor actor) {
                BaseLoginClickListener listener = getScreenConfiguration().getForgotPasswordClickListener();
                if (listener != null)
                    listener.onClick(getGlListener());
            }
        });
        // GONE rather than INVISIBLE, so a disabled button takes no space in the layout.
        mForgotBtn.setVisibility(TheApplication.getPolicies().isShowPasswordRecovery() ? Actor.VISIBLE : Actor.GONE);
        addActor(mForgotBtn);

        mRegistrationBtn = new TextButton(null);
        mRegistrationBtn.setDesiredSize(Actor.WRAP_CONTENT, Actor.WRAP_CONTENT);
        mRegistrationBtn.setText(TextHelper.getString(R.string.login_screen_registration));
        mRegistrationBtn.setFontSize(DEFAULT_BUTTON_FONT_SIZE);
        mRegistrationBtn.setMargin(0, DEFAULT_BUTTON_MARGIN, DEFAULT_BUTTON_MARGIN, 0);
        // The forgot button keeps the default gravity, while this one is pinned to the
        // bottom-right corner.
        mRegistrationBtn.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
        mRegistrationBtn.setDrawBorder(false);
        mRegistrationBtn.setActorClickListener(new Actor.ActorClickListener() {
            @Override
            public void onActorClicked(Actor actor) {
                BaseLoginClickListener listener = getScreenConfiguration().getRegistrationClickListener();
                if (listener != null)
                    listener.onClick(getGlListener());
            }
        });
        mRegistrationBtn.setVisibility(TheApplication.getPolicies().isShowRegistration() ? Actor.VISIBLE : Actor.GONE);
        addActor(mRegistrationBtn);
    }

    /**
     * Unsubscribes from the singleton controller to match the subscription in onShowView, so a
     * hidden screen no longer animates its buttons.
     */
    @Override
    public void onHideView() {
        super.onHideView();
        PopupMessagesController.getInstance().removeVisibilityListener(this);
    }

    /**
     * Inverts the popup state: popup visible → buttons hidden and untouchable; popup gone →
     * buttons shown.
     */
    @Override
    public void onMessagesVisibleChanged(boolean isVisible) {
        animateButtons(!isVisible);
    }

    /**
     * Subscribes only while the screen is shown; onHideView removes the subscription.
     */
    @Override
    public void onShowView() {
        super.onShowView();
        PopupMessagesController.getInstance().addVisibilityListener(this);
    }

    /**
     * Holds the two optional click listeners on top of the base auth-error slot. Both start null,
     * which disables the buttons' actions.
     */
    public static class ScreenConfigurator extends MainLoginScreen.ScreenConfigurator {
        private BaseLoginClickListener mForgotPasswordClickListener;
        private BaseLoginClickListener mRegistrationClickListener;

        public BaseLoginClickListener getForgotPasswordClickListener() {
            return mForgotPasswordClickListener;
        }

        public BaseLoginClickListener getRegistrationClickListener() {
            return mRegistrationClickListener;
        }

        /**
         * The setters return this, so configuration calls can be chained.
         */
        public ScreenConfigurator setForgotPasswordClickListener(BaseLoginClickListener forgotPasswordClickListener) {
            mForgotPasswordClickListener = forgotPasswordClickListener;
            return this;
        }

        public ScreenConfigurator setRegistrationClickListener(BaseLoginClickListener registrationClickListener) {
            mRegistrationClickListener = registrationClickListener;
            return this;
        }
    }
}
