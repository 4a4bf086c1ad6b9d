/*
 * A vertical list that runs a second, enlarged list (the loupe list) in step with itself and draws
 * that list's active item inside a band centered in the list. After scrolling comes to rest, it
 * grows the band by the height of an extra actor that the adapter supplies for the active item.
 * setAdapter wraps one expandable adapter into two connector adapters, one for each list.
 * Scroll-state changes and layout schedule a delayed expand, and any new scroll collapses the
 * band. ExpandCollapseAction animates mExpandingValue, and updateExpanding derives the band height
 * from it. drawChildren then pushes the regular items above and below the band apart, while the
 * loupe list fills the band. Smooth-scroll requests made while expanded are stored, the band is
 * collapsed, and the scroll is replayed once the collapse finishes.
 */
package tv.privara.frontstagesdk.widget.list;

import android.util.SparseArray;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.AnimationAction;

import tv.privara.frontstagesdk.R;
import tv.privara.frontstagesdk.animations.SimpleDelayAction;
import tv.privara.frontstagesdk.util.DeviceTypeChecker;
import tv.privara.frontstagesdk.util.Log;
import tv.privara.frontstagesdk.util.Logger;
import tv.privara.frontstagesdk.util.MiscHelper;
import tv.privara.frontstagesdk.widget.KeyboardInput;
import tv.privara.frontstagesdk.widget.RectangleShape;
import tv.privara.frontstagesdk.widget.list.adapter.ExpandableLoupeListAdapter;
import tv.privara.frontstagesdk.widget.list.adapter.ExpandingConnectorAdapter;
import tv.privara.frontstagesdk.widget.list.adapter.ListAdapter;

/**
 * Vertical list that expands the active item under a loupe.
 */
public class VerticalExpandableList extends VerticalList implements ExpandableLoupeListAdapter.ExpandableDataObserver {

    /**
     * Default for mFirstExpandingDelay, the SimpleDelayAction delay used by onLayout when the list
     * is idle and not yet expanded.
     */
    public static final float FIRST_EXPANDING_DELAY = 0.2f;
    /**
     * Default for mExpandingDelay, the delay before expanding after scrolling stops; it is larger
     * when DeviceTypeChecker reports a set-top box or TV.
     */
    public static final float NEXT_EXPANDING_DELAY = DeviceTypeChecker.INSTANCE.isStbOrTv() ? 0.75f : 0.05f;

    /**
     * Durations handed to ExpandCollapseAction.set; set turns them into invDuration.
     */
    public static final float EXPANDING_ANIMATION_DURATION = 0.2f;
    public static final float COLLAPSING_ANIMATION_DURATION = 0.1f;

    /**
     * Thickness of the two focus lines drawn at the top and bottom edges of the loupe band.
     */
    private static final int LINE_HEIGHT = MiscHelper.getPixelDimen(R.dimen.focus_line_height);

    private RectangleShape mFocusLine;
    private boolean mDrawDefaultLoupeDecorator;


    /**
     * Extra height the expanded actor currently adds to the band; animated from 0 up to the
     * actor's height plus margins, and back to 0.
     */
    private float mExpandingValue;
    /**
     * Half of mExpandingValue; items above the band move up by this much and items below move down
     * by the same amount.
     */
    private float mHalfExpandingValue;
    /**
     * Half of the extra spacing the enlarged loupe item needs over a collapsed item, computed in
     * calculateLoupeParams and added to every shift.
     */
    private float mHalfGap;
    /**
     * Band height with nothing expanded; mLoupeHeight equals this plus mExpandingValue.
     */
    private float mCollapsedLoupeHeight;
    private float mLoupeHeight;
    /**
     * The y last passed to setPosition; updateExpanding uses it as the base when expand-to-center
     * moves the list.
     */
    private int mDefaultYCenterPosition;
    /**
     * Animated offset that updateExpanding subtracts from mDefaultYCenterPosition when
     * mIsExpandToCenter is set.
     */
    private float mCenterOffsetValue;
    private boolean mIsExpandToCenter;

    private int mLoupePadding;


    private float mFirstExpandingDelay = FIRST_EXPANDING_DELAY;
    private float mExpandingDelay = NEXT_EXPANDING_DELAY;

    /**
     * Flipped by expandList and collapseList, and cleared by resetExpanding.
     */
    protected boolean mExpanded;
    /**
     * True from the moment ExpandCollapseAction is attached (setTarget) until resetExpanding or
     * the end of an expand; while true, scrolling, scroll-finish checks and touches are ignored.
     */
    private boolean mExpandingCollapsing;
    /**
     * True while a delayed expand from expandList(float) is pending.
     */
    protected boolean mWaitingToExpanded;

    /**
     * Held false during onLayout so onScrollCallback does not push a fractional index into the
     * loupe list before it has been laid out.
     */
    private boolean mLoupeListLayouted = false;
    /**
     * Set by touchDown when a touch lands inside the band; shouldTouchDownOnActor then refuses all
     * other actors.
     */
    private boolean mLoupeTouched;

    /**
     * Pending smooth-scroll target stored while a collapse runs; at most one of this and
     * mSmoothScrollToActor is non-null.
     */
    private Integer mSmoothScrollIndexBox = null;
    private Actor mSmoothScrollToActor = null;

    /**
     * Ratio of the loupe item height to the collapsed item height; 0 means it has not been
     * computed, and setupLoupeParams computes it only in that case.
     */
    private float mLoupeKoef;
    private Actor mCurrentExpandedActor;
    /**
     * Passed to the recycler listener as the expanded actor, so it still refers to the last
     * expanded actor after resetExpandingActor clears mCurrentExpandedActor.
     */
    private Actor mLastKnownExpandedActor;
    /**
     * Expanded actors cached by item index and reused by obtainExpandableActor; cleared whenever
     * the adapter or its expandable data changes.
     */
    private final SparseArray<Actor> mExpandedRecycledActors = new SparseArray<>();
    /**
     * A single action instance, reset before each expand or collapse and reused each time.
     */
    private final ExpandCollapseAction expandCollapseAction = new ExpandCollapseAction();

