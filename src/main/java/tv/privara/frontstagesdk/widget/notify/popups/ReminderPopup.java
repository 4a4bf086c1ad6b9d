/*
 * Builds a reminder popup for a program with an optional poster, a title, an optional description,
 * and controls that depend on the device type. Touch devices get a play or record icon over the
 * poster and a close icon, while set-top/TV devices get a row of focusable text buttons. A
 * notification not flagged as starting within five minutes counts as a record reminder, and record
 * controls appear only when the channel is found in ChannelsCache with PVR enabled. On STB,
 * keyDown moves focus between the buttons and keyUp clicks the focused one, both ignored while
 * mIsAnimating is set. onClicked looks up the channel again and then records, switches channel or
 * opens a subscription screen.
 */
package tv.privara.frontstagesdk.widget.notify.popups;

import android.text.TextUtils;
import android.view.Gravity;

import com.badlogic.gdx.backends.android.AndroidKeys;
import com.badlogic.gdx.scenes.scene2d.Actor;

import tv.privara.frontstagesdk.GLListener;
import tv.privara.frontstagesdk.R;
import tv.privara.frontstagesdk.TheApplication;
import tv.privara.frontstagesdk.cache.ChannelsCache;
import tv.privara.frontstagesdk.controller.notify.notifications.RemindNotification;
import tv.privara.frontstagesdk.model.ChannelModel;
import tv.privara.frontstagesdk.util.DeviceTypeChecker;
import tv.privara.frontstagesdk.util.Log;
import tv.privara.frontstagesdk.util.Logger;
import tv.privara.frontstagesdk.util.MiscHelper;
import tv.privara.frontstagesdk.util.RecordHelper;
import tv.privara.frontstagesdk.util.TextHelper;
import tv.privara.frontstagesdk.widget.ImageActor;
import tv.privara.frontstagesdk.widget.LinearGroup;
import tv.privara.frontstagesdk.widget.TextActor;
import tv.privara.frontstagesdk.widget.TextButton;
import tv.privara.frontstagesdk.widget.WebImage;

public final class ReminderPopup extends AbstractNotificationPopup<RemindNotification> {
    /**
     * Computed once when the class loads; it chooses the layout branch in the constructor and
     * gates all the key handling below.
     */
    private static final boolean IS_STB = DeviceTypeChecker.INSTANCE.isStbOrTv();
    /**
     * DESC_LINE_COUNT and TITLE_LINE_COUNT are the upper bounds given to setLineCount(1, N), so
     * the description shows at most three lines and the title at most four, with ellipsis past
     * that.
     */
    private static final int DESC_LINE_COUNT = 3;
    private static final int TITLE_LINE_COUNT = 4;
    /**
     * Poster size in pixels from dimension resources; POSTER_WIDTH is also used to offset
     * mMainGroup when a poster exists.
     */
    private static final int POSTER_WIDTH = MiscHelper.getPixelDimen(R.dimen.frame_poster_width);
    private static final int POSTER_HEIGHT = MiscHelper.getPixelDimen(R.dimen.frame_poster_height);
    /**
     * Used as the size of both icons and as the space reserved in mMainGroup's margin for the
     * close icon on touch devices.
     */
    private static final int ICON_SIZE = MiscHelper.getPixelDimen(R.dimen.notification_button_icon_size);

    private WebImage mPoster;
    private ImageActor mPosterIcon;
    private ImageActor mDismissButton;
    private LinearGroup mMainGroup;
    private LinearGroup mTextGroup;
    private TextActor mTitle;
    private TextActor mDescription;
    private LinearGroup mButtonsGroup;
    private TextButton mActionBtn;
    private TextButton mDismissTextBtn;

    /**
     * Shared by the touch close icon and the STB close text button, so both only hide the popup
     * and never reach onClicked.
     */
    private Actor.ActorClickListener dismissClickListener = new Actor.ActorClickListener() {
        @Override
        public void onActorClicked(Actor actor) {
            hide();
        }
    };

