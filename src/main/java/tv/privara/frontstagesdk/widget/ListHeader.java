package tv.privara.frontstagesdk.widget;

import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.List;

import tv.privara.frontstagesdk.util.MiscHelper;
import tv.privara.frontstagesdk.widget.list.AbsList;
import tv.privara.frontstagesdk.widget.list.HorizontalList;
import tv.privara.frontstagesdk.widget.list.adapter.ListAdapter;
import tv.privara.frontstagesdk.widget.list.decorator.TabListDecorator;
import tv.privara.frontstagesdk.widget.pager.ActorPagerHeaderItem;

/**
 * Controller header on top of a {@link tv.privara.frontstagesdk.widget.list.AbsList} with {@link TabListDecorator} header for views <br>
 * Can set titles as strings via {@link tv.privara.frontstagesdk.widget.ListHeader.TitlesAdapter}, or more complex subviews via its subclasses
 */
public class ListHeader extends LinearGroup implements AbsList.ActiveItemChangeListener, AbsList.ItemClickListener {
	
	/** Visible height of header with decorator */
	public final static int VISIBLE_HEIGHT = ActorPagerHeaderItem.VISIBLE_HEIGHT + TabListDecorator.HEIGHT;
	
	/** Maps list positions to/from positions in titles list.
	 * Used when there's a separation of source and titles indices */
	public static interface IndexMapper {
		/** Convert position from the titles list to corresponding position in the linked list */
		public int toListIndex(int titleIndex);
		/** Convert position from the linked list to corresponding position in the titles list */
		public int toTitleIndex(int listIndex);
	}
	
	/** Adapter that handles titles for {@link ListHeader}  */
	public static class TitlesAdapter extends ListAdapter {
		protected List<String> mTitles;
		
		public void setTitles(List<String> titles) {
			mTitles = titles;
			notifyDataChanged();
		}

		@Override
		public int getItemCount() {
			// Requires setTitles to have run first, since mTitles has no initial list.
			return mTitles.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public AbstractListHeaderItem getActor(int position, Actor convertItem) {
			
			ActorPagerHeaderItem item = (ActorPagerHeaderItem) convertItem;
			
			// Reuses a recycled item when one is passed, otherwise creates a new one. Recycled
			// items must be ActorPagerHeaderItem instances from this adapter.
			if (item == null) { item = new ActorPagerHeaderItem(null); }
				
			item.setText(mTitles.get(position));

			return item;
		}
	}
	
	/** Items list linked to {@link #mTitlesList} */
	protected AbsList mList;
	protected HorizontalList mTitlesList;
	
	/** Listener on the linked {@link #mList} which will be notified when active item changes */
	private AbsList.ActiveItemChangeListener mListActiveItemChangeListener;

	private TabListDecorator mDecorator;
	protected TitlesAdapter mTitlesAdapter = new TitlesAdapter();
	
	private boolean mListInIdleState;
	/**
	 * Identity mapping by default: title i corresponds to list item i.
	 */
	private IndexMapper mIndexMapper = new IndexMapper() { // Default mapping
		@Override public int toListIndex(int titleIndex) { return titleIndex; }
		@Override public int toTitleIndex(int listIndex) { return listIndex; }
	};
	
	public ListHeader (String name, KeyboardInput keyInput) {
		
		super(name);
		
		setDesiredSize(Actor.MATCH_PARENT, Actor.WRAP_CONTENT);
		setOrientation(LinearGroup.VERTICAL);
		setBaseLineAligned(true);
		
		mTitlesList = new HorizontalList(null, keyInput);
		mTitlesList.setFlingEnabled(false);
		mTitlesList.setUserNotifyFirstActiveChangedForce(true);
		// The header listens to its own titles list as well as the linked list.
		// onActiveItemChanged tells them apart by the source list.
		mTitlesList.setActiveItemChangeListener(this);
		mTitlesList.setActiveItemTouchable(false);
		mTitlesList.setBigRangeScrollingEnabled(true);
		mTitlesList.setItemClickListener(this);
		mTitlesList.setDesiredSize(Actor.MATCH_PARENT, Actor.WRAP_CONTENT);
		
		mTitlesList.setDividerSize(MiscHelper.getTouchMinSize());
		
		addActor(mTitlesList);
		
		mDecorator = new TabListDecorator(null);
		mDecorator.setDesiredSize(Actor.MATCH_PARENT, Actor.WRAP_CONTENT);
		// The decorator keeps visibility 3 until updateTitles runs with a linked list, which
		// switches it to 1.
		mDecorator.setVisibility(Actor.GONE);
		addActor(mDecorator);
	}
	
	public ListHeader(String name, List<String> titles, KeyboardInput keyInput) { this(name, keyInput); updateTitles(titles); }
	
	/** Distance from the actor top to the top of its visible part */
	public int getShiftToVisibleTop() {
		// Example: measured height 200 with VISIBLE_HEIGHT 120 gives a shift of 80.
		return getMeasuredHeight() - VISIBLE_HEIGHT;
	}
	
	/** Top position of the visible part of the header */
	public int getVisibleTop() {
		return getTop() - getShiftToVisibleTop();
	}
	
