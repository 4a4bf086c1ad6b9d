/*
 * Shows two stacked text buttons, continue and start over, and reports the chosen one to the
 * ResultListener that ScreenConfigurator must hold before the screen is created. onCreate
 * registers the buttons with ChangeFocusHelper in an order that makes each focus index equal a
 * PLAY_MODE value, so keyDown can pass the focused index straight to the listener. Touch clicks
 * reach onClick, which parses the same value from the button name. onShowView lays a hint popup
 * over the screen; a click does not hide it, and its text depends on whether the device is a
 * set-top box or TV.
 */
package tv.privara.frontstagesdk.media;

import android.view.Gravity;
import android.view.KeyEvent;

import com.badlogic.gdx.backends.android.AndroidKeys;
import com.badlogic.gdx.scenes.scene2d.Actor;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import tv.privara.frontstagesdk.AbstractScreen;
import tv.privara.frontstagesdk.GLIntent;
import tv.privara.frontstagesdk.GLListener;
import tv.privara.frontstagesdk.R;
import tv.privara.frontstagesdk.util.DeviceTypeChecker;
import tv.privara.frontstagesdk.util.MiscHelper;
import tv.privara.frontstagesdk.util.SizeHelper;
import tv.privara.frontstagesdk.util.TextHelper;
import tv.privara.frontstagesdk.widget.ImageActor;
import tv.privara.frontstagesdk.widget.LinearGroup;
import tv.privara.frontstagesdk.widget.TextActor;
import tv.privara.frontstagesdk.widget.list.ChangeFocusHelper;
import tv.privara.frontstagesdk.widget.message.PopupMessage;
import tv.privara.frontstagesdk.widget.message.PopupMessagesController;

/**
 * Screen to choose mode of media playing:
 * start from beginning or from continue time point (watched before)
 */
public final class MediaPlayModeScreen extends AbstractScreen implements TextActor.ClickListener {
    /**
     * Receives the mode picked by key or click; it may be left unset, and then no choice is
     * reported.
     */
    public interface ResultListener {
        public abstract void onChoosePlayMode(@PLAY_MODE int mode);
    }

    /**
     * Source retention means the annotation only marks int parameters such as onChoosePlayMode's
     * for tools; its values also equal the button names and focus indexes set up in onCreate.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PLAY_MODE {
        int CONTINUE_PLAY = 0;
        int START_PLAY = 1;
    }

    public static class ScreenConfigurator implements AbstractScreen.ScreenConfigurator {
        private ResultListener listener;
        private ImageActor logo;

        public ResultListener getListener() {
            return listener;
        }

        public ImageActor getLogo() {
            return logo;
        }

        public void setListener(ResultListener listener) {
            this.listener = listener;
        }

        public void setLogo(ImageActor logo) {
            this.logo = logo;
        }
    }

    /**
     * Computed once when the class loads and shared by both buttons.
     */
    private static final int FONT_SIZE = SizeHelper.getDPScaledDimen(R.dimen.payment_font_size);

    private ChangeFocusHelper changeFocus;
    private PopupMessage hint;

    public MediaPlayModeScreen(GLListener listener) {
        super(listener);
    }

    public static ScreenConfigurator getConfigurator() {
        return new ScreenConfigurator();
    }

    @Override
    public boolean canBePushedOnStack() {
        return false;
    }

    @Override
    protected ScreenConfigurator getScreenConfiguration() {
        return (ScreenConfigurator) super.getScreenConfiguration();
    }

    @Override
    public boolean keyDown(int keyCode, int keyRepeatCount) {
        // Up moves focus by -1 and any other vertical key by +1; the event still goes on to
        // super.keyDown below.
        if (AndroidKeys.isVerticalKey(keyCode)) {
            changeFocus.updateFocusedItem(keyCode == KeyEvent.KEYCODE_DPAD_UP ? -1 : 1);
        } else if (AndroidKeys.isOkKey(keyCode)) {
            // Focus index 0 is the continue button and 1 the start button, matching CONTINUE_PLAY
            // and START_PLAY; the screen closes whether or not a listener is set, and the key is
            // consumed.
            if (getScreenConfiguration().getListener() != null) {
                getScreenConfiguration().getListener().onChoosePlayMode(changeFocus.getFocusedIndex());
            }
            close();
            return true;
        }
        return super.keyDown(keyCode, keyRepeatCount);
    }

