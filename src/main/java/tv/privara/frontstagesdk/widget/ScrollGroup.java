/*
 * Keeps one content actor inside this group and moves it in response to touch drags and flings,
 * D-pad keys and direct position calls, keeping it within the group's bounds. Touch events pass
 * through onInterceptTouchEvent and onTouchEvent into the gesture detector: pan moves the content
 * at once, while fling and smoothScroll start the scroller. Each act frame, maybeScroll copies the
 * scroller's position into mNextScroll and shifts the content by its difference from
 * mCurrentScroll. On every axis that can scroll, the content position is clamped between groupSize
 * minus contentSize and 0, and state changes are reported to the listener.
 */
package tv.privara.frontstagesdk.widget;

import android.view.ViewGroup;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.backends.android.AndroidKeys;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import tv.privara.frontstagesdk.SingleTouchGestureDetector;
import tv.privara.frontstagesdk.TheApplication;

import com.badlogic.gdx.scenes.scene2d.layout.LayoutGroup;

public class ScrollGroup extends LayoutGroup {
	/**
	 * Receives scroll state changes and, before a scroll starts, its start position and its
	 * destination, which callers clamp with boundContent first.
	 */
	public static interface ScrollStateChangeListener {
		void onContentScrollStateChanged(int scrollState);
        /**
         * Scroll action will be performed from <code>fromX</code> to <code>toX</code> horizontally and from <code>fromY</code>
         * to <code>toY</code> vertically.
         * */
		void onContentStartScroll(int fromX, int fromY, int toX, int toY);
	}

	/**
	 * FINISHED is never held: setScrollState reports it and then switches straight to IDLE,
	 * reporting that as well.
	 */
	@Retention(RetentionPolicy.SOURCE)
	public @interface ScrollState {
		int IDLE = 0;	// no action to perform
		int FLING = 1;	// user doing 'flinging'
		int PAN = 2;	// user doing 'panning'
		int FINISHED = 3;	// it is needed as an 'exit' to element
	}

    /**
     * Android's scaled touch slop: how far a finger must move on a scrollable axis before a drag
     * is taken as a scroll.
     */
    private static final int TOUCH_SLOP = TheApplication.getAndroidViewConfiguration().getScaledTouchSlop();

    private final SingleTouchGestureDetector mGestureDetector = new SingleTouchGestureDetector(new SingleTouchGestureDetector.GestureListener() {

        @Override
        public boolean touchDown(int x, int y, int pointer) {
            // Accepting the down event lets the detector go on to report pan, fling and tap for
            // this touch.
            return true;
        }

        @Override
        public boolean fling(float velocityX, float velocityY) {
            if (mFlingEnabled) {
                // When fling is disabled, returning false leaves the fling unhandled and the
                // content stays where panning left it.
                return handleFling(velocityX, velocityY);
            }

            return false;
        }

        @Override
        public boolean pan(int x, int y, int deltaX, int deltaY) {
            if (mPanningEnabled) {
                handleScroll(x, y, deltaX, deltaY);

                return true;
            }

            return false;
        }

        @Override
        public boolean tap(int x, int y, int count) {
            return handleTap(x, y, count);
        }

        @Override
        public boolean longPress(int x, int y) {
            // not supported
            return false;
        }
    });

    private final Scroller mScroller = new Scroller.SimpleScroller(TheApplication.getAppContext());

    private final RectangleShape mBackground = new RectangleShape(null);

    private Actor mContent;

    private boolean mDragged;
    private boolean mCanDisallowInterceptParents;

    /** Holds a position of {@link #mContent} saved by {@link #pushContentPosition()} */
    private final Vector2 pushedContentPosition = new Vector2();

    private final Vector2 mCurrentScroll = new Vector2();

    private final Vector2 mNextScroll = new Vector2();

    private final Vector2 mLastMotion = new Vector2();

    private @ScrollState int mScrollState = ScrollState.IDLE;

