/*
 * A one-tab screen that hosts NBNCardRefillTab under the card payment title. Callers fill a
 * ScreenConfigurator from getConfigurator() with an amount string and an NBNCardPaymentCallback.
 * The tab adapter in onCreate reads both when it builds the tab, which happens only when no
 * existing view is passed in.
 */
package com.dramevan.NBNTV.payments;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.dramevan.NBNTV.R;

import tv.privara.frontstagesdk.AbstractScreen;
import tv.privara.frontstagesdk.GLIntent;
import tv.privara.frontstagesdk.GLListener;
import tv.privara.frontstagesdk.tabs.AbstractTabScreen;
import tv.privara.frontstagesdk.util.TextHelper;

public class NBNCardPaymentsScreen extends AbstractTabScreen {
	private static final String TITLE = TextHelper.getString(R.string.payment_card_info_tab);

	public static NBNCardPaymentsScreen.ScreenConfigurator getConfigurator() {
		return new NBNCardPaymentsScreen.ScreenConfigurator();
	}

	public NBNCardPaymentsScreen(GLListener glListener) {
		super(glListener, false);
	}

	@Override
	protected NBNCardPaymentsScreen.ScreenConfigurator getScreenConfiguration() {
		// Casts the base configuration, so starting the screen with any other configurator type
		// fails here.
		return (NBNCardPaymentsScreen.ScreenConfigurator) super.getScreenConfiguration();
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
					// The amount and callback are passed on as the configurator holds them; if the
					// caller never set them, both are null.
					actor = new NBNCardRefillTab(NBNCardPaymentsScreen.this, getScreenConfiguration().getAmountStr(), getScreenConfiguration().getCallback());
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
	 * Holds the values the tab is created with, and each setter returns this for chaining.
	 */
	public static class ScreenConfigurator implements AbstractScreen.ScreenConfigurator {
		private String amountStr;
		private NBNCardRefillTab.NBNCardPaymentCallback callback;

		public String getAmountStr() {
			return amountStr;
		}

		public NBNCardRefillTab.NBNCardPaymentCallback getCallback() {
			return callback;
		}

		public NBNCardPaymentsScreen.ScreenConfigurator setAmountStr(String amountStr) {
			this.amountStr = amountStr;
			return this;
		}

		public NBNCardPaymentsScreen.ScreenConfigurator setCallback(NBNCardRefillTab.NBNCardPaymentCallback callback) {
			this.callback = callback;
			return this;
		}
	}
}
