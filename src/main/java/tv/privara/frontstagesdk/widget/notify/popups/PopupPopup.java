/*
 * Full-screen notification popup that offers a paid item (a VOD asset, a channel or a service),
 * showing its poster, title, message and price, and on confirmation subscribing, renting or
 * starting playback. The constructor builds every actor from the notification's entity and reads
 * channel prices from the channel and service caches, and onLayout then positions those actors.
 * Key handling has two steps: the first confirm release only reveals the payment label and changes
 * the popup header, and later confirm or back releases go to the parent class's keyUp. onClicked
 * dispatches on the entity type to handleVod, handleChannel or handleService. Those start
 * asynchronous requests whose callbacks show short-lived messages, open screens or start playback.
 */
package tv.privara.frontstagesdk.widget.notify.popups;

import android.text.TextUtils;

import com.badlogic.gdx.backends.android.AndroidKeys;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.List;

import tv.privara.frontstagesdk.GLListener;
import tv.privara.frontstagesdk.R;
import tv.privara.frontstagesdk.TheApplication;
import tv.privara.frontstagesdk.cache.ChannelServicesCache;
import tv.privara.frontstagesdk.cache.ChannelsCache;
import tv.privara.frontstagesdk.cache.vod.VodCache;
import tv.privara.frontstagesdk.cache.vod.VodServices;
import tv.privara.frontstagesdk.cache.vod.services.AbstractVodService;
import tv.privara.frontstagesdk.controller.notify.notifications.NewsNotification;
import tv.privara.frontstagesdk.controller.notify.notifications.PopupNotification;
import tv.privara.frontstagesdk.media.vod.VodOrderScreen;
import tv.privara.frontstagesdk.model.ChannelModel;
import tv.privara.frontstagesdk.model.ChannelService;
import tv.privara.frontstagesdk.model.PricingMatrix;
import tv.privara.frontstagesdk.model.ServiceModel;
import tv.privara.frontstagesdk.model.VODItemModel;
import tv.privara.frontstagesdk.requests.RequestManager;
import tv.privara.frontstagesdk.util.DeviceBrandHelper;
import tv.privara.frontstagesdk.util.DeviceTypeChecker;
import tv.privara.frontstagesdk.util.ExceptionWithErrorCode;
import tv.privara.frontstagesdk.util.GdxHelper;
import tv.privara.frontstagesdk.util.MiscHelper;
import tv.privara.frontstagesdk.util.SizeHelper;
import tv.privara.frontstagesdk.util.TextHelper;
import tv.privara.frontstagesdk.widget.TextActor;
import tv.privara.frontstagesdk.widget.WebImage;
import tv.privara.frontstagesdk.widget.message.PopupMessage;
import tv.privara.frontstagesdk.widget.message.PopupMessageView;
import tv.privara.frontstagesdk.widget.message.PopupMessagesController;

public class PopupPopup extends AbstractNotificationPopup<PopupNotification> {
    /**
     * Values matched against entity.type in onClicked; the string switch compares exactly and is
     * case-sensitive.
     */
    private final static String TYPE_VOD = "VOD";
    private final static String TYPE_CHANNEL = "CHANNEL";
    private final static String TYPE_SERVICE = "SERVICE";

    /**
     * Values matched against entity.subType. handleService uses a case-sensitive switch, while
     * handleVod compares SUBTYPE_FILM ignoring case, so "film" also counts as a movie there.
     */
    private final static String SUBTYPE_VOD = "VOD";
    private final static String SUBTYPE_SVOD = "SVOD";
    private final static String SUBTYPE_PVR = "PVR";
    private final static String SUBTYPE_FILM = "FILM";
    private final static String SUBTYPE_CHANNEL_PACK = "ChannelPack";

    private final static int TITLE_FONT_SIZE = SizeHelper.getDPScaledDimen(R.dimen.popup_title_font_size);
    private final static int HINT_FONT_SIZE = SizeHelper.getDPScaledDimen(R.dimen.popup_hint_font_size);