    private AnimationListener mAnimationListener;
    private LoupeHeightListener mLoupeHeightListener;
    /**
     * Scrolled and laid out by this list; it is never added to children, so this class forwards
     * drawing, measuring, layout and stage attachment to it by hand.
     */
    private final LoupeList mLoupeList;
    private ExpandableLoupeListAdapter mExpandableLoupeListAdapter;
    private ExpandableItemClickListener mExpandableItemClickListener;
    private ExpandableActorRecyclerListener mExpandableActorRecyclerListener;


    public interface LoupeHeightListener {
        void onLoupeHeightChange(float loupeHeight);
    }

    /**
     * onAnimation receives the band height and the band's bottom offset, half the list height
     * minus half the band; for example, a 600 list with a 340 band gives 300 - 170 = 130.
     */
    public interface AnimationListener {
        void onAnimation(float height, int offset);

        void onAnimationFinished(boolean expanded);
    }

    /**
     * Routes item clicks to the expandable listener and sets up the loupe list so it takes no
     * input of its own; the outer list drives its scrolling.
     */
    public VerticalExpandableList(String name, KeyboardInput keyboardInput) {
        super(name, keyboardInput);
        mFocusLine = new RectangleShape(null);
        mDrawDefaultLoupeDecorator = true;
        mExpandableActorRecyclerListener = null;

        // Goes through super because this class's own setItemClickListener throws.
        super.setItemClickListener(new ItemClickListener() {
            @Override
            public boolean onItemClickListener(AbsList list, ListAdapter<?> adapter, boolean longClick, int position,
                                               Actor item) {
                if (mExpandableItemClickListener != null) {
                    // The loupe list's active actor is passed as the last argument, so the
                    // listener gets both the collapsed and the enlarged view of the clicked item.
                    return mExpandableItemClickListener.onExpandableItemClickListener(VerticalExpandableList.this, mExpandableLoupeListAdapter, longClick, position, item, mLoupeList == null ? null : mLoupeList.mActiveActor);
                }
                return false;
            }
        });

        mLoupeList = new LoupeList(null, keyboardInput);
        // With this list as parent, the loupe list's requests and coordinates resolve against the
        // outer list; LoupeList.updateTransform swaps this for a moment.
        mLoupeList.parent = this;
        // Fling, pan, tap and touch are all disabled on the loupe list, so its scroll position
        // comes only from setFractionalActiveIndex in onScrollCallback.
        mLoupeList.touchable = false;
        mLoupeList.setDesiredSize(Actor.MATCH_PARENT, Actor.MATCH_PARENT);
        mLoupeList.setFlingEnabled(false);
        mLoupeList.setPanningEnabled(false);
        mLoupeList.setTapEnabled(false);

        mFocusLine.setColor(MiscHelper.colorFrom(R.color.active_color));
    }

    /**
     * Draws one line just inside the top edge of the band and one at its bottom edge. For example,
     * with a height of 600 and a band of 200, the lines sit at y + 400 - LINE_HEIGHT and y + 200.
     */
    private void drawLoupeDecorator(final SpriteBatch batch, float alpha) {
        final float expandingTopLevel = (getMeasuredHeight() + mLoupeHeight) / 2f;
        final float expandingBottomLevel = (getMeasuredHeight() - mLoupeHeight) / 2f;

        mFocusLine.setPosition((int) x, (int) (y + expandingTopLevel - LINE_HEIGHT));
        mFocusLine.draw(batch, alpha);

        mFocusLine.setPosition((int) x, (int) (y + expandingBottomLevel));
        mFocusLine.draw(batch, alpha);
    }

    private void expandAction(float expandingHeight) {
        // reset and removeAction let the single shared action restart from the current
        // mExpandingValue instead of running twice.
        expandCollapseAction.reset();
        removeAction(expandCollapseAction, false);
        action(expandCollapseAction.set(true, mExpandingValue, expandingHeight, mCenterOffsetValue, mDefaultYCenterPosition, EXPANDING_ANIMATION_DURATION));
    }

    /**
     * Does nothing when the active item is not expandable. Otherwise it obtains the expanded actor
     * and animates the band from its current size to the actor's height plus margins; for example,
     * 120 + 10 + 10 gives 140, and a null actor gives 0.
     */
    private void expandList() {
        if (!isItemExpandable(getActiveIndex()))
            return;

        mWaitingToExpanded = false;
        // This toggles mExpanded rather than setting it, so callers reach it only when mExpanded
        // is false (notifyScrollStateChanged and onLayout check this first).
        mExpanded = !mExpanded;

        // Cancels both a pending delayed expand and any running expand or collapse animation.
        clearActions();

        float expandingHeight = 0.0f;

        mCurrentExpandedActor = obtainExpandableActor(getActiveIndex());
        mLastKnownExpandedActor = mCurrentExpandedActor;
        if (mCurrentExpandedActor != null) {
            measureChild(mCurrentExpandedActor);
            // addActor hands the actor its parent and stage, then strips it out of children, so
            // the regular pass never draws it; LoupeList.drawChildren draws it instead.
            addActor(mCurrentExpandedActor);
            expandingHeight = mCurrentExpandedActor.getMeasuredHeight() + mCurrentExpandedActor.getBottomMargin() + mCurrentExpandedActor.getTopMargin();
        }

        expandAction(expandingHeight);
    }

    /**
     * Schedules expandList after the delay; clearActions (in notifyScrollStateChanged,
     * resetExpanding or another expand) cancels it before it fires.
     */
    private void expandList(float delay) {
        mWaitingToExpanded = true;
        action(SimpleDelayAction.$(new SimpleDelayAction.ActionListener() {
            @Override
            public void onFinished() {
                expandList();
            }
        }, delay));
    }