    /**
     * Pixels moved per key press, scaled by key repeat. It is also the grid that positions snap to
     * when alignScrollByStep is set.
     */
    private int mScrollStep = DEFAULT_KEYS_SCROLL_OFFSET;

    /**
     * These bounds are passed as the fling limits, so the scroller itself barely limits a fling.
     * Clamping happens each frame in handleScroll instead.
     */
    private int mMinFling = -Integer.MAX_VALUE;

    private int mMaxFling = Integer.MAX_VALUE;

    private ScrollStateChangeListener mScrollStateChangeListener;

    private boolean mPanningEnabled = true;
    private boolean mFlingEnabled = true;

    /**
     * If value {@code true} widget scrolls ({@link #smoothScroll(int, int, long)} only by control of <code>mScrollStep</code>.
     */
	private boolean alignScrollByStep;
	private static final int DEFAULT_KEYS_SCROLL_OFFSET = 25;

	public ScrollGroup(String name) {
		super(name);

		// Zero alpha keeps the background shape fully transparent.
		mBackground.color.a = 0f;

        setInterceptable(true);
		setLayoutWithGravity(true);
	}

    /**
     * Clamps the content on each axis that can scroll. Blocked axes are skipped because, for
     * content smaller than the group, the static boundContent would move it away from 0.
     */
    private void boundContent() {
        if (!isYScrollBlocked()) {
            final int oldT = (int) mContent.y;
            final int newT = boundContent(oldT, getMeasuredHeight(), mContent.getMeasuredHeight());

            if (newT != oldT) {
                mContent.y = newT;
            }
        }

        if (!isXScrollBlocked()) {
            final int oldL = (int) mContent.x;
            final int newL = boundContent(oldL, getMeasuredWidth(), mContent.getMeasuredWidth());

            if (newL != oldL) {
                mContent.x = newL;
            }
        }
    }

    /**
     * Clamps a position into [groupSize - contentSize, 0]. With group 100 and content 300,
     * position 20 becomes 0 and position -250 becomes -200, since -250 + 300 = 50 < 100.
     */
    private static int boundContent(int contentPosition, int groupSize, int contentSize) {
        int result = contentPosition;

        if (result > 0) {
            result = 0;
        } else if ((result + contentSize) < groupSize) {
            result = groupSize - contentSize;
        }

        return result;
    }

    /**
     * Scissor clipping is only needed when the content can move on some axis, since only then can
     * it extend past the group.
     */
    private boolean isClipNeeded() {
        return !isXScrollBlocked() || !isYScrollBlocked();
    }

	private boolean isLeftBorderReached() {
		return ((int) mContent.x) == 0;
	}

	private boolean isRightBorderReached() {
		return (getMeasuredWidth() - mContent.getMeasuredWidth()) == ((int) mContent.x);
	}

	private boolean isTopBorderReached() {
		// The content's lowest allowed y. This is reported as the top border, and it stops
		// DPAD_UP, which moves the content down.
		return (getMeasuredHeight() - mContent.getMeasuredHeight()) == ((int) mContent.y);
	}

	private boolean isBottomBorderReached() {
		return ((int) mContent.y) == 0;
	}