    private final static int HOR_MARGIN1 = MiscHelper.getPixelDimen(R.dimen.popup_hor_margin1);
    private final static int HOR_MARGIN2 = MiscHelper.getPixelDimen(R.dimen.popup_hor_margin2);
    private final static int TOP_MARGIN1 = MiscHelper.getPixelDimen(R.dimen.popup_top_margin1);
    private final static int TOP_MARGIN2 = MiscHelper.getPixelDimen(R.dimen.popup_top_margin2);
    private final static int TOP_MARGIN3 = MiscHelper.getPixelDimen(R.dimen.popup_top_margin3);
    private final static int TOP_MARGIN4 = MiscHelper.getPixelDimen(R.dimen.popup_top_margin4);
    private final static int BOTTOM_MARGIN = MiscHelper.getPixelDimen(R.dimen.popup_bottom_margin);

    /**
     * Height of the payment label; one device brand gets its own dimension resource.
     */
    private final static int TEXT_HEIGHT = MiscHelper.getPixelDimen(DeviceBrandHelper.isSumavision() ?
            R.dimen.pay_text_height_sum : R.dimen.pay_text_height);

    private final int POSTER_WIDTH = MiscHelper.getPixelDimen(R.dimen.popup_poster_width);
    private final int POSTER_HEIGHT = MiscHelper.getPixelDimen(R.dimen.popup_poster_height);

    private final int HINT_WIDTH =  MiscHelper.getPixelDimen(R.dimen.popup_hint_width);

    /**
     * Delay handed to GdxHelper.runOnGdxThread before a message shown by showMessage is hidden
     * again.
     */
    private final int SHOW_MESSAGE_DELAY = 3000;

    private WebImage image;
    private TextActor title;
    private TextActor hint;
    private TextActor price;
    /**
     * Read once from the notification in the constructor. Every handler returns early when it is
     * null, so without an entity the popup shows only text and onClicked does no more than the
     * parent's onClicked.
     */
    private NewsNotification.Entity entity;
    private TextActor paymentButton;
    private PopupMessageView popupView;

    /**
     * Last scheduled channel-playback runnable, kept so startChannelPlayback can cancel one that
     * is still pending.
     */
    private Runnable startChannelPlaybackTask;

    /**
     * Set by the first confirm key release; after that, confirm releases go to super.keyUp.
     */
    private boolean paymentAgree;
    /**
     * Guards the read mark so it is sent only once, on the first key release of any key.
     */
    private boolean isRead;

