/*
 * Shows a centered card for a program that has ended and reports the viewer's choice through the
 * AbstractTransitionScreen notifications. The program comes from a ScreenConfigurator filled in
 * before the screen is created, and onCreate reads it to build the card: channel logo, bold
 * program name, a full non-seekable timeline and a finished caption. onLayout then keeps the card
 * clear of the popup message area. The base timeout is started only once the view is shown. Keys
 * the screen does not handle go to the base keyUp.
 */
package tv.privara.frontstagesdk.program;

import android.view.Gravity;
import android.view.KeyEvent;
import com.badlogic.gdx.backends.android.AndroidKeys;
import com.badlogic.gdx.scenes.scene2d.Actor;

import tv.privara.frontstagesdk.GLIntent;
import tv.privara.frontstagesdk.GLListener;
import tv.privara.frontstagesdk.R;
import tv.privara.frontstagesdk.cache.ChannelsCache;
import tv.privara.frontstagesdk.model.ProgramModel;
import tv.privara.frontstagesdk.util.MiscHelper;
import tv.privara.frontstagesdk.watching.ui.transition.AbstractTransitionScreen;
import tv.privara.frontstagesdk.widget.ChannelLogo;
import tv.privara.frontstagesdk.widget.LinearGroup;
import tv.privara.frontstagesdk.widget.TextActor;
import tv.privara.frontstagesdk.widget.TimeLine;
import tv.privara.frontstagesdk.widget.message.PopupMessageView;

/**
 * Program-finished screen: Back stays on live and closes, a key accepted by AndroidKeys.isOkKey asks to play the
 * next program.
 */
public class ProgramTransitionScreen extends AbstractTransitionScreen {

    /**
     * Carries the program whose end is shown; onCreate dereferences it without a null check, so
     * setCurrentPlaying must be called before the screen is started.
     */
    public static class ScreenConfigurator extends TransitionScreenConfigurator {
        private ProgramModel mCurrentPlaying;

        public ProgramModel getCurrentPlaying() {
            return mCurrentPlaying;
        }

        /**
         * Returns this so configuration calls can be chained.
         */
        public ScreenConfigurator setCurrentPlaying(ProgramModel currentPlaying) {
            mCurrentPlaying = currentPlaying;
            return this;
        }
    }

    /**
     * Each call returns a new configurator with no program set.
     */
    public static ScreenConfigurator getScreenConfigurator() {
        return new ScreenConfigurator();
    }

    private LinearGroup mContainer;

    public ProgramTransitionScreen(GLListener glListener) {
        super(glListener);
    }

    /**
     * Sends the cancel notification before closing; the request to play the next program is never
     * sent on this path.
     */
    private void gotoLive() {
        notifyNextCanceled();
        close();
    }

    private void gotoNext() {
        notifyToPlayNext();
    }

    /**
     * Narrows the base configuration to ScreenConfigurator; a screen started with another
     * configurator type fails here with ClassCastException.
     */
    @Override
    protected ScreenConfigurator getScreenConfiguration() {
        return (ScreenConfigurator) super.getScreenConfiguration();
    }

    /**
     * Both handled keys return true, so the base keyUp never receives them.
     */
    @Override
    public boolean keyUp(int keycode) {
        if (keycode == KeyEvent.KEYCODE_BACK) {
            gotoLive();
            return true;
        } else if (AndroidKeys.isOkKey(keycode)) {
            gotoNext();
            return true;
        }

        return super.keyUp(keycode);
    }

    @Override
    public void onCreate(GLIntent intent) {
        super.onCreate(intent);

        ProgramModel currentPlaying = getScreenConfiguration().getCurrentPlaying();

        // Vertical, wrap-content column centered on the screen; children stack in the order they
        // are added, separated by the default margin.
        mContainer = new LinearGroup(null);
        mContainer.setDesiredSize(Actor.WRAP_CONTENT, Actor.WRAP_CONTENT);
        mContainer.setGravity(Gravity.CENTER);
        mContainer.setOrientation(LinearGroup.VERTICAL);
        mContainer.setBaseLineAligned(true);
        mContainer.setDividerSize(MiscHelper.getDefaultMargin());
        addActor(mContainer);

        ChannelLogo channelLogo = ChannelLogo.createLoupe();
        // The logo's channel is looked up in ChannelsCache from the program itself.
        channelLogo.setChannel(ChannelsCache.getInstance().getChannel(currentPlaying));
        mContainer.addActor(channelLogo);

        TextActor nameText = new TextActor(null);
        nameText.setDesiredSize(Actor.WRAP_CONTENT, Actor.WRAP_CONTENT);
        nameText.setFontStyle(TextActor.FontStyle.BOLD);
        nameText.setText(currentPlaying.getName());
        mContainer.addActor(nameText);

        TimeLine timeLine = new TimeLine(null);
        // The timeline is three quarters of the screen width; for example, a width of 1920 gives
        // 1440.
        timeLine.setDesiredSize((int) (getWidth() * 0.75f), Actor.WRAP_CONTENT);
        timeLine.setSeekable(false);
        // Progress is fixed at 100 and seeking is off, so the bar shows the whole program as
        // elapsed.
        timeLine.setProgress(100.0f);
        mContainer.addActor(timeLine);

        TextActor timeoutText = new TextActor(null);
        timeoutText.setDesiredSize(Actor.WRAP_CONTENT, Actor.WRAP_CONTENT);
        timeoutText.setText(R.string.program_transition_view_finished);
        mContainer.addActor(timeoutText);
    }

    @Override
    public void onLayout(int left, int top) {
        super.onLayout(left, top);

        // correct bottom
        if (mContainer.getBottom() <= PopupMessageView.POPUP_MESSAGE_MINIMUM_HEIGHT) {
            // Lifts the column so its bottom sits at POPUP_MESSAGE_MINIMUM_HEIGHT. For example,
            // with a minimum of 100, a bottom of 40 becomes 100. Because the check uses <=, a
            // bottom already at 100 is set to the same value.
            mContainer.setPosition(mContainer.getLeft(), PopupMessageView.POPUP_MESSAGE_MINIMUM_HEIGHT);
        }
    }

    @Override
    public void onShowView() {
        super.onShowView();

        // The timeout is started here rather than in onCreate, so it begins only once the screen
        // is actually shown.
        startTimeout(0);
    }
}
