/*
 * Builds the list rows for a user's automatic payments and tracks which one is checked. Each row,
 * built in onActorCreate, shows the card number, a formatted amount and a billing-cycle label
 * found through BillingCycle.findByTime, with a check image beside them that starts hidden.
 * onActorBind then sets the check's visibility from checkIndex. The expandable list's click
 * callback moves checkIndex to a clicked active row and calls notifyDataChanged. Callers read the
 * chosen index and the backing list back through getCheckIndex and getItems.
 */
package com.dramevan.NBNTV.payments;

import android.view.Gravity;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.dramevan.NBNTV.R;

import java.util.List;

import ltd.abtech.plombir.dto.AutoPayment;

import tv.privara.frontstagesdk.util.MiscHelper;
import tv.privara.frontstagesdk.util.SizeHelper;
import tv.privara.frontstagesdk.util.TextHelper;
import tv.privara.frontstagesdk.widget.CheckableTextView;
import tv.privara.frontstagesdk.widget.ImageActor;
import tv.privara.frontstagesdk.widget.LinearGroup;
import tv.privara.frontstagesdk.widget.TextActor;
import tv.privara.frontstagesdk.widget.list.AbsList;
import tv.privara.frontstagesdk.widget.list.VerticalExpandableList;
import tv.privara.frontstagesdk.widget.list.adapter.ExpandableLoupeListAdapter;
import tv.privara.frontstagesdk.widget.list.adapter.LoupeListAdapter;

import com.badlogic.gdx.scenes.scene2d.layout.LayoutGroup;

/**
 * Avtopayments list adapter.
 */
class AutoPaymentAdapter extends LoupeListAdapter implements VerticalExpandableList.ExpandableItemClickListener {
    private static final int FONT_SIZE = SizeHelper.getDPScaledDimen(R.dimen.saved_card_font_size);
    private static final int HINT_FONT_SIZE = SizeHelper.getDPScaledDimen(R.dimen.saved_card_hint_font_size);
    private static final int ITEM_MARGIN = MiscHelper.getPixelDimen(R.dimen.auto_payment_item_margin);

    /**
     * Backing list, kept by reference: getItem, getItemCount and row building all read it, and
     * getItems hands out this same object, so every position passed in must be a valid index into
     * it.
     */
    private List<AutoPayment> autoPayments;
    /**
     * Index of the checked row; -1, the default from the one-argument constructor, matches no
     * position.
     */
    private int checkIndex;

    /**
     * Each onActorCreate call reassigns these four fields, so they refer only to the most recently
     * built row, not to the row being bound or clicked.
     */
    private ImageActor checkImage;
    private TextActor cardNumberText;
    private TextActor ammountText;
    private TextActor billingCycleText;

    public AutoPaymentAdapter(List<AutoPayment> autoPayments) {
        this(autoPayments, -1);
    }