    public PopupPopup(GLListener glListener, PopupNotification notification) {
        super(glListener, notification);

        setDesiredSize(Actor.MATCH_PARENT, Actor.MATCH_PARENT);
        mBackground.setColor(MiscHelper.colorFrom(R.color.popup_notification_background));

        // The image actor is always added so that layout can anchor hint and price to it; without
        // a poster URL it gets a 0x0 size instead.
        image = new WebImage(null);
        entity = getNotification().getEntity();
        if(entity != null && !TextUtils.isEmpty(entity.image)) {
            image.recycle();
            image.setDesiredSize(POSTER_WIDTH, POSTER_HEIGHT);
            image.setMargin(HOR_MARGIN1, 0, 0, TOP_MARGIN2);
            image.refresh(TheApplication.getPicasso()
                    .load(entity.image)
                    .resize(POSTER_WIDTH, POSTER_HEIGHT)
                    .centerInside());
        } else {
            image.setDesiredSize(0, 0);

        }
        addActor(image);

        title = new TextActor(null);
        title.setDesiredSize(Actor.MATCH_PARENT, Actor.WRAP_CONTENT);
        title.setAlignment(BitmapFont.HAlignment.CENTER);
        title.setMargin(HOR_MARGIN1, HOR_MARGIN1, 0, TOP_MARGIN1);
        title.setFontStyle(TextActor.FontStyle.BOLD);
        title.setFontSize(TITLE_FONT_SIZE);
        title.setSingleLine(true);
        title.setScrollHorizontal(true);
        title.setText(notification.getTitle());
        // Clicking the title, hint or price actor all lead to the same click() call.
        title.setActorClickListener(new Actor.ActorClickListener() {
            @Override
            public void onActorClicked(Actor actor) {
                click();
            }
        });
        addActor(title);

        hint = new TextActor(null);
        hint.setDesiredSize(HINT_WIDTH, Actor.WRAP_CONTENT);
        hint.setMargin(HOR_MARGIN2, 0, 0, TOP_MARGIN3);
        hint.setFontStyle(TextActor.FontStyle.ExLt);
        hint.setFontSize(HINT_FONT_SIZE);
        hint.setText(notification.getMessage());
        hint.setActorClickListener(new Actor.ActorClickListener() {
            @Override
            public void onActorClicked(Actor actor) {
                click();
            }
        });
        addActor(hint);

        price = new TextActor(null);
        price.setDesiredSize(Actor.WRAP_CONTENT, Actor.WRAP_CONTENT);
        price.setMargin(HOR_MARGIN2, 0, 0, TOP_MARGIN4);
        price.setFontStyle(TextActor.FontStyle.BOOK);
        price.setFontSize(TITLE_FONT_SIZE);

        // A zero-width image means there is no poster. Hint and price then take the full width and
        // are centered like the title, instead of sitting right of the poster with the fixed hint
        // width.
        if (image.getDesiredWidth() == 0) {
            hint.setDesiredSize(Actor.MATCH_PARENT, Actor.WRAP_CONTENT);
            hint.setAlignment(BitmapFont.HAlignment.CENTER);
            price.setDesiredSize(Actor.MATCH_PARENT, Actor.WRAP_CONTENT);
            price.setAlignment(BitmapFont.HAlignment.CENTER);
        }

        if (entity != null) {
            // This local double shadows the price field, which is why the label is set through
            // this.price below.
            double price = entity.price;
            // For a channel offer, the notification's own price is replaced by the default
            // subscription price of the service picked by getChannelServiceForChannelSubscription,
            // when one is found; otherwise entity.price stays.
            if (getNotification().getEntity().type.equals(TYPE_CHANNEL)) {
                ServiceModel srvModel = getChannelServiceForChannelSubscription();
                if (srvModel != null) {
                    price = srvModel.getDefaultSubscriptionPrice();
                }
            }
            String priceStr = TextHelper.getPriceWithCurrency(price);
            String hourStr = TextHelper.getPlural(R.plurals.common_plurals_hours_amount, entity.rentalPeriod);
            // Rentals read as the price plus the rental period, with entity.rentalPeriod choosing
            // the plural form of the hours unit; everything else reads as a monthly price.
            String priceString = !entity.isRent() ? TextHelper.getFmtString(R.string.notification_popup_price_per_month, priceStr) :
                    TextHelper.getFmtString(R.string.notification_popup_price_rent, priceStr, hourStr);
            this.price.setText(priceString.toUpperCase());
        }
        this.price.setActorClickListener(new Actor.ActorClickListener() {
            @Override
            public void onActorClicked(Actor actor) {
                click();
            }
        });

        addActor(this.price);

        // The same header text goes on the payment label and on the popup message; keyUp later
        // replaces the popup header with the confirm string.
        String headerText = TextHelper.getUpperCaseString(entity != null && entity.isRent() ?
                R.string.notification_popup_title_rent : R.string.notification_popup_title_activate);
        // Devices classed as set-top box or TV get the press-OK hint; others get the tap hint.
        String bodyText = TextHelper.getUpperCaseString(DeviceTypeChecker.INSTANCE.isStbOrTv() ?
                R.string.confirmation_OK_description : R.string.confirmation_tap_description);

        paymentButton = new TextActor(null);
        paymentButton.setDesiredSize(Actor.MATCH_PARENT, TEXT_HEIGHT);
        paymentButton.setMargin(0, 0, BOTTOM_MARGIN, 0);
        paymentButton.setAlignment(BitmapFont.HAlignment.CENTER);
        paymentButton.setText(headerText);
        paymentButton.setFontSize(HINT_FONT_SIZE);
        paymentButton.setFontStyle(TextActor.FontStyle.BOLD);
        MiscHelper.setColorFrom(paymentButton.getColor(), R.color.active_color);
        // Hidden until the first confirm key release in keyUp makes it visible.
        paymentButton.setVisibility(Actor.GONE);

        addActor((paymentButton));

        popupView = new PopupMessageView(null);
        PopupMessageView.updatePopupView(popupView, createPopupMessage(headerText, bodyText));
        addActor(popupView);

        glListener.bringToFront(GLListener.UiLayer.WATCHING, true);
    }

