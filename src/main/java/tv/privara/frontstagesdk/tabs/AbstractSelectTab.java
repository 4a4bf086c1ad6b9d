/*
 * Provides a base tab that fills itself with a single-choice list and lays a centered loading
 * spinner over it. The tab registers itself as the list's choice, title and active-item listener,
 * so a subclass supplies item titles and handles picks through onChoiceSelectedInternal. blockUI
 * and unblockUI bracket slow work: blocking dims the list and stops touches at once, while the
 * spinner appears only after a delay and only if the block still holds. Most other public methods
 * pass straight through to the list.
 */
package tv.privara.frontstagesdk.tabs;

import android.view.Gravity;
import com.badlogic.gdx.backends.android.AndroidKeys;
import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.List;

import tv.privara.frontstagesdk.R;
import tv.privara.frontstagesdk.util.GdxHelper;
import tv.privara.frontstagesdk.util.MiscHelper;
import tv.privara.frontstagesdk.widget.KeyboardInput;
import tv.privara.frontstagesdk.widget.SingleChoiceList;
import tv.privara.frontstagesdk.widget.Spinner;
import tv.privara.frontstagesdk.widget.list.AbsList;
import tv.privara.frontstagesdk.widget.list.adapter.ListAdapter;

import com.badlogic.gdx.scenes.scene2d.layout.LayoutGroup;

public abstract class AbstractSelectTab<T> extends LayoutGroup implements Tab, SingleChoiceList.ChoiceSelectedListener<T>, SingleChoiceList.TitleRetriever<T>, AbsList.ActiveItemChangeListener {
	
	private final static int LIST_TOP_MARGIN = MiscHelper.getPixelDimen(R.dimen.vod_list_top_margin);
	
	private final SingleChoiceList<T> mChoiceList;
	protected final Spinner mSpinner;
	/**
	 * Checks the block again when it fires, so the spinner stays hidden if the list became
	 * touchable again during the delay.
	 */
	private final Runnable mShowSpinnerRunnable = new Runnable() {
		
		@Override
		public void run() {
			if (isUIBlocked()) {
				mSpinner.setVisibility(Actor.VISIBLE);
			}
		}
	};
	/**
	 * When false, onChoiceSelected returns false and the subclass hook is never called.
	 */
	private boolean mIsSelectable = true;
	
	public AbstractSelectTab(KeyboardInput keyboardInput) {
		// The list is built with the same keyboard input that the tab receives.
		this(keyboardInput, new SingleChoiceList<T>(null, keyboardInput));
	}
	
	public AbstractSelectTab(KeyboardInput keyboardInput, SingleChoiceList<T> choiceList) {
		super(null);
		setDesiredSize(Actor.MATCH_PARENT, Actor.MATCH_PARENT);
		setLayoutWithGravity(true);
		
		mChoiceList = choiceList;
		mChoiceList.setDesiredSize(Actor.MATCH_PARENT, Actor.MATCH_PARENT);
		// LIST_TOP_MARGIN goes in the fourth margin slot, and the other three stay zero.
		mChoiceList.setMargin(0, 0, 0, LIST_TOP_MARGIN);
		mChoiceList.setChoiceSelectedListener(this);
		mChoiceList.setTitleRetriever(this);
		mChoiceList.setActiveItemChangeListener(this);
		
		addActor(mChoiceList);
		
		mSpinner = new Spinner(null);
		mSpinner.setDesiredSize(Actor.WRAP_CONTENT, Actor.WRAP_CONTENT);
		mSpinner.setGravity(Gravity.CENTER);
		// Starts hidden; only mShowSpinnerRunnable makes it visible, and unblockUI hides it again.
		mSpinner.setVisibility(Actor.INVISIBLE);
		addActor(mSpinner);
	}
	
