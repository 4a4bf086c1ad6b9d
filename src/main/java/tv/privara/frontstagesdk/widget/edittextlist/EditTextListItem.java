/*
 * Lays out one list row: a name label whose right edge sits at the row's horizontal center,
 * followed by either the caller's editor (active row) or a plain text copy of the editor's content
 * (inactive row). Active rows use bold text and the active color. Inactive rows use the book style
 * and the inactive color. Key events go to the editor before the base group.
 */
package tv.privara.frontstagesdk.widget.edittextlist;

import com.badlogic.gdx.scenes.scene2d.Actor;

import tv.privara.frontstagesdk.R;
import tv.privara.frontstagesdk.util.GdxHelper;
import tv.privara.frontstagesdk.util.MiscHelper;
import tv.privara.frontstagesdk.widget.TextActor;
import tv.privara.frontstagesdk.widget.input.edittext.EditTextActor;

import com.badlogic.gdx.scenes.scene2d.layout.LayoutGroup;

/**
 * Элемент, состоящий из двух текстовых actor: имени и поля. Поле ввода доступно
 * только для активной позиции. Для не активной позиции поле ввода заменяется
 * Text с содержимым поля ввода.
 */
public class EditTextListItem extends LayoutGroup
{
	// выравнивает текстовое поле по центру с учетом отступа для заголовка
	// отступ для заголовка зависит от размеров курсора и нижней линии
	static final int CURSOR_DECORATOR_OFFSET = EditTextActor.CURSOR_DECORATOR_HEIGHT + EditTextActor.LINE_DECORATOR_HEGIHT + 1;
	
	private TextActor mName;
	private TextActor mText;
	private EditTextActor mEditText;

	public EditTextListItem(String title, boolean isActive, EditTextActor editText, int fontSize)
	{
		super(null);
		setDesiredSize(Actor.MATCH_PARENT, Actor.WRAP_CONTENT);
		setLayoutWithGravity(true);
		
		mName = new TextActor(null);
		mName.touchable = false;
		mName.setDesiredSize(Actor.WRAP_CONTENT, Actor.WRAP_CONTENT);
		mName.setFontStyle(isActive ? TextActor.FontStyle.BOLD : TextActor.FontStyle.BOOK);
		mName.setFontSize(fontSize);
		mName.setAlignment(TextActor.VAlignment.CENTER);
		mName.setText(title);
		MiscHelper.setColorFrom(mName.color, isActive ? R.color.active_color : R.color.non_active_color);
		addActor(mName);

		Actor actor;
		if (isActive)
		{
			// возможны разные ситуации с декоратором, разный сдвиг
			
			mEditText = editText;
			mEditText.setFontStyle(TextActor.FontStyle.BOLD);
			mEditText.setAlignment(TextActor.VAlignment.CENTER);
			mEditText.setFontSize(fontSize);
			// Extra bottom room is reserved only when the editor draws its decorator.
			int marginBottom = editText.isDrawDecorator() ? CURSOR_DECORATOR_OFFSET : 0;
			mEditText.setMargin(MiscHelper.getDefaultMargin(), 0, marginBottom, 0);
			MiscHelper.setColorFrom(mEditText.getColor(), R.color.active_color);
			actor = mEditText;
		}
		else
		{
			mText = new TextActor(null);
			mText.touchable = false;
			mText.setDesiredSize(Actor.WRAP_CONTENT, Actor.WRAP_CONTENT);
			mText.setFontStyle(TextActor.FontStyle.BOOK);
			mText.setFontSize(fontSize);
			mText.setMargin(MiscHelper.getDefaultMargin(), 0, 0, 0);
			// The text is copied once here; later edits reach it through the adapter's text
			// listener.
			mText.setText(editText.getText());
			actor = mText;
		}
		addActor(actor);
	}
	
	/**
	 * Returns null for inactive rows, just as getTextItem returns null for active rows.
	 */
	public EditTextActor getEditText()
	{
		return mEditText;
	}
	
	public TextActor getTextItem()
	{
		return mText;
	}
	
	@Override
	public boolean keyDown(int keyCode, int count)
	{
		if (GdxHelper.keyDown(mEditText, keyCode, count))
			return true;
		return super.keyDown(keyCode, count);
	}
	
	@Override
	public boolean keyUp(int keyCode)
	{
		if (GdxHelper.keyUp(mEditText, keyCode))
			return true;
		return super.keyUp(keyCode);
	}
	
	/**
	 * Выравниваем mEditText и mText справа от mName
	 */
	@Override
	public void onLayout(int w, int h)
	{
		super.onLayout(w, h);
		// Example: a width of 800 and a name width of 200 place the name at x 200, so its right
		// edge meets the center at 400.
		mName.setPosition(w / 2 - mName.getMeasuredWidth(), mName.getBottom());
		if (mEditText != null)
		{
			Actor.getLayouter(mEditText).toRightOf(mName);
			// Centers the name against the editor's height and shifts it by the editor's bottom
			// margin: an editor height of 60, a name height of 40 and a margin of 5 give (60 - 40)
			// / 2 + 5 = 15.
			mName.setPosition(mName.getLeft(), (mEditText.getMeasuredHeight() - mName.getMeasuredHeight()) / 2 + mEditText.getBottomMargin());
		}
		else
		{
			Actor.getLayouter(mText).toRightOf(mName);
		}		
	}
}
