/*
 * Provides a base screen that pages horizontally through actors. A titles header sits above the
 * pager, and a loading spinner is centered on the screen. onCreate builds the spinner, pager and
 * header; subclasses then supply pages with setPagerAdapter and titles with setTitlesAdapter. Most
 * methods log an error and do nothing when called before the screen is created. Keys go first to
 * the active page, and arrow keys the page leaves unused go to the pager. onLoadingStarted hides
 * the pager and header and schedules the spinner after a delay; onLoadingCompleted and
 * onLoadingError cancel that task and hide the spinner, then either show or keep hiding the pager
 * and header.
 */
package tv.privara.frontstagesdk.screens;

import com.badlogic.gdx.backends.android.AndroidKeys;
import com.badlogic.gdx.scenes.scene2d.Actor;

import tv.privara.frontstagesdk.AbstractScreen;
import tv.privara.frontstagesdk.GLIntent;
import tv.privara.frontstagesdk.GLListener;
import tv.privara.frontstagesdk.R;
import tv.privara.frontstagesdk.util.GdxHelper;
import tv.privara.frontstagesdk.util.Log;
import tv.privara.frontstagesdk.util.Logger;
import tv.privara.frontstagesdk.util.MiscHelper;
import tv.privara.frontstagesdk.widget.ListHeader;
import tv.privara.frontstagesdk.widget.Spinner;
import tv.privara.frontstagesdk.widget.list.AbsList;
import tv.privara.frontstagesdk.widget.list.adapter.ListAdapter;
import tv.privara.frontstagesdk.widget.pager.ActorPager;
import tv.privara.frontstagesdk.widget.pager.ActorPagerAdapter;
import tv.privara.frontstagesdk.widget.pager.ActorPagerHeader;
import tv.privara.frontstagesdk.widget.popupcontrols.popups.SpinnerPopup;

public class PagerScreen extends AbstractScreen implements ActorPager.ActorChanged, AbsList.ActorRecyclerListener 
{
	/**
	 * Both coefficients come from integer percentages divided by 100, so a resource value of 60
	 * gives 0.6.
	 */
	public static final float EXTRA_TOP_SPACE_PAGER_HEIGHT_KOEF = (float)MiscHelper.getInt(R.integer.extra_top_space_pager_percentage_of_screen_height) / 100f;
	public static final float DEFAULT_HEIGHT_COEFFICIENT = (float)MiscHelper.getInt(R.integer.default_pager_percentage_of_screen_height) / 100f;
	public static final int HEADER_HEIGHT = ListHeader.VISIBLE_HEIGHT;

	private ActorPager pager;
	private ActorPagerHeader titlesHeader;
	private Spinner spinner;
	/**
	 * The task runs after a delay, so it is removed in onLoadingCompleted, onLoadingError and
	 * onDestroy. Otherwise it could show a spinner that should stay hidden, or run after spinner
	 * is set to null.
	 */
	private final Runnable showSpinnerTask = new Runnable() { public void run() {spinner.setVisibility(Actor.VISIBLE);} };
	/**
	 * Created with the object, not in onCreate, so show and dismiss do not depend on the created
	 * state.
	 */
	private final SpinnerPopup spinnerPopup = new SpinnerPopup();
	
	public PagerScreen(GLListener listener) {
		this(listener, true);
	}

	public PagerScreen(GLListener listener, boolean useActionBar) {
		super(listener, useActionBar);
		setLayoutWithGravity(false);
	}

	/**
	 * The height is capped so the action bar, a default margin and the header still fit. For
	 * example, with height 1080 and coefficient 0.6 the result is 648. With an action bar of 80, a
	 * margin of 20 and a header of 60, the cap is 1080 - 160 = 920, so 648 is returned.
	 */
	public static int calculateDefaultPagerHeight(AbstractScreen screen)
	{
		int result = Math.round(screen.getHeight() * DEFAULT_HEIGHT_COEFFICIENT);
		int maxHeight = screen.getHeight() - (screen.getActionBarHeight() + MiscHelper.getDefaultMargin() + HEADER_HEIGHT);

		return Math.min(result, maxHeight);
	}

	public static int calculateExtraTopSpaceHeight(AbstractScreen screen)
	{
		// The int cast truncates, unlike the Math.round used for the default height. For example,
		// 1080 * 0.35 = 378.0 gives 378.
		int extraTopSpacePagerHeight = (int)(screen.getHeight() * EXTRA_TOP_SPACE_PAGER_HEIGHT_KOEF);

		return calculateTopSpaceHeight(screen, extraTopSpacePagerHeight);
	}

