/*
 * Shows one full-size page at a time; every child must be MATCH_PARENT both ways and is measured
 * to the pager's size minus its own margins. A jump to an index outside the drawing range starts
 * big range scrolling, a 300-duration scroll across every page between, where each page but the
 * target is one shared StubActor that draws nothing. Touch is blocked during that scroll, and the
 * old index and actor are saved so that the ActorChanged listener gets a single callback from the
 * original page to the real target. The stub is hidden from getActiveActor and kept out of
 * recycling. A fling faster than 700 on the pager's axis moves exactly one page.
 */
package tv.privara.frontstagesdk.widget.pager;

import com.badlogic.gdx.scenes.scene2d.Actor;

import tv.privara.frontstagesdk.util.GdxHelper;
import tv.privara.frontstagesdk.widget.KeyboardInput;
import tv.privara.frontstagesdk.widget.list.AbsList;
import tv.privara.frontstagesdk.widget.list.adapter.ListAdapter;

public final class ActorPager extends AbsList {

    /**
     * Used only for big range scrolling
     */
    private int oldIndexBeforeBigRangeScrolling = -1;
    /**
     * Actor that was active when big range scrolling started; it is cleared after the one listener
     * callback it feeds, or on abort.
     */
    private Actor oldActorBeforeBigRangeScrolling;
    /**
     * The single stub instance, created lazily by createStubActor; isStubActor compares by
     * identity, so only this exact object counts as a stub.
     */
    private StubActor stubSingleton;
    private ActorChanged actorChangedListener;

    public interface ActorChanged {
        void onActorChanged(int oldPosition, int newPosition, Actor oldActor, Actor newActor);
    }

    public ActorPager(String name, int listId, KeyboardInput keyboardInput) {
        super(name, listId, keyboardInput);
    }

    private StubActor createStubActor() {
        if (stubSingleton == null) {
            stubSingleton = new StubActor(null);
            stubSingleton.setDesiredSize(Actor.MATCH_PARENT, Actor.MATCH_PARENT);
        }
        return stubSingleton;
    }

    private boolean isStubActor(Actor actor) {
        return actor != null && stubSingleton == actor;
    }

    @Override
    public void abortBigRangeScrolling() {
        // Clears the saved old index and actor so a later big scroll never reports a stale
        // starting page.
        super.abortBigRangeScrolling();
        oldActorBeforeBigRangeScrolling = null;
        oldIndexBeforeBigRangeScrolling = -1;
    }

    @Override
    public Actor getActiveActor() {
        // Returns null while the stub is the active actor, so callers never get the placeholder.
        Actor activeActor = super.getActiveActor();
        return isStubActor(activeActor) ? null : activeActor;
    }

    @Override
    protected void measureChild(Actor child) {
        // Throws if either dimension is anything but MATCH_PARENT, since each item must fill the
        // page.
        if (child.getDesiredWidth() != Actor.MATCH_PARENT ||
            child.getDesiredHeight() != Actor.MATCH_PARENT) {
            throw new IllegalArgumentException("Items for ActorPager must be MATCH_PARENT or use GLNewAbsList instead");
        }

        // Example: a pager measured 1280 wide with child margins of 20 and 20 gives the child an
        // exact width of 1240; height is worked out the same way.
        int widthMeasureSpec  = Actor.MeasureSpec.makeMeasureSpec(getMeasuredWidth() - child.getLeftMargin() - child.getRightMargin(),
                Actor.MeasureSpec.EXACTLY);
        int heightMeasureSpec = Actor.MeasureSpec.makeMeasureSpec(getMeasuredHeight() - child.getTopMargin() - child.getBottomMargin(),
                Actor.MeasureSpec.EXACTLY);
        child.measure(widthMeasureSpec, heightMeasureSpec);
        child.layoutingMeasured();
    }

    @Override
    protected void notifyActiveChanged(final int oldPosition, final Actor oldActor, final int newPosition, final Actor newActor) {
        super.notifyActiveChanged(oldPosition, oldActor, newPosition, newActor);
        if (actorChangedListener != null) {
            // During big range scrolling, changes onto the stub are not reported; the first real
            // actor is reported with the saved old index and actor, and the saved actor is then
            // cleared.
            if (isBigRangeScrolling()) {
                if (!isStubActor(newActor)) {
                    notifyActorChanged(oldIndexBeforeBigRangeScrolling, newPosition, oldActorBeforeBigRangeScrolling, newActor);
                    oldActorBeforeBigRangeScrolling = null;
                }
            } else {
                notifyActorChanged(oldPosition, newPosition, oldActor, newActor);
            }
        }
    }

    private void notifyActorChanged(final int oldPosition, final int newPosition, final Actor oldActor, final Actor newActor) {
        // With mNotifyFirstActiveChangedForce set the callback is deferred through runOnGdxThread;
        // otherwise it runs at once on the current call.
        if (mNotifyFirstActiveChangedForce) {
            GdxHelper.runOnGdxThread(new Runnable() {
                @Override
                public void run() {
                    actorChangedListener.onActorChanged(oldPosition, newPosition, oldActor, newActor);
                }
            });
        } else {
            actorChangedListener.onActorChanged(oldPosition, newPosition, oldActor, newActor);
        }
    }