    /**
     * Called every frame from act and at the start of smoothScroll. Because mCurrentScroll was set
     * to the scroller's start point, handleScroll moves the content by what the scroller advanced
     * since the last frame.
     */
    private void maybeScroll() {
        if (mScroller.computeScrollOffset()) {
            mNextScroll.set(mScroller.getCurrX(), mScroller.getCurrY());
            handleScroll();

            // computeScrollOffset can return true on the last step, so the finished check happens
            // after that step has been applied.
            if (mScroller.isFinished()) {
                // After a fling with alignment on, snap to the nearest step multiple. With currX =
                // -37 and step 25, getAlignedDelta(0, -37, 25) gives -25, so a short smooth scroll
                // of +12 follows.
                if (Scroller.SimpleScroller.Mode.FLING == mScroller.getMode() && alignScrollByStep) {
                    final int currX = (int) mContent.x;
                    final int currY = (int) mContent.y;
                    final int newX = Scroller.SimpleScroller.getAlignedDelta(0, currX, mScrollStep);
                    final int newY = Scroller.SimpleScroller.getAlignedDelta(0, currY, mScrollStep);
                    final int xScrollValue = newX != currX ? boundContent(newX, getMeasuredWidth(), mContent.getMeasuredWidth()) : currX;
                    final int yScrollValue = newY != currY ? boundContent(newY, getMeasuredHeight(), mContent.getMeasuredHeight()) : currY;

                    if (xScrollValue != currX || yScrollValue != currY) {
                        smoothScroll(xScrollValue - currX, yScrollValue - currY, Scroller.DEFAULT_SCROLL_DURATION);
                    } else {
                        setScrollState(ScrollState.FINISHED);
                    }
                } else {
                    setScrollState(ScrollState.FINISHED);
                }
            }
        }

        // Once no pan is running and the scroller is idle, the state returns to IDLE. This also
        // covers a pan that has just ended.
        if (!mGestureDetector.isPanning() && mScroller.isFinished()) {
            setScrollState(ScrollState.IDLE);
        }
    }

    private void notifyContentStartScroll(int fromX, int fromY, int toX, int toY) {
        if (mScrollStateChangeListener != null) {
            mScrollStateChangeListener.onContentStartScroll(fromX, fromY, toX, toY);
        }
    }

    private void notifyScrollStateChanged() {
        if (mScrollStateChangeListener != null) {
            mScrollStateChangeListener.onContentScrollStateChanged(mScrollState);
        }
    }

    /**
     * Any running animation is stopped so the fling starts from the content's current spot. destX
     * and destY are clamped, and aligned when alignScrollByStep is set, only for the start
     * notification. The scroller keeps its own unclamped final point.
     */
    private boolean handleFling(float velocityX, float velocityY) {
        mScroller.forceFinished(true);
        final int currX = (int) mContent.x;
        final int currY = (int) mContent.y;
        mScroller.fling(currX, currY, Math.round(velocityX), Math.round(velocityY), mMinFling, mMaxFling, mMinFling, mMaxFling);
        mCurrentScroll.set(currX, currY);
        int destX = boundContent(mScroller.getFinalX(), getMeasuredWidth(), mContent.getMeasuredWidth());
        int destY = boundContent(mScroller.getFinalY(), getMeasuredHeight(), mContent.getMeasuredHeight());

        if (alignScrollByStep) {
            final int alignedX = Scroller.SimpleScroller.getAlignedDelta(0, destX, mScrollStep);
            final int alignedY = Scroller.SimpleScroller.getAlignedDelta(0, destY, mScrollStep);

            if (alignedX != destX) {
                destX = boundContent(alignedX, getMeasuredWidth(), mContent.getMeasuredWidth());
            }

            if (alignedY != destY) {
                destY = boundContent(alignedY, getMeasuredHeight(), mContent.getMeasuredHeight());
            }
        }

        notifyContentStartScroll(currX, currY, destX, destY);

        setScrollState(ScrollState.FLING);

        return true;
    }

	private void handleScroll() {
		// Blocked axes get a zero delta, so only axes where the content exceeds the group move.
		float dx = isXScrollBlocked() ? 0 : (mNextScroll.x - mCurrentScroll.x);
		float dy = isYScrollBlocked() ? 0 : (mNextScroll.y - mCurrentScroll.y);

		mContent.setPosition(mContent.getLeft() + (int) dx, mContent.getBottom() + (int) dy);

        // Clamping after every step keeps flings and pans from carrying the content past its
        // edges. The scroller may still report positions beyond them.
        boundContent();

		// Saving the applied target makes the next delta relative to this frame.
		mCurrentScroll.set(mNextScroll);
	}

	private void handleScroll(int x, int y, int dx, int dy) {
		// Adding the pan delta to mNextScroll makes mNextScroll - mCurrentScroll equal to exactly
		// this delta, since the previous step left the two equal.
		mNextScroll.set(mNextScroll.x + dx, mNextScroll.y + dy);

		handleScroll();

		setScrollState(ScrollState.PAN);
	}