    /**
     * Called from onLayout while expanded. If the expanded actor requested a remeasure and its
     * height changed, the band is animated to the new height and true is returned; otherwise
     * nothing moves.
     */
    private boolean maybeExpandList() {
        boolean result = false;
        mWaitingToExpanded = false;
        if (mExpanded && mCurrentExpandedActor != null && mCurrentExpandedActor.isMeasureProcessRequested()) {
            final int lastHeight = mCurrentExpandedActor.getMeasuredHeight();
            measureChild(mCurrentExpandedActor);
            if (mCurrentExpandedActor.getMeasuredHeight() != lastHeight) {
                expandAction(mCurrentExpandedActor.getMeasuredHeight() + mCurrentExpandedActor.getBottomMargin() + mCurrentExpandedActor.getTopMargin());
                result = true;
            }
        }
        return result;
    }

    /**
     * Has the adapter rebind the current expanded actor for the active index; the band height is
     * not touched here, only on the next layout pass through maybeExpandList.
     */
    private void reobtainExpandableActor() {
        if (mCurrentExpandedActor != null && mExpanded && checkAdapter()) {
            mExpandableLoupeListAdapter.getExpandedActor(getActiveIndex(), mCurrentExpandedActor);
        }
    }

    /**
     * Derives the band from mExpandingValue. For example, a collapsed height of 200 and an
     * expanding value of 140 give a band of 340 and a half value of 70. It then notifies both
     * listeners and, in expand-to-center mode, moves the list's y.
     */
    private void updateExpanding() {
        mHalfExpandingValue = mExpandingValue * 0.5f;
        mLoupeHeight = mCollapsedLoupeHeight + mExpandingValue;
        if (mAnimationListener != null) {
            mAnimationListener.onAnimation(mLoupeHeight, getHalfHeigth() - (int) (mLoupeHeight * 0.5f));
        }
        if (mLoupeHeightListener != null) {
            mLoupeHeightListener.onLoupeHeightChange(mLoupeHeight);
        }

        if (mIsExpandToCenter) {
            y = mDefaultYCenterPosition - mCenterOffsetValue;
        }
    }

    /**
     * The loupe list's active actor and the expanded actor are not in children, so they are acted
     * here to keep their own actions running.
     */
    @Override
    public void act(float delta) {
        super.act(delta);
        final Actor loupeActor = mLoupeList.mActiveActor;
        if (loupeActor != null) {
            loupeActor.act(delta);
        }
        if (mCurrentExpandedActor != null) {
            mCurrentExpandedActor.act(delta);
        }
    }

    @Override
    public void addActor(Actor actor) {
        super.addActor(actor);
        // The expanded actor is drawn by the loupe list, not as a regular child
        if (mCurrentExpandedActor != null && mCurrentExpandedActor == actor) {
            children.remove(actor);
            if (actor instanceof Group) {
                groups.remove(actor);
            }
        }
    }

    @Override
    protected boolean checkAdapter() {
        return mExpandableLoupeListAdapter != null && mExpandableLoupeListAdapter.getItemCount() > 0;
    }

    /**
     * Runs only while mLoupeKoef is 0, so the loupe geometry and divider scaling are worked out
     * once from the first laid-out active item.
     */
    protected void setupLoupeParams() {
        if (mLoupeKoef == 0) {
            calculateLoupeParams();
            adjustDividers();
        }
    }

    /**
     * The first call for an index passes null, lets the adapter create the actor and caches it.
     * Later calls pass the cached actor so the adapter can rebind it.
     */
    protected Actor obtainExpandableActor(int idx) {
        Actor actor = mExpandedRecycledActors.get(idx);
        final boolean createNewActor = actor == null;
        actor = mExpandableLoupeListAdapter.getExpandedActor(idx, actor);

        if (createNewActor) {
            mExpandedRecycledActors.put(idx, actor);
        }
        return actor;
    }

    @Override
    public void setPosition(int x, int y) {
        // Both lists share a position; y is also recorded as the base for expand-to-center.
        super.setPosition(x, y);

        mLoupeList.setPosition(x, y);
        mDefaultYCenterPosition = y;
    }

    @Override
    public void setSize(int width, int height) {
        super.setSize(width, height);

        mLoupeList.setSize(width, height);
    }

    @Override
    public void onChange() {
        super.onChange();

        mLoupeList.onChange();
    }

    @Override
    public void setItemClickListener(ItemClickListener onItemClickListener) {
        // Clicks must carry the loupe actor too, so they only reach callers through
        // ExpandableItemClickListener.
        throw new IllegalStateException("Use setExpandableItemClickListener(ExpandableItemClickListener) instead");
    }

    @Override
    protected void onScroll(int dx, int dy, int t, int distance) {
        // Keeps items still while the band is resizing, since drawChildren's shifts depend on the
        // animated value.
        if (!mExpandingCollapsing) {
            super.onScroll(dx, dy, t, distance);
        }
    }

    /**
     * Maps a tap from the spread-out layout on screen back to the list's own positions. For
     * example, with a height of 600 and a band of 340 the band spans 130 to 470; with a half
     * expanding value of 70 and a half gap of 20, a tap at 500 becomes 410.
     */
    @Override
    protected boolean onTap(int x, int y, int count) {

        final float expandingTopLevel = (getMeasuredHeight() + mLoupeHeight) / 2f;
        final float expandingBottomLevel = (getMeasuredHeight() - mLoupeHeight) / 2f;
        if (y > expandingTopLevel) {
            y = Math.round(y - mHalfExpandingValue - mHalfGap);
        } else if (y < expandingBottomLevel) {
            y = Math.round(y + mHalfExpandingValue + mHalfGap);
        } else {
            // Returning false leaves a tap inside the band to the touchable actors; otherwise the
            // tap is moved to the list center, where the active item lies.
            if (isActiveItemTouchable()) {
                return false;
            }
            y = getHalfHeigth();
        }

        return super.onTap(x, y, count);
    }

