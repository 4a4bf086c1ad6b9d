package tv.privara.frontstagesdk.widget;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont.HAlignment;

/**
 * An actor that shows a styled text: TextActor and the edit texts built on it.
 */
public interface Textable {
	Color getColor();
	float getFontSize();
	TextActor.FontStyle getFontStyle();
	String getText();
	boolean isSingleLine();
	void setAlignment(HAlignment hAlignment);
	void setAlignment(HAlignment hAlignment, TextActor.VAlignment vAlignment);
	void setAlignment(TextActor.VAlignment vAlignment);
	void setColor(Color color);
	void setFontSize(int fontSize);
	void setFontStyle(TextActor.FontStyle fontStyle);
	void setResourceFontSize(int fontResId);
	void setSingleLine(boolean singleLine);
	void setText(String text);
}