	private boolean handleTap(int x, int y, int count) {
		return false;
	}

    public final boolean isXScrollBlocked() {
        // Blocked when there is no content or the content is not wider than the group.
        return mContent == null || (mContent.getMeasuredWidth() <= getMeasuredWidth());
    }

    public final boolean isYScrollBlocked() {
        return mContent == null || (mContent.getMeasuredHeight() <= getMeasuredHeight());
    }

	private void setScrollState(@ScrollState int state) {
		 // Listeners hear only real changes. Repeated PAN calls during a drag give one
		 // notification.
		 if (mScrollState != state) {
			mScrollState = state;

			notifyScrollStateChanged();

		    if (ScrollState.FINISHED == state) {
				mScrollState = ScrollState.IDLE;

				notifyScrollStateChanged();
			}
		}
	}

    /**
     * The running animation is first advanced to this frame so currX and currY are up to date.
     */
    private void smoothScroll(int dx, int dy, long duration) {
    	maybeScroll();

        int currX = (int) mContent.x;
        int currY = (int) mContent.y;
        if (!mScroller.isFinished()) {
            final int diffX = mScroller.getFinalX() - mScroller.getCurrX();
            final int diffY = mScroller.getFinalY() - mScroller.getCurrY();

            // The remaining distance of a running scroll is added when the new request goes the
            // same way or is zero, so quick key presses add up. Remaining -20 plus request -25
            // gives -45. A request in the opposite direction drops the remainder.
            if (dx == 0 || Math.signum(dx) == Math.signum(diffX)) {
                dx += diffX;
            }

            if (dy == 0 || Math.signum(dy) == Math.signum(diffY)) {
                dy += diffY;
            }
		}

		if (alignScrollByStep) {
			// The delta is changed so that currX + dx lands on a multiple of mScrollStep, rounding
			// to the nearer one.
			final int newDX = Scroller.SimpleScroller.getAlignedDelta(currX, dx, mScrollStep);
			final int newDY = Scroller.SimpleScroller.getAlignedDelta(currY, dy, mScrollStep);
			dx = newDX;
			dy = newDY;
		}

        int destX = currX + dx;
        int destY = currY + dy;

        destX = boundContent(destX, getMeasuredWidth(), mContent.getMeasuredWidth());
        destY = boundContent(destY, getMeasuredHeight(), mContent.getMeasuredHeight());

        // When clamping moved the destination, the delta is recomputed from it so startScroll ends
        // exactly at the bound.
        dx = destX != currX + dx ? destX - currX : dx;
        dy = destY != currY + dy ? destY - currY : dy;

        // Nothing to move: any running scroll is stopped and reported as FINISHED, which also
        // resets the state to IDLE.
        if (currX == destX && currY == destY) {
            if (!mScroller.isFinished()) {
            	mScroller.forceFinished(true);
                setScrollState(ScrollState.FINISHED);
            }
        } else if (mScroller.isFinished() || (mScroller.getFinalX() != destX || mScroller.getFinalY() != destY)) {
            mScroller.startScroll(currX, currY, dx, dy, (int) Scroller.DEFAULT_SCROLL_DURATION);
            mCurrentScroll.set(currX, currY);

            notifyContentStartScroll(currX, currY, destX, destY);

            setScrollState(ScrollState.PAN);
        }
    }

	@Override
    public void act(float delta) {
        super.act(delta);
        // Drives smooth scrolls and flings one step per frame.
        maybeScroll();
    }

	@Override
    public void addActor(Actor actor) {
		// The group holds exactly one child, managed by setContent. All the child-list mutators
		// reject direct use.
		throw new IllegalArgumentException("Use setContent(Actor) instead");
	}

	@Override
    public void addActorAfter(Actor actorAfter, Actor actor) {
		throw new IllegalArgumentException("Use setContent(Actor) instead");
	}

