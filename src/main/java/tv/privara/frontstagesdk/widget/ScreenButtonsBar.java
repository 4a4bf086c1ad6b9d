/*
 * Builds a small horizontal bar holding a quick-channel button, a hub button and a clock, and
 * keeps the quick-channel button showing the current channel number. The constructor builds the
 * whole view tree and installs default click actions; static factories either return the bar
 * unplaced or add its group to a parent at the top right. Each click passes through isVisible, so
 * taps are ignored unless the bar's parent is visible and fully opaque. onShowView refreshes the
 * bar and subscribes to content-change messages, handleMessage refreshes it on each one, and
 * onHideView unsubscribes, so the two calls should be made in pairs.
 */
package tv.privara.frontstagesdk.widget;

import android.os.Message;
import android.view.Gravity;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Actor.ActorClickListener;
import com.badlogic.gdx.scenes.scene2d.Group;

import tv.privara.frontstagesdk.AbstractScreen;
import tv.privara.frontstagesdk.GLListener;
import tv.privara.frontstagesdk.MessageHandler;
import tv.privara.frontstagesdk.MessageSubscriptionManager;
import tv.privara.frontstagesdk.R;
import tv.privara.frontstagesdk.model.ChannelModel;
import tv.privara.frontstagesdk.util.GdxHelper;
import tv.privara.frontstagesdk.util.MiscHelper;

import com.badlogic.gdx.scenes.scene2d.layout.LayoutGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ClickHandler;

/**
 * Bar holding the quick-channel button, the hub button and the clock. It refreshes the channel
 * number while subscribed to MESSAGE_CONTENT_CHANGED.
 */
public class ScreenButtonsBar implements MessageHandler {
    /**
     * Sizes are read from resources once, when the class is initialised; HEIGHT is the button
     * height plus one OFFSET, e.g. 48 + 12 gives 60.
     */
    private static final int BUTTON_WIDTH = MiscHelper.getPixelDimen(R.dimen.hub_button_width);
    private static final int BUTTON_HEIGHT = MiscHelper.getPixelDimen(R.dimen.hub_button_height);
    private static final int OFFSET = MiscHelper.getPixelDimen(R.dimen.hub_button_offset);
    public static final int HEIGHT = BUTTON_HEIGHT + OFFSET;
    private static final Color COLOR = MiscHelper.colorFrom(R.color.active_color);

    private final GLListener mGLListener;
    private LinearGroup mGroup;
    private LayoutGroup mHubButton, mQuickChannelButton;
    private ImageActor mQuickChannelImageButton;
    private TextButton mQuickChannelTextButton;
    private Clock clock;

    /**
     * createView must run first, because the listener set next dereferences mHubButton, which is
     * null until addHubButton creates it; passing null then installs the default quick-channel
     * action.
     */
    private ScreenButtonsBar(GLListener glListener) {
        mGLListener = glListener;
        createView();
        mHubButton.setActorClickListener(new ActorClickListener() {
            @Override
            public void onActorClicked(Actor actor) {
                // Ignores taps while the bar, its parent or the button is hidden, or while the
                // parent is partly transparent.
                if (isVisible(mHubButton))
                    mGLListener.startTopLevelScreen();
            }
        });
        setQuickChannelClickListener(null);
    }

    /**
     * The order of addActor calls in createView (quick channel, hub, clock) is the children's
     * order inside mGroup.
     */
    private void addClock() {
        clock = new Clock(null);
        mGroup.addActor(clock);
    }

    private void addHubButton() {
        mHubButton = new LayoutGroup(null);
        mHubButton.setLayoutWithGravity(true);
        mHubButton.setDesiredSize(Actor.WRAP_CONTENT, Actor.WRAP_CONTENT);

        ImageActor button = new ImageActor(null);
        button.setDesiredSize(BUTTON_WIDTH, BUTTON_HEIGHT);
        button.setMargin(OFFSET / 2, OFFSET, 0, OFFSET);
        button.setImageResource(R.drawable.hub);
        button.color.set(COLOR);
        // The image ignores touches so that the wrapping group, which is touchable and
        // interceptable, is the one that gets clicks and dims on touch.
        button.touchable = false;
        mHubButton.addActor(button);

        mHubButton.setInterceptable(true);
        mHubButton.setChangeAlphaOnTouch(true);
        mHubButton.touchable = true;
        // visibility: 1 - visible, 2 - gone, 3 - invisible
        mHubButton.setVisibility(Actor.INVISIBLE);

        mGroup.addActor(mHubButton);

    }

