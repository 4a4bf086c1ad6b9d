/*
 * One month's tab: it shows the month's total as text and, on request, that month's orders loaded
 * from a per-month cache. showDetails resets and refetches the cache, starts observing it, and
 * swaps the text for a spinner. onNext hides the spinner and either fills an expandable list with
 * CostsListItem rows and CostsListExtendedGroup panels, or shows a missing-information popup if
 * the result is empty. onTabHide stops observing, hides the list, restores the text and removes
 * this tab's popups, so details load again only through a new showDetails call.
 */
package tv.privara.frontstagesdk.account;

import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.List;

import tv.privara.frontstagesdk.R;
import tv.privara.frontstagesdk.cache.ResponseCache;
import tv.privara.frontstagesdk.cache.costs.OrderListByMonthCache;
import tv.privara.frontstagesdk.model.DetailOrderModel;
import tv.privara.frontstagesdk.tabs.TextTab;
import tv.privara.frontstagesdk.util.ExceptionWithErrorCode;
import tv.privara.frontstagesdk.util.GdxHelper;
import tv.privara.frontstagesdk.util.TextHelper;
import tv.privara.frontstagesdk.widget.DateListItem;
import tv.privara.frontstagesdk.widget.KeyboardInput;
import tv.privara.frontstagesdk.widget.Spinner;
import tv.privara.frontstagesdk.widget.list.VerticalExpandableList;
import tv.privara.frontstagesdk.widget.list.adapter.LoupeListAdapter;
import tv.privara.frontstagesdk.widget.message.PopupMessage;
import tv.privara.frontstagesdk.widget.message.PopupMessageView;
import tv.privara.frontstagesdk.widget.message.PopupMessagesController;

public class CostsTab extends TextTab implements ResponseCache.Observer<List<DetailOrderModel>> {

	/**
	 * Error popups carry this tag so onTabHide can remove them all together.
	 */
	private static final String ERROR_TAG = CostsTab.class.getSimpleName() + ":error";

	private final OrderListByMonthCache mCache;
	private final VerticalExpandableList mCostsList;

	private Spinner mSpinner;

	private PopupMessage mInformationMissingMessage = PopupMessage.getBuilder()
			.setHeaderText(TextHelper.getUpperCaseString(R.string.error_information_is_missing))
			.setBodyText(TextHelper.getUpperCaseString(R.string.error_information_is_missing_description))
			.hideByClick(false)
			.build();

	public CostsTab(int month, KeyboardInput glListener) {
		super(null, null);
		mCache = OrderListByMonthCache.forMonth(month);

		mText.setMargin(0, 0, PopupMessageView.POPUP_MESSAGE_MINIMUM_HEIGHT, 0);

		mCostsList = new VerticalExpandableList(null, glListener);
		mCostsList.setDesiredSize(Actor.MATCH_PARENT, Actor.MATCH_PARENT);
		mCostsList.setAnimationListener(new DateListItem.AnimationListener(mCostsList));
		// The list stays hidden until onNext delivers a non-empty result.
		mCostsList.setVisibility(Actor.INVISIBLE);
		addActor(mCostsList);

		mSpinner = Spinner.createDefault(Spinner.Style.LARGE, false);
		addActor(mSpinner);
	}

	public void showDetails() {
		mCache.reset();
		mCache.update();
		mCache.observeOnGdxThread(this);
		mSpinner.setVisibility(Actor.VISIBLE);
		mText.setVisibility(Actor.INVISIBLE);
	}

	private void showErrorInformationIsMissing() {
		PopupMessagesController.show(mInformationMissingMessage);
		mText.setVisibility(Actor.VISIBLE);
	}

	/**
	 * Nothing loads when the tab is shown; details come only from showDetails, which CostsScreen
	 * calls after its popup is confirmed.
	 */
	@Override
	public void onTabShown() {
	}

	@Override
	public boolean keyUp(int keycode) {
		return GdxHelper.keyUp(mCostsList, keycode) || super.keyUp(keycode);
	}

	@Override
	public boolean keyDown(int keyCode, int repeatCount) {
		return GdxHelper.keyDown(mCostsList, keyCode, repeatCount) || super.keyDown(keyCode, repeatCount);
	}

	@Override
	public void onTabHide() {
		mCache.removeObserver(this);
		mCostsList.setVisibility(Actor.INVISIBLE);
		mText.setVisibility(Actor.VISIBLE);
		PopupMessagesController.hideSpecificMessage(mInformationMissingMessage);
		PopupMessagesController.hideAllTags(ERROR_TAG);
	}

	@Override
	public void onNext(final List<DetailOrderModel> items) {
		mSpinner.setVisibility(Actor.INVISIBLE);
		// The spinner is hidden in both branches. An empty result shows the popup and brings the
		// total text back instead of the list.
		if (!items.isEmpty()) {
			mCostsList.setAdapter(new LoupeListAdapter() {
				@Override
				public int getItemCount() {
					return items.size();
				}

				@Override
				public boolean isExpandable(int index) {
					return true;
				}

				@Override
				public Actor onActorCreate(int index, boolean isActive) {
					// Rows are created knowing only whether they are active and get their order
					// data in onActorBind.
					return new CostsListItem(isActive);
				}

				@Override
				public Actor getExpandedActor(int index, Actor actor) {
					// A new detail panel is built from the order each time an expanded view is
					// requested.
					return new CostsListExtendedGroup(items.get(index));
				}

				@Override
				public void onActorBind(int index, Actor actor, boolean isActive) {
					((CostsListItem) actor).bind(items.get(index));
				}
			});
			mCostsList.setVisibility(Actor.VISIBLE);
		} else {
			showErrorInformationIsMissing();
		}
	}

	@Override
	public void onError(ExceptionWithErrorCode code) {
		// The error popup uses ERROR_TAG so onTabHide can clear it, and the total text returns in
		// place of the spinner.
		PopupMessagesController.show(code, ERROR_TAG);
		mSpinner.setVisibility(Actor.INVISIBLE);
		mText.setVisibility(Actor.VISIBLE);
	}

}