	@Override
    public void addActorAt(int index, Actor actor) {
		throw new IllegalArgumentException("Use setContent(Actor) instead");
	}

	@Override
    public void addActorBefore(Actor actorBefore, Actor actor) {
		throw new IllegalArgumentException("Use setContent(Actor) instead");
	}

	@Override
    public void clear() {
		throw new IllegalArgumentException("Use setContent(Actor) instead");
	}
	@Override
    public void draw(SpriteBatch batch, float parentAlpha) {
        boolean needToRestoreScissors = false;

        if (isClipNeeded()) {
            // The batch is flushed before the scissor changes, so sprites already batched are not
            // clipped. The flush after super.draw draws the content while the clip is still set.
            batch.flush();

            // clipBegin reports whether a clip was actually pushed. Only then is clipEnd called.
            needToRestoreScissors = clipBegin(x, y, getMeasuredWidth(), getMeasuredHeight());
        }

		super.draw(batch, parentAlpha);

        if (needToRestoreScissors) {
            batch.flush();
			clipEnd();
		}
	}

    public @ScrollState int getScrollState() {
        return mScrollState;
    }

    public ScrollStateChangeListener getScrollStateChangeListener() {
        return mScrollStateChangeListener;
    }

    public boolean isFlingEnabled() {
        return mFlingEnabled;
    }

	public boolean isPanningEnabled() {
		return mPanningEnabled;
	}

	@Override
	public boolean keyDown(int keyCode, int repeat) {
		if (mPanningEnabled) {
			// A horizontal key on a group that cannot scroll horizontally is not consumed here. It
			// passes through the vertical check and reaches super.keyDown.
			if (AndroidKeys.isHorizontalKey(keyCode) && !isXScrollBlocked()) {
				// prevent user from scrolling beyond the bounds of the list
				if ((Input.Keys.DPAD_LEFT == keyCode && isLeftBorderReached())
						|| (Input.Keys.DPAD_RIGHT == keyCode && isRightBorderReached())) {
					return true;
				}

                // DPAD_LEFT moves the content right by a positive step, showing more of its left
                // side.
                int dx = Input.Keys.DPAD_LEFT == keyCode ? mScrollStep : -mScrollStep;

                // Held keys speed up scrolling: repeat 2 gives factor 3, which is 75 pixels with
                // the default step of 25.
                int factor = Math.abs(repeat) + 1;
                smoothScroll(factor * dx, 0, Scroller.DEFAULT_SCROLL_DURATION);
                return true;
            }

            if (AndroidKeys.isVerticalKey(keyCode) && !isYScrollBlocked()) {
				// prevent user from scrolling beyond the bounds of the list
				if ((Input.Keys.DPAD_UP == keyCode && isTopBorderReached())
						|| (Input.Keys.DPAD_DOWN == keyCode && isBottomBorderReached())) {
					return true;
				}

                // DPAD_UP lowers the content's y and DPAD_DOWN raises it.
                int dy = Input.Keys.DPAD_UP == keyCode ? -mScrollStep : mScrollStep;
                int factor = Math.abs(repeat) + 1;
                smoothScroll(0, factor * dy, Scroller.DEFAULT_SCROLL_DURATION);
            } else {
                return super.keyDown(keyCode, repeat);
            }

			return true;
		} else {
			return super.keyDown(keyCode, repeat);
		}
	}

