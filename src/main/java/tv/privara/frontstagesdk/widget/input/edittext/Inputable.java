/*
 * Contract for an input widget: input type, raw text, length limit, and the focus and submit
 * callbacks that EditTextActor implements.
 */
package tv.privara.frontstagesdk.widget.input.edittext;

import com.badlogic.gdx.scenes.scene2d.Actor;

import tv.privara.frontstagesdk.widget.input.InputType;

public interface Inputable {
	/**
	 * -1 means no length limit.
	 */
	public static final int UNLIMITED_COUNT = -1;
	
	boolean forSearch();
	Actor getInputActor();
	InputType getInputType();
	String getInputtedText();
	int getMaxCount();
	boolean hideInputMethodOnSubmit();
	void setFoсused(boolean hasFocus);
	void setInputtedText(String text);
	void setSubmitted();
}
