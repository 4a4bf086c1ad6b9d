/*
 * Builds the saved-card payment tab: a horizontally centred group holding an expandable list of
 * the given cards, a message, a hint and a payment label that starts hidden, plus a confirmation
 * popup added beside that group. Payment goes through pay(), reached either by confirming in the
 * popup or by clicking the already checked, expanded card a second time. The first such click only
 * reveals the payment label and retitles the popup. pay() hands the checked card to the callback
 * and closes the host screen. Key events go to the card list before the tab's own handling.
 */
package com.dramevan.NBNTV.payments;

import android.view.Gravity;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.dramevan.NBNTV.R;

import java.util.List;

import ltd.abtech.plombir.dto.CreditCard;

import tv.privara.frontstagesdk.screens.PagerScreen;
import tv.privara.frontstagesdk.tabs.Tab;
import tv.privara.frontstagesdk.util.DeviceBrandHelper;
import tv.privara.frontstagesdk.util.GdxHelper;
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

import com.badlogic.gdx.scenes.scene2d.layout.LayoutGroup;

public class NBNSavedCardRefillTab extends LayoutGroup implements Tab {

    public interface NBNSavedCardCallback {
        void onPay(CreditCard card);
    }

    private static final int FONT_SIZE = SizeHelper.getDPScaledDimen(R.dimen.saved_card_font_size);
    private static final int HINT_FONT_SIZE = SizeHelper.getDPScaledDimen(R.dimen.saved_card_hint_font_size);
    private static final int TOP_MARGIN0 = MiscHelper.getPixelDimen(R.dimen.saved_card_top_margin0);
    private static final int TOP_MARGIN1 = MiscHelper.getPixelDimen(R.dimen.saved_card_top_margin1);
    private static final int TOP_MARGIN2 = MiscHelper.getPixelDimen(R.dimen.saved_card_top_margin2);
    /**
     * The resource is chosen by a device-brand check and sets the fixed height of the payment
     * label.
     */
    private static final int TEXT_HEIGHT = MiscHelper.getPixelDimen(DeviceBrandHelper.isSumavision() ? R.dimen.pay_text_height_sum : R.dimen.pay_text_height);
    private static final int CARDS_LIST_HEIGHT = MiscHelper.getPixelDimen(R.dimen.saved_card_list_height);
    public static final int CARD_TYPE_ICON_SIZE = MiscHelper.getPixelDimen(R.dimen.card_type_icon_size);

    private VerticalExpandableList cardsList;
    private TextActor msgText;
    private PagerScreen mHost;
    private TextActor hintText;
    private NBNSavedCardCallback callback;
    private TextActor paymentButton;
    /**
     * Set by the first click on the checked card and never cleared, so every later click on that
     * card pays straight away.
     */
    private boolean paymentAgree;
    private CardsAdapter cardsAdapter;

