/*
 * Runs a screen where the user subscribes to, unsubscribes from, or cancels a pending switch
 * between channel services, or the AllPVR service. The service list comes from the shared
 * ChannelServicesCache through cacheObserver, and the first list sets the focused page. For each
 * focused page, getAction works out the action from the subscription state, and a hint popup shows
 * it. Clicking the hint either opens a confirmation screen or sends MESSAGE_CONFIRM_SUBSCRIPTION,
 * which handleMessage turns into changeSubscription. The cache reports the outcome through
 * onSubscribed, onUnsubscribed or onError, which refresh the list and may start channel playback
 * or close the screen.
 */
package tv.privara.frontstagesdk.subscription;

import android.os.Message;

import com.badlogic.gdx.scenes.scene2d.Actor;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import tv.privara.frontstagesdk.AbstractScreen;
import tv.privara.frontstagesdk.GLIntent;
import tv.privara.frontstagesdk.GLListener;
import tv.privara.frontstagesdk.R;
import tv.privara.frontstagesdk.TheApplication;
import tv.privara.frontstagesdk.cache.ChannelServicesCache;
import tv.privara.frontstagesdk.cache.ChannelsCache;
import tv.privara.frontstagesdk.cache.RecommendationTracker;
import tv.privara.frontstagesdk.cache.RecommendationsCache;
import tv.privara.frontstagesdk.cache.ResponseCache;
import tv.privara.frontstagesdk.members.SubscriptionPaymentConfirmation;
import tv.privara.frontstagesdk.model.ChannelModel;
import tv.privara.frontstagesdk.model.ChannelService;
import tv.privara.frontstagesdk.model.Entity;
import tv.privara.frontstagesdk.model.ProgramModel;
import tv.privara.frontstagesdk.model.ServiceModel;
import tv.privara.frontstagesdk.model.ShortChannel;
import tv.privara.frontstagesdk.util.ExceptionWithErrorCode;
import tv.privara.frontstagesdk.util.GdxHelper;
import tv.privara.frontstagesdk.util.Log;
import tv.privara.frontstagesdk.util.Logger;
import tv.privara.frontstagesdk.util.MiscHelper;
import tv.privara.frontstagesdk.util.TextHelper;
import tv.privara.frontstagesdk.widget.AbstractListHeaderItem;
import tv.privara.frontstagesdk.widget.ListHeader;
import tv.privara.frontstagesdk.widget.message.PopupMessage;
import tv.privara.frontstagesdk.widget.message.PopupMessagesController;

/**
 * Управление подпиской на один сервис или AllPVR
 */
