/*
 * Loading overlay for ad playback. A vertical container, centered in the view, holds one large
 * spinner whose visibility follows the loading state, playback errors and preparation. Taps while
 * watching open the ad playback screen through AdManager, and every loading change closes that
 * screen again.
 */
package tv.privara.frontstagesdk.watching.ui;

import android.view.Gravity;
import com.badlogic.gdx.scenes.scene2d.Actor;
import tv.privara.frontstagesdk.GLListener;
import tv.privara.frontstagesdk.ads.AdManager;
import tv.privara.frontstagesdk.util.MiscHelper;
import tv.privara.frontstagesdk.util.errorwrapper.ErrorWrapper;
import tv.privara.frontstagesdk.watching.WatchingController;
import tv.privara.frontstagesdk.watching.content.refactoring.AdVideoContent;
import tv.privara.frontstagesdk.widget.LinearGroup;
import tv.privara.frontstagesdk.widget.Spinner;
import tv.privara.frontstagesdk.widget.message.PopupMessage;

public final class AdLoadingView extends LoadingView<AdVideoContent> {

	private final LinearGroup container;
	private final Spinner spinner;
	private PopupMessage stopPopup;

	public AdLoadingView(GLListener listener, WatchingController watchingController) {
		super(listener, watchingController);
		setLayoutWithGravity(true);

		container = new LinearGroup(null);
		container.setDesiredSize(Actor.MATCH_PARENT, Actor.WRAP_CONTENT);
		container.setOrientation(LinearGroup.VERTICAL);
		container.setGravity(Gravity.CENTER);
		container.setBaseLineAligned(true);
		addActor(container);

		spinner = Spinner.createDefault(Spinner.Style.LARGE, true);
		spinner.setGravity(Gravity.CENTER_HORIZONTAL);
		spinner.setMargin(0, 0, 0, MiscHelper.getDefaultMargin());
		container.addActor(spinner);

	}

	@Override
	public void applyVisitor(LoadingView.Visitor v) {
		// Passes this with its exact static type, so the visitor's AdLoadingView overload is the
		// one Java selects.
		v.handle(this);
	}

	@Override
	protected void handleLongTap(int action) {
		super.handleLongTap(action);
		// A long tap is treated as a SINGLE_TAP, so it also opens the ad screen.
		handleTap(SINGLE_TAP);
	}

	@Override
	public void handlePlaybackError(ErrorWrapper error) {
		spinner.setVisibility(Actor.GONE);
	}

	@Override
	public void handlePlaybackPrepared() {
		super.handlePlaybackPrepared();
		// After preparation the spinner shows only if this view itself is visible, and this is set
		// before the fade starts.
		spinner.setVisibility(isActorVisible() ? Actor.VISIBLE : Actor.GONE);
		fade(true);
	}

	@Override
	public void handlePlaybackPreparing() {
		super.handlePlaybackPreparing();
	}

	@Override
	protected void handleTap(int action) {
		// Taps are ignored unless watching; of the remaining actions, only SINGLE_TAP opens the ad
		// screen.
		if (!isWatching())
			return;
		if (action == SINGLE_TAP)
			AdManager.INSTANCE.startAdPlaybackScreen();
	}

	@Override
	public void onLoadingChanged() {
		super.onLoadingChanged();

		spinner.setVisibility(isLoading() ? Actor.VISIBLE : Actor.GONE);

		// Runs on every loading change, whether loading starts or stops, and after the spinner has
		// been updated.
		AdManager.INSTANCE.stopAdPlaybackScreen();
	}
}