    public NBNSavedCardRefillTab(PagerScreen host, List<CreditCard> cards, NBNSavedCardCallback callback) {
        super(null);
        this.mHost = host;
        this.callback = callback;

        setLayoutWithGravity(true);

        LinearGroup layout = new LinearGroup(null) {
            @Override
            public void onLayout(int w, int h) {
                super.onLayout(w, h);
                // After the normal linear layout, each child is re-centred horizontally within
                // this group, with its margins taken into account.
                for (Actor child : getActors())
                    getLayouter(child).centerHorizontalWithMargins(this);
            }
        };
        layout.setDesiredSize(Actor.MATCH_PARENT, Actor.MATCH_PARENT);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        layout.setOrientation(1);
        addActor(layout);

        PopupMessage msg = PopupMessage.getBuilder()
                .setHeaderText(TextHelper.getUpperCaseString(R.string.saved_card_popup_title))
                .setBodyText(TextHelper.getUpperCaseString(R.string.confirmation_OK_description))
                .build();
        // Confirming in the popup and the second click on the checked card both end in pay().
        final PopupMessageView popupView = new PopupMessageView(null);
        PopupMessageView.updatePopupView(popupView, msg);
        popupView.setMessageViewClickListener(new PopupMessageView.MessageViewClickListener() {
            @Override
            public void onMessageClicked(boolean okClick) {
                if (okClick) {
                    pay();
                }
            }
        });
        // The popup is added to the tab itself rather than to the stacked group, so it is not laid
        // out together with the list and texts.
        addActor(popupView);
        cardsAdapter = new CardsAdapter(cards, 0);
        cardsList = new VerticalExpandableList(null, host.getGlListener().getKeyboardController());
        cardsList.setDesiredSize(Actor.MATCH_PARENT, CARDS_LIST_HEIGHT);
        cardsList.setMargin(0, 0, 0, TOP_MARGIN0);
        cardsList.setActiveItemTouchable(false);
        cardsList.setAdapter(cardsAdapter);
        cardsList.setExpandableItemClickListener(new VerticalExpandableList.ExpandableItemClickListener() {
            @Override
            public boolean onExpandableItemClickListener(AbsList list, ExpandableLoupeListAdapter adapter, boolean expanded, int position, Actor itemActor, Actor subitemActor) {
                // First click on the checked card asks for confirmation, the second one pays
                if (expanded && position == cardsAdapter.getCheckIndex()) {
                    if (!paymentAgree) {
                        paymentButton.setVisibility(Actor.VISIBLE);
                        // From here on the popup header shows the confirm string instead of the
                        // upper-cased payment title it was built with.
                        popupView.setHeader(R.string.confirm);
                        paymentAgree = true;
                    } else {
                        pay();
                    }
                }
                // The adapter still receives every click, including ones that reveal the label or
                // pay. The check index tested above is therefore the selection from before this
                // click, and the adapter's result is what the list gets back.
                return cardsAdapter.onExpandableItemClickListener(list, adapter, expanded, position, itemActor, subitemActor);
            }
        });

        layout.addActor(cardsList);

        msgText = new TextActor(null);
        msgText.setDesiredSize(Actor.WRAP_CONTENT, Actor.WRAP_CONTENT);
        msgText.setMargin(0, 0, 0, TOP_MARGIN1);
        msgText.setAlignment(BitmapFont.HAlignment.CENTER);
        msgText.setText(R.string.saved_card_text);
        msgText.setFontSize(FONT_SIZE);
        layout.addActor(msgText);

        hintText = new TextActor(null);
        hintText.setDesiredSize(Actor.WRAP_CONTENT, Actor.WRAP_CONTENT);
        hintText.setMargin(0, 0, 0, TOP_MARGIN2);
        hintText.setAlignment(BitmapFont.HAlignment.CENTER);
        hintText.setText(R.string.card_hint_text);
        hintText.setFontSize(HINT_FONT_SIZE);
        layout.addActor(hintText);

        paymentButton = new TextActor(null);
        paymentButton.setDesiredSize(Actor.WRAP_CONTENT, TEXT_HEIGHT);
        paymentButton.setMargin(0, 0, 0, TOP_MARGIN2);
        paymentButton.setAlignment(TextActor.VAlignment.CENTER);
        paymentButton.setText(R.string.saved_card_popup_title);
        paymentButton.setFontSize(FONT_SIZE);
        paymentButton.setFontStyle(TextActor.FontStyle.BOLD);
        MiscHelper.setColorFrom(paymentButton.getColor(), R.color.active_color);
        // Starts hidden; only the first click on the checked, expanded card makes it visible.
        paymentButton.setVisibility(Actor.GONE);
        layout.addActor(paymentButton);
    }

    private void pay() {
        int checkIndex = cardsAdapter.getCheckIndex();
        // Without a callback nothing happens: no card is passed on and the host stays open. With a
        // callback, the card at the adapter's check index is handed over first, and then the host
        // screen is closed.
        if (callback != null) {
            callback.onPay((CreditCard) cardsAdapter.getItems().get(checkIndex));
            mHost.close();
        }
    }

    public boolean keyDown(int keycode, int repeatCount) {
        // The card list gets the key first, and the tab's own handler runs only when the list
        // returns false. keyUp below follows the same rule.
        return GdxHelper.keyDown(cardsList, keycode, repeatCount) || super.keyDown(keycode, repeatCount);
    }

    public boolean keyUp(int keycode) {
        return GdxHelper.keyUp(cardsList, keycode) || super.keyUp(keycode);
    }

    /**
     * The four Tab lifecycle hooks are empty, so hiding, pausing or resuming the tab leaves
     * paymentAgree and the revealed payment label as they were.
     */
    @Override
    public void onTabShown() {

    }

    @Override
    public void onTabHide() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }
}
