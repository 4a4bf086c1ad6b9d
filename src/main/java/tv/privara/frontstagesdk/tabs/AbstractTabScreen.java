/*
 * Hosts tabs inside a pager screen: pages come from a TabAdapter, and page changes and screen
 * lifecycle events are forwarded to whichever page implements Tab. A page switch sends onTabHide
 * to the old page and onTabShown to the new one, then calls the onTabChanged hook. Showing,
 * hiding, pausing and resuming the screen reach only the current tab. Installing an adapter first
 * hides the current tab.
 */
package tv.privara.frontstagesdk.tabs;

import com.badlogic.gdx.scenes.scene2d.Actor;

import tv.privara.frontstagesdk.GLIntent;
import tv.privara.frontstagesdk.GLListener;
import tv.privara.frontstagesdk.screens.PagerScreen;
import tv.privara.frontstagesdk.widget.pager.ActorPagerAdapter;

public abstract class AbstractTabScreen extends PagerScreen {
	
	public static abstract class TabAdapter extends ActorPagerAdapter {
	}
	
	protected TabAdapter mTabAdapter;
	
	public AbstractTabScreen(GLListener glListener) {
		this(glListener, true);
	}
	
	public AbstractTabScreen(GLListener glListener, boolean enableAnimation) {
		super(glListener, enableAnimation);
	}
	
	public Actor getCurrentTab() {
		// Returns null when no adapter is set or the active index is not below the adapter's item
		// count.
		return mTabAdapter != null && getActivePageIndex() < mTabAdapter.getItemCount() ? getActivePage() : null;
	}
	
	protected int getStartTabIndex() {
		// The default start index is passed unchanged to setPagerAdapter by the one-argument
		// setAdapter.
		return -1;
	}
	
	@Override
	public void onActorChanged(int prevIndex, int newIndex, Actor prevPage, Actor newPage) {
		// Page changes that arrive before an adapter is installed are ignored, hook included.
		if (mTabAdapter != null) {
			if (prevPage instanceof Tab) {
				((Tab)prevPage).onTabHide();
			}
			if (newPage instanceof Tab) {
				((Tab)newPage).onTabShown();
			}
			onTabChanged(prevIndex, newIndex);
		}
	}
	
	@Override
	public void onCreate(GLIntent intent) {
		// The base screen is created first, and then the hub and quick-channel buttons are turned
		// on.
		super.onCreate(intent);
		setHubButton(true);
		setQuickChannelButton(true);
	}
	
	@Override
	public void onHideView() {	
		super.onHideView();
		Actor currentTab = getCurrentTab();
		if (currentTab instanceof Tab) {
			((Tab)currentTab).onTabHide();
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		Actor currentTab = getCurrentTab();
		if (currentTab instanceof Tab) {
			((Tab)currentTab).onPause();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		Actor currentTab = getCurrentTab();
		if (currentTab instanceof Tab) {
			((Tab)currentTab).onResume();
		}
	}
	
	@Override
	public void onShowView() {
		super.onShowView();
		Actor currentTab = getCurrentTab();
		if (currentTab instanceof Tab) {
			((Tab)currentTab).onTabShown();
		}
	}
	
	protected void onTabChanged(int prevIndex, int newIndex) {
	}
	
	public void setAdapter(TabAdapter adapter) {
		setAdapter(adapter, getStartTabIndex());
	}
	
	public void setAdapter(TabAdapter adapter, int startIndex) {
		// The current tab is read before mTabAdapter is replaced, so the hide reaches the page
		// from the old adapter.
		Actor currentTab = getCurrentTab();
		if (currentTab instanceof Tab) {
			((Tab)currentTab).onTabHide();
		}
		mTabAdapter = adapter;
		setPagerAdapter(adapter, startIndex);
	}
}
