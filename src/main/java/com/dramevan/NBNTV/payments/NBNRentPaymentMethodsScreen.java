/*
 * Lets the user pay for a VOD rental configured through ScreenConfigurator, offering card payment
 * and account payment in an expandable list. Card payment first fetches saved cards behind a
 * spinner. With no cards, or on error, it opens the new-card screen and closes this one; otherwise
 * it opens the saved-card screen. Either card screen calls back on pay, after which an order
 * request runs; on success the movie plays and this screen closes. Account payment starts playback
 * directly. The configurator's item, service and price are read by the ordering and playback
 * steps, so they must be set before the screen is used.
 */
package com.dramevan.NBNTV.payments;

import android.content.res.TypedArray;
import android.graphics.drawable.BitmapDrawable;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.dramevan.NBNTV.NBNScreenFactory;
import com.dramevan.NBNTV.R;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import ltd.abtech.plombir.dto.CreditCard;

import tv.privara.frontstagesdk.AbstractScreen;
import tv.privara.frontstagesdk.GLIntent;
import tv.privara.frontstagesdk.GLListener;
import tv.privara.frontstagesdk.TheApplication;
import tv.privara.frontstagesdk.account.PaymentsMessageScreen;
import tv.privara.frontstagesdk.cache.RecommendationTracker;
import tv.privara.frontstagesdk.cache.RecommendationsCache;
import tv.privara.frontstagesdk.cache.vod.services.AbstractVodService;
import tv.privara.frontstagesdk.controller.AnalyticsManager;
import tv.privara.frontstagesdk.model.PricingMatrix;
import tv.privara.frontstagesdk.model.VODItemModel;
import tv.privara.frontstagesdk.requests.RequestManager;
import tv.privara.frontstagesdk.requests.service.BaseRequest;
import tv.privara.frontstagesdk.util.ExceptionWithErrorCode;
import tv.privara.frontstagesdk.util.GdxDelayedTask;
import tv.privara.frontstagesdk.util.GdxHelper;
import tv.privara.frontstagesdk.util.GdxRequestResultReceiver2;
import tv.privara.frontstagesdk.util.Log;
import tv.privara.frontstagesdk.util.Logger;
import tv.privara.frontstagesdk.util.MiscHelper;
import tv.privara.frontstagesdk.util.TextHelper;
import tv.privara.frontstagesdk.widget.ImageActor;
import tv.privara.frontstagesdk.widget.list.AbsList;
import tv.privara.frontstagesdk.widget.list.VerticalExpandableList;
import tv.privara.frontstagesdk.widget.list.adapter.ExpandableLoupeListAdapter;
import tv.privara.frontstagesdk.widget.list.adapter.SimpleTextLoupeListAdapter;
import tv.privara.frontstagesdk.widget.message.PopupMessage;
import tv.privara.frontstagesdk.widget.message.PopupMessagesController;
import tv.privara.frontstagesdk.widget.popupcontrols.popups.SpinnerPopup;

public class NBNRentPaymentMethodsScreen extends AbstractScreen implements VerticalExpandableList.ExpandableItemClickListener {

    /**
     * These are positions in both the vod_payment_methods strings and the vod_payment_images
     * array. PaymentItem.index keeps these values even after an item is removed from the list.
     */
    private static final int PAYMENT_METHOD_CARD_INDEX = 0;
    private static final int PAYMENT_METHOD_ACCOUNT_INDEX = 1;

    private static List<String> PAYMENT_METHODS = Arrays.asList(TextHelper.getStringArray(R.array.vod_payment_methods));
    private static TypedArray PAYMENT_METHOD_IMAGES = MiscHelper.obtainTypedArray(R.array.vod_payment_images);
    /**
     * Card must stay first in this array, because onCreate removes element 0 to hide card payment.
     */
    private static int[] PAYMENT_METHOD_INDEXES = new int[] {PAYMENT_METHOD_CARD_INDEX, PAYMENT_METHOD_ACCOUNT_INDEX};

    /**
     * Pairs a list row with its method constant, so clicks and images are resolved by constant
     * rather than by row position. For example, without an active household, row 0 holds the
     * account item with index 1.
     */
    private class PaymentItem {
        public int index;
        public String text;

        public PaymentItem(int index, String text) {
            this.index = index;
            this.text = text;
        }
    }