	@Override
    public boolean onInterceptTouchEvent(TouchEvent event) {
		switch (event.type) {
			case TouchEvent.DOWN: {
				// The down point is the origin for the touch-slop test on later drags.
				mLastMotion.set(event.x, event.y);
                // stop scrolling as soon as the user touches the view
                mDragged = false;
                mCanDisallowInterceptParents = true;

                // A touch while content is still animating stops it, and the event is taken so the
                // touch does not reach a child.
                if (!mScroller.isFinished()) {
                    mScroller.forceFinished(true);
                    return true;
				}
				break;
			}
			case TouchEvent.DRAGGED: {
				// Once the drag has been taken over, every further drag event is intercepted.
				if (mDragged) {
                    return true;
				}

				final boolean invalidXDistance = !isXScrollBlocked() && Math.abs(event.x - mLastMotion.x) >= TOUCH_SLOP;
				final boolean invalidYDistance = !isYScrollBlocked() && Math.abs(event.y - mLastMotion.y) >= TOUCH_SLOP;

				// Only movement past the slop on an axis that can scroll takes over the gesture.
				// Smaller moves stay with the children.
				if (invalidXDistance || invalidYDistance) {
					// start scrolling!
					mDragged = true;
                    disallowIntercepting();
                    mCanDisallowInterceptParents = false;
                    // The detector is started at the takeover point, so pan deltas are measured
                    // from here and not from the original down.
                    mGestureDetector.touchDown(Math.round(event.x), Math.round(event.y), event.pointer, 0);

					mLastMotion.set(event.x, event.y);
				}
				break;
			}
			case TouchEvent.UP:
			// Event type 3 is handled like UP here: the drag flag is cleared.
			case 3: {
				mDragged = false;
				break;
			}
		}

		return false;
	}

	@Override
    public void onLayout(int sizeChanged, int gravity) {
		super.onLayout(sizeChanged, gravity);

        if (mContent != null) {
            // A layout can change either size, so the content is clamped again into the new range.
            boundContent();
        }
	}

	@Override
    public void onMeasure(int widthSpec, int heightSpec) {
        // Only the first child is measured, which is the actor set by setContent.
        int childCount = getChildCount();
		if (childCount <= 0) {
			return;
		}

        Actor child = children.get(0);
        child.visible = child.isVisible();

		if (child.getVisibility() == Actor.INVISIBLE) {
			return;
		}

		int maxWidth = 0;
		int maxHeight = 0;

		// A WRAP_CONTENT dimension is measured without limit, so the content may grow larger than
		// the group. That extra size is what becomes scrollable.
		final int childWidthSpec = (child.getDesiredWidth() == ViewGroup.LayoutParams.WRAP_CONTENT) ?
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED) :
                widthSpec;