public final class ChannelSubscriptionScreen extends ChannelServicesScreen implements ChannelServicesCache.ChannelServiceSubscriptionListener {
    /**
     * Action codes returned by getAction. In handleMessage, SUBSCRIBE, RESUBSCRIBE and
     * CANCEL_SWITCH_TO lead to a subscribe call, and UNSUBSCRIBE and CANCEL_SWITCH_FROM lead to an
     * unsubscribe call.
     */
    public static final int CANCEL_SWITCH_FROM = 4;
    public static final int CANCEL_SWITCH_TO = 3;
    public static final int RESUBSCRIBE = 2;
    public static final int SUBSCRIBE = 0;
    public static final int UNSUBSCRIBE = 1;
    /**
     * Popup tags, so that onHideView and onDestroy can remove every hint or error popup of this
     * screen at once through hideAllByTag.
     */
    private static final String HINT_MSG_TAG = PopupMessage.makeTag(ChannelSubscriptionScreen.class, "HINT_MSG_TAG");
    private static final String ERR_MSG_TAG = PopupMessage.makeTag(ChannelSubscriptionScreen.class, "ERR_MSG_TAG");
    /**
     * Copied from the configuration in onCreate. It picks the initial focus and decides whether a
     * successful subscribe plays the channel or closes the screen. onSubscribed clears it, so this
     * only happens for the first success.
     */
    private ChannelModel channelForSubscription;
    private ProgramModel relatedProgram;
    /**
     * Holds the last delayed playback runnable, so a later subscribe event or any unsubscribe can
     * cancel it with GdxHelper.removeRunnable before it runs.
     */
    private Runnable startChannelPlaybackTask;
    private ListHeader.TitlesAdapter titlesAdapter;
    private final ChannelServicesCache cache = ChannelServicesCache.getInstance();
    private final SubscriptionPaymentConfirmation subscriptionPaymentConfirmation = new SubscriptionPaymentConfirmation();
    private final ResponseCache.Observer<List<ChannelService>> cacheObserver = new ResponseCache.Observer<List<ChannelService>>() {

        @Override
        public void onError(ExceptionWithErrorCode e) {
            // Load failure: the superclass is told through onLoadingError, and a full-screen error
            // popup tagged ERR_MSG_TAG is shown that a click can dismiss.
            Log.d(Logger.GL, "getChannelServices error:", e.getErrorCode());
            onLoadingError();
            PopupMessagesController.show(PopupMessage.getBuilder()
                    .setHeaderText(e.getErrorHeader())
                    .setBodyText(e.getErrorText())
                    .setTag(ERR_MSG_TAG)
                    .setTimeoutMs(PopupMessage.DEFAULT_TIMEOUT_MS)
                    .setFullScreen(true)
                    .hideByClick(true, true)
                    .build()
            );
        }

        @Override
        public void onNext(List<ChannelService> data) {
            // A list is applied only while services is still null. Lists that arrive afterwards
            // are ignored here, and subscription changes reach the screen through onSubscribed and
            // onUnsubscribed instead.
            if (services == null){
                int focusIndex;
                // An explicit serviceId (the default -1 means none) takes precedence over the
                // lookup based on channelForSubscription. Either lookup can return -1.
                if (getScreenConfiguration().getServiceId() != -1) {
                    focusIndex = getServiceIndexByServiceId(data);
                } else {
                    focusIndex = getServiceIndexByChannelForSubscription(data);
                }
                ChannelSubscriptionScreen.this.update(data, focusIndex, channelForSubscription);
            }
        }
    };

    /**
     * Source-retained marker for ints meant to hold one of the action constants above; it is
     * dropped at compile time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ACTION_TYPE {
    }

    public ChannelSubscriptionScreen(GLListener listener) {
        super(listener);
        addToBitmapScreenCounter(this);
    }

    /**
     * Nothing changes until the payment confirmation grants the request. The spinner shown on
     * grant is dismissed by updateEvent on success or by onError on failure. The call acts on
     * whatever curService is when the grant arrives.
     */
    private void changeSubscription(final boolean isToSubscribed) {
        subscriptionPaymentConfirmation.confirmSubscription(isToSubscribed, new SubscriptionPaymentConfirmation.Callback() {
            @Override
            public void onGranted() {
                showSpinnerPopup();

                // A subscription is reported to the recommendation tracker only when both the
                // channel and the related program are set and the tracker counts that program as
                // recommended.
                if(isToSubscribed) {
                    RecommendationTracker tracker = RecommendationsCache.getInstance().getTracker();
                    if(channelForSubscription != null && relatedProgram != null
                            && tracker.isRecommended(relatedProgram)) {
                        tracker.trackSubscribed(relatedProgram.id);
                    }
                    cache.subscribeToChannelService(curService);
                } else {
                    cache.unsubscribeFromChannelService(curService);
                }
            }
        });
    }

    private GLIntent createSubscriptionConfirmationScreenIntent(ServiceModel service, String price, String confirmationMessage) {
        // Prime time is flagged only for a service whose sign equals "ALLPVR" ignoring case, so
        // "allpvr" also matches.
        boolean isPrimeTimeApplied = "ALLPVR".equalsIgnoreCase(service.sign);
        return GLListener.getScreenFactory().createSubscriptionConfirmationScreenIntent(
                SubscriptionConfirmationScreen.SUBSCRIPTION_TYPE_CHANNELS,
                service.name,
                service.description,
                price,
                getAction(),
                confirmationMessage,
                isPrimeTimeApplied
        );
    }