    @Override
    public boolean keyDown(int keycode, int reserved) {
        // The expanded actor gets the first chance at every key and consumes it by returning true.
        if (mCurrentExpandedActor != null && mCurrentExpandedActor.keyDown(keycode, reserved)) {
            return true;
        }

        return super.keyDown(keycode, reserved);
    }

    @Override
    public boolean keyUp(int keycode) {
        if (mCurrentExpandedActor != null && mCurrentExpandedActor.keyUp(keycode)) {
            return true;
        }

        return super.keyUp(keycode);
    }

    /**
     * The loupe and expanded actors are not in children but are added briefly by touchDown; they
     * always accept the touch, and once the band was touched no other child does.
     */
    @Override
    public boolean shouldTouchDownOnActor(Actor actor, float localX, float localY, int pointer) {
        if (actor == mCurrentExpandedActor || actor == mLoupeList.mActiveActor) {
            return true;
        }
        if (mLoupeTouched) {
            return false;
        }
        return super.shouldTouchDownOnActor(actor, localX, localY, pointer);
    }

    @Override
    protected void checkScrollingFinished() {
        // Suppressed during an animation so the list does not settle or snap while the band is
        // still changing.
        if (!mExpandingCollapsing) {
            super.checkScrollingFinished();
        }
    }

    @Override
    protected void onScrollCallback(int position) {
        super.onScrollCallback(position);

        // Keeps the loupe list scrolled in step with this list by copying the fractional active
        // index, then lets it pick its own active actor.
        if (mLoupeListLayouted && mActiveActor != null) {
            mLoupeList.setFractionalActiveIndex(getFractionalActiveIndex());
            mLoupeList.determineCurrentActive();
        }
    }

    /**
     * Forwards the state to the loupe list and skips big-range scrolls. When the state becomes 0
     * and nothing is expanded, a delayed expand is scheduled; a nonzero state collapses an open
     * band or cancels a pending expand.
     */
    @Override
    protected void notifyScrollStateChanged(int scrollState) {
        super.notifyScrollStateChanged(scrollState);
        mLoupeList.notifyScrollStateChanged(scrollState);

        if (isBigRangeScrolling()) {
            return;
        }

        if (scrollState == 0 && !mExpanded) {
            expandList(mExpandingDelay);
        } else if (scrollState != 0 && mExpanded) {
            collapseList();
        } else if (scrollState != 0 && mWaitingToExpanded) {
            mWaitingToExpanded = false;
            clearActions();
        }
    }

    @Override
    public void setEnableDrawSpinner(boolean enableDrawSpinner) {
        // Spinners are drawn by this class's draw and drawChildren at positions shifted by the
        // expansion, so the superclass's spinner stays off.
        super.setEnableDrawSpinner(false);
    }

    @Override
    public void setNeedCliping(boolean clip) {
        // Clipping is forced off in the superclass because draw and drawChildren clip each region
        // themselves.
        super.setNeedCliping(false);
    }

    public float getLoupeHeight() {
        return mLoupeHeight;
    }

    public float getCollapsedLoupeHeight() {
        return mCollapsedLoupeHeight;
    }

    public AnimationListener getAnimationListener() {
        return mAnimationListener;
    }

    public LoupeHeightListener getLoupeHeightListener() {
        return mLoupeHeightListener;
    }

    public int getLoupePadding() {
        return mLoupePadding;
    }

    public boolean isExpandindCollapsing() {
        return mExpandingCollapsing;
    }

    public Actor getLoupeActiveActor() {
        return mLoupeList.mActiveActor;
    }

    public Actor getCurrentExpandedActor() {
        return mCurrentExpandedActor;
    }

    public ExpandableLoupeListAdapter getExpandableLoupeListAdapter() {
        return mExpandableLoupeListAdapter;
    }

    public ExpandableItemClickListener getExpandableItemClickListener() {
        return mExpandableItemClickListener;
    }

    public void setLoupeHeightListener(LoupeHeightListener loupeHeightListener) {
        mLoupeHeightListener = loupeHeightListener;
    }

    public void setAnimationListener(AnimationListener animationListener) {
        mAnimationListener = animationListener;
    }

    @Override
    public void setAdapter(final ListAdapter<?> adapter) {
        // Both internal lists need adapters derived from one expandable adapter, which only the
        // overload below builds.
        throw new IllegalStateException("Use setAdapter(GLNewExpandableLoupeListAdapter) instead");
    }

    /**
     * The same adapter is a no-op. Otherwise the old observer is removed, cached expanded actors
     * are dropped and the band collapses at once. The new adapter is then wrapped for the main
     * list (false) and the loupe list (true), and this list registers to receive
     * onExpandableChange.
     */
    public void setAdapter(ExpandableLoupeListAdapter adapter) {
        if (mExpandableLoupeListAdapter == adapter) {
            return;
        }
        if (mExpandableLoupeListAdapter != null) {
            mExpandableLoupeListAdapter.unregisterDataObserver(this);
        }
        mExpandedRecycledActors.clear();
        resetExpanding();

        mExpandableLoupeListAdapter = adapter;
        if (adapter == null) {
            super.setAdapter(null);
            mLoupeList.setAdapter(null);
        } else {
            super.setAdapter(new ExpandingConnectorAdapter(adapter, false));
            mLoupeList.setAdapter(new ExpandingConnectorAdapter(adapter, true));
        }
        if (mExpandableLoupeListAdapter != null)
            mExpandableLoupeListAdapter.registerDataObserver(this);
    }

    @Override
    public void onLayout(int width, int height) {
        // Loupe geometry must be known before super lays out, since adjustDividers changes the
        // loupe list's spacing.
        if (checkAdapter())
            setupLoupeParams();
        mLoupeListLayouted = false;
        super.onLayout(width, height);
        mLoupeList.onLayout(width, height);
        mLoupeListLayouted = true;

        // After both lists are laid out, an idle, unexpanded list schedules its first expand;
        // otherwise an expanded actor whose height changed is re-animated and remeasured.
        if (checkAdapter()) {
            if (!mExpanded && !mExpandingCollapsing && getScrollState() == 0) {
                expandList(mFirstExpandingDelay);
            } else {
                if (maybeExpandList() && mCurrentExpandedActor != null) {
                    measureChild(mCurrentExpandedActor);
                }
            }
        }
    }

