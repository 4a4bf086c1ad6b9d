/*
 * Shows monthly costs as tabs, one per month record delivered by OrderByYearCache. onCreate resets
 * the cache, requests fresh data and shows loading. The screen observes the cache on the Gdx
 * thread only while it is visible. When data arrives, a tab adapter builds a CostsTab for each
 * month and selects the last one, and a popup then offers detailed info. Confirming the popup
 * calls showDetails on the current tab. The offer is repeated on each tab change unless a popup
 * with this screen's tag is already up.
 */
package tv.privara.frontstagesdk.account;

import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.List;

import tv.privara.frontstagesdk.GLIntent;
import tv.privara.frontstagesdk.GLListener;
import tv.privara.frontstagesdk.R;
import tv.privara.frontstagesdk.cache.ResponseCache;
import tv.privara.frontstagesdk.cache.costs.OrderByYearCache;
import tv.privara.aca.api.model.OrderByYearModel;
import tv.privara.frontstagesdk.tabs.AbstractTabScreen;
import tv.privara.frontstagesdk.util.ExceptionWithErrorCode;
import tv.privara.frontstagesdk.util.TextHelper;
import tv.privara.frontstagesdk.widget.message.PopupMessage;
import tv.privara.frontstagesdk.widget.message.PopupMessagesController;

public class CostsScreen extends AbstractTabScreen implements ResponseCache.Observer<List<OrderByYearModel>> {

	/**
	 * This tag marks the details popup and is what onTabChanged checks to avoid stacking a second
	 * one.
	 */
	private final String TAG = CostsScreen.class.getSimpleName();

	private PopupMessage mShowDetailsMessage = PopupMessage.getBuilder()
			.setHeaderText(TextHelper.getUpperCaseString(R.string.go_to_detailed_info))
			.setBodyText(TextHelper.getUpperCaseString(R.string.go_to_detailed_info_description))
			.setPopupType(PopupMessage.PopupType.SCREEN)
			.setTag(TAG)
			.setClickListener(new PopupMessage.MessageClickListener() {
				@Override
				public boolean onMessageClick(boolean onConfirm, PopupMessage message) {
					// Only a confirm loads details. The cast relies on onNext's adapter, which
					// creates only CostsTab actors.
					if (onConfirm) {
						((CostsTab) getCurrentTab()).showDetails();
						return true;
					}
					return false;
				}
			})
			.build();

	public CostsScreen(GLListener glListener) {
		super(glListener);
	}

	private void showDetailedInfoMessage() {
		// Checking that this screen is current keeps a late cache response from popping the offer
		// over another screen.
		if (mListener.isCurrentScreen(this)) {
			PopupMessagesController.show(mShowDetailsMessage);
		}
	}

	@Override
	public void onHideView() {
		OrderByYearCache.INSTANCE.removeObserver(this);
		super.onHideView();
	}

	@Override
	public void onShowView() {
		super.onShowView();
		OrderByYearCache.INSTANCE.observeOnGdxThread(this);
	}

	@Override
	public void onCreate(GLIntent intent) {
		super.onCreate(intent);
		// Resetting before update forces a fresh fetch each time the screen is created.
		OrderByYearCache.INSTANCE.reset();
		OrderByYearCache.INSTANCE.update();
		onLoadingStarted();
	}

	@Override
	protected void onTabChanged(int fromTabIndex, int toTabIndex) {
		if (!PopupMessagesController.getInstance().hasMessages(new String[]{TAG})) {
			showDetailedInfoMessage();
		}
	}

	@Override
	public void onNext(final List<OrderByYearModel> orderByYearList) {
		setAdapter(new TabAdapter() {
			String[] months = TextHelper.getStringArray(R.array.month);

			@Override
			public int getItemCount() {
				return orderByYearList.size();
			}

			@Override
			public String getPageTitle(int index) {
				// Months are 1-based, so month 1 maps to months[0]. A month outside 1 to the array
				// length throws.
				return months[orderByYearList.get(index).month - 1];
			}

			@Override
			public Actor getActor(int index, Actor oldActor) {
				// Reusing the existing tab keeps its loaded details when the tab is fetched again.
				if (oldActor == null) {
					CostsTab tab = new CostsTab(orderByYearList.get(index).month, mListener.getKeyboardController());
					tab.setText(TextHelper.getPriceWithCurrency(orderByYearList.get(index).amount));
					return tab;
				}
				return oldActor;
			}
		}, orderByYearList.size() - 1);
		onLoadingCompleted();
		showDetailedInfoMessage();
	}

	@Override
	public void onError(ExceptionWithErrorCode code) {
		onLoadingError();
		// Loading is ended first, then the error popup is shown at screen level.
		PopupMessagesController.show(code, PopupMessage.PopupType.SCREEN);
	}

}
