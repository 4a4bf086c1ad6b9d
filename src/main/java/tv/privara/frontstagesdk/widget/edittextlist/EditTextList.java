/*
 * Shows a vertical expandable list in which each row pairs a field name with an editor taken from
 * the caller's items, and moves through the rows as fields are submitted. The constructor sizes
 * the list from the first item and keeps the item list. It then installs an adapter that gives
 * every created editor one shared submit listener. Submitting a field scrolls to the next row.
 * Done is reported instead on the last row, or as soon as every editor reports direct digit input.
 * Key events go to the active row first, then to the list.
 */
package tv.privara.frontstagesdk.widget.edittextlist;

import android.view.Gravity;
import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.List;

import tv.privara.frontstagesdk.R;
import tv.privara.frontstagesdk.util.GdxHelper;
import tv.privara.frontstagesdk.util.MiscHelper;
import tv.privara.frontstagesdk.util.SizeHelper;
import tv.privara.frontstagesdk.widget.KeyboardInput;
import tv.privara.frontstagesdk.widget.input.InputManager;
import tv.privara.frontstagesdk.widget.input.edittext.EditTextActor;
import tv.privara.frontstagesdk.widget.list.AbsList;
import tv.privara.frontstagesdk.widget.list.VerticalExpandableList;
import tv.privara.frontstagesdk.widget.list.adapter.ExpandableLoupeListAdapter;
import tv.privara.frontstagesdk.widget.list.adapter.ListAdapter;

import com.badlogic.gdx.scenes.scene2d.layout.LayoutGroup;

/**
 * Список с именами и полями для ввода информации в стиле форм Material Design.
 */
public class EditTextList extends LayoutGroup
{
	/**
	 * Computed once when the class loads, from the headline font dimension; only the two-argument
	 * constructor uses it.
	 */
	private static int DEFAULT_FONT_SIZE = SizeHelper.getDPScaledDimen(R.dimen.material_font_size_headline);

	private VerticalExpandableList mList;
	private List<EditTextList.Item> mItems;
	private EditTextActor.EditorSubmitListener mDoneSubmitListener;
	private int fontSize;

	/**
	 * Shared by every editor through the adapter; it does nothing until setItems has stored the
	 * item list.
	 */
	private EditTextActor.EditorSubmitListener mNextSubmitListener = new EditTextActor.EditorSubmitListener()
	{
		@Override
		public void onEditorSubmit(EditTextActor editText)
		{
			if (mItems != null)
			{
				// Example with three items: if all three report direct digit input, any submit
				// goes straight to done; otherwise submitting the second field scrolls to the
				// third.
				if (canBeDone())
					done(editText);
				else
					handleSubmit(editText);
			}
		}

		private boolean canBeDone()
		{
			for (EditTextList.Item item : mItems)
				if (!item.getEditText().isDirectDigitInputted())
					return false;
			return true;
		}

		// Done is reported only when setDoneSubmitListener has supplied a listener; otherwise the
		// submit has no further effect.
		private void done(EditTextActor editText)
		{
			if (mDoneSubmitListener != null)
				mDoneSubmitListener.onEditorSubmit(editText);
		}

		private void handleSubmit(EditTextActor editText)
		{
			int length = mItems.size();
			// Finds the submitting editor by identity, so an editor that is not in the item list
			// causes neither a scroll nor a done report.
			for (int i = 0; i < length; i++)
			{
				if (mItems.get(i).getEditText() == editText)
				{
					// проверяем, не последняя ли позиция
					if (i < (mItems.size() - 1))
						mList.smoothScrollToIndex(i + 1);
					else
						done(editText);
					break;
				}
			}
		}

	};

	public EditTextList(List<EditTextList.Item> items, KeyboardInput keyboard)
	{
		this(items, keyboard, DEFAULT_FONT_SIZE);
	}

