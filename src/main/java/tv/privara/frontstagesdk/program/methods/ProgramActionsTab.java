/*
 * Selectable list of actions for one program (reminder, recording, player, subtitle and audio
 * tracks, rent or so playback, and VK or Facebook sharing). Each row's title is built per item,
 * and choosing a row triggers the matching request or screen. Reminder requests go to
 * RequestManager together with a GdxRequestResultReceiver built around this tab. onRequestFinished
 * and onRequestError unblock the UI that the selection blocked. The reminder row stays checked
 * while isRemindSet is true. Two delayed runnables posted to the Gdx thread hide the spinner and
 * later re-allow sharing after a share.
 */
package tv.privara.frontstagesdk.program.methods;

import com.badlogic.gdx.scenes.scene2d.Actor;
import android.text.TextUtils;

import java.util.List;

import tv.privara.frontstagesdk.GLIntent;
import tv.privara.frontstagesdk.GLListener;
import tv.privara.frontstagesdk.R;
import tv.privara.frontstagesdk.cache.ChannelServicesCache;
import tv.privara.frontstagesdk.cache.epg.EpgCache;
import tv.privara.frontstagesdk.cache.orders.PvrCache;
import tv.privara.frontstagesdk.controller.AnalyticsManager;
import tv.privara.frontstagesdk.model.ChannelModel;
import tv.privara.frontstagesdk.model.ProgramModel;
import tv.privara.aca.api.model.TrackType;
import tv.privara.frontstagesdk.requests.RequestManager;
import tv.privara.frontstagesdk.requests.service.BaseRequest;
import tv.privara.frontstagesdk.requests.service.RequestResultReceiver;
import tv.privara.frontstagesdk.social.FacebookPost;
import tv.privara.frontstagesdk.social.SocialNetwork;
import tv.privara.frontstagesdk.social.SocialNetworkManager;
import tv.privara.frontstagesdk.social.VKPost;
import tv.privara.frontstagesdk.subscription.ChannelSubscriptionScreen;
import tv.privara.frontstagesdk.tabs.AbstractSelectTab;
import tv.privara.frontstagesdk.tabs.ShareTab;
import tv.privara.frontstagesdk.util.ExceptionWithErrorCode;
import tv.privara.frontstagesdk.util.GdxHelper;
import tv.privara.frontstagesdk.util.GdxRequestResultReceiver;
import tv.privara.frontstagesdk.util.Log;
import tv.privara.frontstagesdk.util.Logger;
import tv.privara.frontstagesdk.util.RecordHelper;
import tv.privara.frontstagesdk.util.TextHelper;
import tv.privara.frontstagesdk.util.tracks.TrackRetriever;
import tv.privara.frontstagesdk.watching.WatchingController;
import tv.privara.frontstagesdk.watching.content.refactoring.current.CurrentContent;
import tv.privara.frontstagesdk.widget.SingleChoiceList;
import tv.privara.frontstagesdk.widget.message.PopupMessagesController;

public class ProgramActionsTab extends AbstractSelectTab<Integer> implements RequestResultReceiver {
    
    private static final String ERROR_TAG = "error";
    /**
     * Delay in milliseconds after a share starts before mProgressBarTask hides the spinner.
     */
    private static final int PROGRESS_BAR_SHOWING_TIMEOUT = 3000; // 3 sec.
    /**
     * Delay in milliseconds after a share finishes before isWaiting is cleared and another share
     * may start.
     */
    private static final int IGNORE_EVENTS_TIMEOUT = 1000; // 1 sec.

    /**
     * True from the start of a share until IGNORE_EVENTS_TIMEOUT after it finishes; share
     * selections are ignored while it holds.
     */
    private boolean isWaiting;
    
    private final ProgramModel program;
    private final ChannelModel channel;
    private final ShareTab.Configurator configurator;
    private final WatchingController watchingController;
    private final GdxRequestResultReceiver mRequestResultReceiver;
    /**
     * Hides the spinner; posted with PROGRESS_BAR_SHOWING_TIMEOUT each time a share starts, after
     * any earlier pending post is removed.
     */
    private final Runnable mProgressBarTask = new Runnable() {
        @Override
        public void run() {
            mSpinner.setVisibility(Actor.INVISIBLE);
        }
    };
    /**
     * Whether a reminder exists for the program; seeded from program.isFavorite() and then
     * replaced by the outcome of each finished reminder request.
     */
    private boolean isRemindSet;
    private List<Integer> items;
    private final GLListener glListener;