    @Override
    protected Actor obtainActor(int index) {
        Actor actor = recycledActors.get(index);
        boolean isNewActor = actor == null;
        // During big range scrolling every index except the target mBigRangeScrollIndexBox gets
        // the stub, reusing it without a new adapter call if it is already cached there.
        if (isBigRangeScrolling() && mBigRangeScrollIndexBox != index) {
            if (actor == null || !isStubActor(actor)) {
                actor = createStubActor();
                isNewActor = true;
            }
        }
        else {
            // A stub cached at this index is thrown away so the adapter builds a real page for the
            // target or for normal scrolling.
            if (isStubActor(actor)) {
                actor = null;
                isNewActor = true;
            }

            // if active actor & data not changed -> do not ask for new actor
            if (isNewActor || mDataChanged || !activeActors.contains(actor)) {
                actor = mAdapter.getActor(index, actor);
            }
        }

        // Only newly obtained actors are stored, and the one stub may end up stored under many
        // indices at once.
        if (isNewActor) {
            // do not recycle existing actors
            recycledActors.put(index, actor);
        }

        return actor;
    }

    /**
     * Overridden for changing index on fling: a fast fling moves to the adjacent page.
     */
    @Override
    protected boolean onFling(float velocityX, float velocityY) {
        // Uses the velocity along the pager's axis. Example: the touched page is 3, the velocity
        // is -900 and the direction sign is 1, so signum gives -1 and newIndex = 3 - (-1)(1) = 4.
        if (Math.abs(resolver.selectCoordinate(velocityX, velocityY)) > 700.0f) {
            int scrollDirectionIndex = (int)Math.signum(resolver.selectCoordinate(velocityX, velocityY));
            int oldIndex = getActiveIndexWhenTouched();
            int newIndex = oldIndex - scrollDirectionIndex * getCoordinateDirectionSign();

            if (newIndex != oldIndex) {
                smoothScrollToIndex(newIndex);
                return true;
            }

        }

        return super.onFling(velocityX, velocityY);
    }

    /**
     * {@inheritDoc}
     *
     * In case of big range scrolling all touch events are intercepted.
     */
    @Override
    public boolean onInterceptTouchEvent(Actor.TouchEvent touchEvent) {
        return isBigRangeScrolling() || super.onInterceptTouchEvent(touchEvent);
    }

    /**
     * {@inheritDoc}
     *
     * In case of big range scrolling prevent handling touch events until the big range scrolling is in the process.
     */
    @Override
    public void onTouchEvent(Actor.TouchEvent touchEvent) {
        if (!isBigRangeScrolling())
            super.onTouchEvent(touchEvent);
    }

    @Override
    protected void recycleActor(Actor actor) {
        // The stub is shared and must never enter the recycle pool, so only real actors are passed
        // on.
        if (!isStubActor(actor)) super.recycleActor(actor);
    }

    /**
     * A listener object that implements {@link ActorChanged}.
     */
    public void setActorChanged(ActorChanged actorChangedListener) {
        this.actorChangedListener = actorChangedListener;
    }

    @Override
    public void setAdapter(ListAdapter<?> adapter) {
        super.setAdapter(adapter);
    }

    @Override
    public boolean smoothScrollToIndex(int index) {
        // Any running scroll is stopped first. Same index returns true without moving; an index in
        // the drawing range uses the base smooth scroll; otherwise big range scrolling needs it
        // enabled, an adapter and an index in adapter range, or false is returned.
        stopScrolling();

        final int currentIndex = getActiveIndex();
        int indexDiff = currentIndex - index;
        int absIndexDiff = Math.abs(indexDiff);

        if (absIndexDiff == 0) {
            return true;
        }
        else if (isAdapterIndexInDrawingRange(index)) {
            return super.smoothScrollToIndex(index);
        }

        if (!mBigRangeScrollingEnabled || mAdapter == null
            || !isIndexInAdapterRange(index) || absIndexDiff <= 0) {
            return false;
        }

        // Example: from index 2 to 10, indexDiff is -8, so the sign is 1 and targetScroll is 8
        // list sizes times the coordinate direction sign; the scroller is given its negation.
        final int scrollDirectionSign = indexDiff > 0 ? -1 : 1;

        mBigRangeScrollIndexBox = index;
        if (mBigRangeScrollDuration == -1) {
            // generate default duration
            mBigRangeScrollDuration = Math.max(1, (int) (300 / (absIndexDiff * 2f)));
        }

        int targetScroll = (int) (getCoordinateDirectionSign() * scrollDirectionSign * absIndexDiff * getListSize());

        // Saved before the scroll begins so notifyActiveChanged can report from the original page
        // once the real target appears.
        oldIndexBeforeBigRangeScrolling = currentIndex;
        oldActorBeforeBigRangeScrolling = mActiveActor;

        resolver.startScroll(scroller, currScroll, -targetScroll, 300);

        // now in smooth scroll mode
        notifyScrollStateChanged(3);

        return true;
    }

    /**
     * Placeholder page that draws nothing but stays in the layout pass so it is sized like a real
     * page.
     */
    private static final class StubActor extends Actor {

        private StubActor(String name) {
            super(name);
            // stub actor doesn't draw anything and used as dummy
            setShouldBeInLayoutProcess(true);
        }

        @Override
        public void draw(com.badlogic.gdx.graphics.g2d.SpriteBatch batch, float parentAlpha) { /* stub */ }
    }
}