    @Override
    public void onClick(TextActor actor) {
        // Button names are "0" and "1", so a parsed name is already a PLAY_MODE; a name that does
        // not parse keeps -1 and nothing is reported. This path does not close the screen, unlike
        // the OK key.
        int index = -1;
        try {
            index = Integer.parseInt(actor.name);
        } catch (Exception ex) {
        }

        if (index >= 0 && getScreenConfiguration().getListener() != null) {
            getScreenConfiguration().getListener().onChoosePlayMode(index);
        }
    }

    @Override
    public void onCreate(GLIntent gl_intent) {
        super.onCreate(gl_intent);

        setHubButton(false);
        setQuickChannelButton(false);
        
        // After the normal vertical layout, each child is re-centred horizontally within the
        // group's margins.
        LinearGroup linearGroup = new LinearGroup(null) {
            @Override
            public void onLayout(int width, int height) {
                super.onLayout(width, height);

                for (Actor actor : getActors()) {
                    Actor.getLayouter(actor).centerHorizontalWithMargins(this);
                }
            }
        };

        linearGroup.setDesiredSize(Actor.MATCH_PARENT, Actor.WRAP_CONTENT);
        linearGroup.setOrientation(LinearGroup.VERTICAL);
        linearGroup.setGravity(Gravity.CENTER);
        linearGroup.setDividerSize(MiscHelper.getDefaultMargin());
        addActor(linearGroup);

        // Name "0" must stay equal to CONTINUE_PLAY, because onClick parses it as the chosen mode.
        TextActor tvContinueButton = new TextActor("0");
        tvContinueButton.setDesiredSize(Actor.WRAP_CONTENT, Actor.WRAP_CONTENT);
        tvContinueButton.setText(TextHelper.getUpperCaseString(R.string.continue_play));
        tvContinueButton.setFontSize(FONT_SIZE);
        tvContinueButton.setClickListener(this);        
        linearGroup.addActor(tvContinueButton);

        // Name "1" must likewise stay equal to START_PLAY.
        TextActor tvStartButton = new TextActor("1");
        tvStartButton.setDesiredSize(Actor.WRAP_CONTENT, Actor.WRAP_CONTENT);
        tvStartButton.setText(TextHelper.getUpperCaseString(R.string.start_play));
        tvStartButton.setFontSize(FONT_SIZE);
        tvStartButton.setClickListener(this);
        linearGroup.addActor(tvStartButton);

        // The configured logo, if any, goes on the screen itself and not into the button column.
        ImageActor logo = getScreenConfiguration().getLogo();
        if (logo != null) {
            addActor(logo);
        }

        // Add order defines focus indexes, continue at 0 and start at 1, and focus begins on
        // continue.
        changeFocus = new ChangeFocusHelper();
        changeFocus.addFocusedItem(tvContinueButton);
        changeFocus.addFocusedItem(tvStartButton);
        changeFocus.changeFocus(0, true);
    }

    @Override
    public void onShowView() {
        super.onShowView();

        // The hint is built on the first show only and then reused, but it is brought to the front
        // on every show.
        if (hint == null) {
            int hintMsg = DeviceTypeChecker.INSTANCE.isStbOrTv()
                    ? R.string.play_mode_msg : R.string.play_mode_tap_msg;
            PopupMessage.Builder builder = PopupMessage.getBuilder()
                    .setBodyText(TextHelper.getUpperCaseString(hintMsg))
                    .setHeaderText(TextHelper.getUpperCaseString(R.string.play_mode_title))
                    .setPopupType(PopupMessage.PopupType.SCREEN).hideByClick(false);
            hint = builder.build();
        }
        PopupMessagesController.bringToFront(hint);
    }
}