    @Override
    public void onMeasure(int width, int height) {
        super.onMeasure(width, height);
        mLoupeList.onMeasure(width, height);

        // The focus lines span the full measured width and are LINE_HEIGHT tall.
        mFocusLine.setSize(getMeasuredWidth(), LINE_HEIGHT);
    }

    @Override
    public void draw(SpriteBatch batch, float parentAlpha) {
        if (checkAdapter()) {
            super.draw(batch, parentAlpha);

            // Flushing before clipBegin keeps sprites already batched from being clipped to the
            // band.
            batch.flush();
            // The loupe list is clipped to the band, which starts (height - band) / 2 above the
            // list's y and is mLoupeHeight tall.
            final boolean withClipping = clipBegin(x, y + (getMeasuredHeight() - mLoupeHeight) / 2f, mLoupeList.getMeasuredWidth(), mLoupeHeight);
            mLoupeList.draw(batch, parentAlpha * color.a);
            if (withClipping) {
                batch.flush();
                clipEnd();
            }

            if (mDrawDefaultLoupeDecorator) {
                drawLoupeDecorator(batch, parentAlpha * color.a);
            }
        } else if (mShowSpinnerAtStart || mShowSpinnerAtEnd) {
            // With no items, only the spinner is drawn, vertically centered.
            if (children.isEmpty()) {
                spinner.y = (getMeasuredHeight() - spinner.getMeasuredHeight()) / 2;
                spinner.draw(batch, parentAlpha);
            }
        }
    }

    /**
     * Draws the regular items in two clipped regions: above the band, shifted up by half the
     * expanding value plus half the gap, and below it, shifted down by the same amount. The band
     * itself is left for the loupe list.
     */
    @Override
    protected void drawChildren(SpriteBatch batch, float parentAlpha) {
        parentAlpha *= color.a;

        if (transform)
            throw new IllegalStateException("Tranform case not supported properly");

        // The height left outside the band, split evenly between the two regions; for example, 600
        // - 340 = 260 gives 130 for each.
        final float expandingTopLevel = getMeasuredHeight() - mLoupeHeight;
        final float expandingBottomLevel = expandingTopLevel * 0.5f;

        // When the band is taller than the list, no region is left and nothing is drawn here.
        if (expandingBottomLevel < 0)
            return;

        float topLim = y + expandingBottomLevel + mLoupeHeight;
        float bottomLim = y + expandingBottomLevel;

        batch.flush();

        final float listHeight = getMeasuredHeight();
        final float spinnerHeight = spinner.getMeasuredHeight();
        boolean withClipping = clipBegin(x, topLim, mLoupeList.getMeasuredWidth(), expandingBottomLevel);

        // The start spinner is centered in any space above the first child once that child is
        // shifted up, or set right on top of it if the space is smaller than the spinner.
        if (mShowSpinnerAtStart && !children.isEmpty()) {
            Actor child = children.get(0);
            final float childBottomLimit = child.y + child.getMeasuredHeight() + mHalfExpandingValue + mHalfGap;
            final float heightDiff = listHeight - childBottomLimit;

            if (heightDiff > 0) {
                if (heightDiff > spinnerHeight) {
                    spinner.y = y + childBottomLimit + (heightDiff - spinnerHeight) / 2f;
                } else {
                    spinner.y = y + childBottomLimit;
                }
                spinner.x += x;
                spinner.draw(batch, parentAlpha);
                spinner.x -= x;
            }
        }

        int startPos = 0;
        // Walks children drawing each one shifted up, until one whose shifted top no longer
        // reaches above the band. That child opens the second pass if its downward-shifted bottom
        // falls below the band; otherwise it is hidden by the band and skipped.
        for (int i = 0; i < children.size(); i++) {
            final Actor child = children.get(i);
            if (child.visible) {
                if (child.y + child.getMeasuredHeight() + mHalfExpandingValue + mHalfGap <= topLim - y) {
                    startPos = i;
                    if (child.y - mHalfExpandingValue - mHalfGap < bottomLim - y) {
                        break;
                    }
                    startPos++;
                    break;
                }
                child.x += x;
                child.y += y + mHalfExpandingValue + mHalfGap;
                child.draw(batch, parentAlpha);
                child.x -= x;
                child.y -= y + mHalfExpandingValue + mHalfGap;
            }
        }

        if (withClipping) {
            batch.flush();
            clipEnd();
        }

        // The lower region runs from the list's y up to the band's bottom edge.
        withClipping = clipBegin(x, y, mLoupeList.getMeasuredWidth(), expandingBottomLevel);
        // handle the rest: items below the loupe
        for (int idx = startPos; idx < children.size(); idx++) {
            final Actor child = children.get(idx);

            if (child.visible) {
                // Stops at the first child whose downward-shifted top falls below the list's
                // bottom.
                if (child.y + child.getMeasuredHeight() - mHalfExpandingValue - mHalfGap < 0) {
                    break;
                }
                child.x += x;
                child.y = child.y + y - (mHalfExpandingValue + mHalfGap);
                child.draw(batch, parentAlpha);
                child.x -= x;
                child.y = child.y + (mHalfExpandingValue + mHalfGap) - y;
            }
        }

        // The end spinner fills the space left below the last child after the shift, centered when
        // the spinner fits.
        if (mShowSpinnerAtEnd && !children.isEmpty()) {
            Actor child = children.get(children.size() - 1);
            final float heightDiff = child.y - mHalfExpandingValue - mHalfGap;

            if (heightDiff > 0) {
                if (heightDiff > spinnerHeight) {
                    spinner.y = y + (heightDiff - spinnerHeight) / 2f;
                } else {
                    spinner.y = y + heightDiff - spinnerHeight;
                }
                spinner.x += x;
                spinner.draw(batch, parentAlpha);
                spinner.x -= x;
            }
        }

        if (withClipping) {
            batch.flush();
            clipEnd();
        }

        if (transform)
            batch.flush();
    }

