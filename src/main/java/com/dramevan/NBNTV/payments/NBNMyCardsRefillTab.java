/*
 * Shows the user's saved credit cards and lets one be removed. The constructor fetches the cards
 * at once. showCards then builds a vertical layout with a popup view, either a card list or a
 * no-cards message, and a closing text. showCardsMode records the state. It is NO_SHOW_CARDS while
 * loading or when there are no cards, SHOW_CARDS once a non-empty list is shown, and
 * SHOW_SELECTED_CARDS after the first item click. The back key closes the host in the first state
 * and removes the checked card in the last. A successful removal clears the layout and fetches the
 * cards again.
 */
package com.dramevan.NBNTV.payments;

import android.view.Gravity;
import com.badlogic.gdx.backends.android.AndroidKeys;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.dramevan.NBNTV.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

import ltd.abtech.plombir.dto.CreditCard;

import tv.privara.frontstagesdk.requests.RequestManager;
import tv.privara.frontstagesdk.requests.service.BaseRequest;
import tv.privara.frontstagesdk.screens.PagerScreen;
import tv.privara.frontstagesdk.tabs.Tab;
import tv.privara.frontstagesdk.util.DeviceBrandHelper;
import tv.privara.frontstagesdk.util.ExceptionWithErrorCode;
import tv.privara.frontstagesdk.util.GdxHelper;
import tv.privara.frontstagesdk.util.GdxRequestResultReceiver2;
import tv.privara.frontstagesdk.util.Log;
import tv.privara.frontstagesdk.util.Logger;
import tv.privara.frontstagesdk.util.MiscHelper;
import tv.privara.frontstagesdk.util.SizeHelper;
import tv.privara.frontstagesdk.util.TextHelper;
import tv.privara.frontstagesdk.widget.LinearGroup;
import tv.privara.frontstagesdk.widget.TextActor;
import tv.privara.frontstagesdk.widget.list.AbsList;
import tv.privara.frontstagesdk.widget.list.VerticalExpandableList;
import tv.privara.frontstagesdk.widget.list.adapter.ExpandableLoupeListAdapter;
import tv.privara.frontstagesdk.widget.message.PopupMessage;
import tv.privara.frontstagesdk.widget.message.PopupMessageView;
import tv.privara.frontstagesdk.widget.message.PopupMessagesController;
import tv.privara.frontstagesdk.widget.popupcontrols.popups.SpinnerPopup;

import com.badlogic.gdx.scenes.scene2d.layout.LayoutGroup;

public class NBNMyCardsRefillTab extends LayoutGroup implements Tab {
    private static final int FONT_SIZE = SizeHelper.getDPScaledDimen(R.dimen.saved_card_font_size);
    private static final int TEXT_FONT_SIZE = SizeHelper.getDPScaledDimen(R.dimen.my_cards_text_font_size);
    private static final int TOP_MARGIN1 = MiscHelper.getPixelDimen(R.dimen.my_cards_top_margin1);
    private static final int TOP_MARGIN2 = MiscHelper.getPixelDimen(R.dimen.saved_card_top_margin2);
    private static final int TOP_MARGIN3 = MiscHelper.getPixelDimen(R.dimen.saved_card_top_margin3);
    private static final int TEXT_TOP_MARGIN = MiscHelper.getPixelDimen(R.dimen.my_cards_text_top_margin);
    private static final int CARDS_LIST_HEIGHT = MiscHelper.getPixelDimen(R.dimen.saved_card_list_height);
    /**
     * The height comes from one of two dimension resources, picked by a device-brand check.
     */
    private static final int TEXT_HEIGHT = MiscHelper.getPixelDimen(
            DeviceBrandHelper.isSumavision() ? R.dimen.pay_text_height_sum : R.dimen.pay_text_height);

    private PagerScreen host;
    private VerticalExpandableList cardsList;
    private TextActor autoPaymentButton;
    /**
     * This tab owns its spinner rather than using the host's, which is why onTabHide dismisses it.
     */
    private SpinnerPopup spinnerPopup = new SpinnerPopup();
    /**
     * Holds one of the SHOW_CARDS_MODE values; keyUp and the item click listener both branch on
     * it.
     */
    private int showCardsMode;

