/*
 * A tab that fills its area with a description view showing the VOD item's description text,
 * anchored to the top. Vertical keys go to that view first, so long text can scroll. On set-top
 * boxes and TVs, releasing OK starts playback of whatever content the GLListener reports as
 * current, not of the item passed to the constructor. The tab lifecycle callbacks do nothing.
 */
package tv.privara.frontstagesdk.media.tabs;

import android.view.Gravity;
import com.badlogic.gdx.backends.android.AndroidKeys;

import tv.privara.frontstagesdk.GLListener;
import tv.privara.frontstagesdk.model.Series;
import tv.privara.frontstagesdk.model.VODItemModel;
import tv.privara.frontstagesdk.tabs.Tab;
import tv.privara.frontstagesdk.util.DeviceTypeChecker;
import tv.privara.frontstagesdk.util.GdxHelper;
import tv.privara.frontstagesdk.watching.content.refactoring.current.CurrentContent;
import tv.privara.frontstagesdk.widget.DescriptionView;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.layout.LayoutGroup;

public final class VodDescriptionMethod extends LayoutGroup implements Tab {
	private final GLListener glListener;
	private final DescriptionView descriptionView;

	public VodDescriptionMethod(GLListener glListener, VODItemModel vodItem) {
		super(null);
		this.glListener = glListener;

		setLayoutWithGravity(true);
		setDesiredSize(Actor.MATCH_PARENT, Actor.MATCH_PARENT);

		descriptionView = new DescriptionView(null);
		// Top gravity keeps a short description at the top of the tab instead of centred in the
		// free space.
		descriptionView.getTextView().setGravity(Gravity.TOP);
		addActor(descriptionView);

		descriptionView.setText(vodItem.description);
	}

	@Override
	public boolean keyDown(int keycode, int modifiers) {
		// The description view gets the first chance at keys matching AndroidKeys.isVerticalKey so it can scroll.
		// Anything it does not consume goes to the base class.
		if (AndroidKeys.isVerticalKey(keycode)) {
			if (GdxHelper.keyDown(descriptionView, keycode, modifiers)) {
				return true;
			}
		}

		return super.keyDown(keycode, modifiers);
	}

	@Override
	public boolean keyUp(int keycode) {
		// Only set-top boxes and TVs react to OK here; on other devices the key goes straight to
		// the base class.
		if (DeviceTypeChecker.INSTANCE.isStbOrTv() && AndroidKeys.isOkKey(keycode)) {
			final CurrentContent currentContent = glListener.getCurrentContent();
			// Series stays null when there is no current content or it has no series, and is
			// passed on as null to the playback screen factory.
			final Series series = currentContent != null ? currentContent.getSeries() : null;
			final VODItemModel vodItem = currentContent != null ? currentContent.getVodItem() : null;

			// Without a current VOD item nothing starts and the key falls through to the base
			// keyUp.
			if (vodItem != null) {
				glListener.startScreen(GLListener.getScreenFactory().createVodPlaybackScreenIntent(vodItem, series));
				return true;
			}
		}

		return super.keyUp(keycode);
	}

	@Override
	public void onTabShown() {}

	@Override
	public void onTabHide() {}

	@Override
	public void onPause() {}

	@Override
	public void onResume() {}
}
