/*
 * Shows every BillingCycle as a row with a checkbox and tracks which cycle is checked. Rows follow
 * the enum's declaration order, so position i is BillingCycle.values()[i] and checkIndex indexes
 * that order. onActorBind checks only the row at checkIndex, and a click on an active row moves
 * checkIndex and calls notifyDataChanged.
 */
package com.dramevan.NBNTV.payments;

import android.view.Gravity;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.dramevan.NBNTV.R;

import java.util.Arrays;
import java.util.List;

import tv.privara.frontstagesdk.util.MiscHelper;
import tv.privara.frontstagesdk.util.SizeHelper;
import tv.privara.frontstagesdk.widget.CheckableTextView;
import tv.privara.frontstagesdk.widget.list.AbsList;
import tv.privara.frontstagesdk.widget.list.VerticalExpandableList;
import tv.privara.frontstagesdk.widget.list.adapter.ExpandableLoupeListAdapter;
import tv.privara.frontstagesdk.widget.list.adapter.LoupeListAdapter;

import com.badlogic.gdx.scenes.scene2d.layout.LayoutGroup;

/**
 * Billing cycle list adapter.
 */
class BillingCycleAdapter extends LoupeListAdapter implements VerticalExpandableList.ExpandableItemClickListener {
    private static final String CHECKBOX_ID = "CHECKBOX_ID";
    private static final int FONT_SIZE = SizeHelper.getDPScaledDimen(R.dimen.saved_card_font_size);

    private int checkIndex;
    /**
     * Fixed-size view of the enum values; the row count is always the number of constants, six as
     * declared.
     */
    private List<BillingCycle> billingCycles = Arrays.asList(BillingCycle.values());

    /**
     * No bounds check: a value outside the valid positions, such as -1, leaves every row
     * unchecked.
     */
    public BillingCycleAdapter(int checkIndex) {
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
    public int getItemCount() {
        return billingCycles.size();
    }

    @Override
    public void onActorBind(int position, Actor actor, boolean selected) {
        LayoutGroup layout = (LayoutGroup)actor;
        // Null actors are skipped; otherwise the lookup relies on onActorCreate having given the
        // checkbox CHECKBOX_ID.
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

        CheckableTextView checkBox = new CheckableTextView(CHECKBOX_ID);
        checkBox.setDesiredSize(Actor.WRAP_CONTENT, Actor.WRAP_CONTENT);
        checkBox.setGravity(Gravity.CENTER_HORIZONTAL);
        checkBox.setText(billingCycles.get(position).getName());
        checkBox.getText().setFontSize(FONT_SIZE);
        // Style follows selected only at creation; binding updates just the checked state.
        checkBox.setBold(selected);
        checkBox.setColor(MiscHelper.colorFrom(selected ? R.color.active_color: R.color.non_active_color));
        checkBox.setCheckOnLeft(false);
        checkBox.setShowCheck(true);
        root.addActor(checkBox);

        return root;
    }

    @Override
    public boolean onExpandableItemClickListener(AbsList list, ExpandableLoupeListAdapter adapter, boolean active, int position,
                                                 Actor actor, Actor additionalActor) {
        // The index is stored before notifyDataChanged so any rebind checks the new row.
        if (active) {
            checkIndex = position;
            notifyDataChanged();
        }
        return false;
    }
}
