/*
 * Displays a scrollable, one-axis list of actors that a ListAdapter supplies by adapter index.
 * Only items overlapping the visible range stay as children, and a CoordinateResolver picked by
 * orientation measures and positions them. Pans, flings, keys and programmatic calls move an
 * integer scroll position: `nextScroll` is set directly or by AbsListScroller in act(). onScroll()
 * then applies the difference to `currScroll` by dropping off-screen children, filling new ones at
 * the ends and repositioning. Centerable lists then make the item under the list centre active,
 * notify listeners and snap it to the centre. Layout rebuilds children around `mActiveIndex` from
 * a per-index actor cache.
 */
package tv.privara.frontstagesdk.widget.list;

import android.util.SparseArray;
import android.view.KeyEvent;

import com.badlogic.gdx.backends.android.AndroidKeys;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

import tv.privara.frontstagesdk.SingleTouchGestureDetector;
import tv.privara.frontstagesdk.TheApplication;
import tv.privara.frontstagesdk.util.GdxHelper;
import tv.privara.frontstagesdk.util.Log;
import tv.privara.frontstagesdk.util.Logger;
import tv.privara.frontstagesdk.util.MutIntegral;
import tv.privara.frontstagesdk.widget.KeyboardInput;
import tv.privara.frontstagesdk.widget.RectangleShape;
import tv.privara.frontstagesdk.widget.Recyclable;
import tv.privara.frontstagesdk.widget.Spinner;
import tv.privara.frontstagesdk.widget.list.adapter.ListAdapter;

/**
 * As a DataObserver it receives onChange() from the registered adapter. As Recyclable it recycles
 * its items only when `mShouldRecycle` is set. As a KeyupHookListener it stops key-held continuous
 * scrolling when any key is released.
 */