    public ReminderPopup(GLListener glListener, RemindNotification notification) {
        super(glListener, notification);

        // The poster is created only when the URL passes isValidImageUrl; otherwise mPoster stays
        // null, and later code uses that null to drop the poster offset and the poster icon.
        String posterUrl = getNotification().getPosterUrl();
        if (MiscHelper.isValidImageUrl(posterUrl)) {
            mPoster = new WebImage(null);
            mPoster.touchable = false;
            mPoster.setDesiredSize(POSTER_WIDTH, POSTER_HEIGHT);
            mPoster.setMargin(MiscHelper.getDefaultMargin(), 0, MiscHelper.getDefaultMargin(), MiscHelper.getDefaultMargin());
            mPoster.setGravity(Gravity.TOP);
            addActor(mPoster);
            // The URL is treated as relative: it is prefixed with the configured server URL,
            // loaded through Picasso and resized with centerInside to the poster bounds.
            if (!TextUtils.isEmpty(posterUrl)) {
                mPoster.refresh(TheApplication.getPicasso().load(TheApplication.getConfigManager().getServerUrl() + posterUrl).
                        resize(POSTER_WIDTH, POSTER_HEIGHT).centerInside());
            } else {
                mPoster.refresh(null);
            }
        }

        // Both flags are computed once here; allowShowRecordButton is true only for a channel
        // found in the cache with PVR enabled, and the lookup logs an error whenever the channel
        // is missing, even for watch reminders.
        final boolean recNotification = isRecNotification();
        final boolean allowShowRecordButton = getChannelIfValidForRec() != null;

        if (!IS_STB) {
            // A watch reminder always gets the icon over its poster; a record reminder gets it
            // only if recording is allowed, so a record reminder on a non-PVR channel shows a bare
            // poster.
            if (mPoster != null && (!recNotification || allowShowRecordButton)) {
                mPosterIcon = new ImageActor(null);
                mPosterIcon.touchable = false;
                mPosterIcon.setDesiredSize(ICON_SIZE, ICON_SIZE);
                mPosterIcon.setScaleType(ImageActor.ScaleType.CENTER_INSIDE);
                mPosterIcon.setImageResource(recNotification ? R.drawable.poster_rec_icon :
                        R.drawable.large_poster_play_icon);
                MiscHelper.setColorFrom(mPosterIcon.color, R.color.active_color);
                addActor(mPosterIcon);
            }
            mDismissButton = new ImageActor(null);
            mDismissButton.setDesiredSize(ICON_SIZE, ICON_SIZE);
            mDismissButton.setImageResource(R.drawable.common_close_button);
            mDismissButton.setGravity(Gravity.TOP | Gravity.RIGHT);
            mDismissButton.setMargin(0, MiscHelper.getDefaultMargin(), 0, MiscHelper.getDefaultMargin());
            mDismissButton.setChangeAlphaOnTouch(true);
            mDismissButton.setActorClickListener(dismissClickListener);
            addActor(mDismissButton);
        }

        mMainGroup = new LinearGroup(null); {
            mMainGroup.setDesiredSize(Actor.MATCH_PARENT, Actor.WRAP_CONTENT);
            mMainGroup.setGravity(Gravity.TOP);
            // The first margin argument reserves the poster width plus two default margins when
            // there is a poster, else one margin; the second reserves ICON_SIZE plus one margin on
            // touch devices, where the close icon sits at the top right.
            mMainGroup.setMargin(mPoster != null ? POSTER_WIDTH + MiscHelper.getDefaultMargin() * 2 : MiscHelper.getDefaultMargin(),
                    IS_STB ? 0 : ICON_SIZE + MiscHelper.getDefaultMargin(), 0, MiscHelper.getDefaultMargin());
            mMainGroup.setOrientation(LinearGroup.VERTICAL);
            mMainGroup.setDividerSize(MiscHelper.getDefaultMargin());
            addActor(mMainGroup);
        }
        // Title and description are stacked in their own vertical group, added to mMainGroup
        // before the STB button row so the text sits above the buttons.
        mTextGroup = new LinearGroup(null); {
            mTextGroup.touchable = false;
            mTextGroup.setDesiredSize(Actor.MATCH_PARENT, Actor.WRAP_CONTENT);
            mTextGroup.setOrientation(LinearGroup.VERTICAL);
            mTextGroup.setDividerSize(MiscHelper.getDefaultMargin());
            mMainGroup.addActor(mTextGroup);
        }
        mTitle = new TextActor(null); {
            mTitle.setDesiredSize(Actor.MATCH_PARENT, Actor.WRAP_CONTENT);
            mTitle.setFontStyle(TextActor.FontStyle.BOLD);
            // The title is the notification text from getText(true), upper-cased, wrapping to
            // between one and four lines.
            mTitle.setText(TextHelper.upperCaseString(mNotification.getText(true)));
            mTitle.setResourceFontSize(R.dimen.notification_text_font_size);
            mTitle.setLineCount(1, TITLE_LINE_COUNT);
            mTitle.setEllipsis(true);
            mTextGroup.addActor(mTitle);
        }
        // The description is added only when the boolean resource enables it; otherwise
        // mDescription stays null and the title is the only text.
        if (MiscHelper.getBoolean(R.bool.show_program_description_in_notification)) {
            mDescription = new TextActor(null); {
                mDescription.setDesiredSize(Actor.MATCH_PARENT, Actor.WRAP_CONTENT);
                mDescription.setLineCount(1, DESC_LINE_COUNT);
                mDescription.setText(getNotification().getDescription());
                mDescription.setResourceFontSize(R.dimen.notification_text_font_size);
                mDescription.setEllipsis(true);
                mTextGroup.addActor(mDescription);
            }
        }
        if (IS_STB) {
            mButtonsGroup = new LinearGroup(null); {
                mButtonsGroup.setDesiredSize(Actor.WRAP_CONTENT, Actor.WRAP_CONTENT);
                mButtonsGroup.setDividerSize(MiscHelper.getDefaultMargin() * 2);
                mMainGroup.addActor(mButtonsGroup);
            }
            // The action button is left out for record reminders on channels without PVR, leaving
            // the close button alone; its label is the record or the watch string, chosen by
            // recNotification.
            if (!recNotification || allowShowRecordButton) {
                mActionBtn = new TextButton(null); {
                    mActionBtn.setDesiredSize(Actor.WRAP_CONTENT, Actor.WRAP_CONTENT);
                    mActionBtn.setDrawBorder(false);
                    mActionBtn.setText(TextHelper.getString(recNotification ?
                            R.string.notify_program_starts_rec : R.string.notify_program_starts_watch));
                    // When the action button exists it starts with focus.
                    mActionBtn.setFocus(true);
                    mActionBtn.setResourceFontSize(R.dimen.notification_text_font_size);
                    mActionBtn.setActorClickListener(new Actor.ActorClickListener() {
                        @Override
                        public void onActorClicked(Actor actor) {
                            click();
                        }
                    });
                    mButtonsGroup.addActor(mActionBtn);
                }
            }
            mDismissTextBtn = new TextButton(null); {
                mDismissTextBtn.setDesiredSize(Actor.WRAP_CONTENT, Actor.WRAP_CONTENT);
                mDismissTextBtn.setDrawBorder(false);
                mDismissTextBtn.setText(TextHelper.getString(R.string.notify_program_starts_close));
                // The close button starts focused only when there is no action button, so exactly
                // one button holds focus at first.
                mDismissTextBtn.setFocus(mActionBtn == null);
                mDismissTextBtn.setResourceFontSize(R.dimen.notification_text_font_size);
                mDismissTextBtn.setActorClickListener(dismissClickListener);
                mButtonsGroup.addActor(mDismissTextBtn);
            }
        }

    }