    /**
     * Clears isWaiting, which lets share rows act again.
     */
    private final Runnable mIgnoreTouchEventTask = new Runnable() {
        @Override
        public void run() {
            isWaiting = false;
        }
    };

    /**
     * items lists the ProgramMethodTypes values to show, in display order. Selecting the row that
     * is already selected is allowed, so the checked reminder row can be chosen again to cancel
     * the reminder.
     */
    public ProgramActionsTab(ProgramModel program, ChannelModel channel, GLListener glListener, List<Integer> items) {
        super(glListener.getKeyboardController());
        setCanSelectAlreadySelected(true);
        this.items = items;
        this.program = program;
        this.channel = channel;
        this.glListener = glListener;
        configurator = new ProgramShareMethodConfigurator(program, channel);
        watchingController = glListener.getWatchingController();
        mRequestResultReceiver = new GdxRequestResultReceiver(this);
        // With a null program the reminder starts unset instead of failing.
        isRemindSet = program != null ? program.isFavorite() : false;
        setItems(items, null, true);
        setCheckOnLeft(true);
        // Runs after setItems because getItemIndex searches the list that was just set; it checks
        // the reminder row, then scrolls back to the first row.
        if (isRemindSet) {
            setSelectedIndex(getItemIndex(ProgramMethodTypes.TYPE_REMIND), true);
            scrollToIndex(0);
        }
    }

    /**
     * Returns the name half (.second) of the code and name pair for the selected track of the
     * given type, or an empty string when nothing is playing.
     */
    private String getCurrentLanguageTrackName(TrackType trackType) {
        String result = "";

        CurrentContent currentContent = glListener.getCurrentContent();
        if (currentContent != null) {
            result = TrackRetriever.getLanguageTrackCodeName(currentContent.getSelectedTrack(trackType)).second;
        }

        return result;
    }

    /**
     * Posts the scroll to the Gdx thread, so it is safe to call from any thread, including the
     * recording callback.
     */
    private void scrollToIndex(final int index) {
        GdxHelper.runOnGdxThread(new Runnable() {
            @Override
            public void run() {
                smoothScrollToIndex(index);
            }
        });
    }

    /**
     * Removing before posting keeps a single pending clear, so isWaiting drops
     * IGNORE_EVENTS_TIMEOUT after the most recent finished share.
     */
    private void startIgnoreChoiceSelectedEvents() {
        GdxHelper.removeRunnable(mIgnoreTouchEventTask);
        GdxHelper.runOnGdxThread(mIgnoreTouchEventTask, IGNORE_EVENTS_TIMEOUT);
    }
    
    /**
     * The record title switches between order and cancel depending on whether PvrCache holds an
     * order for the program. Track rows show the resource title followed by ": " and the track
     * name, or the title alone when the name is empty. Unknown item types get an empty title.
     */
    @Override
    public String getTitle(Integer item, int position) {
        switch (item) {
        case ProgramMethodTypes.TYPE_REMIND:
            return TextHelper.getUpperCaseString(R.string.remind_similar_program_method);

        case ProgramMethodTypes.TYPE_RECORD:
            return PvrCache.getInstance().getPvrOrder(program) == null ?
                    TextHelper.getUpperCaseString(R.string.record_order_name_method) :
                    TextHelper.getUpperCaseString(R.string.record_cancel_name_method);
            
        case ProgramMethodTypes.TYPE_PLAYER:
            return TextHelper.getUpperCaseString(R.string.player_name_method);

        case ProgramMethodTypes.TYPE_SUBTITLES:
            String subtitlesName = getCurrentLanguageTrackName(TrackType.Subtitles);
            return TextHelper.getUpperCaseString(R.string.subtitles_name_method) + (TextUtils.isEmpty(subtitlesName) ? "" : ": " + subtitlesName);

        case ProgramMethodTypes.TYPE_AUDIOTRACKS:
            String tracksName = getCurrentLanguageTrackName(TrackType.Audio);
            return TextHelper.getUpperCaseString(R.string.audiotracks_name_method) + (TextUtils.isEmpty(tracksName) ? "" : ": " + tracksName);

        case ProgramMethodTypes.TYPE_RENT:
            return TextHelper.getUpperCaseString(R.string.rent_name_method);

        case ProgramMethodTypes.TYPE_SO:
            return TextHelper.getUpperCaseString(R.string.so_name_method);
            
        case ProgramMethodTypes.TYPE_SHARE_VK:
            return TextHelper.getUpperCaseString(R.string.share_method_vk);
            
        case ProgramMethodTypes.TYPE_SHARE_FB:
            return TextHelper.getUpperCaseString(R.string.share_method_facebook);
        }
        
        return "";
    }
    
