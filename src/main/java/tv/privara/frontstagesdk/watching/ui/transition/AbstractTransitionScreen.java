/*
 * Serves as the base for screens shown between programs. onCreate pulls a TransitionCallback from
 * the screen's configurator and fails if none was set. Subclasses report a cancel through
 * notifyNextCanceled or schedule a timeout whose runnable calls onPlayNext unless stopTimeout
 * removes it first. Before onCreate the callback is null, so notifications are silently skipped.
 */
package tv.privara.frontstagesdk.watching.ui.transition;

import com.badlogic.gdx.backends.android.GdxScheduler;
import tv.privara.frontstagesdk.AbstractScreen;
import tv.privara.frontstagesdk.GLIntent;
import tv.privara.frontstagesdk.GLListener;
import tv.privara.frontstagesdk.R;
import tv.privara.frontstagesdk.util.GdxHelper;
import tv.privara.frontstagesdk.util.MiscHelper;

/**
 * Base screen class for transition screens.
 */
public abstract class AbstractTransitionScreen extends AbstractScreen {
	
	/**
	 * Read once from an integer resource and shared by every transition screen.
	 */
	private static final int DEFAULT_TRANSITION_TIMEOUT = MiscHelper.getInt(R.integer.transition_screen_timeout);
	
	/**
	 * Transition callback.
	 */
	public interface TransitionCallback {
		/**
		 * Launches playing next program.
		 */
		void onPlayNext();
		
		/**
		 * Called when user cancels playing next.
		 */
		void onCanceled();
	}
	
	/**
	 * Configurator which helps to set transition callback.
	 */
	public static class TransitionScreenConfigurator implements ScreenConfigurator {
		
		private TransitionCallback mTransitionCallback;
		
		public TransitionCallback getTransitionCallback() {
			return mTransitionCallback;
		}
		
		public TransitionScreenConfigurator setTransitionCallback(final TransitionCallback callback) {
			mTransitionCallback = callback;
			return this;
		}
	}
	
	private TransitionCallback mTransitionCallback;
	
	public AbstractTransitionScreen(GLListener listener) {
		super(listener);
	}

	@Override
	protected TransitionScreenConfigurator getScreenConfiguration() {
		// Throws ClassCastException if the screen was configured with any other configurator type.
		return (TransitionScreenConfigurator) super.getScreenConfiguration();
	}

	protected void notifyNextCanceled() {
		// The null check makes calls before onCreate harmless no-ops.
		if (mTransitionCallback != null) {
			mTransitionCallback.onCanceled();
		}
	}
	
	protected void notifyToPlayNext() {
		if (mTransitionCallback != null) {
			mTransitionCallback.onPlayNext();
		}
	}
	
	@Override
	public void onCreate(GLIntent creator) {
		super.onCreate(creator);
		// Transition screens hide the quick-channel and hub buttons.
		setQuickChannelButton(false);
		setHubButton(false);
		mTransitionCallback = getScreenConfiguration().getTransitionCallback();
		if (mTransitionCallback == null) {
			// Thrown after the base onCreate has already run.
			throw new IllegalArgumentException("Transition callback must be set");
		}
	}
	
	protected void startTimeout() {
		startTimeout(DEFAULT_TRANSITION_TIMEOUT);
	}
	
	protected void startTimeout(int timeout) {
		GdxHelper.runOnGdxThread(mTimeoutRunnable, timeout);
	}
	
	protected void stopTimeout() {
		// Removes the same runnable instance that startTimeout posted, so a pending timeout will
		// not trigger play-next.
		GdxScheduler.instance.removeRunnable(mTimeoutRunnable);
	}

	/**
	 * One instance per screen, so stopTimeout can find and cancel exactly what was scheduled.
	 */
	private Runnable mTimeoutRunnable = new Runnable() {
		@Override
		public void run() {
			notifyToPlayNext();
		}
	};
	
}