    /**
     * The loupe list is not a child, so it must be attached to the stage separately to get input
     * and actions.
     */
    @Override
    protected void attachToStage(Actor.StageHandle stage) {
        super.attachToStage(stage);

        mLoupeList.attachToStage(stage);
    }

    @Override
    protected void scrollToActive() {
        if (!checkAdapter()) {
            return;
        }
        determineCurrentActive();
        if (mActiveActor == null)
            return;

        // Calls super directly, so scrolling to the active item never triggers the collapse-first
        // path of this class's override.
        if (!gestureDetector.isPanning() && scroller.isFinished()) {
            super.smoothScrollToActor(mActiveActor);
        }
    }

    /**
     * Measures the active item in both lists. For example, collapsed 100, loupe 150 and padding 10
     * give a ratio of 1.5, a half gap of 25 + 10 * (1 - 1 / 1.5) ≈ 28.3, and a band of 150 + 20 =
     * 170.
     */
    protected void calculateLoupeParams() {
        final Actor collapsedActor = obtainActor(getActiveIndex());
        final Actor expandedActor = mLoupeList.obtainActor(getActiveIndex());
        if (collapsedActor != null && expandedActor != null) {

            measureChild(collapsedActor);
            mLoupeList.measureChild(expandedActor);

            mLoupeKoef = expandedActor.getMeasuredHeight() / (float) collapsedActor.getMeasuredHeight();
            // The height difference is integer-divided, so an odd difference such as 51 gives 25.
            mHalfGap = (expandedActor.getMeasuredHeight() - collapsedActor.getMeasuredHeight()) / 2
                    + mLoupePadding * (1f - 1f / mLoupeKoef);

            final float lastLoupeHeight = mLoupeHeight;
            mLoupeHeight = (float) expandedActor.getMeasuredHeight() + mLoupePadding * 2;
            if (mLoupeHeight != lastLoupeHeight && mLoupeHeightListener != null) {
                mLoupeHeightListener.onLoupeHeightChange(mLoupeHeight);
            }

            // The freshly computed band has no expansion in it, so it also becomes the collapsed
            // height.
            mCollapsedLoupeHeight = mLoupeHeight;
        } else {
            Log.e(Logger.GL, "Can't calculate loupe params, actor is null");
        }
    }

    protected void adjustDividers() {
        // Scales spacing with item size so both lists hit the same fractional index at the same
        // time; for example, a divider of 10 with a ratio of 1.5 gives 15.
        mLoupeList.setDividerSize(Math.round(mLoupeKoef * getDividerSize()));
    }

    protected boolean isItemExpandable(int index) {
        // Expects an adapter to be set; callers reach this only after checkAdapter has passed.
        return mExpandableLoupeListAdapter.isExpandable(index);
    }

    @Override
    protected void recycleActor(Actor actor) {
        super.recycleActor(actor);

        if (mExpandableActorRecyclerListener != null) {
            // Reports the recycled collapsed actor together with the last expanded actor, with no
            // loupe actor.
            mExpandableActorRecyclerListener.onActorRecycled(this, actor, null, mLastKnownExpandedActor);
        }
    }

    @Override
    public void recycleAll() {
        super.recycleAll();
        mLoupeList.recycleAll();
    }

    @Override
    public void onExpandableChange() {
        // Expanded actors cached by index may no longer match the data, so they are dropped and
        // the band collapses without animation before the relayout.
        mExpandedRecycledActors.clear();
        resetExpanding();

        onChange();
    }

    /**
     * Detaches the expanded actor and reports it to the recycler listener as the expanded actor
     * only; it is still kept as the last known one.
     */
    protected void resetExpandingActor() {
        if (mCurrentExpandedActor != null) {
            removeActor(mCurrentExpandedActor);

            if (mExpandableActorRecyclerListener != null) {
                mExpandableActorRecyclerListener.onActorRecycled(this, null, null, mCurrentExpandedActor);
            }
        }
        mLastKnownExpandedActor = mCurrentExpandedActor;
        mCurrentExpandedActor = null;
    }

    /**
     * Collapses without animation: pending scrolls are dropped, all actions are cleared, and the
     * values return to zero. updateExpanding then reports the collapsed band height to the
     * listeners.
     */
    protected void resetExpanding() {
        mSmoothScrollIndexBox = null;
        mSmoothScrollToActor = null;
        mExpanded = false;
        mExpandingCollapsing = false;
        resetExpandingActor();
        clearActions();

        mExpandingValue = 0;
        mCenterOffsetValue = 0;
        updateExpanding();
    }

    /**
     * Refuses touches during an animation. Inside the band of a touchable active item, the loupe
     * and expanded actors are briefly added to children for the hit test. The loupe actor is
     * raised by the half expanding value, as LoupeList draws it, and both are removed again
     * afterwards.
     */
    @Override
    public boolean touchDown(float x, float y, int pointer) {
        mLoupeTouched = false;
        if (mExpandingCollapsing) {
            return false;
        }
        final float expandingTopLevel = (getMeasuredHeight() + mLoupeHeight) / 2f;
        final float expandingBottomLevel = (getMeasuredHeight() - mLoupeHeight) / 2f;
        if (isActiveItemTouchable() && y >= expandingBottomLevel && y <= expandingTopLevel) {
            mLoupeTouched = true;
            // Temporarily add the loupe actors to the children so they can receive the touch
            Actor loupeActor = mLoupeList.mActiveActor;
            if (loupeActor != null) {
                loupeActor.y += mHalfExpandingValue;
                children.add(loupeActor);
            }
            if (mCurrentExpandedActor != null) {
                children.add(mCurrentExpandedActor);
            }
            boolean res = super.touchDown(x, y, pointer);
            if (loupeActor != null) {
                loupeActor.y -= mHalfExpandingValue;
                children.remove(loupeActor);
            }
            if (mCurrentExpandedActor != null) {
                children.remove(mCurrentExpandedActor);
            }
            return res;
        }
        return super.touchDown(x, y, pointer);
    }