    private PopupMessage createPopupMessage(String headerText, String bodyText) {
        PopupMessage message = PopupMessage.getBuilder()
                .setHeaderText(headerText)
                .setBodyText(bodyText)
                .build();
        return message;
    }

    /**
     * Chooses the service used to price and subscribe to the entity's channel. The first pass
     * returns the first cached service that the channel has and that is already subscribed.
     * Failing that, the second pass returns the cached entry whose id equals the channel's first
     * service id. It returns null when there is no entity, the channel is not in the cache, or
     * neither pass matches. For example, if none of the channel's services is subscribed, the
     * entry matching getFirstServiceId wins.
     */
    private ServiceModel getChannelServiceForChannelSubscription() {
        if (entity != null) {
            ChannelModel channelModel = ChannelsCache.getInstance().getChannel(entity.id);
            if(channelModel != null) {
                List<ChannelService> serviceList = MiscHelper.safeRead(ChannelServicesCache.getInstance().getValue());
                for (ChannelService channelService : serviceList) {
                    ServiceModel serviceModel = channelService.getService();
                    if (channelModel.hasService(serviceModel.id) && serviceModel.isSubscribed()) {
                        return serviceModel;
                    }
                }

                long serviceId = channelModel.getFirstServiceId();
                for (ChannelService channelService : serviceList) {
                    if (serviceId == channelService.id) {
                        return channelService.getService();
                    }
                }
            }
        }
        return null;
    }

    /**
     * Subscribes to the channel's chosen service and waits for the cache to report back. On
     * success the channel starts playing and a short confirmation is shown. serviceModel can be
     * null when no service matched, and it is passed to subscribeToChannelService as is.
     */
    private void handleChannel() {
        if (entity == null) return;

        // Looked up before subscribing and captured as final for the success callback.
        final ChannelModel channel = ChannelsCache.getInstance().getChannel(entity.id);

        ServiceModel serviceModel = getChannelServiceForChannelSubscription();
        final ChannelServicesCache servicesCache = ChannelServicesCache.getInstance();
        servicesCache.subscribeToChannelService(serviceModel);
        // Every callback removes this listener, so it handles exactly one subscription outcome.
        servicesCache.addSubscriptionListener(new ChannelServicesCache.ChannelServiceSubscriptionListener() {
            @Override
            public void onSubscribed(ChannelService srvModel, List<ChannelService> channelServices) {
                startChannelPlayback(channel);
                showMessage(R.string.notify_subscription_title, R.string.notify_subscribed_short_text);
                servicesCache.removeSubscriptionListener(this);
            }

            @Override
            public void onError(long serviceId, ExceptionWithErrorCode errorCode) {
                PopupMessagesController.show(errorCode, "");
                servicesCache.removeSubscriptionListener(this);
            }

            @Override
            public void onUnsubscribed(ChannelService srvModel, List<ChannelService> channelServices) {
                showMessage(R.string.notify_subscription_title, R.string.notify_unsubscribed_short_text);
                servicesCache.removeSubscriptionListener(this);
            }
        });
    }

