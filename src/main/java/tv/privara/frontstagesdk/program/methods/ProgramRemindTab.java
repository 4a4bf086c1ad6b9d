/*
 * Tab that sets or cancels a reminder for one program. The choices it lists depend on whether a
 * reminder is set and on the program type (previous, now or next). Picking a choice sends an add
 * or cancel request and blocks the UI. The result handler updates the reminder flag and the EPG
 * cache, rebuilds the item list, notifies the listener and unblocks the UI. Errors show a tagged
 * popup instead, and that popup is cleared when the tab hides.
 */
package tv.privara.frontstagesdk.program.methods;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import tv.privara.frontstagesdk.R;
import tv.privara.frontstagesdk.cache.epg.EpgCache;
import tv.privara.frontstagesdk.model.ProgramModel;
import tv.privara.frontstagesdk.requests.RequestManager;
import tv.privara.frontstagesdk.requests.service.BaseRequest;
import tv.privara.frontstagesdk.requests.service.RequestResultReceiver;
import tv.privara.frontstagesdk.tabs.AbstractSelectTab;
import tv.privara.frontstagesdk.util.ExceptionWithErrorCode;
import tv.privara.frontstagesdk.util.GdxRequestResultReceiver;
import tv.privara.frontstagesdk.util.Log;
import tv.privara.frontstagesdk.util.Logger;
import tv.privara.frontstagesdk.util.TextHelper;
import tv.privara.frontstagesdk.widget.KeyboardInput;
import tv.privara.frontstagesdk.widget.SingleChoiceList;
import tv.privara.frontstagesdk.widget.message.PopupMessagesController;

public class ProgramRemindTab extends AbstractSelectTab<String> implements RequestResultReceiver {
	/**
	 * Tag used to show error popups and to hide them all in onTabHide.
	 */
	private static final String ERROR_TAG = "error";

	private final ProgramModel mProgramModel;
	private final int mPvrType;
	private final GdxRequestResultReceiver mRequestResultReceiver;
	private final RemindChangeListener mRemindChangeListener;
	/**
	 * Starts from programModel.isFavorite(), then is set from the name of each finished request.
	 */
	private boolean mIsRemindSet;

	public ProgramRemindTab(ProgramModel programModel, RemindChangeListener remindChangeListener, KeyboardInput keyboardInput) {
		super(keyboardInput);
		setShowCheck(false);
		// Allows the single item to be chosen again, for example cancelling right after adding.
		setCanSelectAlreadySelected(true);
		mRequestResultReceiver = new GdxRequestResultReceiver(this);
		mPvrType = programModel.getType();
		mProgramModel = programModel;
		mIsRemindSet = programModel.isFavorite();		
		setItems(createItemsList(), null, true);
		mRemindChangeListener = remindChangeListener;
	}
	
	private List<String> createItemsList() {
		List<String> items = new ArrayList<String>();
		String text;
		// With a reminder set, a single item is shown and any choice cancels. Otherwise TYPE_PREV
		// and TYPE_NOW get one item and TYPE_NEXT gets two. Any other type throws from the constructor.
		if (!mProgramModel.isFavorite()) {
			if (mPvrType == ProgramModel.TYPE_PREV || mPvrType == ProgramModel.TYPE_NOW) {
				text = TextHelper.getString(R.string.similar_program_method);
				items.add(text);
			} else if (mPvrType == ProgramModel.TYPE_NEXT) {
				text = TextHelper.getString(R.string.this_program_method);
				items.add(text);
				text = TextHelper.getString(R.string.thisanother_program_name_method);
				items.add(text);
			} else {
				throw new IllegalArgumentException("PvrType not support, type = " + mPvrType);
			}
		} else {
			text = TextHelper.getString(R.string.thisanother_program_name_method);
			items.add(text);
		}
		return items;
	}

	@Override
	protected boolean onChoiceSelectedInternal(SingleChoiceList choiceList, int index, String item) {
		if (mIsRemindSet) {
			// When a reminder is set, any index cancels it.
			RequestManager.cancelProgramReminder(mProgramModel.id, true, mRequestResultReceiver, this);
		} else if (mPvrType == ProgramModel.TYPE_PREV || mPvrType == ProgramModel.TYPE_NOW) {
			RequestManager.addProgramReminder(mProgramModel.id, true, mRequestResultReceiver, this);
		} else if (mPvrType == ProgramModel.TYPE_NEXT) {
			// Index 0 is the first TYPE_NEXT item and requests the reminder with false. Index 1
			// requests it with true.
			if (index == 0) {
				RequestManager.addProgramReminder(mProgramModel.id, false, mRequestResultReceiver, this);
			} else {
				RequestManager.addProgramReminder(mProgramModel.id, true, mRequestResultReceiver, this);
			}
		} else {
			throw new IllegalArgumentException("PvrType not support, type = " + mPvrType);
		}
		// The UI stays blocked until onRequestError or onRequestFinished runs unblockUI.
		blockUI();
		return false;
	}

	@Override
	public void onRequestError(BaseRequest<?> request, String requestId, ExceptionWithErrorCode exception,
			long arg1, int arg2) {
		Log.d(Logger.GL, exception);
		PopupMessagesController.show(exception, ERROR_TAG);
		unblockUI();
	}

	@Override
	public void onRequestFinished(BaseRequest<?> request, String requestId, Object result,
			long arg1, int arg2) {
		// Any finished request other than addProgramReminder, such as a cancel, clears the flag.
		mIsRemindSet = TextUtils.equals(request.getName(), "addProgramReminder");
		// The cache receives the raw request result as a List together with the new flag.
		EpgCache.getInstance().setReminder(mProgramModel, mIsRemindSet, (List) result);
		setItems(createItemsList(), null, true);
		if (mRemindChangeListener != null) {
			mRemindChangeListener.onRemindChanged(mIsRemindSet);
		}
		unblockUI();
	}

	@Override
	public String getTitle(String item, int index) {
		return item;
	}

	@Override
	public void onTabHide() {
		// Clears only popups raised by this tab's requests.
		PopupMessagesController.hideAllTags(ERROR_TAG);
	}

	// ==============================================================

	public static interface RemindChangeListener {
		/**
		 * Receives the new reminder state after each successful request.
		 */
		void onRemindChanged(boolean remindChanged);
	}
}