    /**
     * Same as smoothScrollToIndex, except that if the list item is expanded it first starts
     * collapsing it and scrolls after the collapsing has finished.
     *
     * @see #smoothScrollToIndex(int)
     */
    @Override
    public boolean smoothScrollToIndex(int index) {
        if (!isIndexInAdapterRange(index)) {
            // do nothing here, if index is wrong
            return false;
        }
        // Returns true after only starting a collapse; ExpandCollapseAction calls this method
        // again once the band is closed and mExpanded is false.
        if (!mExpandingCollapsing && mExpanded) {
            mSmoothScrollIndexBox = index;
            mSmoothScrollToActor = null;
            collapseList();
            return true;
        } else {
            return super.smoothScrollToIndex(index);
        }
    }

    /**
     * Same as smoothScrollToActor, except that if the list item is expanded it first starts
     * collapsing it and scrolls after the collapsing has finished.
     *
     * @see #smoothScrollToActor(Actor)
     */
    @Override
    protected boolean smoothScrollToActor(Actor actor) {
        // Returns false when it only defers; the stored actor is scrolled to after the collapse
        // finishes.
        if (!mExpandingCollapsing && mExpanded) {
            mSmoothScrollIndexBox = null;
            mSmoothScrollToActor = actor;
            collapseList();
            return false;
        } else {
            return super.smoothScrollToActor(actor);
        }
    }


    /**
     * Animates from the expanded actor's full height down to 0, and the center offset from
     * mDefaultYCenterPosition to 0. When the action ends, it calls resetExpanding and replays any
     * stored scroll.
     */
    public void collapseList() {
        mWaitingToExpanded = false;
        mExpanded = !mExpanded;

        clearActions();

        float expandingHeight = 0.0f;
        if (mCurrentExpandedActor != null) {
            expandingHeight = mCurrentExpandedActor.getMeasuredHeight() + mCurrentExpandedActor.getBottomMargin() + mCurrentExpandedActor.getTopMargin();
        }

        expandCollapseAction.reset();
        action(expandCollapseAction.set(false, expandingHeight, 0.0f, mDefaultYCenterPosition, 0.0f, COLLAPSING_ANIMATION_DURATION));
    }

    ///////////////////////// //
    // Internal list class  ////
    ///////////////////////////

    private class LoupeList extends VerticalList {

        public LoupeList(String name, KeyboardInput keyboardInput) {
            super(name, keyboardInput);
        }

        @Override
        protected void recycleActor(Actor actor) {
            // Only notifies the listener with the loupe actor; the superclass recycling is not
            // called.
            if (mExpandableActorRecyclerListener != null) {
                mExpandableActorRecyclerListener.onActorRecycled(this, null, actor, null);
            }
        }

        @Override
        protected void attachToStage(Actor.StageHandle stage) {
            super.attachToStage(stage);
        }

        @Override
        public void requestLayout() {
            // Forwarded so a change in either list makes the outer list lay out both.
            VerticalExpandableList.this.requestLayout();
        }

        @Override
        public void focus(Actor actor, int index) {
            VerticalExpandableList.this.focus(actor, index);
        }

        @Override
        protected Matrix4 updateTransform() {
            // Computes the transform as if the loupe list hung from the outer list's parent, then
            // restores the outer list as parent.
            parent = VerticalExpandableList.this.parent;
            Matrix4 res = super.updateTransform();
            parent = VerticalExpandableList.this;
            return res;
        }

        /**
         * While expanded or animating, only the active item is drawn; any item wholly outside the
         * band is skipped. Items are raised by the half expanding value, and the expanded actor
         * sits right under the active item; for example, child y 200, half value 70, height 120
         * and top margin 10 give 140.
         */
        @Override
        protected void drawChildren(SpriteBatch batch, float parentAlpha) {
            if (transform)
                throw new IllegalStateException("Tranform case not supported properly");

            parentAlpha *= color.a;
            int childCount = children.size();
            Actor activeActor = mActiveActor;
            float expandingValue = mHalfExpandingValue;

            float alpha = color.a * parentAlpha;
            final Actor expandedActor = mCurrentExpandedActor;
            final VerticalExpandableList outer = VerticalExpandableList.this;

            final float expandingTopLevel = (outer.getMeasuredHeight() + mLoupeHeight) / 2f;
            final float expandingBottomLevel = (outer.getMeasuredHeight() - mLoupeHeight) / 2f;
            final boolean actorWasExpanded = mExpanded || mExpandingCollapsing;

            for (int i = 0; i < childCount; i++) {
                final Actor child = children.get(i);

                if ((actorWasExpanded && activeActor != child) || !child.visible) continue;

                // Draw only in needed bounds
                if (child.y >= expandingTopLevel || child.y + child.getMeasuredHeight() <= expandingBottomLevel) {
                    continue;
                }

                child.x += outer.x;
                child.y += outer.y + expandingValue;
                child.draw(batch, parentAlpha);
                child.x -= outer.x;
                child.y -= outer.y + expandingValue;

                if (actorWasExpanded && expandedActor != null) {
                    expandedActor.x = expandedActor.getLeftMargin();
                    expandedActor.y = child.y + expandingValue - expandedActor.getMeasuredHeight() - expandedActor.getTopMargin();
                    expandedActor.x += outer.x;
                    expandedActor.y += outer.y;
                    expandedActor.draw(batch, alpha);
                    expandedActor.x -= outer.x;
                    expandedActor.y -= outer.y;
                }
            }
        }
    }

    /**
     * A single reusable animation that moves the expanding value and center offset between two
     * values. When it ends, an expand commits its final values, while a collapse resets everything
     * and replays any stored scroll.
     */
    private final class ExpandCollapseAction extends AnimationAction {