    /**
     * Runs the action for the chosen item and returns false in every case.
     */
    @Override
    protected boolean onChoiceSelectedInternal(SingleChoiceList<Integer> list, int index, final Integer item) {
        GLIntent intent;

        CurrentContent currentContent = glListener.getCurrentContent();
        // Compares by reference, so a different instance describing the same program counts as not
        // playing; the result is passed to the language track screen.
        boolean onStreamChannel = currentContent != null && currentContent.getProgram() == program;

        switch (item) {
        case ProgramMethodTypes.TYPE_PLAYER:
            intent = GLListener.getScreenFactory().createChannelPlaybackScreenIntent();
            glListener.startScreen(intent);
            break;
            
        case ProgramMethodTypes.TYPE_RECORD:
            ChannelSubscriptionScreen.SubscriptionListener listener;

            // Without a full PVR subscription, the subscription screen opens first and recording
            // is toggled only after onSubscribed fires; otherwise it is toggled at once.
            if (!ChannelServicesCache.getInstance().isAllPvrSubscribed()) {
                listener = new ChannelSubscriptionScreen.SubscriptionListener() {
                    @Override
                    public void onSubscribed() {
                        RecordHelper.switchRecording(glListener, program, new RecordHelper.RecordingListener() {
                            @Override
                            public void onResult(RecordHelper.RecordResult result) {
                                // Rebuilds the list so the record title reflects the new PvrCache
                                // state, then reapplies the reminder check and scrolls to the
                                // record row.
                                setItems(items, null, true);
                                if (isRemindSet) {
                                    setSelectedIndex(getItemIndex(ProgramMethodTypes.TYPE_REMIND), true);
                                    scrollToIndex(getItemIndex(ProgramMethodTypes.TYPE_RECORD));
                                }
                            }
                        }, false);
                    }
                };
                intent = GLListener.getScreenFactory().createChannelSubscriptionScreenIntent(channel, program, true, false, listener);
                glListener.startScreen(intent);
            } else {
                RecordHelper.switchRecording(glListener, program, new RecordHelper.RecordingListener() {
                    @Override
                    public void onResult(RecordHelper.RecordResult result) {
                        // Same refresh as the subscribed path: rebuild the titles, restore the
                        // reminder check and scroll to the record row.
                        setItems(items, null, true);
                        if (isRemindSet) {
                            setSelectedIndex(getItemIndex(ProgramMethodTypes.TYPE_REMIND), true);
                            scrollToIndex(getItemIndex(ProgramMethodTypes.TYPE_RECORD));
                        }
                    }
                }, false);
            }
            break;
            
        case ProgramMethodTypes.TYPE_REMIND:
            // Toggles the reminder: an existing one is canceled, otherwise one is added;
            // onRequestFinished tells the two apart by the request name.
            if (isRemindSet) {
                RequestManager.cancelProgramReminder(program.id, true, mRequestResultReceiver, this);
            } else {
                RequestManager.addProgramReminder(program.id, true, mRequestResultReceiver, this);
            }

            // The UI stays blocked until onRequestFinished or onRequestError unblocks it.
            blockUI();
            break;
            
        case ProgramMethodTypes.TYPE_SHARE_VK:
        case ProgramMethodTypes.TYPE_SHARE_FB:
            // Repeated share selections are dropped while a share is pending and for
            // IGNORE_EVENTS_TIMEOUT after it finishes.
            if (!isWaiting) {
                isWaiting = true;
                SocialNetworkManager socialNetworkManager = glListener.getSocialNetworkManager();
                blockUI();

                // Restarts the hide delay, so the spinner disappears 3000 ms after this share
                // started, whether or not the post has finished.
                GdxHelper.removeRunnable(mProgressBarTask);
                GdxHelper.runOnGdxThread(mProgressBarTask, PROGRESS_BAR_SHOWING_TIMEOUT);

                SocialNetwork.PostCallback callback = new SocialNetwork.PostCallback() {
                    @Override
                    public void onFinished(SocialNetworkManager.SocialNetworkType netType, SocialNetwork socialNetwork, boolean result) {
                        // The result flag is ignored: the UI unblocks on success and failure
                        // alike, and isWaiting stays true until the ignore delay runs out.
                        unblockUI();
                        startIgnoreChoiceSelectedEvents();
                    }
                };

                AnalyticsManager.INSTANCE.socialPost();
                // item is an Integer compared with an int constant, so it is unboxed and compared
                // by value.
                if (item == ProgramMethodTypes.TYPE_SHARE_VK) {
                    socialNetworkManager.shareToVk(new VKPost(configurator.getPosterUrlToShare(item), configurator.getMessageToShare()), callback);
                } else if (item == ProgramMethodTypes.TYPE_SHARE_FB) {
                    socialNetworkManager.shareToFb(new FacebookPost(
                            configurator.getContentName(), configurator.getContentDescription(), configurator.getPosterUrlToShare(item), configurator.isFuture()), callback);
                }
            }
            break;
            
        case ProgramMethodTypes.TYPE_SO:
        case ProgramMethodTypes.TYPE_RENT:
            // Same subscription gate as recording; when the subscription is missing, playback and
            // UI blocking happen only inside onSubscribed.
            if (!ChannelServicesCache.getInstance().isAllPvrSubscribed()) {
                listener = new ChannelSubscriptionScreen.SubscriptionListener() {
                    @Override
                    public void onSubscribed() {
                        watchingController.playProgram(program, true);
                        blockUI();
                    }
                };
                intent = GLListener.getScreenFactory().createChannelSubscriptionScreenIntent(channel, program, true, false, listener);
                glListener.startScreen(intent);
            } else {
                watchingController.playProgram(program, true);
                blockUI();
            }
            break;

        case ProgramMethodTypes.TYPE_AUDIOTRACKS:
            // Both track rows open the language track screen, and the item type tells it which
            // kind of track to list.
            intent = GLListener.getScreenFactory().createLanguageTrackScreenIntent(onStreamChannel, channel, ProgramMethodTypes.TYPE_AUDIOTRACKS);
            glListener.startScreen(intent);
            break;

        case ProgramMethodTypes.TYPE_SUBTITLES:
            intent = GLListener.getScreenFactory().createLanguageTrackScreenIntent(onStreamChannel, channel, ProgramMethodTypes.TYPE_SUBTITLES);
            glListener.startScreen(intent);
            break;
        }
        
        return false;
    }