    private VerticalExpandableList paymentMethods;
    /**
     * Both card flows share this spinner: it is shown before each request and dismissed in every
     * request callback and in onHideView.
     */
    private SpinnerPopup spinnerPopup = new SpinnerPopup();

    private SimpleTextLoupeListAdapter<PaymentItem> paymentMethodsAdapter = new SimpleTextLoupeListAdapter<PaymentItem>() {

        @Override
        protected String getText(int index) {
            return getItem(index).text;
        }

        @Override
        public Actor getExpandedActor(int index, Actor expandedActor) {
            ImageActor imageActor = (ImageActor) expandedActor;
            if (imageActor == null) {
                imageActor = new ImageActor(null);
                imageActor.setDesiredSize(Actor.WRAP_CONTENT, Actor.WRAP_CONTENT);
                imageActor.setMargin(0, 0, MiscHelper.getDefaultMargin(), 0);
                imageActor.setKeepAspect(1);
                // The image is chosen by the item's method constant, so the account row keeps its
                // own image when the card row is absent. The cast requires each entry of
                // vod_payment_images to be a bitmap drawable.
                imageActor.setBitmap(((BitmapDrawable) PAYMENT_METHOD_IMAGES.getDrawable(getItem(index).index)).getBitmap());
            }
            return imageActor;
        }

        @Override
        public boolean isExpandable(int index) {
            return true;
        }
    };

    public static ScreenConfigurator getConfigurator() {
        return new ScreenConfigurator();
    }

    /**
     * Carries the rental's item, service and price into the screen; the setters return this, so
     * they can be chained after getConfigurator().
     */
    public static class ScreenConfigurator implements AbstractScreen.ScreenConfigurator {

        private VODItemModel mVODItem;
        private PricingMatrix price;
        private AbstractVodService service;

        public PricingMatrix getPrice() {
            return price;
        }

        public AbstractVodService getService() {
            return service;
        }

        public VODItemModel getVODItem() {
            return mVODItem;
        }

        public ScreenConfigurator setPrice(PricingMatrix price) {
            this.price = price;
            return this;
        }

        public ScreenConfigurator setService(AbstractVodService service) {
            this.service = service;
            return this;
        }

        public ScreenConfigurator setVODItem(VODItemModel item) {
            this.mVODItem = item;
            return this;
        }
    }

    public NBNRentPaymentMethodsScreen(GLListener listener) {
        super(listener);
    }

    @Override
    public boolean canBePushedOnStack() {
        return false;
    }

    /**
     * This is the entry point for the card option: the result of the saved-card request decides
     * between the new-card and saved-card flows.
     */
    private void handleCardPayment() {

        spinnerPopup.show();
        RequestManager.getCreditCards(new GdxRequestResultReceiver2(){
            @Override
            public void onGdxRequestError(BaseRequest<?> request, String s, ExceptionWithErrorCode e, long timeElapsed, int retryCount) {
                Log.w(Logger.NETWORK, e);
                spinnerPopup.dismiss();
                // A failed lookup is treated like having no saved cards: the new-card screen
                // starts and this screen closes, leaving the new-card callback to finish the
                // order.
                newCardPayment();
                close();

            }

            @Override
            public void onGdxRequestFinished (BaseRequest<?> request, String name,
                                              Object result, long timeElapsed, int retryCount) {
                spinnerPopup.dismiss();

                // The request result is cast to the card list, and null is handled the same way as
                // an empty list.
                final List<CreditCard> creditCards = (List<CreditCard>)result;

                if(creditCards == null || creditCards.isEmpty()) {
                    newCardPayment();
                    close();
                } else {
                    // Unlike the new-card path, this screen is not closed here; the saved-card
                    // order callbacks close it later.
                    savedCardPayment(creditCards);
                }
            }
        }, this);
    }