    /**
     * Source-only annotation that serves as a holder for the int mode constants; code reads the
     * constants directly.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SHOW_CARDS_MODE {
        int NO_SHOW_CARDS = 0;
        int SHOW_CARDS = 1;
        int SHOW_SELECTED_CARDS = 2;
    }

    public NBNMyCardsRefillTab(PagerScreen host) {
        super(null);
        this.host = host;
        setLayoutWithGravity(true);

        // The fetch starts while the tab is being built, so the spinner appears as soon as the
        // adapter creates this tab.
        getMyCards();
    }

    private void getMyCards() {
        // Reset before each fetch: back closes the host while loading, and a null or empty result
        // leaves the mode here.
        showCardsMode = SHOW_CARDS_MODE.NO_SHOW_CARDS;

        spinnerPopup.show();
        RequestManager.getCreditCards(new GdxRequestResultReceiver2() {
            @Override
            public void onGdxRequestError(BaseRequest<?> baseRequest, String identifier, ExceptionWithErrorCode ex, long requestID, int pagesLoaded) {
                Log.w(Logger.NETWORK, ex);
                spinnerPopup.dismiss();
                // A failed fetch is shown the same way as having no cards: null leads to the
                // no-cards message.
                showCards(null);
            }

            @Override
            public void onGdxRequestFinished(BaseRequest<?> baseRequest, String identifier, Object creditCardsObj, long requestID, int pagesLoaded) {
                spinnerPopup.dismiss();
                // The result object is cast straight to a list of cards without a check.
                showCards((List<CreditCard>) creditCardsObj);
            }
        }, this);
    }

    private void removeCard() {
        // The card to remove is the adapter's checked item. cardsList exists only after a
        // non-empty load, and this method is reached only in SHOW_SELECTED_CARDS.
        CardsAdapter adapter = (CardsAdapter)cardsList.getExpandableLoupeListAdapter();
        final CreditCard selectedCard = adapter.getItem(adapter.getCheckIndex());
        long cardId = selectedCard.getCardId();

        spinnerPopup.show();
        RequestManager.removeCreditCard(cardId, new GdxRequestResultReceiver2() {
            @Override
            public void onGdxRequestError(BaseRequest<?> baseRequest, String identifier, ExceptionWithErrorCode ex, long requestID, int pagesLoaded) {
                Log.w(Logger.NETWORK, ex);
                spinnerPopup.dismiss();
                // The mode stays SHOW_SELECTED_CARDS after an error, so pressing back again
                // retries the removal.
                showError(ex);
            }

            @Override
            public void onGdxRequestFinished(BaseRequest<?> baseRequest, String identifier, Object responseObj, long requestID, int pagesLoaded) {
                // Removes the old layout before getMyCards rebuilds it; the spinner is left up
                // here and the refetch's callbacks dismiss it.
                clear();
                getMyCards();
            }
        }, this);
    }

    private void showCards(List<CreditCard> cards) {
        // Null or empty input keeps the mode at NO_SHOW_CARDS, which selects the no-cards branch
        // below.
        if (cards != null && !cards.isEmpty()) {
            showCardsMode = SHOW_CARDS_MODE.SHOW_CARDS;
        }

        // After the normal layout pass, each child is centred horizontally within this group's
        // margins.
        final LinearGroup linearGroup = new LinearGroup(null) {
            @Override
            public void onLayout(int pixelWidth, int pixelHeight) {
                super.onLayout(pixelWidth, pixelHeight);
                for (Actor actor : getActors()) {
                    Actor.getLayouter(actor).centerHorizontalWithMargins(this);
                }
            }
        };
        linearGroup.setDesiredSize(Actor.MATCH_PARENT, Actor.MATCH_PARENT);
        linearGroup.setGravity(Gravity.CENTER_HORIZONTAL);
        linearGroup.setOrientation(1);
        addActor(linearGroup);

        // With cards, the popup shows the list title and a confirmation text; without cards, it
        // shows only an "ok" header and an empty body.
        String popupText = "";
        if (showCardsMode == SHOW_CARDS_MODE.SHOW_CARDS) {
            popupText = TextHelper.getUpperCaseString(R.string.confirmation_OK_description);
        }
        PopupMessage popup = PopupMessage.getBuilder()
                .setHeaderText(TextHelper.getUpperCaseString(showCardsMode == SHOW_CARDS_MODE.SHOW_CARDS ? R.string.my_cards_popup_title : R.string.ok))
                .setBodyText(popupText)
                .build();

        // The popup view is added to the tab itself, not to linearGroup, so it is not laid out in
        // the vertical column.
        final PopupMessageView popupActor = new PopupMessageView(null);
        PopupMessageView.updatePopupView(popupActor, popup);
        addActor(popupActor);

        Actor cardListActor;
        if (showCardsMode == SHOW_CARDS_MODE.SHOW_CARDS) {
            cardsList = new VerticalExpandableList(null, host.getGlListener().getKeyboardController());
            cardsList.setDesiredSize(Actor.MATCH_PARENT, CARDS_LIST_HEIGHT);
            cardsList.setMargin(0, 0, 0, TOP_MARGIN2);
            cardsList.setActiveItemTouchable(false);

            final CardsAdapter adapter = new CardsAdapter(cards);
            cardsList.setAdapter(adapter);
            cardsList.setExpandableItemClickListener(new VerticalExpandableList.ExpandableItemClickListener() {
                @Override
                public boolean onExpandableItemClickListener(AbsList absList, ExpandableLoupeListAdapter expandableLoupeListAdapter, boolean expanded,
                                                             int index, Actor parent, Actor childActor) {
                    // Only the first item click runs this block. It adds the highlighted
                    // auto-payment label, changes the popup header to confirm, and switches to
                    // SHOW_SELECTED_CARDS so back removes the card. Later clicks skip the block
                    // and go straight to the adapter.
                    if(showCardsMode != SHOW_CARDS_MODE.SHOW_SELECTED_CARDS) {
                        autoPaymentButton = new TextActor(null);
                        autoPaymentButton.setDesiredSize(Actor.WRAP_CONTENT, TEXT_HEIGHT);
                        autoPaymentButton.setMargin(0, 0, 0, TOP_MARGIN3);
                        autoPaymentButton.setAlignment(TextActor.VAlignment.CENTER);
                        autoPaymentButton.setText(R.string.my_cards_popup_title);
                        autoPaymentButton.setFontSize(FONT_SIZE);
                        autoPaymentButton.setFontStyle(TextActor.FontStyle.BOLD);
                        MiscHelper.setColorFrom(autoPaymentButton.getColor(), R.color.active_color);
                        linearGroup.addActor(autoPaymentButton);

                        popupActor.setHeader(R.string.confirm);
                        popupActor.setVisibility(Actor.VISIBLE);

                        showCardsMode = SHOW_CARDS_MODE.SHOW_SELECTED_CARDS;
                    }
                    // The adapter handles every click, so expanding and checking items works in
                    // both modes.
                    return adapter.onExpandableItemClickListener(absList, expandableLoupeListAdapter, expanded, index, parent, childActor);
                }
            });
            cardListActor = cardsList;
        } else {
            // In this branch cardsList is not created, so it stays as it was before; on the first
            // load it is still null.
            TextActor cardsListText = new TextActor(null);
            cardsListText.setDesiredSize(Actor.WRAP_CONTENT, Actor.WRAP_CONTENT);
            cardsListText.setMargin(0, 0, 0, TEXT_TOP_MARGIN);
            cardsListText.setAlignment(BitmapFont.HAlignment.CENTER);
            cardsListText.setText(R.string.no_my_cards_text);
            cardsListText.setFontSize(TEXT_FONT_SIZE);
            cardListActor = cardsListText;
        }
        linearGroup.addActor(cardListActor);

        // The closing text is added in both branches, below the list or the no-cards message.
        TextActor cardsMsgText = new TextActor(null);
        cardsMsgText.setDesiredSize(Actor.WRAP_CONTENT, Actor.WRAP_CONTENT);
        cardsMsgText.setMargin(0, 0, 0, TOP_MARGIN1);
        cardsMsgText.setAlignment(BitmapFont.HAlignment.CENTER);
        cardsMsgText.setText(R.string.my_cards_text);
        cardsMsgText.setFontSize(TEXT_FONT_SIZE);
        linearGroup.addActor(cardsMsgText);
    }

    private void showError(ExceptionWithErrorCode ex) {
        // Removal errors appear as a screen-type popup that does not close on a click.
        PopupMessagesController.getInstance().showMessage(PopupMessage.getBuilder()
                .setPopupType(PopupMessage.PopupType.SCREEN)
                .setHeaderText(ex.getErrorHeader())
                .setBodyText(ex.getErrorText())
                .hideByClick(false)
                .build());
    }

    @Override
    public boolean keyDown(int keycode, int repeatCount) {
        return GdxHelper.keyDown(cardsList, keycode, repeatCount) || super.keyDown(keycode, repeatCount);
    }

    @Override
    public boolean keyUp(int keycode) {
        // Back is handled here only in NO_SHOW_CARDS and SHOW_SELECTED_CARDS; in SHOW_CARDS it
        // goes on to the list and the group like any other key.
        if (AndroidKeys.isBackKey(keycode)) {
            if (showCardsMode == SHOW_CARDS_MODE.NO_SHOW_CARDS) {
                host.close();
                return true;
            } else if (showCardsMode == SHOW_CARDS_MODE.SHOW_SELECTED_CARDS) {
                removeCard();
                return true;
            }
        }
        return GdxHelper.keyUp(cardsList, keycode) || super.keyUp(keycode);
    }

    @Override
    public void onTabShown() { }

    @Override
    public void onTabHide() {
        // Hiding the tab dismisses any spinner left by a fetch or removal still in progress.
        spinnerPopup.dismiss();
    }

    @Override
    public void onResume() { }

    @Override
    public void onPause() { }
}