    /**
     * Every finished request is treated as a reminder outcome: the reminder counts as set only
     * when the request name is addProgramReminder, so a finished cancel leaves it unset.
     */
    @Override
    public void onRequestFinished(BaseRequest<?> request, String requestId, Object result, long arg1, int arg2) {
        isRemindSet = TextUtils.equals(request.getName(), "addProgramReminder");

        // update EpgCache with received from response program object
        EpgCache.getInstance().setReminder(program, isRemindSet, (List) result);

        // Checks the reminder row after an add, or passes -1 after a cancel so that no row stays
        // selected.
        setSelectedIndex(isRemindSet ? getItemIndex(ProgramMethodTypes.TYPE_REMIND) : -1, isRemindSet);
        unblockUI();
    }

    /**
     * Shows the error under ERROR_TAG so onTabHide can remove it, then unblocks; isRemindSet keeps
     * its previous value.
     */
    @Override
    public void onRequestError(BaseRequest<?> request, String requestId, ExceptionWithErrorCode error, long arg1, int arg2) {
        Log.d(Logger.GL, error);
        PopupMessagesController.show(error, ERROR_TAG);
        unblockUI();
    }

    /**
     * Hides any error popups this tab raised once it is no longer visible.
     */
    @Override
    public void onTabHide() {
        super.onTabHide();
        PopupMessagesController.hideAllTags(ERROR_TAG);
    }

    /**
     * update runs after the base handling on every show, since getTitle reads PvrCache and the
     * playing tracks at call time.
     */
    @Override
    public void onTabShown() {
        super.onTabShown();
        update();
    }
}
