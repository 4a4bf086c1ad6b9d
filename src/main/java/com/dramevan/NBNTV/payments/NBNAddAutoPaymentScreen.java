/*
 * Screen that shows the auto-payment form as its single tab, titled from a string resource. The
 * caller's callback travels in a ScreenConfigurator given with the intent, and getActor passes it
 * to the tab, whose construction starts the card request.
 */
package com.dramevan.NBNTV.payments;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.dramevan.NBNTV.R;

import tv.privara.frontstagesdk.AbstractScreen;
import tv.privara.frontstagesdk.GLIntent;
import tv.privara.frontstagesdk.GLListener;
import tv.privara.frontstagesdk.tabs.AbstractTabScreen;
import tv.privara.frontstagesdk.util.TextHelper;

/**
 * Contains UI elements for NBNAddAutoPaymentScreen screen.
 */
public class NBNAddAutoPaymentScreen extends AbstractTabScreen {

	/**
	 * Carries the callback from the caller to the tab; the setter returns this for chaining.
	 */
	public static class ScreenConfigurator implements AbstractScreen.ScreenConfigurator {

		private NBNAddAutoPaymentRefillTab.NBNAddAutoPaymentCallback callback;
		
		public NBNAddAutoPaymentRefillTab.NBNAddAutoPaymentCallback getCallback() {
			return callback;
		}

		public ScreenConfigurator setCallback(NBNAddAutoPaymentRefillTab.NBNAddAutoPaymentCallback callback) {
			this.callback = callback;
			return this;
		}
					
	}

	private static final String TITLE = TextHelper.getString(R.string.payment_add_auto_tab);

	/**
	 * Factory method for provide screen configurator
	 * @return screen configurator
	 */
	public static ScreenConfigurator getConfigurator() {
		return new ScreenConfigurator();
	}

	public NBNAddAutoPaymentScreen(GLListener glListener) {
		super(glListener, false);
	}

	@Override
	protected ScreenConfigurator getScreenConfiguration() {
		// The cast holds only when the screen was started with this class's configurator.
		return (ScreenConfigurator) super.getScreenConfiguration();
	}

	@Override
	public boolean isQuickChannelInputAllowed() {
		return false;
	}

	@Override
	public void onCreate(GLIntent intent) {
		super.onCreate(intent);
		// The user cannot cancel the spinner while a request runs.
		setSpinnerPopupCancelable(false);
		setAdapter(new TabAdapter() {
			@Override
			public int getItemCount() {
				return 1;
			}

			@Override
			public String getPageTitle(int pos) {
				return TITLE;
			}

			@Override
			public Actor getActor(int pos, Actor convertView) {
				// The tab is built only when convertView is null; a reused view keeps its state
				// and does not request the cards again.
				if (convertView == null) {
					convertView = new NBNAddAutoPaymentRefillTab(NBNAddAutoPaymentScreen.this, getScreenConfiguration().getCallback());
					convertView.setDesiredSize(Actor.MATCH_PARENT, Actor.MATCH_PARENT);
				}
				return convertView;
			}
		}, 0);
	}

}