    /**
     * Looks the channel up by the notification's cid on every call and logs an error when the
     * cache has no entry, returning null.
     */
    private ChannelModel getChannel() {
        final long cid = getNotification().getCid();
        ChannelModel channel = ChannelsCache.getInstance().getChannel(cid);
        Log.eIf(Logger.UI, channel == null, "Channel not found for cid: ", cid);
        return channel;
    }

    /**
     * Returns the channel only when it exists and has PVR enabled; a warning is logged when PVR is
     * disabled, and null is returned in both failing cases.
     */
    private ChannelModel getChannelIfValidForRec() {
        ChannelModel channel = getChannel();
        if (channel != null) {
            Log.wIf(Logger.UI, channel.isPvrEnabled() == false,
                    "Channel PVR is disabled, cid:", channel.id);
            return channel.isPvrEnabled() ? channel : null;
        }
        return null;
    }

    /**
     * Any notification not flagged as starting within five minutes is handled as a record
     * reminder.
     */
    private boolean isRecNotification() {
        return !getNotification().isStartDuringFiveMin();
    }

    @Override
    public boolean keyDown(int keycode, int modifiers) {
        // Focus swapping needs both buttons; when mActionBtn is null the close button is the only
        // one, so horizontal keys fall through to the base class.
        if (IS_STB && !mIsAnimating && mActionBtn != null) {
            boolean isActionBtnFocused = mActionBtn.isFocused();

            // For keys accepted by AndroidKeys.isHorizontalKey, focus swaps to the other button and the event is
            // consumed.
            if (AndroidKeys.isHorizontalKey(keycode)) {
                mActionBtn.setFocus(!isActionBtnFocused);
                mDismissTextBtn.setFocus(isActionBtnFocused);
                return true;
            }
        }
        return super.keyDown(keycode, modifiers);
    }

