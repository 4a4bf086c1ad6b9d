/*
 * Shows saved credit cards in a vertical expandable list for the user to pick one. The list starts
 * on the given index and CardsAdapter serves as both its adapter and its item click listener. Key
 * events go to the list first. Releasing OK reads the adapter's checked index, passes it to the
 * callback and closes the host screen. A popup message view with an upper-case OK header and an
 * empty body is added beside the list.
 */
package com.dramevan.NBNTV.payments;

import android.view.Gravity;

import com.badlogic.gdx.backends.android.AndroidKeys;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.dramevan.NBNTV.R;

import java.util.List;

import ltd.abtech.plombir.dto.CreditCard;

import tv.privara.frontstagesdk.screens.PagerScreen;
import tv.privara.frontstagesdk.tabs.Tab;
import tv.privara.frontstagesdk.util.GdxHelper;
import tv.privara.frontstagesdk.util.MiscHelper;
import tv.privara.frontstagesdk.util.TextHelper;
import tv.privara.frontstagesdk.widget.LinearGroup;
import tv.privara.frontstagesdk.widget.list.VerticalExpandableList;
import tv.privara.frontstagesdk.widget.message.PopupMessage;
import tv.privara.frontstagesdk.widget.message.PopupMessageView;

import com.badlogic.gdx.scenes.scene2d.layout.LayoutGroup;

public class NBNChooseCardRefillTab extends LayoutGroup implements Tab {
    /**
     * Receives the index the adapter reports as checked, taken from the list passed to the
     * constructor.
     */
    public interface NBNChooseCardCallback {
        void onSelect(int index);
    }

    private PagerScreen host;
    private NBNChooseCardCallback callback;

    private CardsAdapter cardsAdapter;
    private VerticalExpandableList cardsList;

    private static final int TOP_MARGIN2 = MiscHelper.getPixelDimen(R.dimen.saved_card_top_margin2);

    private static final int CARDS_LIST_HEIGHT = MiscHelper.getPixelDimen(R.dimen.saved_card_list_height);

    public NBNChooseCardRefillTab(PagerScreen host, List<CreditCard> cards, int index, NBNChooseCardCallback callback) {
        super(null);
        this.host = host;
        this.callback = callback;

        setLayoutWithGravity(true);

        LinearGroup pager = new LinearGroup(null) {
            @Override
            public void onLayout(int l, int t) {
                super.onLayout(l, t);
                for (Actor actor : getActors()) {
                    Actor.getLayouter(actor).centerHorizontalWithMargins(this);
                }
            }
        };
        pager.setDesiredSize(Actor.MATCH_PARENT, Actor.MATCH_PARENT);
        pager.setGravity(Gravity.CENTER_HORIZONTAL);
        pager.setOrientation(1);
        addActor(pager);

        // The starting index is passed to the adapter, which is installed both as list adapter and
        // as expandable-item click listener.
        cardsAdapter = new CardsAdapter(cards, index);

        cardsList = new VerticalExpandableList(null, host.getGlListener().getKeyboardController());
        cardsList.setDesiredSize(Actor.MATCH_PARENT, CARDS_LIST_HEIGHT);
        cardsList.setMargin(0, 0, 0, TOP_MARGIN2);
        // The active item isn't touchable, so selection comes through the OK key release in keyUp.
        cardsList.setActiveItemTouchable(false);
        cardsList.setExpandableItemClickListener(cardsAdapter);
        cardsList.setAdapter(cardsAdapter);
        pager.addActor(cardsList);

        // The view is built directly from the message and added as a child, not shown through
        // PopupMessagesController.
        PopupMessage savedCardsMessage = PopupMessage.getBuilder()
                .setHeaderText(TextHelper.getUpperCaseString(R.string.ok))
                .setBodyText("")
                .build();
        PopupMessageView savedCardsMessageView = new PopupMessageView(null);
        PopupMessageView.updatePopupView(savedCardsMessageView, savedCardsMessage);
        addActor(savedCardsMessageView);
    }

    /**
     * The adapter is read back from the list and cast, so it must be the CardsAdapter set in the
     * constructor. With no callback nothing happens and the screen stays open.
     */
    private void select() {
        CardsAdapter adapter;
        adapter = (CardsAdapter) cardsList.getExpandableLoupeListAdapter();
        int index = adapter.getCheckIndex();
        if (callback != null) {
            callback.onSelect(index);
            host.close();
        }
    }

    @Override
    public boolean keyDown(int keyCode, int repeatCount) {
        return GdxHelper.keyDown(cardsList, keyCode, repeatCount) ||
                super.keyDown(keyCode, repeatCount);
    }

    @Override
    public boolean keyUp(int keyCode) {
        boolean res = GdxHelper.keyUp(cardsList, keyCode);
        res = res || super.keyUp(keyCode);
        if (AndroidKeys.isOkKey(keyCode)) {
            select();
            return true;
        }
        return res;
    }

    @Override
    public void onTabShown() {

    }

    @Override
    public void onTabHide() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }
}