    public AutoPaymentAdapter(List<AutoPayment> autoPayments, int checkIndex) {
        this.autoPayments = autoPayments;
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
    public AutoPayment getItem(int position) {
        return autoPayments.get(position);
    }

    @Override
    public int getItemCount() {
        return autoPayments.size();
    }

    /**
     * Returns list of autopayments.
     * @return list of autopayments.
     */
    public List<AutoPayment> getItems() {
        return autoPayments;
    }

    @Override
    public void onActorBind(int position, Actor actor, boolean selected) {
        // Only the row at checkIndex shows its check mark; -1 shows none.
        ((LayoutGroup) actor).findActor(CheckableTextView.CHECK_ID).setVisibility(position == checkIndex ? Actor.VISIBLE : Actor.GONE);
    }

    @Override
    public Actor onActorCreate(int position, boolean selected) {
        AutoPayment autoPayment = autoPayments.get(position);

        LayoutGroup root = new LayoutGroup(null);
        root.setLayoutWithGravity(true);
        root.setDesiredSize(Actor.MATCH_PARENT, Actor.WRAP_CONTENT);
        root.setMinimumSize(0, MiscHelper.getTouchMinSize());

        // Kept in a final local so the layout override below always centres this row's own image,
        // even after the checkImage field is reassigned for a later row.
        final ImageActor rowCheckImage = new ImageActor("CheckableTextView_Check");
        LinearGroup expandableLayout = new LinearGroup(null) {
            @Override
            public void onLayout(int widthMeasureSpec, int heightMeasureSpec) {
                super.onLayout(widthMeasureSpec, heightMeasureSpec);
                // Runs after the group's own layout, so on every pass the check image is centred
                // vertically against the group's final size.
                Actor.getLayouter(rowCheckImage).centerVerticalWithMargins(this);
            }
        };
        expandableLayout.setDesiredSize(Actor.WRAP_CONTENT, Actor.WRAP_CONTENT);
        expandableLayout.setMargin(0, 0, ITEM_MARGIN, ITEM_MARGIN);
        expandableLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        expandableLayout.setOrientation(0);
        expandableLayout.setDividerSize(MiscHelper.getDefaultMargin());
        root.addActor(expandableLayout);

        LinearGroup linearGroup = new LinearGroup(null);
        linearGroup.setDesiredSize(Actor.WRAP_CONTENT, Actor.WRAP_CONTENT);
        linearGroup.setGravity(Gravity.CENTER_HORIZONTAL);
        linearGroup.setOrientation(1);
        linearGroup.setDividerSize(MiscHelper.getDefaultMargin());
        expandableLayout.addActor(linearGroup);

        cardNumberText = new TextActor(null);
        cardNumberText.setDesiredSize(Actor.WRAP_CONTENT, Actor.WRAP_CONTENT);
        cardNumberText.setText(autoPayment.getCardNumber());
        cardNumberText.setFontSize(FONT_SIZE);
        // Bold style and active colour are chosen from selected only here, at creation;
        // onActorBind changes just the check's visibility.
        cardNumberText.setFontStyle(selected ? TextActor.FontStyle.BOLD : TextActor.FontStyle.BOOK);
        cardNumberText.setColor(MiscHelper.colorFrom(selected ? R.color.active_color : R.color.non_active_color));
        linearGroup.addActor(cardNumberText);

        ammountText = new TextActor(null);
        ammountText.setDesiredSize(Actor.WRAP_CONTENT, Actor.WRAP_CONTENT);
        ammountText.setText(TextHelper.getFmtString(R.string.payment_amount, autoPayment.getAmount()).toUpperCase());
        ammountText.setFontSize(HINT_FONT_SIZE);
        linearGroup.addActor(ammountText);

        // The interval must equal a cycle's seconds exactly: 2419200 (28 days) gives ONE_MONTH's
        // name, while any unmatched value leaves time empty, so the cycle label is formatted with
        // an empty string.
        BillingCycle billingCycle = BillingCycle.findByTime(autoPayment.getInterval());
        String time = "";
        if (billingCycle != null) {
            time = billingCycle.getName();
        }

        billingCycleText = new TextActor(null);
        billingCycleText.setDesiredSize(Actor.WRAP_CONTENT, Actor.WRAP_CONTENT);
        billingCycleText.setText(TextHelper.getFmtString(R.string.payment_billing_cycle, time).toUpperCase());
        billingCycleText.setFontSize(HINT_FONT_SIZE);
        linearGroup.addActor(billingCycleText);

        checkImage = rowCheckImage;
        checkImage.touchable = false;
        checkImage.setDesiredSize(CheckableTextView.CHECK_SIZE, CheckableTextView.CHECK_SIZE);
        checkImage.color.set(MiscHelper.colorFrom(selected ? R.color.active_color: R.color.non_active_color));
        checkImage.setImageResource(selected ? R.drawable.check_mark_icon : R.drawable.check_mark_thin_icon);
        // Starts hidden; onActorBind sets the visibility for each position.
        checkImage.setVisibility(Actor.GONE);
        expandableLayout.addActor(checkImage);

        return root;
    }

    @Override
    public boolean onExpandableItemClickListener(AbsList list, ExpandableLoupeListAdapter adapter, boolean active, int position,
                                                 Actor actor, Actor additionalActor) {
        // Only an active click changes the check; the index is stored before notifyDataChanged so
        // any rebind compares positions with the new value.
        if (active) {
            checkIndex = position;
            notifyDataChanged();
        }
        return false;
    }
}