    @Override
    public boolean keyUp(int keycode) {
        // Unlike keyDown this does not need mActionBtn, because the close text button always
        // exists on STB and takes the click when no action button exists.
        if (IS_STB && !mIsAnimating) {
            // On release of keys accepted by AndroidKeys.isOkKey, the focused button is clicked.
            if (AndroidKeys.isOkKey(keycode)) {
                // If action button not exists, use dismiss button
                TextButton focusedButton = (mActionBtn != null && mActionBtn.isFocused()) ? mActionBtn : mDismissTextBtn;
                focusedButton.click();
                return true;
            }
        }
        return super.keyUp(keycode);
    }

    @Override
    protected void onClicked(GLListener glListener) {
        // The channel is looked up again at click time. Unsubscribed opens the subscription
        // screen, a subscribed record reminder records only when PVR is enabled (otherwise nothing
        // happens), and a subscribed watch reminder switches channel; a missing channel does
        // nothing.
        super.onClicked(glListener);
        final ChannelModel channel = getChannel();
        if (channel != null) {
            if (channel.isSubscribed()) {
                if (isRecNotification()) {
                    if (channel.isPvrEnabled()) {
                        // Records by the program id carried in the notification.
                        RecordHelper.justRecord(mGLListener, getNotification().getPid(), null);
                    }
                } else {
                    glListener.switchToRemindedChannel(channel);
                }
            } else {
                mGLListener.startScreen(GLListener.getScreenFactory().createChannelSubscriptionScreenIntent(channel));
            }
        }
    }

    @Override
    public void onLayout(int left, int top) {
        super.onLayout(left, top);

        // Both poster and icon exist only on touch devices; after the base layout the icon is
        // placed against the poster with alignExternalCenter.
        if (!IS_STB && mPoster != null && mPosterIcon != null) {
            Actor.getLayouter(mPosterIcon).alignExternalCenter(mPoster);
        }

    }

}
