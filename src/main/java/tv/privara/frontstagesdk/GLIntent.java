package tv.privara.frontstagesdk;

/**
 * Names the screen class GLStackPages opens, the configurator handed to it, and how the stack
 * is treated: clearTop closes the screens above an open instance, clearAll closes every screen,
 * fullRecreate builds a new instance even when one is open.
 */
public final class GLIntent {

	private Class<? extends AbstractScreen> mScreen;
	private AbstractScreen.ScreenConfigurator mScreenConfigurator;
	private final boolean mClearTop;
	private final boolean mFullRecreate;
	private final boolean mRemoveFromStack = false;
	private boolean mClearAll;

	public GLIntent(Class<? extends AbstractScreen> screen) {
		this(screen, false, false);
	}

	public GLIntent(Class<? extends AbstractScreen> screen, AbstractScreen.ScreenConfigurator configurator) {
		this(screen, false, false);
		mScreenConfigurator = configurator;
	}

	public GLIntent(Class<? extends AbstractScreen> screen, boolean clearTop, boolean fullRecreate) {
		mScreen = screen;
		mClearTop = clearTop;
		mFullRecreate = fullRecreate;
	}

	public Class<? extends AbstractScreen> getScreen() {
		return mScreen;
	}

	public void setScreen(Class<? extends AbstractScreen> screen) {
		mScreen = screen;
	}

	public AbstractScreen.ScreenConfigurator getScreenConfigurator() {
		return mScreenConfigurator;
	}

	public void setScreenConfigurator(AbstractScreen.ScreenConfigurator configurator) {
		mScreenConfigurator = configurator;
	}

	public boolean isClearTop() {
		return mClearTop;
	}

	public boolean isClearAll() {
		return mClearAll;
	}

	public void setClearAll(boolean clearAll) {
		mClearAll = clearAll;
	}

	public boolean isRemoveFromStack() {
		return mRemoveFromStack;
	}

	public boolean isFullRecreate() {
		return mFullRecreate;
	}

	@Override
	public String toString() {
		return (mScreen == null ? "ø" : mScreen.getSimpleName()) + " " + mScreenConfigurator;
	}
}