	public static int calculateTopSpaceHeight(AbstractScreen screen, int pagerHeight)
	{
		// Space left above the header: 1080 - 648 - 60 = 372. The result is negative when
		// pagerHeight exceeds the height minus HEADER_HEIGHT.
		return screen.getHeight() - pagerHeight - HEADER_HEIGHT;
	}
	
	protected void addExtraTopSpace()
	{
		Log.eIf(Logger.GL, !isCreated());

		// pager is null until onCreate, so this guard, and the same guard in the methods below,
		// avoids a NullPointerException on early calls.
		if (!isCreated())
			return;

		pager.setDesiredSize(Actor.MATCH_PARENT, (int) (getHeight() * EXTRA_TOP_SPACE_PAGER_HEIGHT_KOEF));
	}

	protected int calculateDefaultPagerHeight()
	{
		return calculateDefaultPagerHeight(this);
	}

	public void dismissSpinnerPopup()
	{
		spinnerPopup.dismiss();
	}

	protected Actor getActivePage() 
	{
		Log.eIf(Logger.GL, !isCreated());

		if (!isCreated())
			return null;
		// Before creation this returns null; the index getter below returns 0.
		return pager.getActiveActor();
	}

	protected int getActivePageIndex() 
	{
		Log.eIf(Logger.GL, !isCreated());

		if (!isCreated())
			return 0;
		return pager.getActiveIndex();
	}

	public ListHeader getTitlesHeader() {
		return titlesHeader;
	}

	public int getTopSpaceHeight()
	{
		Log.eIf(Logger.GL, !isCreated());
		if (!isCreated())
			return 0;

		// Reads the desired height, so the result follows the most recent addExtraTopSpace or
		// setPagerPositionAndHeight.
		int pagerHeight = pager.getDesiredHeight();
		return calculateTopSpaceHeight(this, pagerHeight);
	}

	@Override
	public boolean keyDown(int keycode, int character) 
	{
		// The active page sees the key first. Back is left unconsumed on key down, so that its key up
		// reaches the back handling. Arrow keys not used by the page go to the pager so it can switch pages.
		if (GdxHelper.keyDown(getActivePage(), keycode, character))
			return true;
		if (AndroidKeys.isBackKey(keycode))
			return false;
		// An arrow key the pager also leaves unconsumed falls through to the superclass.
		if (AndroidKeys.isArrowKey(keycode)) 
			if (GdxHelper.keyDown(pager, keycode, character))
				return true;
		return super.keyDown(keycode, character);
	}

	
	@Override
	public boolean keyUp(int keycode) 
	{
		// Key up has no back or arrow special case: the active page sees it first, then the
		// superclass.
		if (GdxHelper.keyUp(getActivePage(), keycode))
			return true;
		return super.keyUp(keycode);
	}

	
	/**
	 * Both listener methods are empty hooks for subclasses; onCreate registers this screen for
	 * both.
	 */
	@Override
	public void onActorChanged(int oldIndex, int newIndex, Actor oldActor, Actor newActor) 
	{
	}

	@Override
	public void onActorRecycled(AbsList actorList, Actor recycledActor) {}

	@Override
	public void onCreate(GLIntent intent) 
	{
		super.onCreate(intent);

		this.spinner = new Spinner(null);
		spinner.setDesiredSize(Actor.WRAP_CONTENT, Actor.WRAP_CONTENT);
		spinner.setSpinnerStyle(Spinner.Style.LARGE);
		// The spinner starts hidden and is only made visible by showSpinnerTask.
		spinner.setVisibility(Actor.GONE);
		addActor(spinner);

		pager = new ActorPager(null, 0, mListener.getKeyboardController());
		pager.setDesiredSize(Actor.MATCH_PARENT, calculateDefaultPagerHeight());
		pager.setActorChanged(this);
		pager.setActorRecyclerListener(this);
		pager.setUserNotifyFirstActiveChangedForce(true);
		addActor(pager);
		
		titlesHeader = new ActorPagerHeader(null, mListener.getKeyboardController());
		addActor(titlesHeader);
	}

