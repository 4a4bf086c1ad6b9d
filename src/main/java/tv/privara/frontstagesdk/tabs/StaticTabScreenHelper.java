/*
 * Builds a fixed list of named tabs for an AbstractTabScreen through its own TabAdapter. Callers
 * chain newTab calls and then call fill, or clear to empty the list, which installs the adapter.
 * The adapter reads mTabs on every query, so the count and titles follow the current list. For
 * each position it asks the TabCreator with the tab's id and the reused actor, falling back to the
 * reused actor or to a new full-size empty LayoutGroup.
 */
package tv.privara.frontstagesdk.tabs;

import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.ArrayList;

import com.badlogic.gdx.scenes.scene2d.layout.LayoutGroup;

public class StaticTabScreenHelper
{
	public interface TabCreator
	{
		Actor getTab(int position, int tabId, Actor reuseView);
	}
	
	private TabCreator mTabCreator;
	private AbstractTabScreen mTabScreen;
	private int mStartTab = 0;
	private ArrayList<Tab> mTabs = new ArrayList<Tab>();
	private AbstractTabScreen.TabAdapter mAdapter = new AbstractTabScreen.TabAdapter()
	{
		@Override
		public int getItemCount() {
			return mTabs.size();
		}
		public String getPageTitle(int position) { return mTabs.get(position).name; };
		public Actor getActor(int position, Actor convertView)
		{
			// The creator is optional, and a null result from it also falls through to the
			// fallback below.
			if (mTabCreator != null)
			{
				Actor actor = mTabCreator.getTab(position, mTabs.get(position).id, convertView);
				if (actor != null)
					return actor;
			};

			if (convertView == null)
			{
				LayoutGroup stubTab = new LayoutGroup(null);
				stubTab.setDesiredSize(Actor.MATCH_PARENT, Actor.MATCH_PARENT);
				return stubTab;
			}
			return convertView;
		}
	};

	private static class Tab 
	{
		public String name;
		
		/**
		 * Pairs the id passed to the creator with the title shown for the page.
		 */
		public Tab(int id, String name) {
			this.id = id;
			this.name = name;
		}
		public int id;
	}
	
	public StaticTabScreenHelper(AbstractTabScreen tabScreen, TabCreator tabCreator, int startTab)
	{
		mTabScreen = tabScreen;
		mStartTab = startTab;
		mTabCreator = tabCreator;
	}
	
	/**
	 * Returns this for chaining; duplicate ids are kept as separate tabs.
	 */
	public StaticTabScreenHelper newTab(int id, String name) {
		mTabs.add(new Tab(id, name));
		return this;
	}
	
	public void clear() {
		mTabs.clear();
		// Reinstalls the adapter so the screen picks up the now-empty list.
		mTabScreen.setAdapter(mAdapter);
	}

	public void fill() {
		mTabScreen.setAdapter(mAdapter);
	}
	
}