    /**
     * Starts the new-card screen with the rental price as text and a callback that places the VOD
     * order once that screen reports payment.
     */
    private void newCardPayment() {
        AnalyticsManager.INSTANCE.inplatPayment();
        // If the price field holds a fraction, the int cast drops it, so 149.9 would be passed as
        // "149".
        String price = String.valueOf((int) getScreenConfiguration().getPrice().price);
        getGlListener().startScreen(((NBNScreenFactory)GLListener.getScreenFactory()).createNBNCardPaymentScreenIntent(price, new NBNCardRefillTab.NBNCardPaymentCallback() {
            @Override
            public void onPay() {
                // Placing the order is deferred through a GdxDelayedTask with delay 100, and the
                // configuration is read only when the task runs.
                new GdxDelayedTask(100){
                    @Override
                    public void run() {
                        super.run();

                        final VODItemModel item = getScreenConfiguration().getVODItem();
                        final AbstractVodService service = getScreenConfiguration().getService();
                        final PricingMatrix price = getScreenConfiguration().getPrice();

                        spinnerPopup.show();
                        // This order uses price.id, whereas the saved-card order passes the whole
                        // PricingMatrix along with the card.
                        RequestManager.webcardOrderVod(item, service, price.id, new GdxRequestResultReceiver2() {

                            @Override
                            public void onGdxRequestFinished(BaseRequest<?> request, String s,
                                                             Object o, long l, int i) {
                                spinnerPopup.dismiss();
                                // On success, playback starts before this screen closes.
                                playMovie();
                                close();
                            }

                            @Override
                            public void onGdxRequestError(BaseRequest<?> baseRequest, String s,
                                                          ExceptionWithErrorCode exceptionWithErrorCode, long l, int i) {
                                spinnerPopup.dismiss();
                                // Error code -3 brings up the payment_text_no_money message
                                // screen. Its OK action opens the general payment methods screen,
                                // and both of its actions close this screen.
                                if (exceptionWithErrorCode.getErrorCode() == -3) {
                                    String message = TextHelper.getString(R.string.payment_text_no_money);
                                    getGlListener().startScreen(GLListener.getScreenFactory().createPaymentsMessageScreenIntent(2, message, new PaymentsMessageScreen.Callback() {
                                        @Override
                                        public void onOk() {
                                            getGlListener().startScreen(GLListener.getScreenFactory().createPaymentMethodsScreenIntent());
                                            close();
                                        }

                                        @Override
                                        public void onCancel() {
                                            close();
                                        }
                                    }));

                                } else {
                                    String header = TextHelper.getString(R.string.payment_card_error_title);
                                    // Any other error is shown with the request's error text in a
                                    // popup that closes this screen when clicked.
                                    showMessage(header, exceptionWithErrorCode.getErrorText());
                                }
                            }
                        });
                    }
                }.start();
            }
        }));
    }

    /**
     * Starts playback of the configured rental; the rent is reported to the recommendation tracker
     * only when the tracker marks the item as recommended.
     */
    private void playMovie() {
        RecommendationTracker tracker = RecommendationsCache.getInstance().getTracker();
        VODItemModel item = getScreenConfiguration().getVODItem();
        AbstractVodService service = getScreenConfiguration().getService();
        PricingMatrix price = getScreenConfiguration().getPrice();
        if (tracker.isRecommended(item)) {
            tracker.trackRent(item.id);
        }
        getGlListener().getWatchingController().playMovie(item, service, price, true);
    }

    /**
     * Opens the saved-card screen with the fetched cards. Its pay callback receives the chosen
     * card and orders the rental with it, handling success and errors the same way as the new-card
     * path.
     */
    private void savedCardPayment(final List<CreditCard> creditCards) {
        getGlListener().startScreen(((NBNScreenFactory)GLListener.getScreenFactory()).createNBNSavedCardPaymentScreenIntent(creditCards, new NBNSavedCardRefillTab.NBNSavedCardCallback() {
            @Override
            public void onPay(final CreditCard card) {
                new GdxDelayedTask(100){
                    @Override
                    public void run() {
                        super.run();

                        final VODItemModel item = getScreenConfiguration().getVODItem();
                        final AbstractVodService service = getScreenConfiguration().getService();
                        final PricingMatrix price = getScreenConfiguration().getPrice();
                        spinnerPopup.show();
                        // The chosen card and the full price object go into the order request.
                        RequestManager.cardOrderVod(card, item, service, price, new GdxRequestResultReceiver2(){

                            @Override
                            public void onGdxRequestFinished(BaseRequest<?> request, String s,
                                                             Object o, long l, int i) {
                                spinnerPopup.dismiss();
                                playMovie();
                                close();
                            }

                            @Override
                            public void onGdxRequestError(BaseRequest<?> baseRequest, String s,
                                                          ExceptionWithErrorCode exceptionWithErrorCode, long l, int i) {
                                spinnerPopup.dismiss();
                                // Error handling mirrors the new-card order: -3 leads to the
                                // no-money message screen, and any other code leads to a popup
                                // that closes this screen.
                                if (exceptionWithErrorCode.getErrorCode() == -3) {
                                    String message = TextHelper.getString(R.string.payment_text_no_money);
                                    getGlListener().startScreen(GLListener.getScreenFactory().createPaymentsMessageScreenIntent(2, message, new PaymentsMessageScreen.Callback() {
                                        @Override
                                        public void onOk() {
                                            getGlListener().startScreen(GLListener.getScreenFactory().createPaymentMethodsScreenIntent());
                                            close();
                                        }

                                        @Override
                                        public void onCancel() {
                                            close();
                                        }
                                    }));

                                } else {
                                    String header = TextHelper.getString(R.string.payment_card_error_title);
                                    showMessage(header, exceptionWithErrorCode.getErrorText());
                                }
                            }
                        });
                    }
                }.start();
            }
        }));
    }

