/*
 * Loading view for NoVideoContent. It shows one bold, centered, single-line, title-size message
 * set through setText, hides the action bar, and lets a single tap bring up the MENU layer.
 */
package tv.privara.frontstagesdk.watching.ui;

import android.view.Gravity;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;

import tv.privara.frontstagesdk.C;
import tv.privara.frontstagesdk.GLListener;
import tv.privara.frontstagesdk.watching.WatchingController;
import tv.privara.frontstagesdk.watching.content.refactoring.NoVideoContent;
import tv.privara.frontstagesdk.widget.TextActor;

public final class EmptyLoadingView extends LoadingView<NoVideoContent> {
	
	private final TextActor textView;
	
	public EmptyLoadingView(GLListener listener, WatchingController watchingController) {
		super(listener, watchingController);
		setLayoutWithGravity(true);
		
		textView = new TextActor(null);
		textView.setDesiredSize(Actor.MATCH_PARENT, Actor.WRAP_CONTENT);
		textView.setAlignment(BitmapFont.HAlignment.CENTER);
		textView.setGravity(Gravity.CENTER);
		textView.setFontSize(C.TITLE_FONT_SIZE);
		textView.setFontStyle(TextActor.FontStyle.BOLD);
		textView.setSingleLine(true);
		addActor(textView);
	}
	
	@Override
	public boolean isActionBarNeeded() {
		return false;
	}
	
	@Override
	public void applyVisitor(LoadingView.Visitor v) {
		// Dispatches to the visitor overload for EmptyLoadingView by this class's static type.
		v.handle(this);
	}
	
	@Override
	protected void handleTap(int action) {
		// A SINGLE_TAP brings the MENU layer to the front unless it is already the current layer.
		if (action == SINGLE_TAP && mainHandler.getCurrentLayer() != GLListener.UiLayer.MENU)
			mainHandler.bringToFront(GLListener.UiLayer.MENU, false);
	}
	
	@Override
	public void release() {
		// Detaches the text actor first, then leaves the rest of the teardown to the base class.
		removeActor(textView);
		super.release();
	}
	
	public void setText(String text) {
		// Replaces the shown message; the view sets no text itself, so the message stays empty
		// until this is called.
		textView.setText(text);
	}
}