    /**
     * Decision table. Subscribed with an unsubscribe date and a switch-to id gives
     * CANCEL_SWITCH_TO. Subscribed with an unsubscribe date only gives RESUBSCRIBE. Subscribed
     * without an unsubscribe date gives UNSUBSCRIBE. Not subscribed with both a subscribe date and
     * a switch-from id gives CANCEL_SWITCH_FROM. Every other case gives SUBSCRIBE. curService must
     * not be null.
     */
    @ACTION_TYPE
    private int getAction() {
        ServiceModel service = curService.getService();
        @ACTION_TYPE int action = SUBSCRIBE;
        if (service.isSubscribed()) {
            if (service.getUnsubscribeDate() != null) {
                if(service.getServiceIdSwitchTo() != null) {
                    action = CANCEL_SWITCH_TO;
                } else {
                    action = RESUBSCRIBE;
                }
            } else {
                action = UNSUBSCRIBE;
            }
        } else if (service.getSubscribeDate() != null && service.getServiceIdSwitchFrom() != null) {
            action = CANCEL_SWITCH_FROM;
        }

        return action;
    }

    public static ScreenConfigurator getConfigurator() {
        return new ScreenConfigurator();
    }

    /**
     * In AllPVR mode the last entry is focused, and an empty list yields -1. Otherwise the first
     * entry that isToSubscribed and belongs to the channel wins. Failing that, the entry whose id
     * equals the channel's first service id wins; otherwise -1.
     */
    private int getServiceIndexByChannelForSubscription(List<ChannelService> data) {
        if (getScreenConfiguration().isAllPvr()) {
            return data.size() - 1;
        }
        ChannelModel channelForSubscription = this.channelForSubscription;
        if (channelForSubscription != null) {
            List<ChannelService> services = MiscHelper.safeRead(data);
            for (int i = 0; i < services.size(); i++) {
                ChannelService service = services.get(i);
                ServiceModel serviceModel = service.getService();
                if (serviceModel.isToSubscribed() && channelForSubscription.hasService(serviceModel.id)) {
                    return i;
                }
            }
            // Fallback when no matching service is marked isToSubscribed: the entry is matched on
            // the ChannelService id rather than on the nested ServiceModel id.
            long firstServiceIdInChannel = channelForSubscription.getFirstServiceId();
            for (int i = 0; i < services.size(); i++) {
                if (firstServiceIdInChannel == services.get(i).id) {
                    return i;
                }
            }
        }

        return -1;
    }