	public EditTextList(List<EditTextList.Item> items, KeyboardInput keyboard, int fontSize)
	{
		super(null);
		setLayoutWithGravity(true);
		this.fontSize = fontSize;
		
		mList = new VerticalExpandableList(null, keyboard);
		// The height comes from calcHeight, which reads the first element, so items must not be
		// empty.
		mList.setDesiredSize(Actor.MATCH_PARENT, calcHeight(items));
		mList.setGravity(Gravity.CENTER);
		mList.setDividerSize(MiscHelper.getDefaultMargin());
		mList.setExpandableItemClickListener(new VerticalExpandableList.ExpandableItemClickListener()
		{
			@Override
			public boolean onExpandableItemClickListener(AbsList list, ExpandableLoupeListAdapter adapter, boolean isActive, int position, Actor oldActor,
					Actor newActor)
			{
				// When the row becomes active, its editor receives a center press; the method
				// returns false in both branches.
				if (isActive)
					((EditTextListItem) newActor).getEditText().performCenterPressed();
				return false;
			}

		});
		mList.setActiveItemChangeListener(new AbsList.ActiveItemChangeListener()
		{
			@Override
			public void onActiveItemChanged(AbsList listView, ListAdapter<?> adapter, int oldPosition, Actor oldItem, int newPosition, Actor newItem)
			{
				// Moves focus to the newly active row's editor only while input focus is already
				// held, and does not force it.
				if (InputManager.getInstance().hasFocus())
					updateFocus(null, false);
			}
		});
		addActor(mList);
		setItems(items);
	}

	private int calcHeight(List<EditTextList.Item> items)
	{
		// Builds a throwaway active row for the first item so that the measured editor carries the
		// active font and margin; this also applies that styling to the first item's own editor.
		EditTextActor tmpEdit = new EditTextListItem(items.get(0).getName(), true, items.get(0).getEditText(), fontSize).getEditText();
		tmpEdit.measure(Actor.MeasureSpec.makeMeasureSpec(0, Actor.MeasureSpec.UNSPECIFIED), Actor.MeasureSpec.makeMeasureSpec(0, Actor.MeasureSpec.UNSPECIFIED));
		// высота одного эдита кратно количеству +1 для запаса
		return (items.size() + 1) * tmpEdit.getMeasuredHeight() + MiscHelper.getDefaultMargin();
	}

	private void setItems(List<EditTextList.Item> items)
	{
		mItems = items;
		mList.setAdapter(new EditTextListAdapter(items, mNextSubmitListener, fontSize));
	}

	private void updateFocus(EditTextListItem item, boolean forceFocus)
	{
		// A null item stands for the row that the list currently shows as active.
		if (item == null)
			item = (EditTextListItem) mList.getLoupeActiveActor();

		if (item != null)
		{
			EditTextActor editText = item.getEditText();
			InputManager.getInstance().requestFocus(editText, forceFocus);
		}
	}

	public EditTextListItem getActiveItem()
	{
		return (EditTextListItem) mList.getLoupeActiveActor();
	}

	@Override
	public boolean keyDown(int keycode, int character)
	{
		// Stops at the first handler that consumes the key, trying the active row, then the list,
		// then the base group.
		if (GdxHelper.keyDown(mList.getLoupeActiveActor(), keycode, character))
			return true;
		if (GdxHelper.keyDown(mList, keycode, character))
			return true;
		return super.keyDown(keycode, character);
	}

	@Override
	public boolean keyUp(int keycode)
	{
		if (GdxHelper.keyUp(mList.getLoupeActiveActor(), keycode))
			return true;
		if (GdxHelper.keyUp(mList, keycode))
			return true;
		return super.keyUp(keycode);
	}

	public void setDoneSubmitListener(EditTextActor.EditorSubmitListener doneSubmitListener)
	{
		mDoneSubmitListener = doneSubmitListener;
	}
	
	/**
	 * Разрешает/запрещает рисование стандартной декорации LoupeDecorator.
	 */
	public void setDrawDefaultLoupeDecorator(boolean drawDefaultLoupeDecorator)
	{
		mList.setDrawDefaultLoupeDecorator(drawDefaultLoupeDecorator);
	}

	/**
	 * Объект с именем поля и полем
	 */
	public static class Item
	{
		private String mName;
		private EditTextActor mEditText;

		public Item(String name, EditTextActor editText)
		{
			mName = name;
			mEditText = editText;
		}

		public EditTextActor getEditText()
		{
			return mEditText;
		}

		public String getName()
		{
			return mName;
		}
	}
}