	@Override
	public void onActiveItemChanged(AbsList listView, ListAdapter<?> adapter, int requestPosition, Actor previousItem, int activePosition, Actor activeItem) {
		// Both lists report here. Each branch moves the other list, and the index comparisons
		// below stop the two from bouncing back and forth.
		if (listView == mTitlesList) {
			
			// Titles list
			
			if (previousItem != null) ((AbstractListHeaderItem)previousItem).setStyle(AbstractListHeaderItem.Style.NONACTIVE);
			if (activeItem != null) ((AbstractListHeaderItem)activeItem).setStyle(AbstractListHeaderItem.Style.ACTIVE);
			
			// Update focus decorator gui
			if (activeItem != null) mDecorator.updateFocusWidth(activeItem.getMeasuredWidth());
			
			if (mList != null) {
				// Move the linked list to the position of the active title
				if (mTitlesList.getScrollState() == 2) {
					// During a big range scroll the target index counts, not the position
					// currently passing by.
					int activeIndex = mTitlesList.isBigRangeScrolling() ? mTitlesList.getBigRangeScrollIndex() : activePosition;
					int listActivePosition = mIndexMapper.toListIndex(activeIndex);
					int listActiveIndex = mList.isBigRangeScrolling() ? mList.getBigRangeScrollIndex() : mList.getActiveIndex();
					
					// Skips the scroll when the linked list is already at, or heading to, the
					// mapped index.
					if (listActiveIndex != listActivePosition) {
						// Need to cancel big range scrolling if activates during its process
						mList.abortBigRangeScrolling();
						mList.smoothScrollToIndex(listActivePosition);
					}
				}
			}

		} else {
			
			// Items list
			
			int activeIndex = mList.isBigRangeScrolling() ? mList.getBigRangeScrollIndex() : activePosition;
			int titleActivePosition = mIndexMapper.toTitleIndex(activeIndex);
			int titlesListActiveIndex = mTitlesList.isBigRangeScrolling() ? mTitlesList.getBigRangeScrollIndex() : mTitlesList.getActiveIndex();
			
			// Same guard as above, so the titles list is not restarted toward an index it is
			// already moving to.
			if (titlesListActiveIndex != titleActivePosition) {
				
				mTitlesList.abortBigRangeScrolling();
				mTitlesList.smoothScrollToIndex(titleActivePosition);
				
			}
			
			// Notify if user has set own listener on items list
			if (mListActiveItemChangeListener != null && mListActiveItemChangeListener != this) {
				// Forwards to the listener the linked list had before setList. It is never
				// forwarded to this header itself, which would recurse.
				mListActiveItemChangeListener.onActiveItemChanged(listView, adapter, requestPosition, previousItem, activePosition, activeItem);
			}
		}
	}
	
	@Override
	public boolean onItemClickListener(AbsList absList, ListAdapter<?> listAdapter, boolean requestSnap, int position, Actor item) {
		// Snap requests are ignored. Only a plain click on a title moves the linked list, and only
		// while that list is idle.
		if (!requestSnap) {
			// If click and list is idle - smooth scroll to item corresponding to title was clicked
			if (mListInIdleState) {
				mList.smoothScrollToIndex(mIndexMapper.toListIndex(position));
			}
		}
		// Always reports the click as handled.
		return true;
	}
	
	/** Set adapter that generates titles views */
	public void setAdapter(TitlesAdapter adapter) { mTitlesAdapter = adapter != null ? adapter : new TitlesAdapter(); }
	/**
	 * Takes effect on the next sync. The current title index is not recomputed here.
	 */
	public void setIndexMapper(IndexMapper mapper) {mIndexMapper = mapper;}
	
	@Override public void setDividerSize(int dividerSize) { mTitlesList.setDividerSize(dividerSize); }
	
	/** Set list which will be marked by a titles, List widget must be Horizontal
	 * @param list list widget to be marked by a list header */
	public void setList(AbsList list) {
		
		// Linking the same list again skips rebinding but still resyncs the titles below.
		if (mList != list) {
			
			if (mList != null) {
				// Detaches from the previous list so it no longer drives this header.
				mList.setScrollStateChangeListener(null);
				mList.setActiveItemChangeListener(null);
				mListActiveItemChangeListener = null;
			}
			
			mList = list;
			
			if (mList == null) return;
			
			// Only orientation 0 is accepted.
			if (mList.getOrientation() != AbsList.Orientation.HORIZONTAL) throw new IllegalArgumentException("titles header only for horizontal list");
		
			// Keeps the list's existing listener so it still receives events through forwarding.
			// If that listener is this header, it is not stored.
			if (mList.getActiveItemChangeListener() != this) mListActiveItemChangeListener = mList.getActiveItemChangeListener();
			mList.setActiveItemChangeListener(this);
			
			// A newly linked list counts as idle until its first scroll state change.
			mListInIdleState = true;
			
			mList.setScrollStateChangeListener(new AbsList.ScrollStateChangeListener() {
				@Override
				public void onScrollStateChanged(int scrollState) {
					// Scroll state 0 is idle. Any other state blocks title clicks from moving the
					// list.
					mListInIdleState = scrollState == 0;
				}
			});
		}
		
		updateTitles();
	}
	
	/** Set titles to the linked {@link tv.privara.frontstagesdk.widget.ListHeader.TitlesAdapter} 
	 * and update the {@link HorizontalList} itself */
	public void updateTitles(List<String> titles) {
		// Titles are stored even without a linked list. They appear once setList calls
		// updateTitles.
		mTitlesAdapter.setTitles(titles);
		updateTitles();
	}
	
	/** Apply the titles adapter to the {@link HorizontalList} and sync its active index with the linked list */
	public void updateTitles() {
		
		if (mList != null) {
			// The adapter is only attached once a list is linked.
			mTitlesList.setAdapter(mTitlesAdapter);
			// Syncs the active title to the linked list's current active item through the mapper.
			mTitlesList.setActiveIndex(mIndexMapper.toTitleIndex(mList.getActiveIndex()));
			mDecorator.setVisibility(Actor.VISIBLE);
		}
	}
}