    /**
     * Subscribes according to subType: VOD and SVOD go through VodServices, while PVR and channel
     * packs go through the channel service cache. Any other subtype does nothing.
     */
    private void handleService(){
        if (entity == null) return;
        switch (entity.subType){
            case SUBTYPE_VOD:
            case SUBTYPE_SVOD:
                AbstractVodService vodService = VodServices.getInstance().getVodService(entity.id);
                // This listener is passed straight to the call rather than registered on a cache,
                // so there is nothing to remove afterwards.
                VodServices.getInstance().changeSubscriptionForService(true, vodService, new AbstractVodService.SubscriptionListener() {
                    @Override
                    public void onError(AbstractVodService service, ExceptionWithErrorCode errorCode) {
                        PopupMessagesController.show(errorCode, "");
                    }

                    @Override
                    public void onSubscriptionChanged(AbstractVodService service) {
                        showMessage(R.string.notify_subscription_title, R.string.notify_vod_subscribed_short_text);
                    }
                });
                break;
            case SUBTYPE_PVR:
            case SUBTYPE_CHANNEL_PACK:
                final ChannelServicesCache servicesCache = ChannelServicesCache.getInstance();
                servicesCache.subscribeToChannelService(servicesCache.getChannelService(entity.id));
                servicesCache.addSubscriptionListener(new ChannelServicesCache.ChannelServiceSubscriptionListener() {
                    @Override
                    public void onSubscribed(ChannelService srvModel, List<ChannelService> channelServices) {
                        // Channel packs get the channel-subscribed text; PVR gets the
                        // VOD-subscribed text.
                        int stringResId = SUBTYPE_CHANNEL_PACK.equals(entity.subType) ? R.string.notify_subscribed_short_text : R.string.notify_vod_subscribed_short_text;
                        showMessage(R.string.notify_subscription_title, stringResId);
                        servicesCache.removeSubscriptionListener(this);
                    }

                    @Override
                    public void onError(long serviceId, ExceptionWithErrorCode errorCode) {
                        PopupMessagesController.show(errorCode, "");
                        servicesCache.removeSubscriptionListener(this);
                    }

                    @Override
                    public void onUnsubscribed(ChannelService srvModel, List<ChannelService> channelServices) {
                        showMessage(R.string.notify_subscription_title, R.string.notify_unsubscribed_short_text);
                        servicesCache.removeSubscriptionListener(this);
                    }
                });
                break;
            default:
        }
    }

    /**
     * Loads the full asset for entity.id. A film goes on to startVodPlayback, and any other
     * subtype opens the asset screen for the entity instead.
     */
    private void handleVod(){
        if (entity == null) return;

        // Computed once, passed to getFullAsset and captured for the callback.
        final boolean isMovie = entity.subType.equalsIgnoreCase(SUBTYPE_FILM);
        VodCache.getInstance().getFullAsset(entity.id, isMovie, new VodCache.ResultReceiver<VODItemModel>() {
            @Override
            public void onError(ExceptionWithErrorCode errorCode) {
                PopupMessagesController.show(errorCode, "");
            }

            @Override
            public void onReceive(VODItemModel item) {
                if(isMovie) {
                    startVodPlayback(item);
                } else {
                    mGLListener.startScreen(GLListener.getScreenFactory().createAssetScreenIntent(entity.id, !entity.isSeries(), true));
                }
            }
        });
    }

    /**
     * Resolves both string resources and shows them as a self-hiding message.
     */
    private void showMessage(int resId, int msgId) {
        showMessage(TextHelper.getString(resId), TextHelper.getString(msgId));
    }

    /**
     * Shows the message through PopupMessagesController and schedules hideSpecificMessage with
     * that same instance after SHOW_MESSAGE_DELAY.
     */
    private void showMessage(String headerText, String bodyText) {
        final PopupMessage message = createPopupMessage(headerText, bodyText);
        PopupMessagesController.show(message);

        GdxHelper.runOnGdxThread(new Runnable() {
            @Override
            public void run() {
                PopupMessagesController.hideSpecificMessage(message);
            }
        }, SHOW_MESSAGE_DELAY);
    }