    /**
     * Shows a screen-type popup; clicking it closes this screen and returns true from the click
     * listener.
     */
    private void showMessage(String header, String text) {
        PopupMessagesController.getInstance().showMessage(PopupMessage.getBuilder()
                .setPopupType(PopupMessage.PopupType.SCREEN)
                .setHeaderText(header)
                .setBodyText(text)
                .setClickListener(new PopupMessage.MessageClickListener() {
                    @Override
                    public boolean onMessageClick(boolean fromTouch, PopupMessage popupMessage) {
                        NBNRentPaymentMethodsScreen.this.close();
                        return true;
                    }
                })
                .build());
    }

    @Override
    protected ScreenConfigurator getScreenConfiguration() {
        // Narrows the base configuration to this screen's ScreenConfigurator; the cast fails if
        // the screen was started with a different configurator type.
        return (ScreenConfigurator) super.getScreenConfiguration();
    }

    @Override
    public boolean keyUp(int keyCode) {
        // Keys go to the methods list first and reach the base screen only if the list does not
        // consume them.
        if (GdxHelper.keyUp(paymentMethods, keyCode)) return true;
        return super.keyUp(keyCode);
    }

    @Override
    public boolean keyDown(int keyCode, int repeatCount) {
        if (GdxHelper.keyDown(paymentMethods, keyCode, repeatCount)) return true;
        return super.keyDown(keyCode, repeatCount);
    }

    @Override
    public void onCreate(GLIntent intent) {
        super.onCreate(intent);

        setHubButton(true);
        setQuickChannelButton(true);

        List<PaymentItem> items = new LinkedList<PaymentItem>();
        // Builds one item per constant, taking its label from the same position of
        // vod_payment_methods.
        for (int index : PAYMENT_METHOD_INDEXES) items.add(new PaymentItem(index, PAYMENT_METHODS.get(index)));
        // Without an active household, the first item (card payment) is removed, leaving only
        // account payment.
        if (!TheApplication.getAuthManager().getUser().isHouseholdActive()) items.remove(0);
        paymentMethodsAdapter.setItems(items);

        paymentMethods = new VerticalExpandableList(null, mListener.getKeyboardController());
        paymentMethods.setDesiredSize(Actor.MATCH_PARENT, Actor.MATCH_PARENT);
        paymentMethods.setActiveItemTouchable(false);
        // Clicks on expanded items arrive in onExpandableItemClickListener below.
        paymentMethods.setExpandableItemClickListener(this);
        paymentMethods.setAdapter(paymentMethodsAdapter);
        addActor(paymentMethods);
    }

    @Override
    public boolean onExpandableItemClickListener(AbsList items,
                                                 ExpandableLoupeListAdapter adapter, boolean fromTouch,
                                                 int position, Actor header,
                                                 Actor item) {
        // Only touch clicks act; any other click is ignored and returns false.
        if (!fromTouch) return false;

        // The method constant, not the position, selects the action. With card hidden, position 0
        // resolves to index 1 and plays the movie.
        int itemIndex = ((PaymentItem) adapter.getItem(position)).index;
        switch (itemIndex) {
            case PAYMENT_METHOD_CARD_INDEX: handleCardPayment(); break;
            // Account payment sends no request here; playback starts directly and this screen
            // stays open.
            case PAYMENT_METHOD_ACCOUNT_INDEX: playMovie(); break;
        }
        return false;
    }

    @Override
    public void onHideView() {
        super.onHideView();
        // Dismissing here keeps the spinner from staying on screen if this screen is hidden while
        // a request is pending.
        spinnerPopup.dismiss();
    }
}
