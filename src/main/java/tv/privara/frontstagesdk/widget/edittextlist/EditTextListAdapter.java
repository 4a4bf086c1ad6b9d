/*
 * Turns the caller's name and editor pairs into list rows: an active row wraps the real editor,
 * and an inactive row shows its text. Every created editor gets the shared submit listener. It
 * also gets a text listener that copies its edits into the inactive text actor recorded for the
 * same position.
 */
package tv.privara.frontstagesdk.widget.edittextlist;

import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.HashMap;
import java.util.List;

import tv.privara.frontstagesdk.util.TextHelper;
import tv.privara.frontstagesdk.widget.TextActor;
import tv.privara.frontstagesdk.widget.input.edittext.EditTextActor;
import tv.privara.frontstagesdk.widget.list.adapter.LoupeListAdapter;

public class EditTextListAdapter extends LoupeListAdapter
{
	private List<EditTextList.Item> mItems;
	private EditTextActor.EditorSubmitListener mEditorSubmitListener;
	private int fontSize;
	
	/**
	 * Текстовые actor неактивных позиций по их индексу.
	 */
	private HashMap<Integer, TextActor> mTextActors;

	public EditTextListAdapter(List<EditTextList.Item> items, EditTextActor.EditorSubmitListener editorSubmitListener, int fontSize)
	{
		mItems = items;
		this.fontSize = fontSize;
		mEditorSubmitListener = editorSubmitListener;
		mTextActors = new HashMap<Integer, TextActor>();
	}

	@Override
	public int getItemCount()
	{
		return mItems.size();
	}

	@Override
	public Actor onActorCreate(final int position, boolean isActive)
	{
		final EditTextList.Item item = mItems.get(position);
		final EditTextActor editText = item.getEditText();
		EditTextListItem actor = new EditTextListItem(item.getName(), isActive, editText, fontSize);
		// Only inactive rows are recorded, since an active row has no separate text actor.
		if (!isActive)
			mTextActors.put(position, actor.getTextItem());
		
		editText.setEditorSubmitListener(mEditorSubmitListener);
		// Only the last field hides the input method on submit; earlier fields keep it open for
		// the next row.
		editText.setHideInputMethodOnSubmit(position == getItemCount() - 1);
		editText.setTextListener(new EditTextActor.TextListener()
		{
			@Override
			public void onBeforeTextChanged(String newText)
			{
			}

			@Override
			public void onAfterTextChanged(String newText)
			{
				// The lookup happens at change time, so nothing is copied unless an inactive row
				// has been created for this position.
				TextActor textItem = mTextActors.get(position);
				if (textItem != null)
				{
					String text;
					if (editText.getInputType().isPasswordType())
					{
						String hiddenText = editText.getInputtedText();
						// Password input is shown as a hidden string of the same length, and a
						// null inputted text shows as empty.
						text = (hiddenText != null) ? TextHelper.buildHiddenString(hiddenText.length()) : "";
					}
					else
						text = editText.getText();
					textItem.setText(text);
				}
			}
			
		});
		return actor;
	}

	@Override
	public void onActorBind(int position, Actor actor, boolean isActive)
	{
	}
}