	protected void blockUI() {
		// Touchability doubles as the blocked flag that isUIBlocked reads, so it must change
		// together with the alpha and the spinner.
		mChoiceList.touchable = false;
		mChoiceList.color.a = 0.5f;	
		// The spinner is deferred by MiscHelper.getSpinnerShowDelay, so short blocks finish
		// without a spinner ever flashing.
		GdxHelper.runOnGdxThread(mShowSpinnerRunnable, MiscHelper.getSpinnerShowDelay());
	}
	
	public int getItemIndex(T item) {
		return mChoiceList.getItemIndex(item);
	}
	
	protected int getSelectedIndex() {
		return mChoiceList.getSelectedIndex();
	}
	
	public T getSelectedItem() {
		return mChoiceList.getSelectedItem();
	}

	public boolean isSelectable() {
		return mIsSelectable;
	}
	
	public boolean isSelected() {
		return mChoiceList.isSelected();
	}

	public boolean isUIBlocked() {
		// Derived from the list's touchable flag rather than a separate field, so anything else
		// that changes that flag also changes this result.
		return !mChoiceList.touchable;
	}
	
	@Override
	public boolean keyDown(int keyCode, int repeatCount) {
		// The list is offered the key first, and only when AndroidKeys.isVerticalKey accepts the code. If the list
		// does not consume it, the key falls through to super.
		if (AndroidKeys.isVerticalKey(keyCode) && GdxHelper.keyDown(mChoiceList, keyCode, repeatCount)) {
			return true;
		}
		
		return super.keyDown(keyCode, repeatCount);
	}
	
	@Override
	public boolean keyUp(int keyCode) {
		// Same routing as keyDown, gated by AndroidKeys.isOkKey.
		if (AndroidKeys.isOkKey(keyCode) && GdxHelper.keyUp(mChoiceList, keyCode)) {
			return true;
		}
		return super.keyUp(keyCode);	
	}
	
	@Override
    public void onActiveItemChanged(AbsList absList, ListAdapter<?> adapter, int activeItem, Actor activeActor, int prevActiveItem, Actor convertActor) {
		// no op
    }

	@Override
	public boolean onChoiceSelected(SingleChoiceList<T> choiceList, int position, T item) {
		// Short-circuit evaluation keeps the subclass hook from running while selection is
		// disabled.
		return mIsSelectable && onChoiceSelectedInternal(choiceList, position, item);
	}
	
	protected abstract boolean onChoiceSelectedInternal(SingleChoiceList<T> choiceList, int position, T item);
	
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

    public void setCanSelectAlreadySelected(boolean can) {
		mChoiceList.setCanSelectAlreadySelected(can);
	}
	
	public void setCheckOnLeft(boolean checkOnLeft) {
		mChoiceList.setCheckOnLeft(checkOnLeft);
	}
	
	public void setIsSelectable(boolean isSelectable) {
		mIsSelectable = isSelectable;
	}
	
	protected void setItems(List<T> items, T selectedItem, boolean requestFocus) {
		// Clears the current selection without requesting focus before the new items and their
		// selected item are applied.
		mChoiceList.setSelectedIndex(-1, false);
		mChoiceList.setItems(items, selectedItem, requestFocus);
	}
	
	protected void setSelectedIndex(int position, boolean requestFocus) {
		mChoiceList.setSelectedIndex(position, requestFocus);
	}
	
	public void setShowCheck(boolean showCheck) {
		mChoiceList.setShowCheck(showCheck);
	}
	
	public void showBottomSpinner(boolean show) {
		mChoiceList.showSpinner(show);
	}
	
	public boolean smoothScrollToIndex(int index) {
		return mChoiceList.smoothScrollToIndex(index);
	}
	
	protected void unblockUI() {
		// The pending show is removed first so a delayed run cannot bring the spinner back after
		// the list is unblocked.
		GdxHelper.removeRunnable(mShowSpinnerRunnable);
		mSpinner.setVisibility(Actor.INVISIBLE);
		mChoiceList.touchable = true;
		mChoiceList.color.a = 1.0f;
	}
	
	public void update() {
		mChoiceList.update();
	}
}
