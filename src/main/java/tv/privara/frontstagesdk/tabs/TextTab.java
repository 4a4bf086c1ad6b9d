/*
 * A full-size group that holds one centered TextActor, with its text set at construction and
 * replaceable through setText.
 */
package tv.privara.frontstagesdk.tabs;

import com.badlogic.gdx.graphics.g2d.BitmapFont;

import tv.privara.frontstagesdk.R;
import tv.privara.frontstagesdk.widget.TextActor;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.layout.LayoutGroup;

/**  
 * Простейший таб с заданным текстом.
 * Может использоваться, например, когда нет данных для показа
 */
public class TextTab extends LayoutGroup implements Tab
{
	protected TextActor mText;
	
	public TextTab(String name, String text)
	{
		super(name);
		setLayoutWithGravity(true);
		setDesiredSize(Actor.MATCH_PARENT, Actor.MATCH_PARENT);

		mText = new TextActor(null);
		mText.setDesiredSize(Actor.MATCH_PARENT, Actor.MATCH_PARENT);
		mText.setAlignment(BitmapFont.HAlignment.CENTER, TextActor.VAlignment.CENTER);
		mText.setResourceFontSize(R.dimen.edittext_font_size);
		mText.setText(text);
		
		addActor(mText);
	}
	
	public void setText(String text) {
		mText.setText(text);
	}
	
	/**
	 * The Tab lifecycle calls have no effect; the text changes only through setText.
	 */
	public void onPause() {}
	public void onResume() {}
	public void onTabShown() {}
	public void onTabHide() {}
}