		final int childHeightSpec = (child.getDesiredHeight() == ViewGroup.LayoutParams.WRAP_CONTENT) ?
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED) :
                heightSpec;

		measureChildWithMargins(child, childWidthSpec, 0, childHeightSpec, 0);

		maxWidth = Math.max(maxWidth, child.getMeasuredWidth() + child.getLeftMargin() + child.getRightMargin());
		maxHeight = Math.max(maxHeight, child.getMeasuredHeight() + child.getTopMargin() + child.getBottomMargin());

		// Account for minimum size too
        maxWidth = Math.max(maxWidth, getMinimumWidth());
        maxHeight = Math.max(maxHeight, getMinimumHeight());

        // The group itself is sized to fit the content, as far as its own specs allow.
        setSize(resolveSize(maxWidth, widthSpec), resolveSize(maxHeight, heightSpec));
	}

	@Override
    public void onTouchEvent(TouchEvent event) {
		super.onTouchEvent(event);

		switch (event.type) {
			case TouchEvent.DOWN: {
				mLastMotion.set(event.x, event.y);

				// The drag flag is set only when no child took focus for this pointer. When a
				// child did, the group waits for interception to claim the drag.
				if (null == focusedActor[event.pointer]) {
					mDragged = true;
                    mCanDisallowInterceptParents = true;
				}

                // Touching stops any running animation before the new gesture starts.
                mScroller.forceFinished(true);
                mGestureDetector.touchDown(Math.round(event.x), Math.round(event.y), event.pointer, 0);

				break;
			}
			case TouchEvent.DRAGGED:
			case 4: {
                if (mDragged) {
                    final boolean hasIntercaptableParents = hasIntercaptableParents();
					final boolean invalidXDistance = !isXScrollBlocked() && Math.abs(event.x - mLastMotion.x) >= TOUCH_SLOP;
					final boolean invalidYDistance = !isYScrollBlocked() && Math.abs(event.y - mLastMotion.y) >= TOUCH_SLOP;

					// When parents can intercept, scrolling waits for the slop.
					// disallowIntercepting is then called once per drag, and the detector is
					// restarted at that point.
					if (hasIntercaptableParents && mCanDisallowInterceptParents && (null == focusedActor[event.pointer])
                            && (invalidXDistance || invalidYDistance)) {
                        // start scrolling!
                        disallowIntercepting();
                        mGestureDetector.touchDown(Math.round(event.x), Math.round(event.y), event.pointer, 0);
                        // don't allow start intercepting on the same drag
                        mCanDisallowInterceptParents = false;
                    }

                    // Drag events reach the detector only with no interceptable parents or after
                    // the drag was claimed.
                    if (!hasIntercaptableParents || !mCanDisallowInterceptParents) {
						mGestureDetector.touchDragged(Math.round(event.x), Math.round(event.y), event.pointer);
					}
				}

				break;
			}
			case TouchEvent.UP: {
				// Passing the release to the detector lets it report a fling or tap from the
				// finished gesture.
				mGestureDetector.touchUp(Math.round(event.x), Math.round(event.y), event.pointer, 0);
				mDragged = false;
				break;
			}
			case 3: {
				mDragged = false;
				break;
			}
		}
	}

	public final void popContentPosition() {
        if (mContent != null) {
            // The restored position is clamped, since the group or content may have changed size
            // since the push.
            mContent.setPosition((int) pushedContentPosition.x, (int) pushedContentPosition.y);
            boundContent();
        }
    }

    public final void pushContentPosition() {
        if (mContent != null) {
            pushedContentPosition.set(mContent.x, mContent.y);
        }
    }

    @Override
    public void removeActor(Actor actor) {
		throw new IllegalArgumentException("Use setContent(Actor) instead");
	}

	@Override
    public void removeActorRecursive(Actor actor) {
		throw new IllegalArgumentException("Use setContent(Actor) instead");
	}

    /**
     * Jumps straight to the clamped target without animation. Blocked axes keep their current
     * value, and the listener gets a start notice followed by FINISHED and IDLE.
     */
    public void scrollContentTo(int mmX, int mmY) {
        if (mContent == null) {
            return;
        }

        mScroller.forceFinished(true);

        int currX = (int) mContent.x;
        int currY = (int) mContent.y;
        int destX = currX;
        int destY = currY;

        if (!isXScrollBlocked()) {
            destX = boundContent(mmX, getMeasuredWidth(), mContent.getMeasuredWidth());
        }

        if (!isYScrollBlocked()) {
            destY = boundContent(mmY, getMeasuredHeight(), mContent.getMeasuredHeight());
        }

        // No notification is sent when the clamped target equals the current position.
        if (destX != currX || destY != currY) {
            notifyContentStartScroll(currX, currY, destX, destY);
            mContent.setPosition(destX, destY);
            setScrollState(ScrollState.FINISHED);
        }
    }

    public void setAlignScrollByStep(boolean flag) {
		alignScrollByStep = flag;
	}

	public void setContent(Actor content) {
        if (mContent != content) {
            // The super methods are used because this class's own add and remove overrides throw.
            if (!getActors().isEmpty()) {
                super.removeActor(mContent);
                mContent = null;
            }

            if (content != null) {
                mContent = content;
                super.addActor(content);
            }
        }
	}

    public void setFlingEnabled(boolean flingEnabled) {
        mFlingEnabled = flingEnabled;
    }

    public void setFriction(float friction) {
        // The friction is passed on to the scroller that runs flings.
        mScroller.setFriction(friction);
    }

	public void setPanningEnabled(boolean enabled) {
		mPanningEnabled = enabled;
	}

    public void setScrollStateChangeListener(ScrollStateChangeListener listener) {
        mScrollStateChangeListener = listener;
    }

    public void setScrollStep(int scrollStep) {
        // Used by the next key press or alignment. A scroll already in progress keeps its target.
        mScrollStep = scrollStep;
    }
}
