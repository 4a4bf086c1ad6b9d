/*
 * A one-tab screen that shows NBNBillingCycleRefillTab for choosing a billing cycle. Callers get a
 * ScreenConfigurator from getConfigurator() and set the starting index and result callback through
 * its chained setters. The adapter in onCreate reads those values when it first creates the tab.
 */
package com.dramevan.NBNTV.payments;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.dramevan.NBNTV.R;

import tv.privara.frontstagesdk.AbstractScreen;
import tv.privara.frontstagesdk.GLIntent;
import tv.privara.frontstagesdk.GLListener;
import tv.privara.frontstagesdk.tabs.AbstractTabScreen;
import tv.privara.frontstagesdk.util.TextHelper;

public class NBNBillingCycleScreen extends AbstractTabScreen {
	private static final String TITLE = TextHelper.getString(R.string.payment_methods_choose_billing_cycle);

	public static NBNBillingCycleScreen.ScreenConfigurator getConfigurator() {
		return new NBNBillingCycleScreen.ScreenConfigurator();
	}

	public NBNBillingCycleScreen(GLListener glListener) {
		super(glListener, false);
	}

	@Override
	protected NBNBillingCycleScreen.ScreenConfigurator getScreenConfiguration() {
		// Narrows the base configuration. The cast works only if the screen was started with this
		// class's configurator.
		return (NBNBillingCycleScreen.ScreenConfigurator) super.getScreenConfiguration();
	}

	@Override
	public boolean isQuickChannelInputAllowed() {
		return false;
	}

	@Override
	public void onCreate(GLIntent intent) {
		super.onCreate(intent);
		setSpinnerPopupCancelable(false);
		setAdapter(new TabAdapter() {
			@Override
			public Actor getActor(int position, Actor view) {
				Actor actor = view;
				if (actor == null) {
					// The index and callback come from the configurator. An unset index is 0 and
					// an unset callback is null, and with a null callback, confirming does not
					// close the screen.
					actor = new NBNBillingCycleRefillTab(NBNBillingCycleScreen.this, getScreenConfiguration().getIndex(), getScreenConfiguration().getCallback());
					actor.setDesiredSize(Actor.MATCH_PARENT, Actor.MATCH_PARENT);
				}
				return actor;
			}

			@Override
			public int getItemCount() {
				return 1;
			}

			@Override
			public String getPageTitle(int position) {
				return TITLE;
			}
		}, 0);
	}

	/**
	 * A plain holder in which each setter returns this, so the calls can be chained.
	 */
	public static class ScreenConfigurator implements AbstractScreen.ScreenConfigurator {
		private int index;
		private NBNBillingCycleRefillTab.NBNBillingCycleCallback callback;

		public NBNBillingCycleRefillTab.NBNBillingCycleCallback getCallback() {
			return callback;
		}

		public int getIndex() {
			return index;
		}

		public NBNBillingCycleScreen.ScreenConfigurator setCallback(NBNBillingCycleRefillTab.NBNBillingCycleCallback callback) {
			this.callback = callback;
			return this;
		}

		public NBNBillingCycleScreen.ScreenConfigurator setIndex(int index) {
			this.index = index;
			return this;
		}
	}
}
