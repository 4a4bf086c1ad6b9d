/*
 * Lets the user check several options of a SingleChoiceList by swapping in an adapter that keeps a
 * per-index checked flag beside the single selected index. Selecting an index checks it, and
 * unchecking the selected index moves the selection to another checked index. Reloading items
 * resets the checks to the default selection only. When checkboxes are shown on the left, rows are
 * left-aligned at a margin computed once per setItems call.
 */
package tv.privara.frontstagesdk.widget;

import android.util.SparseBooleanArray;
import android.view.Gravity;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.List;

import tv.privara.frontstagesdk.R;
import tv.privara.frontstagesdk.util.MiscHelper;

/**
 * List for selecting multiple options from a list with checkbox views before
 */
public class MultiChoiceList<T> extends SingleChoiceList<T> {
	/**
	 * Computed once at class load as half the screen width less a dimension offset.
	 */
	private static final int DEF_LEFT_MARGIN = MiscHelper.getScreenWidth() / 2 - MiscHelper.getPixelDimen(R.dimen.multilist_center_offset);

	/** List with checkboxes in front of each element */
	public MultiChoiceList (String name, KeyboardInput keyInput) {
		super(name, keyInput);
		
		// Every selected item gets checked
		mChoiceListAdapter = new ChoiceListAdapter () {
			private SparseBooleanArray checkStates = new SparseBooleanArray();
			
			// Checkbox's left margin, calculated once for all checkboxes.
			private int leftMargin;
			
			@Override protected boolean isChecked(int index) { return checkStates.get(index); }

			@Override
			public void setItems(List<T> items, T defaultSelectedValue) {
				super.setItems(items, defaultSelectedValue);
				checkStates.clear();
				// A negative selected index means no default was selected, so nothing starts
				// checked.
				if (getSelectedIndex() >= 0) {
					checkStates.put(getSelectedIndex(), true);
				}
				leftMargin = calculateLeftMargin(items);
			}

			@Override
			public Actor onActorCreate(int position, boolean recycled) {
				com.badlogic.gdx.scenes.scene2d.Group item = (com.badlogic.gdx.scenes.scene2d.Group)super.onActorCreate(position, recycled);
				if (mShowCheck && mCheckOnLeft) {
					CheckableTextView chbx = (CheckableTextView) item.findActor("SGL_LT_CTV_ID");
					chbx.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
					chbx.setMargin(leftMargin, chbx.getRightMargin(), chbx.getBottomMargin(), chbx.getTopMargin());
					TextActor textActor = chbx.getText();

					textActor.setAlignment(BitmapFont.HAlignment.LEFT);
					textActor.setScrollHorizontal(recycled);
					textActor.setSingleLine(true);

				}
				return item;
			}

			/** Marks the element as checked and selects it */
			@Override public void setSelectedIndex(int index) { checkStates.put(index, true); super.setSelectedIndex(index); }
			public void unselectIndex(int index) {
				checkStates.put(index, false);
				if (index == getSelectedIndex()) {
					// Example: with 2 and 5 checked and 5 selected, unselectIndex(5) sets 5 to
					// false, indexOfValue(true) finds key 2 in the lowest slot, and 2 becomes
					// selected; if nothing is still checked, -1 is passed on.
					int idx = checkStates.indexOfValue(true);
					super.setSelectedIndex(idx >= 0 ? checkStates.keyAt(idx) : idx);
				}
			}
		};
		mChoiceList.setAdapter(mChoiceListAdapter);
	}

	/**
	 * Hook for subclasses; the default ignores the items and returns the fixed margin.
	 */
	protected int calculateLeftMargin(List<T> items) {
		return DEF_LEFT_MARGIN;
	}
}