    /**
     * Same AllPVR rule as above. Otherwise it returns the index of the first entry whose nested
     * service id equals the configured serviceId, or -1.
     */
    private int getServiceIndexByServiceId(List<ChannelService> data) {
        if (getScreenConfiguration().isAllPvr()) {
            return data.size() - 1;
        }
        List<ChannelService> services = MiscHelper.safeRead(data);
        for (int i = 0; i < services.size(); i++) {
            Entity service = services.get(i).getService();
            if(getScreenConfiguration().getServiceId() == service.id) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Builds the popup header, for example the plural for 3 channels followed by " (" + the
     * upper-cased free label + ")" when the price is 0. For a paid service it adds a space and the
     * formatted price instead.
     */
    private String getSubscriptionInfo(ChannelService channelService) {
        ServiceModel service = channelService.getService();
        int channelsCount = channelService.getChannels().size();
        String subscriptionPrice;
        StringBuilder builder = new StringBuilder();
        builder.append(TextHelper.getPlural(R.plurals.channels_count, channelsCount));
        if (service.subscription == 0) {
            subscriptionPrice = TextHelper.getUpperCaseString(R.string.free);
            builder.append(" (").append(subscriptionPrice).append(")");
        } else {
            subscriptionPrice = TextHelper.getServiceSubscriptionPrice(service);
            builder.append(" ").append(subscriptionPrice);
        }
        return builder.toString();
    }

    private void showHintMessage(String msg, final String confirmationMessage, final ServiceModel specificService, boolean isHouseholdActive) {
        // The price and the confirmation screen use the service on the active title page, while
        // the subscribe and unsubscribe checks below use specificService, which the caller passes
        // from curService.
        final ServiceModel service = (ServiceModel) titlesAdapter.getItem(getActivePageIndex());
        //Убираем скобки, в которые обрамлена цена.
        final String price = TextHelper.getServiceSubscriptionPrice(service).replace("(", "").replace(")", "");
        PopupMessagesController.show(PopupMessage.getBuilder()
                .setHeaderText(getSubscriptionInfo(curService))
                .setBodyText(msg)
                .setTag(HINT_MSG_TAG)
                .setClickListener(new PopupMessage.MessageClickListener() {
                    @Override
                    public boolean onMessageClick(boolean isClicked, PopupMessage message) {
                        if(isClicked) {
                            // When payment confirmation is not allowed by policy, a confirmation
                            // screen opens, but only if the service can actually be subscribed or
                            // unsubscribed in its current state; otherwise the click does nothing.
                            // When it is allowed, the message goes to handleMessage, which was
                            // registered in onCreate.
                            if(!TheApplication.getPolicies().isPaymentConfirmationAllowed()) {
                                if (!specificService.isSubscribed() && specificService.isAllowSubscription()){
                                    startScreen(
                                            createSubscriptionConfirmationScreenIntent(
                                                    service,
                                                    price,
                                                    confirmationMessage
                                            )
                                    );
                                } else if (specificService.isSubscribed() && specificService.isAllowUnsubscribe()) {
                                    startScreen(createSubscriptionConfirmationScreenIntent(
                                                    service,
                                                    price,
                                                    confirmationMessage
                                            )
                                    );
                                }
                            } else {
                                mListener.propagateMessage(GLListener.MESSAGE_CONFIRM_SUBSCRIPTION);
                            }
                        }

                        return false;
                    }
                })
                .build()
        );
    }

    /**
     * Runs after the cache finishes a change. On subscribe, cached channels of the service are
     * marked subscribed unless hidden or without a first service id. The list is refreshed only
     * while this is the current screen, keeping focus on curService (-1 if it is gone).
     */
    private void updateEvent(ChannelService channelService, List<ChannelService> data, boolean isToSubscribed) {
        dismissSpinnerPopup();
        if (isToSubscribed && channelService != null) {
            ChannelsCache cachedChannels = ChannelsCache.getInstance();
            for (ShortChannel shortChannel : MiscHelper.safeRead(channelService.getChannels())) {
                ChannelModel cachedChannel = cachedChannels.getChannel(shortChannel.id);
                if (cachedChannel != null) {
                    if(!cachedChannel.isHidden && cachedChannel.getFirstServiceId() != null){
                        cachedChannel.isSubscribed = 1;
                    }
                }

            }
        }
        if(mListener.isCurrentScreen(this)) {
            int focusIndex = (data != null && curService != null) ? data.indexOf(curService) : -1;
            update(data, focusIndex, channelForSubscription);

            ChannelModel channelForSubscription = this.channelForSubscription;
            // Only when the configured channel is now subscribed and has one of the returned
            // services does the screen act on success: it either plays after 100 ms or closes. Any
            // earlier playback task is cancelled first, so at most one is pending.
            if (channelForSubscription != null && isToSubscribed && channelForSubscription.isSubscribed() && channelForSubscription.hasService(ChannelService.toServiceModelList(data))) {
                final long channelId = channelForSubscription.id;
                final ProgramModel program = relatedProgram;
                GdxHelper.removeRunnable(startChannelPlaybackTask);
                if (getScreenConfiguration().isStartChannelPlaybackOnSuccess()) {
                    GdxHelper.runOnGdxThread(startChannelPlaybackTask = new Runnable() {
                        @Override
                        public void run() {
                            // The channel is looked up again when the task runs. The related
                            // program is opened only if it belongs to that channel; otherwise the
                            // channel itself is played.
                            ChannelModel channel = ChannelsCache.getInstance().getChannel(channelId);
                            if(program != null && channel != null && program.channelId == channel.id) {
                                ProgramModel.handleProgramClick(mListener, program);
                            } else {
                                getWatchingController().playChannel(channel, true);
                            }
                        }
                    }, 100);
                } else {
                    GdxHelper.runOnGdxThread(new Runnable() {
                        @Override
                        public void run() {
                            close();
                        }
                    });
                }
            }
        }
        // An unsubscribe always cancels a pending playback task, even when the screen is not
        // current.
        if (!isToSubscribed) {
            GdxHelper.removeRunnable(startChannelPlaybackTask);
            startChannelPlaybackTask = null;
        }
    }

    private void updateSubscriptionHint() {
        // The hint is shown only on the current screen; onShowView calls this again when the
        // screen returns.
        if (!mListener.isCurrentScreen(this)) {
            return;
        }

        if (curService != null) {
            final ServiceModel service = curService.getService();

            String hintMessage = "";
            String confirmationMessage = null;
            switch (getAction()) {
                case UNSUBSCRIBE:
                    hintMessage = TextHelper.getUpperCaseString(service.isAllowUnsubscribe() ? R.string.service_unsubscribe : R.string.service_unable_unsubscribe);
                    break;
                case RESUBSCRIBE:
                    // The end date is shown as "dd.MM" in the default locale.
                    hintMessage = TextHelper.getFmtString(R.string.service_subscribed_till, new SimpleDateFormat("dd.MM").format(new Date(service.getUnsubscribeDate())))
                            .toUpperCase();

                    break;
                case SUBSCRIBE:
                    hintMessage = TextHelper.getUpperCaseString(service.isAllowSubscription() ? R.string.service_subscribe : R.string.service_unable_subscribe);
                    break;
                case CANCEL_SWITCH_TO:
                    // The full "dd.MM.yyyy" string goes into the confirmation message. The hint
                    // uses it minus its last 5 characters (".yyyy"), which leaves "dd.MM".
                    String switchToDate = new SimpleDateFormat("dd.MM.yyyy").format(new Date(service.getUnsubscribeDate()));
                    List<ChannelService> channelServices = services;
                    String switchToServiceName = "";
                    // Looks up the target service's name in the loaded list by ChannelService id;
                    // it stays "" when no entry matches.
                    for (ChannelService channelService : channelServices) {
                        if(channelService.id == service.getServiceIdSwitchTo().longValue()) {
                            switchToServiceName = channelService.getName();
                            break;
                        }
                    }
                    hintMessage = TextHelper.getFmtString(R.string.service_will_switch_to, switchToServiceName, switchToDate.substring(0, switchToDate.length() - 5)).toUpperCase();
                    // The switch message takes the date, then the service being left, then the one
                    // switched to. The CANCEL_SWITCH_FROM branch swaps the names to keep that
                    // order.
                    confirmationMessage = TextHelper.getFmtString(
                            R.string.service_switch_message,
                            switchToDate,
                            this.curService.getName(),
                            switchToServiceName).toUpperCase();
                    break;
                case CANCEL_SWITCH_FROM:
                    String switchFromDate = new SimpleDateFormat("dd.MM.yyyy").format(new Date(service.getSubscribeDate()));
                    List<ChannelService> channelServices1 = services;
                    String switchFromServiceName = "";
                    for (ChannelService channelService : channelServices1) {
                        if(channelService.id == service.getServiceIdSwitchFrom().longValue()) {
                            switchFromServiceName = channelService.getName();
                            break;
                        }
                    }
                    hintMessage = TextHelper.getFmtString(R.string.service_will_switch_from, switchFromServiceName, switchFromDate.substring(0, switchFromDate.length() - 5)).toUpperCase();
                    confirmationMessage = TextHelper.getFmtString(
                            R.string.service_switch_message,
                            switchFromDate,
                            switchFromServiceName,
                            this.curService.getName()
                    ).toUpperCase();
                    break;
            }

            showHintMessage(
                    hintMessage,
                    confirmationMessage,
                    curService.getService(),
                    TheApplication.getAuthManager().getUser().isHouseholdActive());
        } else {
            // With no focused service there is nothing to describe, so any visible hint is
            // removed.
            PopupMessagesController.getInstance().hideAllByTag(HINT_MSG_TAG);
        }
    }

    @Override
    protected ScreenConfigurator getScreenConfiguration() {
        // The cast assumes the screen was given this class's ScreenConfigurator, as
        // getConfigurator provides. Any other configurator type throws ClassCastException.
        return (ScreenConfigurator) super.getScreenConfiguration();
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case GLListener.MESSAGE_CONFIRM_SUBSCRIPTION:
                // The action is recomputed on the Gdx thread when the message is handled. For
                // example, CANCEL_SWITCH_FROM leads to changeSubscription(false), an unsubscribe.
                GdxHelper.runOnGdxThread(new Runnable() {
                    @Override
                    public void run() {
                        int action = getAction();
                        changeSubscription(action == SUBSCRIBE || action == RESUBSCRIBE || action == CANCEL_SWITCH_TO);
                    }
                });
                break;
        }
    }

    @Override
    public void onActorChanged(int oldPageIndex, int newPageIndex, Actor oldActor, Actor newActor) {
        super.onActorChanged(oldPageIndex, newPageIndex, oldActor, newActor);
        // Runs after the superclass has handled the page change, so the hint describes the newly
        // focused service.
        updateSubscriptionHint();
    }

    @Override
    public void onCreate(GLIntent screenIntent) {
        super.onCreate(screenIntent);
        setHubButton(true);
        setQuickChannelButton(true);
        // The adapter reads services live and reuses a recycled SubscriptionHeaderItem when one is
        // passed in. The mark reflects whether each service is subscribed. getItemCount and
        // getItem dereference services, so the adapter must not be queried before a list is
        // applied.
        titlesAdapter = new ListHeader.TitlesAdapter() {

            @Override
            public AbstractListHeaderItem getActor(int pageIndex, Actor recycledActor) {
                SubscriptionHeaderItem actorHeaderItem = (SubscriptionHeaderItem) recycledActor;
                if (actorHeaderItem == null) {
                    actorHeaderItem = new SubscriptionHeaderItem(null);
                }
                ServiceModel serviceModel = getItem(pageIndex);
                actorHeaderItem.setText(TextHelper.upperCaseString(serviceModel.name));
                actorHeaderItem.setMark(serviceModel.isSubscribed());
                return actorHeaderItem;
            }

            @Override
            public int getItemCount() {
                return services.size();
            }

            @Override
            public ServiceModel getItem(int pageIndex) {
                return services.get(pageIndex).getService();
            }
        };
        setTitlesAdapter(titlesAdapter);

        // Configuration values are read once, at creation.
        channelForSubscription = getScreenConfiguration().getChannelForSubscription();
        relatedProgram = getScreenConfiguration().getRelatedProgram();
        // Registers for MESSAGE_CONFIRM_SUBSCRIPTION, which handleMessage acts on. unsubscribeAll in onDestroy
        // undoes it.
        subscribe(GLListener.MESSAGE_CONFIRM_SUBSCRIPTION);
        // Both the list observer and the subscription listener are attached before updateIfEmpty
        // asks the cache to load. onDestroy removes both.
        cache.observeOnGdxThread(cacheObserver);
        cache.addSubscriptionListener(this);
        cache.updateIfEmpty();
    }

    @Override
    public void onDestroy() {
        // Undoes onCreate: popups, cache observer, subscription listener, title adapter and
        // message subscriptions. clearSubscriptionListener clears the cache's listener rather than
        // removing this screen specifically.
        PopupMessagesController.getInstance().hideAllByTag(HINT_MSG_TAG, ERR_MSG_TAG);
        cache.removeObserver(cacheObserver);
        cache.clearSubscriptionListener();
        setTitlesAdapter(null);
        unsubscribeAll();
        super.onDestroy();
    }

    @Override
    public void onError(long serviceId, ExceptionWithErrorCode e) {
        // Failure of a subscribe or unsubscribe request: the spinner from changeSubscription is
        // dismissed and a full-screen error popup is shown.
        Log.e(Logger.GL, "subscription onError, service id =", serviceId, ", code =", e.getErrorCode());
        dismissSpinnerPopup();
        PopupMessagesController.show(PopupMessage.getBuilder()
                .setHeaderText(e.getErrorHeader())
                .setBodyText(e.getErrorText())
                .setTag(ERR_MSG_TAG)
                .setTimeoutMs(PopupMessage.DEFAULT_TIMEOUT_MS)
                .setFullScreen(true)
                .hideByClick(true, true)
                .build()
        );
    }

    @Override
    public void onHideView() {
        PopupMessagesController.getInstance().hideAllByTag(HINT_MSG_TAG, ERR_MSG_TAG);
        super.onHideView();
    }

    @Override
    public void onShowView() {
        super.onShowView();

        updateSubscriptionHint();

        // The loading state is entered only if no list has arrived within 100 ms of showing.
        GdxHelper.runOnGdxThread(new Runnable() {
            @Override
            public void run() {
                if (services == null) {
                    ChannelSubscriptionScreen.this.onLoadingStarted();
                }
            }
        }, 100);
    }

    @Override
    public void onSubscribed(ChannelService service, List<ChannelService> data) {
        // updateEvent runs first because it still needs channelForSubscription and relatedProgram.
        // The external listener is then notified, and both fields are cleared, so later
        // subscriptions on this screen neither repeat tracking nor start playback or close.
        Log.trace(Logger.GL, service.getService());
        updateEvent(service, data, true);

        if(getScreenConfiguration().getListener() != null) {
            getScreenConfiguration().getListener().onSubscribed();
        }
        channelForSubscription = null;
        relatedProgram = null;
    }

    @Override
    public void onUnsubscribed(ChannelService service, List<ChannelService> data) {
        Log.trace(Logger.GL, service.getService());
        // Same refresh path with isToSubscribed false, which also cancels any pending playback
        // task.
        updateEvent(service, data, false);
    }

    /**
     * Chained builder for the screen's options. serviceId defaults to -1 (none), and the boolean
     * options default to false.
     */
    public static final class ScreenConfigurator implements AbstractScreen.ScreenConfigurator {
        private ChannelModel channelForSubscription;
        private boolean isAllPvr;
        private long serviceId = -1;

        private SubscriptionListener listener;
        private ProgramModel relatedProgram;
        private boolean startChannelPlaybackOnSuccess;

        public ChannelModel getChannelForSubscription() {
            return channelForSubscription;
        }

        public SubscriptionListener getListener() {
            return listener;
        }

        public ProgramModel getRelatedProgram() {
            return relatedProgram;
        }

        public long getServiceId() {
            return serviceId;
        }

        public boolean isAllPvr() {
            return isAllPvr;
        }

        public boolean isStartChannelPlaybackOnSuccess() {
            return startChannelPlaybackOnSuccess;
        }

        public ScreenConfigurator setAllPvr(boolean isAllPvr) {
            this.isAllPvr = isAllPvr;
            return this;
        }

        public ScreenConfigurator setChannelForSubscription(ChannelModel channelForSubscription) {
            this.channelForSubscription = channelForSubscription;
            return this;
        }

        public ScreenConfigurator setListener(SubscriptionListener listener) {
            this.listener = listener;
            return this;
        }

        public ScreenConfigurator setRelatedProgram(ProgramModel relatedProgram) {
            this.relatedProgram = relatedProgram;
            return this;
        }

        public ScreenConfigurator setServiceId(long serviceId) {
            this.serviceId = serviceId;
            return this;
        }

        public ScreenConfigurator setStartChannelPlaybackOnSuccess(boolean startChannelPlaybackOnSuccess) {
            this.startChannelPlaybackOnSuccess = startChannelPlaybackOnSuccess;
            return this;
        }
    }

    /**
     * Called from onSubscribed after each successful subscription, once the screen has refreshed
     * its list.
     */
    public interface SubscriptionListener {
        void onSubscribed();
    }
}
