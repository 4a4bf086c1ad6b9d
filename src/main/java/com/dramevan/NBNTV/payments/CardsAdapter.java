/*
 * Lists saved credit cards as rows with a card-type logo beside a checkbox that holds the card
 * number, and tracks which card is checked. onActorCreate builds each row and picks the logo
 * through getCardTypeImageRes. onActorBind checks only the row whose position equals checkIndex,
 * finding the checkbox by CHECKBOX_ID. A click on an active row stores its position as checkIndex
 * and calls notifyDataChanged. Callers read the choice back with getCheckIndex and getItem or
 * getItems.
 */
package com.dramevan.NBNTV.payments;

import android.view.Gravity;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.dramevan.NBNTV.R;

import java.util.List;

import ltd.abtech.plombir.dto.CreditCard;

import tv.privara.frontstagesdk.util.MiscHelper;
import tv.privara.frontstagesdk.util.SizeHelper;
import tv.privara.frontstagesdk.widget.CheckableTextView;
import tv.privara.frontstagesdk.widget.ImageActor;
import tv.privara.frontstagesdk.widget.LinearGroup;
import tv.privara.frontstagesdk.widget.list.AbsList;
import tv.privara.frontstagesdk.widget.list.VerticalExpandableList;
import tv.privara.frontstagesdk.widget.list.adapter.ExpandableLoupeListAdapter;
import tv.privara.frontstagesdk.widget.list.adapter.LoupeListAdapter;

import com.badlogic.gdx.scenes.scene2d.layout.LayoutGroup;

/**
 * Saved card list adapter.
 */
class CardsAdapter extends LoupeListAdapter implements VerticalExpandableList.ExpandableItemClickListener {
    private static final String CHECKBOX_ID = "CHECKBOX_ID";
    private static final int FONT_SIZE = SizeHelper.getDPScaledDimen(R.dimen.saved_card_font_size);

    /**
     * Backing list kept by reference; getItems returns this same object, and every position passed
     * in must be a valid index into it.
     */
    private List<CreditCard> cards;
    /**
     * -1 by default, which matches no row, so no card is checked.
     */
    private int checkIndex;

    /**
     * Each onActorCreate call overwrites it, so it holds only the logo of the latest row built.
     */
    private ImageActor cardLogo;

    public CardsAdapter(List<CreditCard> cards) {
        this(cards, -1);
    }

    public CardsAdapter(List<CreditCard> cards, int checkIndex) {
        this.cards = cards;
        this.checkIndex = checkIndex;
    }

    /**
     * Returns check item index.
     * @return check item index.
     */
    public int getCheckIndex() {
        return checkIndex;
    }

    @Override
    public CreditCard getItem(int position) {
        return cards.get(position);
    }

    @Override
    public int getItemCount() {
        return cards.size();
    }

    /**
     * Returns list of credit cards.
     * @return list of credit cards.
     */
    public List<CreditCard> getItems() {
        return cards;
    }

    @Override
    public void onActorBind(int position, Actor actor, boolean selected) {
        LayoutGroup layout = (LayoutGroup)actor;
        // Skips null actors; otherwise depends on the checkbox having been created with
        // CHECKBOX_ID.
        if (layout != null) {
            CheckableTextView checkBox = (CheckableTextView)layout.findActor(CHECKBOX_ID);
            checkBox.setChecked(position == checkIndex);
        }
    }

    @Override
    public Actor onActorCreate(int position, boolean selected) {
        LayoutGroup root = new LayoutGroup(null);
        root.setLayoutWithGravity(true);
        root.setDesiredSize(Actor.MATCH_PARENT, Actor.WRAP_CONTENT);
        root.setMinimumSize(0, MiscHelper.getTouchMinSize());

        LinearGroup linearGroup = new LinearGroup(null);
        linearGroup.setDesiredSize(Actor.WRAP_CONTENT, Actor.WRAP_CONTENT);
        linearGroup.setGravity(Gravity.CENTER_HORIZONTAL);
        linearGroup.setOrientation(0);
        linearGroup.setDividerSize(MiscHelper.getDefaultMargin());
        root.addActor(linearGroup);

        cardLogo = new ImageActor(null);
        // Uses the card icon size constant from NBNSavedCardRefillTab, so the logo matches that
        // shared size.
        cardLogo.setDesiredSize(NBNSavedCardRefillTab.CARD_TYPE_ICON_SIZE, NBNSavedCardRefillTab.CARD_TYPE_ICON_SIZE);
        cardLogo.setScaleType(1);
        cardLogo.setImageResource(getCardTypeImageRes(cards.get(position).getType()));
        linearGroup.addActor(cardLogo);

        CheckableTextView checkBox = new CheckableTextView(CHECKBOX_ID);
        checkBox.setDesiredSize(Actor.WRAP_CONTENT, Actor.WRAP_CONTENT);
        checkBox.setText(cards.get(position).getNumber());
        checkBox.getText().setFontSize(FONT_SIZE);
        // Bold and colour follow selected only at creation; onActorBind changes just the checked
        // state.
        checkBox.setBold(selected);
        checkBox.setColor(MiscHelper.colorFrom(selected ? R.color.active_color: R.color.non_active_color));
        checkBox.setCheckOnLeft(false);
        checkBox.setShowCheck(true);
        linearGroup.addActor(checkBox);

        return root;
    }

    /**
     * Matching ignores case because the type is lowercased first, so "VISA" gives card_visa. A
     * null type is turned into an empty string before the switch, since switching on a null String
     * throws; like any unknown type such as "amex", it falls to card_othercard.
     */
    private int getCardTypeImageRes(String type) {
        switch (type != null ? type.toLowerCase() : "") {
            case "visa":
                return R.drawable.card_visa;
            case "maestro":
                return R.drawable.card_maestro;
            case "mastercard":
                return R.drawable.card_mastercard;
            case "mir":
                return R.drawable.card_mir;

            default:
                return R.drawable.card_othercard;
        }
    }

    @Override
    public boolean onExpandableItemClickListener(AbsList list, ExpandableLoupeListAdapter adapter, boolean active, int position,
                                                 Actor actor, Actor additionalActor) {
        // Inactive clicks leave the check alone; the position is stored before notifyDataChanged
        // so any rebind checks the new card.
        if (active) {
            checkIndex = position;
            notifyDataChanged();
        }
        return false;
    }
}