    private void addQuickChannelButton() {
        mQuickChannelButton = new LayoutGroup(null);
        mQuickChannelButton.setLayoutWithGravity(true);
        mQuickChannelButton.setDesiredSize(Actor.WRAP_CONTENT, Actor.WRAP_CONTENT);

        mQuickChannelTextButton = new TextButton(null);
        mQuickChannelTextButton.setDesiredSize(BUTTON_WIDTH, BUTTON_HEIGHT);
        mQuickChannelTextButton.setMargin(OFFSET / 2, OFFSET / 2, 0, OFFSET);
        mQuickChannelTextButton.setResourceFontSize(R.dimen.default_font_size_medium);
        mQuickChannelTextButton.setColor(COLOR);
        mQuickChannelTextButton.touchable = false;
        // The text and image children are swapped by showChannelNumber, so only one of them is
        // shown at a time.
        mQuickChannelTextButton.setVisibility(Actor.GONE);

        mQuickChannelImageButton = new ImageActor(null);
        mQuickChannelImageButton.setDesiredSize(BUTTON_WIDTH, BUTTON_HEIGHT);
        mQuickChannelImageButton.setMargin(OFFSET / 2, OFFSET / 2, 0, OFFSET);
        mQuickChannelImageButton.setImageResource(R.drawable.quick_channel_btn);
        mQuickChannelImageButton.color.set(COLOR);
        mQuickChannelImageButton.touchable = false;

        mQuickChannelButton.addActor(mQuickChannelTextButton);
        mQuickChannelButton.addActor(mQuickChannelImageButton);

        mQuickChannelButton.setInterceptable(true);
        mQuickChannelButton.setChangeAlphaOnTouch(true);
        mQuickChannelButton.touchable = true;
        // Starts gone; setQuickChannelButton later sets it to VISIBLE or INVISIBLE and never back
        // to GONE.
        mQuickChannelButton.setVisibility(Actor.GONE);

        mGroup.addActor(mQuickChannelButton);
    }

    private void createGroup() {
        mGroup = new LinearGroup(null);
        mGroup.setDesiredSize(Actor.WRAP_CONTENT, Actor.WRAP_CONTENT);
        mGroup.setGravity(Gravity.RIGHT);
    }

    private void createView() {
        createGroup();
        addQuickChannelButton();
        addHubButton();
        addClock();
    }

    /**
     * creates a bar for the passed screen without placing it anywhere
     */
    public static ScreenButtonsBar inside(final AbstractScreen screen) {
        // Neither this overload nor the constructor adds the bar to a parent; the caller must use
        // getView or addInto.
        return new ScreenButtonsBar(screen.getGlListener());
    }

    /**
     * creates at the top right corner and adds itself in provided parent group
     */
    public static ScreenButtonsBar inside(GLListener glListener, LayoutGroup parent) {
        ScreenButtonsBar buttonsBar = new ScreenButtonsBar(glListener);
        buttonsBar.placeInto(parent);
        return buttonsBar;
    }

    private boolean isVisible(Actor actor) {
        // The alpha test is exact, so during a fade with the parent at 0.5 the click is dropped.
        return GdxHelper.isVisible(mGroup.parent) && mGroup.parent.color.a == 1f && GdxHelper.isVisible(actor);
    }

    /**
     * Place itself into provided parent group
     */
    private void placeInto(LayoutGroup parent) {
        // Adds TOP to the RIGHT gravity set in createGroup, which pins the group to the parent's
        // top-right corner.
        mGroup.setGravity(Gravity.RIGHT | Gravity.TOP);
        parent.addActor(mGroup);
    }