public abstract class AbsList extends com.badlogic.gdx.scenes.scene2d.Group implements ListAdapter.DataObserver, Recyclable,
        KeyboardInput.KeyupHookListener {

    /**
     * A bound index equal to this value, or any smaller one, is ignored by
     * getBoundChildActorByIndex, which then falls back to the first or last drawn child.
     */
    public static final int DEFAULT_SCROLL_BOUND_INDEX = -1;
    protected static final int INVALID_INDEX = -1;
    /**
     * Minimum travel along the list axis, in pixels, before a drag is taken over from children or
     * parents. It is read once when the class is initialised, so the application's view
     * configuration must already be available at that point.
     */
    private static final int TOUCH_SLOP = TheApplication.getAndroidViewConfiguration().getScaledTouchSlop();
    protected static final MutIntegral.Long T1 = new MutIntegral.Long();
    protected static final MutIntegral.Long T2 = new MutIntegral.Long();

    /**
     * Marks `mBigRangeScrollDuration` as not yet computed; smoothScrollToIndex computes it only
     * while the field holds this value.
     */
    public static final int INVALID_DURATION = -1;

    /**
     * A return of true means the listener handled the click. click() and onTap() then skip the
     * automatic smooth scroll to an inactive clicked item, and click() reports the key as
     * consumed.
     */
    public interface ItemClickListener {
        boolean onItemClickListener(AbsList list, ListAdapter<?> adapter, boolean active, int index, Actor item);
    }

    /**
     * Called from notifyActiveChanged. On a forced first notification `oldActive` is null and
     * `oldActiveIndex` is whatever `mActiveIndex` held before the first layout.
     */
    public interface ActiveItemChangeListener {
        void onActiveItemChanged(AbsList list, ListAdapter<?> adapter, int oldActiveIndex, Actor oldActive, int newActiveIndex, Actor newActive);
    }

    /**
     * State values used in this class: 0 idle, 1 set by onFling, 2 set while panning, 3 set by
     * programmatic smooth or key scrolling.
     */
    public interface ScrollStateChangeListener {
        void onScrollStateChanged(int state);
    }

    /**
     * When set, this listener is told about recycled actors instead of the adapter; the adapter is
     * then not notified.
     */
    public interface ActorRecyclerListener {
        void onActorRecycled(AbsList list, Actor actor);
    }

    /**
     * Source-only int constants. Any value other than HORIZONTAL makes the constructor pick the
     * vertical resolver.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Orientation {
        int HORIZONTAL = 0x00000000;
        int VERTICAL = 0x00000001;
    }

    /**
     * DOWN scrolls on key down, with continuous scrolling while the key is held; UP scrolls one
     * step on key up.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface NavigationKeyMode {
        int DOWN = 0x00000000;
        int UP = 0x00000001;
    }

    /**
     * Used only to install this list as the key-up hook after a key-down scroll, so a release
     * anywhere stops continuous scrolling.
     */
    private final KeyboardInput keyboardInput;
    protected final Spinner spinner;
    protected final RectangleShape background;
    protected final AbsListScroller scroller;
    protected final CoordinateResolver resolver;
    /**
     * Maps adapter index to the actor last obtained for it. Entries stay after the actor leaves
     * the screen, so the map also holds off-screen actors for reuse. It is emptied only by
     * onChange().
     */
    protected final SparseArray<Actor> recycledActors;
    /**
     * Filled only during onLayout with the previous children, and only when data is unchanged.
     * obtainActor can then return those actors without asking the adapter to rebind them. It is
     * empty at all other times.
     */
    protected final ArrayList<Actor> activeActors;
    /**
     * Scratch result for determineActorInfo, shared by determineCurrentActive, onTap and
     * saveActiveOffset to avoid allocations. It is overwritten on every hit.
     */
    private final ActorInfo tempActorInfo;
    /**
     * Touch position at touch down, or at the last movement that passed the slop. Drag distances
     * are measured from it.
     */
    protected final Vector2 lastMotion;
    protected final SingleTouchGestureDetector gestureDetector;

    /**
     * Duration, in milliseconds, of a single smooth scroll when no big range scrolling is in
     * progress.
     */
    private int mDefaultScrollDuration = 300; // ms
    protected ListAdapter<?> mAdapter;
    private int mNavigationKeyMode = NavigationKeyMode.DOWN;
    private ItemClickListener mItemClickListener;
    private ActiveItemChangeListener mActiveItemChangeListener;
    private ActorRecyclerListener mActorRecyclerListener;

    /**
     * Changed only through notifyScrollStateChanged, so listeners and big range stepping see every
     * transition.
     */
    private int mScrollState = 0;
    private ScrollStateChangeListener mScrollStateChangeListener;

    private int mDividerSize;
    /**
     * `currScroll` and `nextScroll` are cumulative scroll coordinates along the list axis.
     * onScroll() applies `nextScroll - currScroll` to the children and then makes the two equal. A
     * reset puts both back to zero.
     */
    protected int currScroll;
    protected int nextScroll;
    /**
     * Coordinate of the first child's leading edge along the axis, before the pending delta is
     * applied. fillListNextTime and removeNonVisibleChildren adjust it, and positionChildren adds
     * the delta and lays children out from it.
     */
    protected float mStartOffset;
    protected int mActiveIndex;
    /**
     * Snapshot of the active index taken by the gesture detector's touchDown; subclasses read it
     * to compare with the index after the gesture.
     */
    private int mActiveIndexWhenTouched;
    protected Actor mActiveActor;
    /**
     * Saved position of the active actor used to reseed the list after a rebuild. The X value is
     * its left edge; the Y value is its top edge (y plus measured height), which is the start
     * coordinate on a vertical axis.
     */
    protected float mSavedActiveOffsetX;
    protected float mSavedActiveOffsetY;
    /**
     * While true, the next fillList ignores the scroll delta and seeds the active item centred or
     * at the list start.
     */
    protected boolean mFirstLayout = true;
    /**
     * Adapter indexes of the first and last child; children are kept in adapter order between
     * them. An empty range is expressed as end equal to start minus one.
     */
    protected int mStartViewAdapterIndex = -1;
    protected int mEndViewAdapterIndex = -1;
    private boolean mIsActiveItemTouchable = true;
    private boolean mIsItemChildTouchable;
    private boolean mCheckDividerAsActor = true;
    /**
     * Final target of a multi-step scroll, or null when none is running. Each step scrolls to the
     * neighbouring item until `mActiveIndex` equals it.
     */
    protected Integer mBigRangeScrollIndexBox;

    /**
     * Optional adapter indexes whose actors limit scrolling at each end instead of the first and
     * last drawn child; used by boundScrolling.
     */
    private int mLeftScrollBoundIndex = DEFAULT_SCROLL_BOUND_INDEX;
    private int mRightScrollBoundIndex = DEFAULT_SCROLL_BOUND_INDEX;

    private boolean mPanningEnabled = true;
    private boolean mFlingEnabled = true;
    private boolean mTapEnabled = true;
    private boolean mIsCenterable = true;

    /**
     * `mShowSpinnerAtStart`/`mShowSpinnerAtEnd` request the spinner, `mDrawSpinnerEnabled` allows
     * it at all, and `mDrawSpinner` is recomputed in positionChildren from whether there is free
     * space at that end.
     */
    protected boolean mShowSpinnerAtStart;
    protected boolean mShowSpinnerAtEnd;
    private boolean mDrawSpinnerEnabled;
    protected boolean mDrawSpinner;

    /**
     * Per-step duration of the current big range scroll, computed once at its start and reset by
     * abortBigRangeScrolling.
     */
    protected int mBigRangeScrollDuration = INVALID_DURATION;
    protected boolean mBigRangeScrollingEnabled = true;
    /**
     * When false, recycle() from the owner does nothing. addAndMeasureChild also reads it on
     * nested lists to decide whether to relayout them.
     */
    private boolean mShouldRecycle;
    /**
     * True until the first onLayout clears the group. While it is true, act() neither runs the
     * scroller nor animates the spinner.
     */
    private boolean mClearOnLayout = true;
    private boolean mNotifyAdapterOnChanged = true;

    /**
     * Set by onChange() and cleared at the end of onLayout. While set, obtainActor rebinds every
     * actor and saveActiveOffset keeps the current active index.
     */
    protected boolean mDataChanged;

    /**
     * Blocks requestLayout while children are rebuilt or remeasured, so their changes do not
     * schedule another layout of this list.
     */
    private boolean mLayoutBlocked;

    /**
     * True from touch down until this list claims the drag and disallows intercepting by its
     * parents.
     */
    private boolean mCanDisallowInterceptParents;
    protected boolean mDragged;
    /**
     * When set, a drag is claimed only if its movement along the list axis exceeds its movement
     * across it.
     */
    private boolean mStartPanCoaxial;

    private boolean mNeedCliping;

    /**
     * Specifies that first layout must force calling {@code mActiveItemChangeListener.onActiveItemChanged} if it's set.
     */
    private boolean mUserNotifyFirstActiveChangedForce;
    /**
     * Effective copy of the user flag, true only for the first layout. determineCurrentActive
     * clears it after the first change from no active actor.
     */
    protected boolean mNotifyFirstActiveChangedForce;

    /**
     * Must set the child's measured size; getSize and all positioning read it, so it is called
     * before a child is placed.
     */
    protected abstract void measureChild(Actor child);

    /**
     * Children are ordered by adapter index starting at `mStartViewAdapterIndex`; for example,
     * start 5 and drawing index 2 give adapter index 7.
     */
    public int getAdapterIndexByDrawingIndex(int index) {
        return mStartViewAdapterIndex + index;
    }

    protected float getListSize() {
        return resolver.getListSize();
    }

    protected int getListStart() {
        return resolver.getListStart();
    }

    protected int getListEnd() {
        return resolver.getListEnd();
    }

    /**
     * Builds the spinner, background, scroller, resolver and gesture detector. No adapter is set
     * here, so nothing is laid out until setAdapter and a layout.
     */
    public AbsList(String name, @Orientation int orientation, KeyboardInput keyboardInput) {
        super(name);

        setShouldBeInLayoutProcess(true);
        setInterceptable(true);

        transform = false;

        this.keyboardInput = keyboardInput;

        spinner = Spinner.createDefault(Spinner.Style.MEDIUM, true);
        addActor(spinner);
        children.remove(spinner); // Keep spinner out of children so list item lookups ignore it.

        background = new RectangleShape(null);
        background.color.a = 0; // By default alpha is zero (transparent).

        scroller = new AbsListScroller(TheApplication.getAppContext());
        // The resolver fixes the list axis for the lifetime of the list; every coordinate helper
        // in this class goes through it.
        resolver = orientation == Orientation.HORIZONTAL ? new XCoordinateResolver(this) : new YCoordinateResolver(this);
        recycledActors = new SparseArray<Actor>();
        activeActors = new ArrayList<Actor>();
        tempActorInfo = new ActorInfo();
        lastMotion = new Vector2();

        // Gesture callbacks are fed from onTouchEvent and onInterceptTouchEvent. Tap, fling and
        // pan act only when enabled and the adapter has items. An unhandled tap goes to the actor
        // click listener, which is why notifyActorClickListener is left empty.
        gestureDetector = new SingleTouchGestureDetector(new SingleTouchGestureDetector.GestureListener() {
            @Override
            public boolean tap(int x, int y, int pointer) {
                if (mTapEnabled && checkAdapter() && onTap(x, y, pointer)) {
                    return true;
                }
                Actor.ActorClickListener listener = getActorClickListener();
                if (listener != null) {
                    listener.onActorClicked(AbsList.this);
                }
                return false;
            }

            @Override
            public boolean fling(float velX, float velY) {
                if (mFlingEnabled && checkAdapter()) {
                    return onFling(velX, velY);
                }
                return false;
            }

            @Override
            public boolean pan(int x, int y, int deltaX, int deltaY) {
                if (mPanningEnabled && checkAdapter()) {
                    onScroll(x, y, deltaX, deltaY);
                    return true;
                }
                return false;
            }

            @Override
            public boolean longPress(int x, int y) {
                // Long press not determined.
                return false;
            }

            @Override
            public boolean touchDown(int x, int y, int pointer) {
                // Returning true lets the detector track the gesture that follows this touch down.
                mActiveIndexWhenTouched = mActiveIndex;
                return true;
            }
        });
    }

    /**
     * Decides whether a point in list coordinates falls on an item. With dividers counted as part
     * of an item, the item's rectangle grows by half a divider on each side along the axis; for
     * example, divider 10 and width 100 cover -5 to 105. A point in a gap then belongs to the
     * nearer item. The cross axis is not tested.
     */
    private boolean checkActorHit(Actor actor, int x, int y) {
        if (!mCheckDividerAsActor) {
            toChildCoordinates(actor, x, y, point);
            return actor.hit(point.x, point.y) != null;
        }

        // Uses the inherited scratch `point` and `tempRectangle`, so this method is not reentrant.
        final int oreantation = getOrientation();

        // Actor rectangle extended with half of the divider on each side.
        if (oreantation == Orientation.HORIZONTAL) {
            tempRectangle.set(
                    -getDividerSize() / 2.0f,
                    0,
                    actor.getMeasuredWidth() + getDividerSize(),
                    actor.getMeasuredHeight()
            );
        } else {
            tempRectangle.set(
                    0,
                    -getDividerSize() / 2.0f,
                    actor.getMeasuredWidth(),
                    actor.getMeasuredHeight() + getDividerSize()
            );
        }
        toChildCoordinates(actor, x, y, point);

        // Only the coordinate along the list axis is checked; the other axis uses the middle of the rectangle.
        Rectangle rect = tempRectangle;
        final float pointX;
        final float pointY;
        if (oreantation == Orientation.HORIZONTAL) {
            pointX = point.x;
            pointY = rect.y + rect.getHeight() / 2.0f;
        } else {
            pointX = rect.x + rect.getWidth() / 2.0f;
            pointY = point.y;
        }
        return rect.contains(pointX, pointY);
    }

    /**
     * Continue scrolling if {@link #mBigRangeScrollIndexBox} is set.
     */
    private void checkBigRangeScrolling() {
        if (mBigRangeScrollIndexBox != null && mScrollState == 0) {
            if (mActiveIndex != mBigRangeScrollIndexBox) {
                smoothScrollToIndex(mBigRangeScrollIndexBox);
            } else {
                abortBigRangeScrolling();
            }
        }
    }

    /**
     * Converts a bound adapter index to a drawing index; for example, start 4 and bound 6 give
     * child 2. An unset bound, or a bound outside the drawn range, falls back to `defaultIndex`.
     * Null is returned when there are no children or the index is out of range.
     */
    private Actor getBoundChildActorByIndex(int defaultIndex, int boundIndex) {
        int index = defaultIndex;
        if (boundIndex > DEFAULT_SCROLL_BOUND_INDEX && isAdapterIndexInDrawingRange(boundIndex)) {
            index = boundIndex - mStartViewAdapterIndex;
        }
        if (children.isEmpty() || index < 0 || index >= children.size()) {
            return null;
        }
        return children.get(index);
    }

    /**
     * Returns the step for key-down navigation: -1 for up or left, +1 for any other key on the
     * list axis. It returns 0 in UP mode or for keys on the other axis, so keyDown passes those
     * keys on.
     */
    private int getKeydownScrollDirection(int keyCode) {
        if (mNavigationKeyMode == NavigationKeyMode.DOWN) {
            if ((AndroidKeys.isVerticalKey(keyCode) && getOrientation() == Orientation.VERTICAL)) {
                return keyCode != KeyEvent.KEYCODE_DPAD_UP ? +1 : -1;
            } else if ((AndroidKeys.isHorizontalKey(keyCode) && getOrientation() == Orientation.HORIZONTAL)) {
                return keyCode != KeyEvent.KEYCODE_DPAD_LEFT ? +1 : -1;
            }
        }
        return 0;
    }

    /**
     * Same mapping as the key-down variant, but only in UP mode, so each key press scrolls once,
     * on release.
     */
    private int getKeyupScrollDirection(int keyCode) {
        if (mNavigationKeyMode == NavigationKeyMode.UP) {
            if ((AndroidKeys.isVerticalKey(keyCode) && getOrientation() == Orientation.VERTICAL)) {
                return keyCode == KeyEvent.KEYCODE_DPAD_UP ? -1 : +1;
            } else if ((AndroidKeys.isHorizontalKey(keyCode) && getOrientation() == Orientation.HORIZONTAL)) {
                return keyCode == KeyEvent.KEYCODE_DPAD_LEFT ? -1 : +1;
            }
        }
        return 0;
    }
    
    private Actor getLeftBoundScrollActor() {
        return getBoundChildActorByIndex(0, mLeftScrollBoundIndex);
    }

    private Actor getRightBoundScrollActor() {
        return getBoundChildActorByIndex(children.size() - 1, mRightScrollBoundIndex);
    }

    /**
     * Goes through obtainActor, so the adapter rebinds the actor unless it was active in the
     * current layout, and a missing index is created and cached.
     */
    private void remeasureChild(int index) {
        Actor changedActor = obtainActor(index);
        measureChild(changedActor);
    }

    /**
     * Removing first lets fillList extend from the children that remain, and positioning last
     * applies the delta to all of them. With `requestLayout` false the delta is not clamped by
     * boundScrolling, which the subpixel correction and setFractionalActiveIndex rely on.
     */
    private void scrollBy(float deltaCoord, boolean requestLayout) {
        if (requestLayout) {
            deltaCoord = boundScrolling(deltaCoord);
        }

        removeNonVisibleChildren(deltaCoord);
        fillList(deltaCoord);
        positionChildren(deltaCoord);
    }

    /**
     * `distance` is how far the target lies past the list centre, so the list scrolls by its
     * negation. A distance of at most half a pixel, for example 0.3, is applied at once with
     * scrollBy(-0.3) and returns false. Larger distances start an animated scroll and set state 3.
     */
    private boolean smoothDistanceScroll(float distance) {
        if (distance != 0 && Math.abs(distance) > 0) {
            if (Math.abs(distance) <= 0.5f) { // subpixel correction
                scrollBy(-distance, false);
                return false;
            }

            // Big range steps use their own short per-step duration so long jumps finish quickly.
            int duration = isBigRangeScrolling() ? getBigRangeScrollDuration() : getDefaultScrollDuration();
            resolver.startScroll(scroller, currScroll, -Math.round(distance), duration);
            notifyScrollStateChanged(3);
            return true;
        }
        return false;
    }

    /**
     * Called when the target is reached, on touch down, or by callers that want to stop a
     * multi-step scroll.
     */
    public void abortBigRangeScrolling() {
        mBigRangeScrollIndexBox = null; // Reset target scroll index.
        mBigRangeScrollDuration = INVALID_DURATION; // Reset duration of each big range scrolling iteration.
    }

    /**
     * Each frame the scroller's current coordinate becomes `nextScroll` and onScroll() applies it.
     * When an animation ends while a key is held, the next step in the stored direction starts at
     * once.
     */
    @Override
    public void act(float delta) {
        super.act(delta);

        // Handle scroller.
        if (!mClearOnLayout) {
            if (scroller.computeScrollOffset()) {
                nextScroll = Math.round(resolver.selectCoordinate(scroller.getCurrX(), scroller.getCurrY()));
                onScroll();

                if (scroller.isFinished() && scroller.continueScroll()) {
                    scroll(scroller.getContinueScrollDirection());
                }
            }

            // Check if scroll is finished for resetting mScrollState.
            checkScrollingFinished();

            // Handle spinner.
            if (mShowSpinnerAtStart || mShowSpinnerAtEnd) {
                spinner.act(delta);
            }
        }
    }

    /**
     * Inserting at index 0 for the start keeps children in adapter order, which
     * getAdapterIndexByDrawingIndex depends on.
     */
    protected void addActorToList(Actor actor, boolean atEnd) {
        if (atEnd) {
            addActor(actor);
        } else {
            addActorAt(0, actor);
        }
    }

    /**
     * `recycled` is true only when the cache had no actor for this index before obtainActor. The
     * extra onLayout therefore runs only for a cached nested AbsList that recycles, so that list
     * rebuilds its own items at the new size.
     */
    protected Actor addAndMeasureChild(int index, boolean atEnd) {
        boolean recycled = recycledActors.get(index) == null;
        Actor child = obtainActor(index);
        addActorToList(child, atEnd);
        measureChild(child);
        if (!recycled && child instanceof AbsList && ((AbsList) child).mShouldRecycle) { // it is neccesarry to add to child not recycled ListView
            // recycled ListView item has filled children and need re-measuring
            child.onLayout(child.getMeasuredWidth(), child.getMeasuredHeight());
        }
        return child;
    }

    /**
     * Clamps a requested scroll so the list does not run past its ends; circular adapters and
     * empty lists are never clamped. The requested delta passes unchanged while a bound actor at
     * least as large as the list is moving and is not the first or last adapter item. Every clamp
     * also stops the scroller at once.
     */
    protected float boundScrolling(float requestedDeltaCoord) {
        if (mAdapter != null && !mAdapter.isCircular() && children.size() > 0) {
            // `directionSign` flips comparisons for an axis whose coordinates grow opposite to the
            // list order, so one set of tests serves both orientations.
            final int directionSign = getCoordinateDirectionSign();
            final Actor leftBoundScrollActor = getLeftBoundScrollActor();
            final Actor rightBoundScrollActor = getRightBoundScrollActor();
            final float listSize = getListSize();
            final float direction = requestedDeltaCoord * directionSign;
            final int firstChildAdapterIndex = getAdapterIndexByDrawingIndex(0);
            final int lastChildAdapterIndex = getAdapterIndexByDrawingIndex(children.size() - 1);
            final boolean firstItemInAdapter = isFirstItemInAdapter(firstChildAdapterIndex);
            final boolean lastItemInAdapter = isLastItemInAdapter(lastChildAdapterIndex);

            if (direction > 0 && getSize(leftBoundScrollActor) >= listSize && !firstItemInAdapter) {
                return requestedDeltaCoord; // scroll over finished
            }
            if (direction < 0 && getSize(rightBoundScrollActor) >= listSize && !lastItemInAdapter) {
                return requestedDeltaCoord; // scroll over finished
            }

            // Non-centerable lists keep the first item's start at or before the list start and the
            // last item's end at or after the list end. When the first item is also drawn, the
            // content is shorter than the list, so scrolling towards the end is stopped with zero.
            if (!isCenterable()) {
                if (direction > 0 && firstItemInAdapter && (getStart(leftBoundScrollActor) + requestedDeltaCoord) * directionSign >= getListStart() * directionSign) {
                    scroller.forceFinished(true);
                    return getListStart() - getStart(leftBoundScrollActor);
                }
                if (direction < 0 && lastItemInAdapter && (getEnd(rightBoundScrollActor) + requestedDeltaCoord) * directionSign <= getListEnd() * directionSign) {
                    scroller.forceFinished(true);
                    if (!firstItemInAdapter) {
                        return getListEnd() - getEnd(rightBoundScrollActor);
                    }
                    return 0;
                }
            } else {
                // Centerable lists stop when the edge item's centre would pass the list centre.
                // For example, half size 500, centre 480 and a request of +40 give 520, so 20 is
                // returned. With a single bound actor this runs only when moving towards an
                // adapter end.
                if (leftBoundScrollActor != rightBoundScrollActor || (direction < 0 && lastItemInAdapter) || (direction > 0 && firstItemInAdapter)) {
                    final float halfListSize = listSize / 2;
                    if (direction > 0 && (getCenter(leftBoundScrollActor) + requestedDeltaCoord) * directionSign >= halfListSize * directionSign) {
                        scroller.forceFinished(true);
                        return halfListSize - getCenter(leftBoundScrollActor);
                    } else if (direction < 0 && (getCenter(rightBoundScrollActor) + requestedDeltaCoord) * directionSign <= halfListSize * directionSign) {
                        scroller.forceFinished(true);
                        return halfListSize - getCenter(rightBoundScrollActor);
                    }
                }
            }
        }
        return requestedDeltaCoord;
    }

    protected int calcAbsDistanceActorToPoint(Actor actor, Vector2 point) {
        return resolver.calcAbsDistanceActorToPoint(actor, point);
    }

    protected int calcAbsDistanceActors(Actor actor1, Actor actor2) {
        return resolver.calcAbsDistanceActors(actor1, actor2);
    }

    protected int calcDistanceActorToPoint(Actor actor, Vector2 point) {
        return resolver.calcDistanceActorToPoint(actor, point);
    }

    protected int calcDistanceActors(Actor actor1, Actor actor2) {
        return resolver.calcDistanceActors(actor1, actor2);
    }

    /**
     * Checks if adapter set and contain elements.
     */
    protected boolean checkAdapter() {
        return mAdapter != null && mAdapter.getItemCount() > 0;
    }

    /**
     * Returns to idle only when no pan is running, the scroller has stopped and the active actor's
     * centre is exactly on the list centre. Otherwise the state stays non-idle until
     * scrollToActive finishes snapping.
     */
    protected void checkScrollingFinished() {
        if (!gestureDetector.isPanning() && scroller.isFinished()) {
            point.set(getHalfWidth(), getHalfHeigth());
            if (mScrollState != 0
                    && mActiveActor != null
                    && calcAbsDistanceActorToPoint(mActiveActor, point) == 0) {
                notifyScrollStateChanged(0);
            }
        }
    }

    /**
     * Runs on an OK key for the item cached at the active index. It returns true only when a
     * listener consumed the click; otherwise an inactive item is scrolled to and keyUp goes on to
     * its other handling.
     */
    protected boolean click() {
        final int index = getActiveIndex();
        Actor item = recycledActors.get(index);
        boolean handled = false;

        if (item != null) {
            final boolean active = mActiveActor == item;
            onItemClickedInternal(active, index, item);
            final boolean scroll = mItemClickListener != null ?
                    !mItemClickListener.onItemClickListener(this, mAdapter, active, index, item) : true;
            if (scroll && !active) {
                smoothScrollToActor(item);
            }
            handled = !scroll;
        }

        return handled;
    }

    /**
     * Checks drawn indexes in order and takes the first item hit. With dividers counted,
     * neighbouring rectangles overlap at a single edge. On a miss, `result` keeps whatever it held
     * before.
     */
    protected boolean determineActorInfo(ActorInfo result, int x, int y) {
        if (recycledActors.size() == 0) {
            // Cannot find hit actor
            return false;
        }

        for (int i = mStartViewAdapterIndex; i <= mEndViewAdapterIndex; i++) {
            Actor actor = recycledActors.get(i);
            if (actor != null && checkActorHit(actor, x, y)) {
                result.actor = actor;
                result.index = i;
                return true;
            }
        }

        return false;
    }

    /**
     * Picks the item under the list centre as active. A change is reported only when there was a
     * previous active actor, unless the forced first notification is pending.
     */
    protected void determineCurrentActive() {
        Actor previousActive = mActiveActor;
        int previousIndex = mActiveIndex;

        determineActorInfo(tempActorInfo, getHalfWidth(), getHalfHeigth());
        mActiveActor = tempActorInfo.actor;
        mActiveIndex = tempActorInfo.index;

        if (previousActive != mActiveActor && (mNotifyFirstActiveChangedForce || previousActive != null)) {
            notifyActiveChanged(previousIndex, previousActive, mActiveIndex, mActiveActor);

            // We need update mNotifyFirstActiveChangedForce only for first actor changed initiated in onLayout().
            if (mNotifyFirstActiveChangedForce && previousActive == null) {
                mNotifyFirstActiveChangedForce = false;
            }
        }
    }

    /**
     * The batch is flushed before clipping so earlier sprites are not clipped, and again before
     * clipEnd so this list's sprites are. clipEnd is skipped when clipBegin reports no clip area.
     */
    @Override
    public void draw(com.badlogic.gdx.graphics.g2d.SpriteBatch batch, float parentAlpha) {
        boolean clipped = false;
        if (mNeedCliping) {
            batch.flush();
            clipped = clipBegin(x, y, getMeasuredWidth(), getMeasuredHeight());
        }

        // The spinner is not in `children`, so it is drawn here separately, after the items.
        drawBackground(batch, parentAlpha);
        super.draw(batch, parentAlpha);

        if (mDrawSpinnerEnabled && mDrawSpinner && (mShowSpinnerAtStart || mShowSpinnerAtEnd)) {
            // Spinner is positioned relative to the list, shift it for drawing.
            spinner.x += x;
            spinner.y += y;
            spinner.draw(batch, parentAlpha);
            spinner.x -= x;
            spinner.y -= y;
        }

        if (clipped) {
            batch.flush();
            clipEnd();
        }
    }

    /**
     * Empty hook. The `background` shape created in the constructor is not drawn unless a subclass
     * draws it here.
     */
    protected void drawBackground(com.badlogic.gdx.graphics.g2d.SpriteBatch batch, float parentAlpha) {}

    protected void fillList(float lastDeltaCoord) {
        if (mFirstLayout) {
            fillListNextTime(0);
            mFirstLayout = false;
        } else {
            fillListNextTime(lastDeltaCoord);
        }
    }

    /**
     * With children present, the fill extends from the current first and last edges. With none,
     * the active item seeds the list: centred, at the list start, or at the saved offset. Items
     * are then added at the end, and afterwards at the start, until the edges shifted by
     * `deltaCoord` reach the list bounds or the adapter has no more indexes.
     */
    protected void fillListNextTime(float deltaCoord) {
        final int directionSign = getCoordinateDirectionSign();
        float startPosition;
        float endPosition;
        if (getChildCount() > 0) {
            final Actor minChild = getMostStartActor();
            final Actor maxChild = getMostEndActor();
            startPosition = getStart(minChild);
            endPosition = getEnd(maxChild);
        } else {
            Actor child = addAndMeasureChild(mActiveIndex, true);
            mStartViewAdapterIndex = mEndViewAdapterIndex = mActiveIndex;

            if (mFirstLayout || (isCenterable() && getScrollState() == 0)) {
                // Centred start for a list of 1000 and an item of 200: with sign +1 it is (1000 -
                // 200) / 2 = 400. With sign -1 it is (1000 + 200) / 2 = 600, the item's upper edge
                // on a downward axis.
                startPosition = isCenterable() ?
                        (getListSize() - getSize(child) * directionSign) / 2
                        : getListStart();
            } else {
                startPosition = Math.round(resolver.selectCoordinate(mSavedActiveOffsetX, mSavedActiveOffsetY));
            }
            endPosition = startPosition + getSize(child) * directionSign;
        }

        // The divider is added before testing, so an item is added only if its leading divider
        // would still be inside the list. This assumes an adapter is set, which callers check with
        // checkAdapter.
        while ((endPosition + deltaCoord + getDividerSize()) * directionSign < getListEnd() * directionSign && mEndViewAdapterIndex < mAdapter.getMaximumAdapterIndex()) {
            Actor child = addAndMeasureChild(++mEndViewAdapterIndex, true);
            endPosition += (getDividerSize() + getSize(child)) * directionSign;
        }

        while ((startPosition + deltaCoord - getDividerSize()) * directionSign > getListStart() * directionSign && mStartViewAdapterIndex > mAdapter.getMinimumAdapterIndex()) {
            Actor child = addAndMeasureChild(--mStartViewAdapterIndex, false);
            startPosition -= (getDividerSize() + getSize(child)) * directionSign;
        }

        // Stored without `deltaCoord`; positionChildren adds the delta when placing children.
        mStartOffset = startPosition;
    }

    public Actor getActiveActor() {
        return mActiveActor;
    }

    public int getActiveIndex() {
        return mActiveIndex;
    }

    /**
     * @return active index when touchDown event occurs
     */
    protected int getActiveIndexWhenTouched() {
        return mActiveIndexWhenTouched;
    }

    public ActiveItemChangeListener getActiveItemChangeListener() {
        return mActiveItemChangeListener;
    }

    public ActorRecyclerListener getActorRecyclerListener() {
        return mActorRecyclerListener;
    }

    public ListAdapter<?> getAdapter() {
        return mAdapter;
    }

    protected int getBigRangeScrollDuration() {
        return mBigRangeScrollDuration;
    }

    public Integer getBigRangeScrollIndex() {
        return mBigRangeScrollIndexBox;
    }

    protected float getCenter(Actor actor) {
        return resolver.getCenter(actor);
    }

    protected int getCoordinateDirectionSign() {
        return resolver.getCoordinateDirectionSign();
    }

    public int getDefaultScrollDuration() {
        return mDefaultScrollDuration;
    }

    public int getDividerSize() {
        return mDividerSize;
    }

    protected int getEnd(Actor actor) {
        return resolver.getEnd(actor);
    }

    /**
     * Adds the active item's offset from the list centre, measured in item pitches. For example,
     * active 3, centre 50 px past the middle, size 90 and divider 10 give 3 + 50/100 = 3.5.
     */
    protected double getFractionalActiveIndex() {
        final int activeIndex = getActiveIndex();
        final double activeOffsetFraction = mActiveActor != null ? (
                (double) (getCenter(mActiveActor) - (getListSize() / 2)) / (getSize(mActiveActor) + getDividerSize())) : 0;
        return (double)activeIndex + activeOffsetFraction;
    }

    public ItemClickListener getItemClickListener() {
        return mItemClickListener;
    }

    protected Actor getMostEndActor() {
        return !children.isEmpty() ? children.get(children.size() - 1) : null;
    }

    protected Actor getMostStartActor() {
        return !children.isEmpty() ? children.get(0) : null;
    }

    @Orientation
    public int getOrientation() {
        return resolver.getOrientation();
    }

    public int getScrollState() {
        return mScrollState;
    }

    public ScrollStateChangeListener getScrollStateChangeListener() {
        return mScrollStateChangeListener;
    }

    protected int getSize(Actor actor) {
        return resolver.getSize(actor);
    }

    protected int getStart(Actor actor) {
        return resolver.getStart(actor);
    }

    /**
     * True when nothing is drawn, or when the last adapter item is drawn and its end falls short
     * of the list end, leaving empty space.
     */
    public boolean hasEndOverScroll() {
        final int directionSign = getCoordinateDirectionSign();
        final Actor childActor = getMostEndActor();

        return childActor == null || (isLastItemInAdapter(getAdapterIndexByDrawingIndex(children.size() - 1)) &&
                getEnd(childActor) * directionSign < getListEnd() * directionSign);
    }

    /**
     * True when nothing is drawn, or when the first adapter item is drawn and its start lies
     * inside the list, leaving empty space before it.
     */
    public boolean hasStartOverScroll() {
        final int directionSign = getCoordinateDirectionSign();
        final Actor childActor = getMostStartActor();

        return childActor == null || (isFirstItemInAdapter(getAdapterIndexByDrawingIndex(0)) &&
                getStart(childActor) * directionSign > getListStart() * directionSign);
    }

    public boolean isActiveItemTouchable() {
        return mIsActiveItemTouchable;
    }

    /**
     * @param adapterIndex
     * @return is adapter index in range of drawing item indexes, @see {@link #mStartViewAdapterIndex}, {@link #mEndViewAdapterIndex}
     */
    public boolean isAdapterIndexInDrawingRange(int adapterIndex) {
        return mStartViewAdapterIndex <= adapterIndex && adapterIndex <= mEndViewAdapterIndex;
    }

    /**
     * @return is currently scrolling to index specified by {@link #smoothScrollToIndex(int)}
     */
    public boolean isBigRangeScrolling() {
        return mBigRangeScrollIndexBox != null;
    }

    public boolean isBigRangeScrollingEnabled() {
        return mBigRangeScrollingEnabled;
    }

    public boolean isCenterable() {
        return mIsCenterable;
    }

    public boolean isCheckDividerAsActor() {
        return mCheckDividerAsActor;
    }

    /**
     * Compares with the adapter's bounds, so an adapter must be set before this is called.
     */
    protected boolean isFirstItemInAdapter(int firstItemInDrawingIndex) {
        return firstItemInDrawingIndex == mAdapter.getMinimumAdapterIndex();
    }

    public boolean isFlingEnabled() {
        return mFlingEnabled;
    }

    /**
     * @return is group currently in layout process
     */
    public boolean isInLayout() {
        // Reports `mLayoutBlocked`, which is true only while onScroll or
        // measureLayoutRequestedChilds is running.
        return mLayoutBlocked;
    }

    /**
     * @param adapterIndex
     * @return is adapter index in range of adapter indexes [{@link ListAdapter#getMinimumAdapterIndex()}-{@link ListAdapter#getMaximumAdapterIndex()}]
     */
    public boolean isIndexInAdapterRange(int adapterIndex) {
        return mAdapter != null && mAdapter.getMinimumAdapterIndex() <= adapterIndex && mAdapter.getMaximumAdapterIndex() >= adapterIndex;
    }

    public boolean isItemChildTouchable() {
        return mIsItemChildTouchable;
    }

    protected boolean isLastItemInAdapter(int lastItemInDrawingIndex) {
        return lastItemInDrawingIndex == mAdapter.getMaximumAdapterIndex();
    }

    public boolean isNeedCliping() {
        return mNeedCliping;
    }

    public boolean isNotifyAdapterOnChanged() {
        return mNotifyAdapterOnChanged;
    }

    public boolean isPanningEnabled() {
        return mPanningEnabled;
    }

    public boolean isTapEnabled() {
        return mTapEnabled;
    }

    /**
     * The active item's subtree gets the key first. Then an axis key starts a scroll and stores
     * the direction for continuous scrolling. If the scroll cannot start, the stored direction is
     * cleared and the key is passed to the group's default handling.
     */
    @Override
    public boolean keyDown(int keyCode, int repeat) {
        if (!checkAdapter()) {
            return super.keyDown(keyCode, repeat);
        }

        // Chain focused actor input to children tree.
        if (GdxHelper.keyDown(mActiveActor, keyCode, repeat)) {
            return true;
        }

        int direction = getKeydownScrollDirection(keyCode);
        if (direction == 0) {
            return super.keyDown(keyCode, repeat);
        }

        // While the scroller is still running, another scroll starts only when AndroidKeys.isFirstPress(repeat)
        // holds. In both cases the direction is stored so that act() continues scrolling linearly
        // while the key is held.
        if (!scroller.isFinished()) {
            // With an animation running, only a first press restarts the scroll from the current
            // position; repeats just keep the stored direction so act() chains the next step.
            if (AndroidKeys.isFirstPress(repeat) && !scroll(direction)) {
                return super.keyDown(keyCode, repeat);
            }
            scroller.setContinueScrollDirection(direction);
            scroller.switchToLinear(true);
        } else if (!AndroidKeys.isFirstPress(repeat)) {
            scroller.setContinueScrollDirection(direction);
            scroller.switchToLinear(true);
            // On a repeat with the scroller idle, linear mode is set before scroll() so the new
            // animation already uses it.
            if (!scroll(direction)) {
                scroller.setContinueScrollDirection(0);
                scroller.switchToLinear(false);
                return super.keyDown(keyCode, repeat);
            }
        } else {
            if (!scroll(direction)) {
                scroller.setContinueScrollDirection(0);
                scroller.switchToLinear(false);
                return super.keyDown(keyCode, repeat);
            }
            scroller.setContinueScrollDirection(direction);
            scroller.switchToLinear(true);
        }

        // Setup hook for listening key up event on any KeyboardInput.
        keyboardInput.setKeyupHookListener(this);

        return true;
    }

    /**
     * The OK key tries click() first, then the active item's subtree, then key-up navigation in UP
     * mode; anything left goes to the group's default handling.
     */
    @Override
    public boolean keyUp(int keyCode) {
        if (!checkAdapter()) {
            return super.keyUp(keyCode);
        }

        // Activate active actor if use has entered enter/center key.
        if (AndroidKeys.isOkKey(keyCode) && click()) {
            return true;
        }

        // Chain focused actor input to children tree.
        if (GdxHelper.keyUp(mActiveActor, keyCode)) {
            return true;
        }

        int direction = getKeyupScrollDirection(keyCode);
        if (direction == 0) {
            return super.keyUp(keyCode);
        }

        return scroll(direction);
    }

    /**
     * Remeasures drawn children that requested it, without repositioning them. A size change
     * therefore leaves neighbours misplaced until the next scroll or layout, so it is only logged.
     */
    protected void measureLayoutRequestedChilds() {
        mLayoutBlocked = true;
        for (int i = mStartViewAdapterIndex; i <= mEndViewAdapterIndex; i++) {
            Actor child = recycledActors.get(i);
            if (child != null && child.isShouldBeInLayoutProcess() && child.isMeasureProcessRequested()) {
                final int oldWidth = child.getMeasuredWidth();
                final int oldHeight = child.getMeasuredHeight();
                measureChild(child);
                if (child.getMeasuredWidth() != oldWidth || child.getMeasuredHeight() != oldHeight) {
                    Log.w(Logger.GL, "Child size was changed after layoting without positioning");
                }
            }
        }
        mLayoutBlocked = false;
    }

    /**
     * Called for the release of any key after a key-down scroll; clears the continuation so the
     * current step is the last.
     */
    @Override
    public void onHookKeyUp(int keyCode) {
        scroller.setContinueScrollDirection(0);
        scroller.switchToLinear(false);
    }

    /**
     * When the adapter reports that active state changes an item, both the old and new items are
     * re-obtained and remeasured. The forced first notification is posted to the Gdx thread, so
     * the listener sees it after the current layout finishes.
     */
    protected void notifyActiveChanged(final int previousIndex, final Actor previousActive, final int activeIndex, final Actor active) {
        if (mAdapter != null && mNotifyAdapterOnChanged && mAdapter.onActiveChanged(previousIndex, previousActive, activeIndex, active)) {
            remeasureChild(previousIndex);
            remeasureChild(activeIndex);
        }

        if (mActiveItemChangeListener != null) {
            if (mNotifyFirstActiveChangedForce) {
                // Forced first notification is posted to the Gdx thread instead of being called directly.
                GdxHelper.runOnGdxThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mActiveItemChangeListener != null) {
                            mActiveItemChangeListener.onActiveItemChanged(AbsList.this, mAdapter, previousIndex, previousActive, activeIndex, active);
                        }
                    }
                });
            } else {
                mActiveItemChangeListener.onActiveItemChanged(this, mAdapter, previousIndex, previousActive, activeIndex, active);
            }
        }
    }

    @Override
    protected void notifyActorClickListener() {
        // Click listener is notified from the gesture detector tap instead.
    }

    /**
     * Listeners and big range stepping run only on an actual change; setting the same state twice
     * does nothing.
     */
    protected void notifyScrollStateChanged(int state) {
        if (mScrollState != state) {
            mScrollState = state;
            if (mScrollStateChangeListener != null) {
                mScrollStateChangeListener.onScrollStateChanged(state);
            }
            checkBigRangeScrolling();
        }
    }

    /**
     * Returns the cached actor for the index, asking the adapter to bind it when there is none,
     * when data changed, or when it was not a child in the previous layout. The cached actor is
     * passed for reuse. The cache entry is written only when the index had no actor before.
     */
    protected Actor obtainActor(int index) {
        Actor result = recycledActors.get(index);
        final boolean requestNewActor = result == null;

        // Rebind the actor if it is new, data was changed or it was not active before this layout.
        if (requestNewActor || mDataChanged || !activeActors.contains(result)) {
            result = mAdapter.getActor(index, result); // reuse: put previously recycled item for optimized get.
        }

        if (requestNewActor) {
            recycledActors.put(index, result);
        }

        return result;
    }

    /**
     * A list reattached while not idle but with a stopped scroller snaps to its active item, so it
     * does not stay half scrolled.
     */
    @Override
    protected void onAttachedToStage() {
        super.onAttachedToStage();

        // Scroller is finished but scroll state was not reset: settle on active item.
        if (scroller.isFinished() && mScrollState != 0) {
            scrollToActive();
        }
    }

    /**
     * An active index outside the new adapter range falls back to the adapter's start index. The
     * whole drawing state and the cache are then dropped, and a layout is requested to rebuild
     * from scratch.
     */
    @Override
    public void onChange() {
        mDataChanged = true;
        if (mAdapter != null && !isIndexInAdapterRange(mActiveIndex)) {
            mActiveIndex = mAdapter.getStartAdapterIndex();
        }
        resetDrawingState();
        recycledActors.clear(); // Clear all data, item's might be "semi-recycled".
        requestLayout();
    }

    /**
     * Only the velocity along the list axis is used; the fling always reports handled and sets
     * state 1.
     */
    protected boolean onFling(float velX, float velY) {
        resolver.flingScroll(scroller, currScroll, resolver.selectCoordinate(velX, velY));
        notifyScrollStateChanged(1);
        return true;
    }

    /**
     * Lets the list take a touch from its items. A touch down is stolen while an animation runs,
     * so the touch stops it instead of clicking an item. A drag is claimed once its axis movement
     * reaches the slop, and the gesture detector is seeded at that point. The event that claims it
     * returns false; later drag events return true.
     */
    @Override
    public boolean onInterceptTouchEvent(Actor.TouchEvent event) {
        switch (event.type) {
            case Actor.TouchEvent.DOWN:
                lastMotion.x = event.x;
                lastMotion.y = event.y;
                mDragged = false;
                mCanDisallowInterceptParents = true;
                // Intercept touches while the scroller is still running.
                if (!scroller.isFinished()) {
                    return true;
                }
                break;
            case Actor.TouchEvent.DRAGGED:
                if (mDragged) {
                    return true;
                }
                float deltaX = event.x - lastMotion.x;
                float deltaY = event.y - lastMotion.y;
                if (Math.abs(selectCoordinate(deltaX, deltaY)) >= TOUCH_SLOP) {
                    if (!mStartPanCoaxial || Math.abs(selectCoordinate(deltaX, deltaY))
                            > Math.abs(selectOrthCoordinate(deltaX, deltaY))) {
                        mDragged = true;
                        disallowIntercepting();
                        mCanDisallowInterceptParents = false;
                        gestureDetector.touchDown(Math.round(event.x), Math.round(event.y), event.pointer, 0);
                    }
                    // Updated whenever the slop is passed, even when a coaxial check rejects the
                    // drag, so the next check measures from here.
                    lastMotion.x = event.x;
                    lastMotion.y = event.y;
                }
                break;
            case Actor.TouchEvent.UP:
            case 3: // touch cancelled
                mDragged = false;
                break;
        }
        return false;
    }

    protected void onItemClickedInternal(boolean active, int index, Actor item) {}

    /**
     * Order matters here. The group is cleared only once, on first layout. Previous children are
     * remembered so obtainActor can reuse them unchanged. Children are rebuilt around the active
     * item, pending scroll is applied, and the per-layout state is then dropped.
     */
    @Override
    public void onLayout(int width, int height) {
        super.onLayout(width, height);

        // Center spinner.
        spinner.x = (width - spinner.getMeasuredWidth()) / 2;
        spinner.y = (height - spinner.getMeasuredHeight()) / 2;

        // Reset state before initial layout and save state for all data observer calls.
        if (mClearOnLayout) {
            clear();
            mClearOnLayout = false;
        }

        // The forced first notification applies only to a first layout, so later layouts never
        // force it.
        mNotifyFirstActiveChangedForce = mUserNotifyFirstActiveChangedForce && mFirstLayout;
        activeActors.clear();
        if (!mFirstLayout && !mDataChanged) {
            // Save active actors for use in obtainActor().
            activeActors.addAll(children);
        }

        // Repaint item only if adapter is set and contain some elements.
        if (checkAdapter()) {
            resetDrawingStateWithoutScroll();
            onScroll(); // Process scroll that was changed before first layout.
        }

        // Reset data for later updates.
        activeActors.clear();
        mDataChanged = false;
    }

    /**
     * Takes the size from both specs regardless of their mode, raised to the minimum size. The
     * spinner is always measured at its desired size.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setSize(Math.max(Actor.MeasureSpec.getSize(widthMeasureSpec), getMinimumWidth()),
                Math.max(Actor.MeasureSpec.getSize(heightMeasureSpec), getMinimumHeight()));

        spinner.measure(
                Actor.MeasureSpec.makeMeasureSpec(spinner.getDesiredWidth(), Actor.MeasureSpec.EXACTLY),
                Actor.MeasureSpec.makeMeasureSpec(spinner.getDesiredHeight(), Actor.MeasureSpec.EXACTLY)
        );
        spinner.layoutingMeasured();
    }

    /**
     * Setting a null adapter resets the active index to 0; onChange() then clears everything.
     */
    protected void onNewAdapterSet() {
        mActiveIndex = mAdapter != null ? mAdapter.getStartAdapterIndex(): 0;
        onChange();
    }

    /**
     * For example, `currScroll` 100 and `nextScroll` 130 give a delta of 30, which is clamped,
     * applied and reported to onScrollCallback. Layout requests are blocked meanwhile so rebuilt
     * children do not retrigger layout. The active item is re-evaluated afterwards.
     */
    protected void onScroll() {
        mLayoutBlocked = true;
        final int delta = nextScroll - currScroll;

        scrollBy(delta, true);
        onScrollCallback(delta);

        currScroll = nextScroll;
        mLayoutBlocked = false;
        scrollToActive();
    }

    /**
     * Adds only the pan delta along the list axis, then reports state 2 after the content has
     * moved.
     */
    protected void onScroll(int detectedX, int detectedY, int deltaX, int deltaY) {
        nextScroll += resolver.selectCoordinate(deltaX, deltaY);
        onScroll();
        notifyScrollStateChanged(2);
    }

    protected void onScrollCallback(int delta) {}

    /**
     * Only centerable lists handle taps. Any tap on an item returns true even when the listener
     * ignores it, so the actor click listener fires only for taps that miss every item.
     */
    protected boolean onTap(int detectedX, int detectedY, int pointer) {
        boolean result = false;
        if (isCenterable()) {
            if (determineActorInfo(tempActorInfo, detectedX, detectedY)) {
                final boolean active = mActiveActor == tempActorInfo.actor;
                onItemClickedInternal(active, tempActorInfo.index, tempActorInfo.actor);
                final boolean handled = mItemClickListener != null ?
                        mItemClickListener.onItemClickListener(this, mAdapter, active, tempActorInfo.index, tempActorInfo.actor)
                        : false;
                if (!handled && !active) {
                    smoothScrollToActor(tempActorInfo.actor);
                }
                result = true;
            }
        }
        return result;
    }

    /**
     * Feeds raw touches to the gesture detector. If no child took focus for the pointer on touch
     * down, the list may drag itself. A touch down also stops any running animation and big range
     * scroll. Release or cancel ends the drag and snaps to the active item.
     */
    @Override
    public void onTouchEvent(Actor.TouchEvent event) {
        super.onTouchEvent(event);

        switch (event.type) {
            case Actor.TouchEvent.DOWN:
                lastMotion.x = event.x;
                lastMotion.y = event.y;
                if (focusedActor[event.pointer] == null) {
                    mDragged = true; // allow dragged if no actor onscreen is touchable
                    mCanDisallowInterceptParents = true;
                }
                if (!scroller.isFinished()) {
                    scroller.forceFinished(true);
                    abortBigRangeScrolling();
                }

                gestureDetector.touchDown(Math.round(event.x), Math.round(event.y), event.pointer, 0);
                break;

            case Actor.TouchEvent.DRAGGED:
            // Type 4 is handled the same way as a drag.
            case 4:
                if (mDragged) {
                    final boolean hasIntercaptableParents = hasIntercaptableParents();
                    // With interceptable parents, drag events are withheld from the detector until
                    // this list claims the gesture after the slop. Without such parents, they go
                    // to the detector directly.
                    if (hasIntercaptableParents && mCanDisallowInterceptParents) {
                        // Take the gesture from parents once it is dragged far enough along the list axis.
                        float deltaX = event.x - lastMotion.x;
                        float deltaY = event.y - lastMotion.y;
                        if (focusedActor[event.pointer] == null &&
                                Math.abs(selectCoordinate(deltaX, deltaY)) >= TOUCH_SLOP &&
                                (!mStartPanCoaxial
                                        || (Math.abs(selectCoordinate(deltaX, deltaY))
                                        > Math.abs(selectOrthCoordinate(deltaX, deltaY))))) {
                            disallowIntercepting();
                            gestureDetector.touchDown(Math.round(event.x), Math.round(event.y), event.pointer, 0);
                            mCanDisallowInterceptParents = false;
                        }
                    }
                    if (!(hasIntercaptableParents && mCanDisallowInterceptParents)) {
                        // Send touch event to gesture detector.
                        gestureDetector.touchDragged(Math.round(event.x), Math.round(event.y), event.pointer);
                    }
                }
                break;

            // A release also runs the cancel handling below, so both end the drag and snap.
            case Actor.TouchEvent.UP:
                gestureDetector.touchUp(Math.round(event.x), Math.round(event.y), event.pointer, 0);
                // fall through
            case 3: // touch cancelled
                mDragged = false;
                scrollToActive();
                break;
        }
    }

    protected void positionChild(Actor actor, float offset) {
        resolver.positionChild(actor, offset);
    }

    protected void positionChildNoMargin(Actor actor, float offset) {
        resolver.positionChildNoMargin(actor, offset);
    }

    /**
     * Advances `mStartOffset` by the delta and places children one after another with a divider
     * between them. The spinner is placed in free space left before the first or after the last
     * child. For example, a free start gap of 100 with a spinner of 40 puts it at start + 30. A
     * gap of 30 puts it at start - 10, partly outside the list.
     */
    protected void positionChildren(float deltaCoord) {
        if (mDrawSpinnerEnabled) {
            spinner.x = (getMeasuredWidth() - spinner.getMeasuredWidth()) / 2;
            spinner.y = (getMeasuredHeight() - spinner.getMeasuredHeight()) / 2;
        }

        final int childCount = this.immutableChildren.size();
        if (childCount > 0) {
            float nextOffset = mStartOffset + deltaCoord;
            mStartOffset = nextOffset;

            final List<Actor> children = this.immutableChildren;
            if (mDrawSpinnerEnabled && mShowSpinnerAtStart) {
                int directionSign = getCoordinateDirectionSign();
                mDrawSpinner = directionSign * (nextOffset - getListStart()) > 0;
                if (mDrawSpinner) {
                    float halfStartOffset = Math.abs(nextOffset - getListStart());
                    float halfSize = resolver.selectCoordinate(spinner.getMeasuredWidth(), spinner.getMeasuredHeight());
                    if (halfStartOffset > halfSize) {
                        positionChildNoMargin(spinner, getListStart()
                                + directionSign * (halfStartOffset - halfSize) / 2);
                    } else {
                        positionChildNoMargin(spinner, getListStart()
                                + directionSign * (halfStartOffset - halfSize));
                    }
                }
            }

            for (int i = 0; i < childCount; i++) {
                final Actor child = children.get(i);
                positionChild(child, nextOffset);
                nextOffset += getCoordinateDirectionSign() * (getSize(child) + getDividerSize());
            }

            if (mDrawSpinnerEnabled && mShowSpinnerAtEnd) {
                int directionSign = getCoordinateDirectionSign();

                // Free space after the last child ignores its trailing divider. With 100 px free
                // and a spinner of 40, the spinner is placed at listEnd - 70.
                mDrawSpinner = directionSign * (getListEnd() - (
                        (nextOffset - getDividerSize() * directionSign))
                ) > 0;
                if (mDrawSpinner) {
                    float halfOffset = Math.abs(getListEnd() - (nextOffset - (getDividerSize() * directionSign)));
                    float halfSize = resolver.selectCoordinate(spinner.getMeasuredWidth(), spinner.getMeasuredHeight());

                    if (halfOffset > halfSize) {
                        // Position in center of free space
                        positionChildNoMargin(spinner, getListEnd() -
                                directionSign * (halfOffset + halfSize) / 2);
                    } else {
                        // Position at end
                        positionChildNoMargin(spinner, getListEnd() -
                                directionSign * halfOffset);
                    }
                }
            }
        }
    }

    @Override
    public void recycle() {
        if (mShouldRecycle) {
            recycleAll();
        }
    }

    /**
     * The actor's own recycle runs first, then either the recycler listener or, when none is set,
     * the adapter is told.
     */
    protected void recycleActor(Actor actor) {
        if (actor instanceof Recyclable) {
            ((Recyclable) actor).recycle();
        }
        if (mActorRecyclerListener != null) {
            mActorRecyclerListener.onActorRecycled(this, actor);
        } else if (mAdapter != null) {
            mAdapter.onActorRecycled(this, actor);
        }
    }

    /**
     * The cache keeps its entries; only the children are recycled and removed.
     */
    public void recycleAll() {
        for (Actor actor : getActors()) {
            recycleActor(actor);
        }
        clear();
    }

    /**
     * Drops children whose far edge, after the delta, is at or before the list start, and those
     * whose near edge is at or beyond the list end. Removing a start child moves `mStartOffset`
     * forward by its size plus divider, for example 100 + 10 = 110, so the remaining children keep
     * their places. Removed actors stay in the cache.
     */
    protected void removeNonVisibleChildren(float deltaCoord) {
        final float directionSign = Math.signum(getListEnd() - getListStart());
        Actor minActor = getMostStartActor();
        Actor maxActor;

        while (minActor != null && (getEnd(minActor) + deltaCoord) * directionSign <= getListStart() * directionSign) {
            // The last adapter item has no trailing divider, so only its size is added.
            mStartOffset += (isLastItemInAdapter(mStartViewAdapterIndex) ? getSize(minActor) : getDividerSize() + getSize(minActor)) * directionSign;
            removeActor(minActor);
            recycleActor(minActor); // Remove actor from active and move to "recycled" state.
            mStartViewAdapterIndex++;
            minActor = getMostStartActor();
        }
        maxActor = getMostEndActor();

        while (maxActor != null && (getStart(maxActor) + deltaCoord) * directionSign >= getListEnd() * directionSign) {
            removeActor(maxActor);
            recycleActor(maxActor);
            mEndViewAdapterIndex--;
            maxActor = getMostEndActor();
        }
    }

    /**
     * Ignored while `mLayoutBlocked` is set, so layout requests from children during scrolling or
     * remeasuring are dropped.
     */
    @Override
    public void requestLayout() {
        if (!mLayoutBlocked) {
            super.requestLayout();
        }
    }

    /**
     * Puts the list back to its state before the first layout: no scroll, no active actor and an
     * empty drawing range starting at the active index. The next onLayout then clears the group
     * again.
     */
    protected void resetDrawingState() {
        mFirstLayout = true;
        mClearOnLayout = true;
        currScroll = nextScroll = 0;
        mActiveActor = null;
        mStartViewAdapterIndex = mActiveIndex;
        mEndViewAdapterIndex = mStartViewAdapterIndex - 1;
    }

    /**
     * Rebuilds children on layout, keeping the offset of the active item.
     */
    protected void resetDrawingStateWithoutScroll() {
        clear();
        saveActiveOffset();
        mActiveActor = null;
        mStartViewAdapterIndex = mActiveIndex;
        mEndViewAdapterIndex = mStartViewAdapterIndex - 1;
    }

    /**
     * Non-centerable lists with unchanged data take the item one pixel inside the list start, at
     * the middle of the cross axis, as active. Its leading edge is saved so fillListNextTime can
     * reseed there. With no active actor, the next fill uses the first-layout placement instead.
     */
    protected void saveActiveOffset() {
        if (!mIsCenterable && !mDataChanged) {
            // For a non-centerable list the active item is the one at the list start.
            final int x;
            final int y;
            if (getOrientation() == Orientation.VERTICAL) {
                x = (int) getListSize() / 2;
                y = getListStart() + getCoordinateDirectionSign();
            } else {
                x = getListStart() + getCoordinateDirectionSign();
                y = (int) getListSize() / 2;
            }
            determineActorInfo(tempActorInfo, x, y);
            mActiveIndex = tempActorInfo.index;
            mActiveActor = tempActorInfo.actor;
        }
        if (mActiveActor != null) {
            mSavedActiveOffsetX = mActiveActor.x;
            mSavedActiveOffsetY = mActiveActor.y + mActiveActor.getMeasuredHeight();
        } else {
            mFirstLayout = true;
        }
    }

    /**
     * Any running animation is settled first. Centerable lists step the active index. Other lists
     * scroll by the size of the actor cached for adapter index 0 plus a divider, and return false
     * if index 0 was never obtained.
     */
    public boolean scroll(int direction) {
        stopScrolling();
        if (isCenterable()) {
            if (direction != 0) {
                return smoothScrollToIndex(getActiveIndex() + direction);
            }
        } else {
            Actor child = recycledActors.get(0);
            if (child != null) {
                resolver.startScroll(scroller, currScroll, direction * (getSize(child) + getDividerSize()),
                        getDefaultScrollDuration());
                notifyScrollStateChanged(3);
                return true;
            }
        }
        return false;
    }

    /**
     * Only centerable lists snap; snapping waits until no pan is running and the scroller has
     * stopped.
     */
    protected void scrollToActive() {
        if (mIsCenterable && checkAdapter()) {
            determineCurrentActive();
            if (mActiveActor != null && !gestureDetector.isPanning() && scroller.isFinished()) {
                smoothScrollToActor(mActiveActor);
            }
        }
    }

    protected int selectCoordinate(float x, float y) {
        return Math.round(resolver.selectCoordinate(x, y));
    }

    protected int selectOrthCoordinate(float x, float y) {
        return Math.round(resolver.selectOrthCoordinate(x, y));
    }

    /**
     * The index is clamped to the adapter range, then the list is reset and rebuilt around it on
     * the next layout.
     */
    public void setActiveIndex(int index) {
        if (mAdapter != null && index < mAdapter.getMinimumAdapterIndex()) {
            index = mAdapter.getMinimumAdapterIndex();
        } else if (mAdapter != null && index > mAdapter.getMaximumAdapterIndex()) {
            index = mAdapter.getMaximumAdapterIndex();
        }
        mActiveIndex = index;
        resetDrawingState();
        requestLayout();
    }

    public void setActiveItemChangeListener(ActiveItemChangeListener listener) {
        mActiveItemChangeListener = listener;
    }

    /**
     * Decides whether a touch down may be delivered to the given item actor.
     */
    @Override
    public boolean shouldTouchDownOnActor(Actor actor, float x, float y, int pointer) {
        if (mIsItemChildTouchable || actor == mActiveActor) {
            if (mIsActiveItemTouchable || actor != mActiveActor) {
                return true;
            }
        }
        return false;
    }

    public void setActiveItemTouchable(boolean isActiveItemTouchable) {
        this.mIsActiveItemTouchable = isActiveItemTouchable;
    }

    public void setActorRecyclerListener(ActorRecyclerListener actorRecyclerListener) {
        this.mActorRecyclerListener = actorRecyclerListener;
    }

    /**
     * Setting the same adapter again does nothing. Otherwise the observer registration moves to
     * the new adapter and the list resets to its start index.
     */
    public void setAdapter(ListAdapter<?> adapter) {
        if (mAdapter == adapter) {
            return;
        }
        if (mAdapter != null) {
            mAdapter.unregisterDataObserver(this);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataObserver(this);
        }
        onNewAdapterSet();
    }

    public void setBackgroundColor(com.badlogic.gdx.graphics.Color color) {
        background.setColor(color);
    }

    public void setBigRangeScrollingEnabled(boolean bigRangeScrollingEnabled) {
        this.mBigRangeScrollingEnabled = bigRangeScrollingEnabled;
    }

    /**
     * Pass DEFAULT_SCROLL_BOUND_INDEX for either side to go back to the first or last drawn child.
     */
    public void setBoundScrollIndexes(int leftBoundScrollIndex, int rightBoundScrollIndex) {
        mLeftScrollBoundIndex = leftBoundScrollIndex;
        mRightScrollBoundIndex = rightBoundScrollIndex;
    }

    public void setCenterable(boolean centerable) {
        mIsCenterable = centerable;
    }

    public void setCheckDividerAsActor(boolean checkDividerAsActor) {
        mCheckDividerAsActor = checkDividerAsActor;
    }

    public void setDefaulScrollDuration(int duration) {
        mDefaultScrollDuration = duration;
    }

    public void setDividerSize(int dividerSize) {
        this.mDividerSize = dividerSize;
    }

    public void setEnableDrawSpinner(boolean drawSpinnerEnabled) {
        mDrawSpinnerEnabled = drawSpinnerEnabled;
    }

    public void setFlingEnabled(boolean flingEnabled) {
        mFlingEnabled = flingEnabled;
    }

    /**
     * With children, the list scrolls by the index difference times the item pitch. For example,
     * from 3.0 to 3.5 with size 90 and divider 10 it scrolls 50. Without children, the active
     * index becomes the rounded value and a saved offset is computed for the next fill. An adapter
     * must be set.
     */
    protected void setFractionalActiveIndex(double fractionalIndex) {
        // Determine size of active actor, obtaining and measuring it if there is none yet.
        Actor neededActor = mActiveActor;
        if (neededActor == null) {
            final int index = (int) Math.round(fractionalIndex);
            if (index >= 0 && index < mAdapter.getItemCount()) {
                neededActor = obtainActor(index);
            }
            if (neededActor == null) {
                return;
            }

            // Measure actor.
            measureChild(neededActor);
        }

        final float delta;
        if (getChildCount() > 0) {
            // Children are present, so active index and actor are valid.
            delta = (float)((fractionalIndex - getFractionalActiveIndex()) * (getSize(neededActor) + getDividerSize()));
        } else {
            // No children yet: place the active item by the saved offset.
            mActiveIndex = (int) Math.round(fractionalIndex);
            mEndViewAdapterIndex = mActiveIndex - 1;
            mStartViewAdapterIndex = mActiveIndex;

            // For list size 1000, fractional index 3.2 (active 3), item size 100 and divider 10:
            // 500 + 0.7 * 100 + 10 = 580.
            final float offsetCenter = (float) ((double)(getListSize() / 2) + (fractionalIndex + 0.5d - mActiveIndex) * getSize(neededActor) + getDividerSize());
            if (getOrientation() == Orientation.VERTICAL) {
                mSavedActiveOffsetY = offsetCenter;
            } else {
                mSavedActiveOffsetX = offsetCenter;
            }
            delta = 0;
        }
        scrollBy(delta, false);
    }

    public void setFriction(float friction) {
        scroller.setFriction(friction);
    }

    public void setItemChildTouchable(boolean isItemChildTouchable) {
        this.mIsItemChildTouchable = isItemChildTouchable;
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    public void setNavigationKeyMode(@NavigationKeyMode int mode) {
        mNavigationKeyMode = mode;
    }

    public void setNeedCliping(boolean needCliping) {
        mNeedCliping = needCliping;
    }

    public void setNotifyAdapterOnChanged(boolean notifyAdapterOnChanged) {
        mNotifyAdapterOnChanged = notifyAdapterOnChanged;
    }

    public void setPanningEnabled(boolean panningEnabled) {
        mPanningEnabled = panningEnabled;
    }

    public void setScrollStateChangeListener(ScrollStateChangeListener listener) {
        mScrollStateChangeListener = listener;
    }

    public void setShouldRecycle(boolean shouldRecycle) {
        mShouldRecycle = shouldRecycle;
    }

    public void setStartPanCoaxial(boolean startPanCoaxial) {
        mStartPanCoaxial = startPanCoaxial;
    }

    public void setTapEnabled(boolean tapEnabled) {
        mTapEnabled = tapEnabled;
    }

    public void setUserNotifyFirstActiveChangedForce(boolean notifyFirstActiveChangedForce) {
        this.mUserNotifyFirstActiveChangedForce = notifyFirstActiveChangedForce;
    }

    /**
     * Only sets the request; the spinner appears only if drawing is enabled and positionChildren
     * finds free space at that end.
     */
    public void showSpinner(boolean needShowAtStart, boolean needShowAtEnd) {
        mShowSpinnerAtStart = needShowAtStart;
        mShowSpinnerAtEnd = needShowAtEnd;
    }

    public boolean smoothScrollDown() {
        return smoothScrollToIndex(getActiveIndex() + 1);
    }

    /**
     * For example, with the list centre at 500 and the actor centre at 620, the distance is 120
     * and the content moves by -120.
     */
    protected boolean smoothScrollToActor(Actor actor) {
        final float queryCoord = resolver.selectCoordinate(getHalfWidth(), getHalfHeigth());
        return smoothDistanceScroll(resolver.getCenter(actor) - queryCoord);
    }

    /**
     * Clamps the target to the adapter range and returns true when already there. A drawn target
     * is scrolled to by its centre. A target outside the drawn range but inside the adapter range
     * is reached one neighbour at a time, with the next step taken when the state returns to idle.
     * It returns false when nothing could be started.
     */
    public boolean smoothScrollToIndex(int targetIndex) {
        stopScrolling(); // Stop scroller to change target.

        final ListAdapter<?> adapter = mAdapter;
        Log.eIf(Logger.GL, adapter == null);
        // If adapter exist, bound index there.
        if (adapter != null) {
            targetIndex = Math.max(adapter.getMinimumAdapterIndex(), Math.min(targetIndex, mAdapter.getMaximumAdapterIndex()));
        }

        final int activeIndex = getActiveIndex();
        final int delta = activeIndex - targetIndex;
        final int distance = Math.abs(delta);
        if (distance == 0) {
            Log.trace(Logger.GL, "No scroll");
            return true;
        }

        // If target index are in actor box, we can use their center coorditanes to perform scroll.
        if (isAdapterIndexInDrawingRange(targetIndex)) {
            if (children.size() > 0) {
                Actor target = recycledActors.get(targetIndex);
                if (target != null) {
                    return smoothScrollToActor(target);
                }
            }
            return false;
        } else if (mBigRangeScrollingEnabled && isIndexInAdapterRange(targetIndex) && distance > 0) {
            // Target index is inside adapter range but outside the drawing range: scroll step by step
            // towards it, one neighbour item per iteration.
            final int targetDirection = delta > 0 ? -1 : 1;
            if (distance != 1) {
                mBigRangeScrollIndexBox = targetIndex;

                if (mBigRangeScrollDuration == INVALID_DURATION) {
                    // The per-step duration is computed once per run: 125 / (distance * 2)
                    // milliseconds, truncated and at least 1. For example, a distance of 5 gives
                    // 12 ms.
                    mBigRangeScrollDuration = Math.max(1, (int) (125f / (distance * 2.0f)));
                }

                smoothScrollToIndex(activeIndex + targetDirection);
                return true;
            } else if (mActiveActor != null) {
                // A neighbour that is not drawn is obtained fresh without caching and measured.
                // The scroll is then half of each item's size plus a divider; for example, sizes
                // 100 and 80 with divider 10 give 90 + 10 = 100.
                Actor target = mAdapter.getActor(targetIndex, null);
                if (target != null) {
                    measureChild(target);
                    return smoothDistanceScroll(
                            (float)targetDirection * getCoordinateDirectionSign() * ((getSize(mActiveActor) + getSize(target)) / 2 + getDividerSize()));
                }
            }
        }

        return false;
    }

    public boolean smoothScrollUp() {
        return smoothScrollToIndex(getActiveIndex() - 1);
    }

    /**
     * The animation is aborted and its current coordinate is applied through onScroll(), so
     * `currScroll` matches where the content stopped.
     */
    public void stopScrolling() {
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
            nextScroll = Math.round(resolver.selectCoordinate(scroller.getCurrX(), scroller.getCurrY()));
            onScroll();
        }
    }

    /**
     * Result holder for determineActorInfo: the hit actor and its adapter index.
     */
    class ActorInfo {
        public Actor actor;
        public int index;
    }
}