	@Override
	public void onDestroy() 
	{
		// The null checks let destroy run safely even if onCreate never did. The header is
		// unlinked from the pager before the pager is torn down.
		if (titlesHeader != null) {
			titlesHeader.setActorPager(null);
			titlesHeader.setAdapter(null);
			removeActor(titlesHeader);
			titlesHeader = null;
		}

		if (pager != null) {
			// recycleAll runs while this screen is still the recycler listener, so onActorRecycled
			// sees every page before the listener is cleared.
			pager.recycleAll();
			pager.setActorRecyclerListener(null);
			pager.setAdapter(null);
			removeActor(pager);
			pager = null;
		}

		// The pending task is removed before spinner is nulled, because the task dereferences
		// spinner.
		GdxHelper.removeRunnable(showSpinnerTask);
		if (spinner != null) {
			removeActor(spinner);
			spinner = null;
		}

		super.onDestroy();
	}

	@Override
	public void onHideView()
	{
		super.onHideView();

		spinnerPopup.dismiss();
	}

	@Override
	public void onLayout(int width, int height) 
	{
		Log.eIf(Logger.GL, !isCreated());
		
		if (!isCreated())
			return;

		// The pager is laid out first because the header is placed relative to it.
		Actor.getLayouter(pager).withMargins().layout();
		Actor.getLayouter(titlesHeader).aboveWithMargins(pager);

		// align by center screen
		Actor.getLayouter(spinner).centerIn(getScreenGroup());
	}
	
	protected void onLoadingCompleted() 
	{
		Log.eIf(Logger.GL, !isCreated());
		
		if (!isCreated())
			return;

		GdxHelper.removeRunnable(showSpinnerTask);
		spinner.setVisibility(Actor.GONE);
		pager.setVisibility(Actor.VISIBLE);
		titlesHeader.setVisibility(Actor.VISIBLE);
	}

	protected void onLoadingError() 
	{
		Log.eIf(Logger.GL, !isCreated());
		
		if (!isCreated())
			return;

		GdxHelper.removeRunnable(showSpinnerTask);
		spinner.setVisibility(Actor.GONE);
		pager.setVisibility(Actor.GONE);
		titlesHeader.setVisibility(Actor.GONE);
	}

	protected void onLoadingStarted() 
	{
		Log.eIf(Logger.GL, !isCreated());

		if (!isCreated())
			return;

		pager.setVisibility(Actor.GONE);
		titlesHeader.setVisibility(Actor.GONE);

		// A load that completes or fails before the delay removes this task, so a fast load never
		// shows the spinner.
		GdxHelper.runOnGdxThread(showSpinnerTask, MiscHelper.getSpinnerShowDelay());
	}

	public void setActivePage(int index) 
	{
		Log.eIf(Logger.GL, !isCreated());

		if (!isCreated())
			return;

		ListAdapter adapter = pager.getAdapter();
		// A missing adapter or an out-of-range index is ignored. For example, with 3 pages, index
		// 3 leaves the current page active.
		if (adapter != null && (index >= 0 && index < adapter.getItemCount()))
			pager.setActiveIndex(index);
	}

	public void setPagerAdapter(ActorPagerAdapter adapter, int startPage) 
	{
		Log.eIf(Logger.GL, !isCreated());
		
		if (!isCreated())
			return;
		
		// Order matters: setActivePage checks the index against the adapter's item count, so the
		// adapter must be set first, and only then is the header linked to the pager.
		pager.setAdapter(adapter);
		setActivePage(startPage);
		titlesHeader.setActorPager(pager);
	}

	protected void setPagerPositionAndHeight(int position, int height)
	{
		Log.eIf(Logger.GL, !isCreated());

		if (!isCreated())
			return;

		pager.setDesiredSize(Actor.MATCH_PARENT, height);
		// position goes into the third margin value, with the other three set to 0.
		pager.setMargin(0, 0, position, 0);
	}

	protected void setSpinnerPopupCancelable(boolean cancelable)
	{
		spinnerPopup.setCancelable(cancelable);
	}

	protected void setTitlesAdapter(ListHeader.TitlesAdapter adapter) 
	{
		Log.eIf(Logger.GL, !isCreated());
		
		if (!isCreated())
			return;
		
		titlesHeader.setAdapter(adapter);
	}

	public void showSpinnerPopup()
	{
		spinnerPopup.show();
	}

	protected void smoothScrollToIndex(int index) 
	{
		Log.eIf(Logger.GL, !isCreated());
		
		if (!isCreated())
			return;
		
		// Unlike setActivePage, the index is passed on without a range check.
		pager.smoothScrollToIndex(index);
	}

	public void updateTitles() 
	{
		Log.eIf(Logger.GL, !isCreated());

		if (!isCreated())
			return;

		titlesHeader.updateTitles();
	}

}