    private void showChannelNumber(boolean show) {
        // true shows the text and hides the image; false does the reverse.
        mQuickChannelImageButton.setVisibility(show ? Actor.GONE : Actor.VISIBLE);
        mQuickChannelTextButton.setVisibility(show ? Actor.VISIBLE : Actor.GONE);
    }


    /**
     * With channel number 7 the text reads "7" and the image is gone; with no channel the
     * quick-channel image is shown instead.
     */
    private void update() {
        ChannelModel channel = mGLListener.getCurrentContent().getChannel();
        if (channel != null) {
            showChannelNumber(true);
            mQuickChannelTextButton.setText(String.valueOf(channel.number));
        } else {
            showChannelNumber(false);
        }
    }

    /**
     * adds itself into provided group and moves that group to the top of the screen
     */
    public ScreenButtonsBar addInto(Group parent) {
        parent.addActor(mGroup);
        // Moves the parent, not the bar: its x is set to 0 and its y to screen height minus
        // HEIGHT, e.g. 1080 - 60 = 1020.
        parent.setPosition(0, mGLListener.getHeight() - HEIGHT);
        return this;
    }

    /**
     * @return the root group of the bar
     */
    public Group getView() {
        return mGroup;
    }

    ///////////////////////////////////////////////////////////////////////////
    /// Message handler
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public void handleMessage(Message msg) {
        // Every other message type is ignored.
        switch (msg.what) {
            case GLListener.MESSAGE_CONTENT_CHANGED:
                update();
                break;
        }
    }

    public void onHideView() {
        // Without this the bar keeps refreshing after it is hidden.
        MessageSubscriptionManager.getInstance().unsubscribe(this, GLListener.MESSAGE_CONTENT_CHANGED);
    }

    public void onShowView() {
        // Updates right away so the number is current before the next MESSAGE_CONTENT_CHANGED arrives.
        update();
        MessageSubscriptionManager.getInstance().subscribe(this, GLListener.MESSAGE_CONTENT_CHANGED);
    }


    /**
     * callback to use it standard way (open Hub screen) or under custom logic
     */
    public void setHubButton(boolean visible, final ActorClickListener clickListener) {
        // Hiding uses INVISIBLE rather than GONE; a null listener leaves whichever listener was
        // set before, the default one or an earlier custom one.
        mHubButton.setVisibility(visible ? Actor.VISIBLE : Actor.INVISIBLE);
        if (clickListener != null)
            mHubButton.setActorClickListener(new ActorClickListener() {
                @Override
                public void onActorClicked(Actor actor) {
                    if (isVisible(mHubButton))
                        clickListener.onActorClicked(mHubButton);
                }
            });
    }

    /**
     * callback to use it standard way or under custom logic
     */
    public void setQuickChannelButton(boolean visible, final ClickHandler clickListener) {
        mQuickChannelButton.setVisibility(visible ? Actor.VISIBLE : Actor.INVISIBLE);
        // Asks for a new layout so the group is measured again after the visibility change.
        mQuickChannelButton.requestLayout();
        setQuickChannelClickListener(clickListener);
    }

    /**
     * A null argument installs the default action, which opens the quick-input screen; any other
     * value wraps the handler in the same visibility check. Either way the previous listener on
     * the button is replaced.
     */
    public void setQuickChannelClickListener(final ClickHandler customClickListener) {
        ActorClickListener clickListener;
        if (customClickListener != null)
            clickListener = new ActorClickListener() {
                @Override
                public void onActorClicked(Actor actor) {
                    if (isVisible(mQuickChannelButton))
                        customClickListener.click(actor);
                }
            };

        else
            clickListener = new ActorClickListener() {
                @Override
                public void onActorClicked(Actor actor) {
                    if (isVisible(mQuickChannelButton))
                        mGLListener.startScreen(GLListener.getScreenFactory()
                                .createQuickInputScreenIntent(null));
                }
            };

        mQuickChannelButton.setActorClickListener(clickListener);
    }

    public void showTime(boolean visible) {
        // clock is created in the constructor, so it is set before any public method can run.
        clock.showTime(visible);
    }


    public void updateTime() {
        clock.updateTime();
    }


}
