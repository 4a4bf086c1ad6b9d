/*
 * Lets the user pick a billing cycle from a list and hands the chosen index back to the caller.
 * The constructor builds a centred vertical column holding one list, whose BillingCycleAdapter
 * takes the incoming index and also serves as the click listener, and adds an OK popup to the tab.
 * When OK is released, keyUp passes the key on first; then select reads the adapter's checked
 * index, reports it through the callback and closes the host screen.
 */
package com.dramevan.NBNTV.payments;

import android.view.Gravity;
import com.badlogic.gdx.backends.android.AndroidKeys;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.dramevan.NBNTV.R;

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

public class NBNBillingCycleRefillTab extends LayoutGroup implements Tab {
	/**
	 * Receives the checked index from the list when the user confirms.
	 */
	public interface NBNBillingCycleCallback {
		void onSelect(int index);
	}

	private static final int MARGIN = MiscHelper.getPixelDimen(R.dimen.saved_card_top_margin2);
	private static final int LIST_HEIGHT = MiscHelper.getPixelDimen(R.dimen.billing_cycle_list_height);

	private NBNBillingCycleCallback callback;
	private PagerScreen host;
	private BillingCycleAdapter billingCycleAdapter;
	private VerticalExpandableList billingCycleList;

	public NBNBillingCycleRefillTab(PagerScreen host, int index, NBNBillingCycleCallback callback) {
		super(null);
		this.host = host;
		this.callback = callback;
		setLayoutWithGravity(true);

		LinearGroup listGroup = new LinearGroup(null) {
			@Override
			public void onLayout(int availableWidth, int availableHeight) {
				super.onLayout(availableWidth, availableHeight);
				for (Actor child : getActors())
					Actor.getLayouter(child).centerHorizontalWithMargins(this);
			}
		};
		listGroup.setDesiredSize(Actor.MATCH_PARENT, Actor.MATCH_PARENT);
		listGroup.setGravity(Gravity.CENTER_HORIZONTAL);
		listGroup.setOrientation(1);
		addActor(listGroup);

		// The caller's index goes to the adapter before the list is built.
		billingCycleAdapter = new BillingCycleAdapter(index);
		billingCycleList = new VerticalExpandableList(null, host.getGlListener().getKeyboardController());
		billingCycleList.setDesiredSize(Actor.MATCH_PARENT, LIST_HEIGHT);
		billingCycleList.setMargin(0, 0, 0, MARGIN);
		billingCycleList.setActiveItemTouchable(false);
		// One adapter object is both the click listener and the data source, so clicks reach the
		// same object that select later reads the checked index from.
		billingCycleList.setExpandableItemClickListener(billingCycleAdapter);
		billingCycleList.setAdapter(billingCycleAdapter);
		listGroup.addActor(billingCycleList);

		// The popup shows only a header; its body is empty.
		PopupMessage popupMessage = PopupMessage.getBuilder()
				.setHeaderText(TextHelper.getUpperCaseString(R.string.ok))
				.setBodyText("")
				.build();
		PopupMessageView autoPaymentPopup = new PopupMessageView(null);
		PopupMessageView.updatePopupView(autoPaymentPopup, popupMessage);
		addActor(autoPaymentPopup);
	}

	private void select() {
		int selectedIndex = ((BillingCycleAdapter) billingCycleList.getExpandableLoupeListAdapter()).getCheckIndex();
		// With no callback, nothing is reported and the screen stays open, although keyUp still
		// reports OK as handled.
		if (callback != null) {
			callback.onSelect(selectedIndex);
			host.close();
		}
	}

	@Override
	public boolean keyDown(int keyCode, int repeatCount) {
		return GdxHelper.keyDown(billingCycleList, keyCode, repeatCount) || super.keyDown(keyCode, repeatCount);
	}

	@Override
	public boolean keyUp(int keyCode) {
		// GdxHelper and the base class handle the key before select runs, so select reads the
		// checked index after that handling.
		boolean processed = GdxHelper.keyUp(billingCycleList, keyCode) || super.keyUp(keyCode);
		if (AndroidKeys.isOkKey(keyCode)) {
			select();
			processed = true;
		}
		return processed;
	}

	@Override
	public void onPause() {

	}

	@Override
	public void onResume() {

	}

	@Override
	public void onTabHide() {

	}

	@Override
	public void onTabShown() {

	}
}