    /**
     * Cancels a still-pending playback task before scheduling a new one with a delay of 100, so a
     * newer request replaces a pending one instead of adding a second.
     */
    private void startChannelPlayback(final ChannelModel channel) {
        GdxHelper.removeRunnable(startChannelPlaybackTask);
        GdxHelper.runOnGdxThread(startChannelPlaybackTask = new Runnable() {
            @Override
            public void run() {
                mGLListener.getWatchingController().playChannel(channel, true);
            }
        }, 100);
    }

    /**
     * Has three outcomes. An already subscribed item plays directly. An unsubscribed rental opens
     * the order screen and, once ordered, the rent payment screen with the chosen pricing matrix.
     * Otherwise it subscribes to the item's VOD service and opens the asset screen on success.
     */
    private void startVodPlayback(VODItemModel item) {
        if (!item.isSubscribed()) {
            if(entity.isRent()) {
                mGLListener.startScreen(GLListener.getScreenFactory().createVodOrderScreenIntent(item, null, new VodOrderScreen.Listener() {
                    @Override
                    public void onOrdered(VODItemModel item, PricingMatrix pMatrix) {
                        mGLListener.startScreen(GLListener.getScreenFactory().createRentPaymentMethodsScreenIntent(item, null, pMatrix));
                    }
                }));
            } else {
                AbstractVodService vodService = VodServices.getInstance().getVodService(item);
                VodServices.getInstance().changeSubscriptionForService(true, vodService, new AbstractVodService.SubscriptionListener() {
                    @Override
                    public void onError(AbstractVodService service, ExceptionWithErrorCode errorCode) {
                        PopupMessagesController.show(errorCode, "");
                    }

                    @Override
                    public void onSubscriptionChanged(AbstractVodService service) {
                        mGLListener.startScreen(GLListener.getScreenFactory().createAssetScreenIntent(entity.id, !entity.isSeries(), true));
                    }
                });

            }
        } else {
            mGLListener.getWatchingController().playMovie(item, null, null, true);
        }
    }

    @Override
    public boolean keyUp(int keyCode) {
        // The read mark goes out on the first key release of any key, before the key itself is
        // handled.
        if(!isRead) {
            RequestManager.markMessageAsRead(mNotification.getId(), null, this);
            isRead = true;
        }
        // Every key release is consumed here except a confirm press after the first one, or a
        // AndroidKeys.isBackKey key, which go to super.keyUp. That makes the second confirm press the one that
        // actually acts.
        if(AndroidKeys.isOkKey(keyCode) || AndroidKeys.isBackKey(keyCode)) {
            // The first confirm key press only reveals the payment confirmation
            if(AndroidKeys.isOkKey(keyCode) && !paymentAgree) {
                paymentButton.setVisibility(Actor.VISIBLE);
                popupView.setHeader(R.string.confirm);
                paymentAgree = true;
            } else {
                return super.keyUp(keyCode);
            }
        }
        return true;
    }

    /**
     * Runs the parent's handling first, then dispatches on entity.type; unknown types do nothing
     * further.
     */
    @Override
    protected void onClicked(GLListener glListener) {
        super.onClicked(glListener);

        if(entity == null) return;

        switch (entity.type) {
            case TYPE_VOD:
                handleVod();
                break;
            case TYPE_CHANNEL:
                handleChannel();
                break;
            case TYPE_SERVICE:
                handleService();
                break;
            default:
        }
    }

    /**
     * The title is anchored to the top and centered, and the image sits below it. Hint and price
     * stack below the title to the right of the image, which has zero width when there is no
     * poster. The payment label is placed just above the popup message view.
     */
    @Override
    public void onLayout(int width, int height) {
        super.onLayout(width, height);

        Actor.getLayouter(title)
                .alignExternalTop(this)
                .centerHorizontalWithMargins(this);

        Actor.getLayouter(image)
                .belowWithMargins(title);

        Actor.getLayouter(hint)
                .belowWithMargins(title)
                .toRightOf(image);

        Actor.getLayouter(price)
                .belowWithMargins(hint)
                .toRightOf(image);

        Actor.getLayouter(paymentButton)
                .aboveWithMargins(popupView);
    }
}