        private boolean isExpanding;
        private float fromOffset;
        private float fromHeight;
        private float toOffset;
        private float toHeight;

        @Override
        public void act(float percent) {
            // The interpolated fraction drives the linear blend of both values on every frame
            // before done.
            percent = createInterpolatedAlpha(percent);
            if (done) {
                if (isExpanding) {
                    mExpandingCollapsing = false;
                    mExpandingValue = toHeight;
                    mCenterOffsetValue = toOffset;
                    updateExpanding();
                    if (mAnimationListener == null)
                        return;
                    mAnimationListener.onAnimationFinished(true);
                } else {
                    // The pending targets are read before resetExpanding clears them.
                    final Integer sri = mSmoothScrollIndexBox;
                    final Actor sra = mSmoothScrollToActor;
                    resetExpanding();
                    if (sri != null) {
                        smoothScrollToIndex(sri);
                    } else if (sra != null) {
                        smoothScrollToActor(sra);
                    }
                    if (mAnimationListener == null)
                        return;
                    mAnimationListener.onAnimationFinished(false);
                }
            } else {
                mCenterOffsetValue = fromOffset + (toOffset - fromOffset) * percent;
                mExpandingValue = fromHeight + (toHeight - fromHeight) * percent;
                updateExpanding();
            }
        }

        @Override
        public void setTarget(Actor newTarget) {
            // Marking the list as animating here, on attach, blocks scrolling and touches from the
            // very first frame.
            target = newTarget;
            done = false;
            taken = 0;

            mExpandingCollapsing = true;
            updateExpanding();
        }

        public ExpandCollapseAction set(boolean isExpanding, float fromHeight, float toHeight,
                                        float fromOffset, float toOffset, float duration) {
            this.isExpanding = isExpanding;
            this.fromOffset = fromOffset;
            this.fromHeight = fromHeight;
            this.toOffset = toOffset;
            this.toHeight = toHeight;
            this.duration = duration;
            // For example, a duration of 0.2 gives an invDuration of 5.
            invDuration = 1 / duration;
            return this;
        }

        @Override
        public Action copy() {
            final Action copy;
            if (interpolator == null) {
                copy = new ExpandCollapseAction().set(isExpanding, fromHeight, toHeight, fromOffset, toOffset, duration);
            } else {
                copy = new ExpandCollapseAction().set(isExpanding, fromHeight, toHeight, fromOffset, toOffset, duration)
                        .setInterpolator(interpolator.copy());
            }
            return copy;
        }
    }

    /**
     * The list calls this with only some arguments set: the main list passes the collapsed actor
     * and the last expanded actor, the loupe list passes only the loupe actor, and
     * resetExpandingActor passes only the expanded actor.
     */
    public interface ExpandableActorRecyclerListener {
        void onActorRecycled(AbsList list, Actor collapsedActor, Actor loupeActor, Actor expandedActor);
    }

    public interface ExpandableItemClickListener {
        boolean onExpandableItemClickListener(AbsList list, ExpandableLoupeListAdapter adapter, boolean longClick, int position, Actor collapsedActor, Actor loupeActor);
    }

    public boolean isExpandToCenter() {
        return mIsExpandToCenter;
    }

    /**
     * When enabled, updateExpanding moves the list's y by the animated center offset during each
     * expand or collapse.
     */
    public void setExpandToCenter(boolean isExpandToCenter) {
        mIsExpandToCenter = isExpandToCenter;
    }

    /**
     * When false, draw skips the two focus lines at the band edges.
     */
    public void setDrawDefaultLoupeDecorator(boolean drawDefaultLoupeInterceptor) {
        mDrawDefaultLoupeDecorator = drawDefaultLoupeInterceptor;
    }

    /**
     * Read by calculateLoupeParams, so it only affects the band once the loupe parameters are next
     * computed.
     */
    public void setLoupePadding(int loupePadding) {
        mLoupePadding = loupePadding;
    }

    public void setFirstExpandingDelay(float firstExpandingDelay) {
        mFirstExpandingDelay = firstExpandingDelay;
    }

    public void setExpandingDelay(float expandingDelay) {
        mExpandingDelay = expandingDelay;
    }

    /**
     * Takes a color resource id and resolves it through MiscHelper.colorFrom.
     */
    public void setFocusLineColor(int focusLineColor) {
        mFocusLine.setColor(MiscHelper.colorFrom(focusLineColor));
    }

    @Override
    public void setActorRecyclerListener(ActorRecyclerListener listener) {
        // The expandable variant of the listener is required because recycled actors come from
        // three sources.
        throw new IllegalStateException("Use setActorRecyclerListener(ExpandableActorRecyclerListener) instead");
    }

    public void setActorRecyclerListener(ExpandableActorRecyclerListener listener) {
        mExpandableActorRecyclerListener = listener;
    }

    @Override
    public void setCenterable(boolean centerable) {
        // Forced to true whatever value is passed, since the band is fixed at the list center and
        // the active item has to be centered under it.
        super.setCenterable(true);
    }

    public void setExpandableItemClickListener(ExpandableItemClickListener expandableItemClickListener) {
        mExpandableItemClickListener = expandableItemClickListener;
    }

    @Override
    public void setActiveIndex(int activeIndex) {
        // A new active item starts collapsed, and the loupe list is moved to the same index so
        // both stay in step.
        resetExpanding();
        super.setActiveIndex(activeIndex);

        mLoupeList.setActiveIndex(activeIndex);
    }

    @Override
    public void setActiveItemTouchable(boolean activeItemTouchable) {
        super.setActiveItemTouchable(activeItemTouchable);
        // Forwarded so both lists agree on whether the active item takes touches.
        mLoupeList.setActiveItemTouchable(activeItemTouchable);
    }

    /**
     * Rebinds the expanded actor for the active index through reobtainExpandableActor.
     */
    public void updateExplanded() {
        reobtainExpandableActor();
    }
}
