/*
 * Implements Scroller by delegating every motion and query to one of two SimpleScrollers, one with
 * a LinearInterpolator and one with the default. A requested switch is held in next and only
 * applied once the current scroller has finished; it is checked when switchToLinear is called and
 * again before each fling or startScroll. The class also carries a continue-scroll direction that
 * callers set and read, and that forceFinished(true) clears.
 */
package tv.privara.frontstagesdk.widget.list;

import android.content.Context;

import tv.privara.frontstagesdk.widget.Scroller;

public final class AbsListScroller implements Scroller {

    /**
     * 0 means no continued scroll; any other value makes continueScroll return true.
     */
    private int continueScrollDirection;
    /**
     * Scroller waiting to take over, or null when no switch is pending.
     */
    private SimpleScroller next;
    private final SimpleScroller linear;
    private final SimpleScroller main;
    private SimpleScroller current;

    public AbsListScroller(Context context) {
        linear = new SimpleScroller(context, new LinearInterpolator());
        main = new SimpleScroller(context);

        current = main;
    }

    private void maybeSwitchScroller() {
	    // A request for the scroller already in use is dropped rather than kept pending.
	    if (next != null && next != current) {
	        // wait for the running scroller to finish before switching
	        if (current.isFinished()) {
	            current = next;
	            next = null;
	        }
	    } else if (next == current)
		    next = null;
    }

	@Override 
	public void abortAnimation() {
		current.abortAnimation();
	}

	@Override
	public boolean computeScrollOffset() {
		return current.computeScrollOffset();
	}

	public boolean continueScroll() {
		return continueScrollDirection != 0;
	}

	@Override
	public void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY) {
		// Tries the pending switch first so a new fling uses the requested scroller whenever the
		// previous motion has ended.
		maybeSwitchScroller();
		current.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY);
	}

	@Override
	public void forceFinished(boolean finished) {
		// Both scrollers are forced, not just the current one, so a pending switch target is left
		// in the same state.
		linear.forceFinished(finished);
		main.forceFinished(finished);
		if (finished) {
			continueScrollDirection = 0;
            // After a forced finish, requests a return to the main scroller and clears the
            // direction so no continued scroll follows.
            switchToLinear(false);
		}
	}

	public int getContinueScrollDirection() {
		return continueScrollDirection;
	}

	@Override
	public int getCurrX() {
		return current.getCurrX();
	}

	@Override
	public int getCurrY() {
		return current.getCurrY();
	}

	@Override
	public int getFinalX() {
		return current.getFinalX();
	}

	@Override
	public int getFinalY() {
		return current.getFinalY();
	}

	@Override
	public int getMode() {
		return current.getMode();
	}

	@Override
	public int getStartX() {
		return current.getStartX();
	}

	@Override
	public int getStartY() {
		return current.getStartY();
	}

	@Override
	public boolean isFinished() {
		return current.isFinished();
	}

	public void setContinueScrollDirection(int direction) {
		continueScrollDirection = direction;
	}

	@Override
	public void setFriction(float friction) {
		linear.setFriction(friction);
		main.setFriction(friction);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		maybeSwitchScroller();
		current.startScroll(startX, startY, dx, dy, duration);
	}

    public void switchToLinear(boolean linear) {
        // The parameter shadows the field, so this.linear is needed to reach the scroller.
        final SimpleScroller scroller = linear ? this.linear : this.main;
        if (current != scroller) {
            // If the current scroller is still running, the switch stays pending until a later
            // fling or startScroll.
            next = scroller;
            maybeSwitchScroller();
        } else {
            next = null;
        }
    }
}
