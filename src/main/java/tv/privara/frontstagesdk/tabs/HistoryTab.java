/*
 * Shows a one-item list whose only entry, the upper-cased remove label, deletes the history
 * identified by the constructor's id. Selecting it blocks the UI and hands the removal to the
 * history cache, with this tab as the result receiver. Success unblocks the UI and closes the
 * owning screen. An error unblocks the UI and shows a popup tagged with TAG, which onTabHide later
 * clears.
 */
package tv.privara.frontstagesdk.tabs;

import java.util.ArrayList;
import java.util.List;

import tv.privara.frontstagesdk.AbstractScreen;
import tv.privara.frontstagesdk.R;
import tv.privara.frontstagesdk.cache.HistoryCache;
import tv.privara.frontstagesdk.requests.service.BaseRequest;
import tv.privara.frontstagesdk.requests.service.RequestResultReceiver;
import tv.privara.frontstagesdk.util.ExceptionWithErrorCode;
import tv.privara.frontstagesdk.util.TextHelper;
import tv.privara.frontstagesdk.widget.SingleChoiceList;
import tv.privara.frontstagesdk.widget.message.PopupMessagesController;

/**
 * Таб истории (с кнопкой удалить)
 */
public class HistoryTab extends AbstractSelectTab<String> implements RequestResultReceiver
{
	private static final String TAG = "HistoryTab";
	/**
	 * Serves both as the only list item and as the key matched in onChoiceSelectedInternal, so
	 * getTitle can return the item unchanged.
	 */
	public static final String REMOVE = TextHelper.getUpperCaseString(R.string.history_remove);
	
	protected List<String> mItems;
	
	private final String mHistoryId;
	private final AbstractScreen mScreen;
	
	public HistoryTab(String historyId, AbstractScreen screen)
	{
		super(screen.getGlListener().getKeyboardController());
		mItems = new ArrayList<>();
		
		mHistoryId = historyId;
		mScreen = screen;
		
		mItems.add(REMOVE);
		setItems(mItems, null, false);
	}
	
	@Override public String getTitle(String t, int position) {
		return t; // уже в верхнем регистре
	}
	
	@Override
	protected boolean onChoiceSelectedInternal(SingleChoiceList<String> list, int position, String t) 
	{
		if(t.equals(REMOVE))
		{
			blockUI();
			// Passing this routes the outcome to onRequestFinished or onRequestError, each of
			// which undoes the blockUI above.
			HistoryCache.getInstance().removeFromHistoryList(mHistoryId, this);
		}
		return false;
	}

	@Override
	public void onRequestFinished(BaseRequest<?> req, String requestId, Object result, long arg1, int arg2) 
	{
		unblockUI();
		mScreen.getGlListener().closeScreen(mScreen);
	}

	@Override
	public void onRequestError(BaseRequest<?> req, String requestId, ExceptionWithErrorCode e, long arg1, int arg2) 
	{
		unblockUI();
		// The TAG tag lets onTabHide remove this error popup when the tab goes away.
		PopupMessagesController.show(e, TAG);
	};
	
	@Override
	public void onTabHide() {
		PopupMessagesController.hideAllTags(TAG);
		super.onTabHide();
	}
	
}
