/*
 * Shows a payment methods screen with the hub and quick-channel buttons on. Each onCreate reports
 * a "PAYMENT" screen event to analytics. onLayout places nothing, and the other lifecycle methods
 * only call super.
 */
package tv.privara.frontstagesdk.account;

import tv.privara.frontstagesdk.AbstractScreen;
import tv.privara.frontstagesdk.GLIntent;
import tv.privara.frontstagesdk.GLListener;
import tv.privara.frontstagesdk.controller.AnalyticsManager;

public class PaymentMethodsScreen extends AbstractScreen {

	public PaymentMethodsScreen(GLListener glListener) {
		super(glListener);
	}

	@Override
	public void onCreate(GLIntent intent) {
		super.onCreate(intent);
		setHubButton(true);
		setQuickChannelButton(true);
        AnalyticsManager.INSTANCE.screenEvent("PAYMENT");
	}

	@Override
	public void onLayout(int width, int height) {
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onShowView() {
		super.onShowView();
	}

	@Override
	public void onHideView() {
		super.onHideView();
	}
}
