/*
 * Displays one channel's program guide as a vertically expandable list, with a spinner while data
 * loads and a message when there is none. setChannel cancels pending requests, installs a fresh
 * ProgramListAdapter and asks EpgCache for the channel's guide. A full result fills the adapter,
 * picks the on-air program and activates the first index. As the list nears its ends, the adapter
 * requests past or future parts and merges them in, dropping results meant for an adapter that has
 * since been replaced. Active-item changes go to a single ProgramChangeListener.
 */
package tv.privara.frontstagesdk.widget.programlist;

import android.view.Gravity;
import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.List;

import tv.privara.frontstagesdk.GLListener;
import tv.privara.frontstagesdk.R;
import tv.privara.frontstagesdk.cache.epg.Epg;
import tv.privara.frontstagesdk.cache.epg.EpgCache;
import tv.privara.frontstagesdk.model.ChannelModel;
import tv.privara.frontstagesdk.model.ProgramModel;
import tv.privara.frontstagesdk.requests.RequestManager;
import tv.privara.frontstagesdk.util.ExceptionWithErrorCode;
import tv.privara.frontstagesdk.util.GdxHelper;
import tv.privara.frontstagesdk.util.Log;
import tv.privara.frontstagesdk.util.Logger;
import tv.privara.frontstagesdk.util.MiscHelper;
import tv.privara.frontstagesdk.util.PvrChecker;
import tv.privara.frontstagesdk.widget.Spinner;
import tv.privara.frontstagesdk.widget.TextActor;
import tv.privara.frontstagesdk.widget.list.AbsList;
import tv.privara.frontstagesdk.widget.list.VerticalExpandableList;
import tv.privara.frontstagesdk.widget.list.adapter.ListAdapter;
import tv.privara.frontstagesdk.widget.list.adapter.PaginationAdapter;

import com.badlogic.gdx.scenes.scene2d.layout.LayoutGroup;

public class ProgramList extends LayoutGroup {

    static final float CONTENT_OFFSET_KOEF = 0.15f;

    private static final int UPDATE_FROM_INDEX = 3;

    private final VerticalExpandableList mExpandableList;
    private final TextActor mNoEpgText;
    private final Spinner mSpinner;

    private final GLListener mGLListener;

    private boolean mMarkFuturePrograms = true;

    private ChannelModel mChannel;
    /**
     * The program airing at the time of the last full load; null before any full load, or when no
     * loaded program has started yet.
     */
    private ProgramModel mNowProgram;

    private PaginationAdapter<ProgramModel> mProgramsAdapter;
    private ProgramChangeListener mProgramChangeListener;

    private boolean mFullEpgLoaded;
    private String mFullEpgRequest;
    private String mPartEpgRequest;

    /**
     * Each state decides which of the spinner, the list and the no-EPG text is visible; the two
     * loading states look the same.
     */
    private enum State {
        FULL_LOADING,
        PARTIAL_LOADING,
        NO_EPG,
        LOADED
    }

    public ProgramList(String name, final GLListener glListener) {
        super(name);

        mGLListener = glListener;

        setLayoutWithGravity(true);

        mExpandableList = new VerticalExpandableList(null, mGLListener.getKeyboardController());
        mExpandableList.setDesiredSize(Actor.MATCH_PARENT, Actor.MATCH_PARENT);
        mExpandableList.setGravity(Gravity.CENTER);
        mExpandableList.setAnimationListener(new VerticalExpandableList.AnimationListener() {
            @Override
            public void onAnimation(float fraction, int direction) {}

            // When an expand animation ends, title scrolling is switched on or off on the active
            // title; the cast relies on titles being ProgramListTitleItem actors, which is what
            // onActorCreate creates.
            @Override
            public void onAnimationFinished(boolean expanded){
                ((ProgramListTitleItem) mExpandableList.getLoupeActiveActor()).setTitleScrolling(expanded);
            }
        });
        mExpandableList.setNotifyAdapterOnChanged(true);
        mExpandableList.setUserNotifyFirstActiveChangedForce(true);
        mExpandableList.setActiveItemChangeListener(new AbsList.ActiveItemChangeListener() {
            @Override
            public void onActiveItemChanged(AbsList list, ListAdapter<?> adapter,
                                             int oldIndex, Actor oldActor,
                                             int newIndex, Actor newActor) {
                // Every active-item change the list reports reaches the listener as the program at
                // the new index; ProgramDataTracker uses this to follow the selection.
                if (mProgramChangeListener != null)
                    mProgramChangeListener.onProgramChanged((ProgramModel)adapter.getItem(newIndex));
            }
        });
        updateAdapter();
        // The list stays hidden until setState(LOADED), so until then the spinner or the no-EPG
        // text fills the space.
        mExpandableList.setVisibility(Actor.GONE);
        addActor(mExpandableList);

        mNoEpgText = new TextActor(null);
        mNoEpgText.setDesiredSize(Actor.WRAP_CONTENT, Actor.WRAP_CONTENT);
        mNoEpgText.setResourceFontSize(R.dimen.default_font_size_large);
        mNoEpgText.setFontStyle(TextActor.FontStyle.BOLD);
        mNoEpgText.setText(R.string.listings_no_information_epg);
        mNoEpgText.setVisibility(Actor.GONE);
        mNoEpgText.setGravity(Gravity.CENTER);
        addActor(mNoEpgText);

        mSpinner = Spinner.createDefault(Spinner.Style.MEDIUM, true);
        addActor(mSpinner);
    }

    private void cancelEpgRequests() {
        RequestManager.cancelRequestsByIds(mFullEpgRequest, mPartEpgRequest);
    }

    private void scrollTo(final ProgramModel program, boolean smooth) {
        // indexOf yields null when the program is not in the adapter; nothing happens then, or
        // when it is already active. Only the instant path calls the listener directly.
        Integer index = mProgramsAdapter.indexOf(program);
        if (index != null && mExpandableList.getActiveIndex() != index) {
            if (smooth) {
                mExpandableList.smoothScrollToIndex(index);
            } else {
                mExpandableList.setActiveIndex(index);
                if (mProgramChangeListener != null)
                    mProgramChangeListener.onProgramChanged(program);
            }
        }
    }

    private void setState(final State state) {
        // NO_EPG returns early because it is the only state that shows the no-EPG text; every
        // other state falls through to hide it.
        switch (state) {
            case NO_EPG:
                mSpinner.setVisibility(Actor.GONE);
                mExpandableList.setVisibility(Actor.GONE);
                mNoEpgText.setVisibility(Actor.VISIBLE);
                return;
            case FULL_LOADING:
            case PARTIAL_LOADING:
                mSpinner.setVisibility(Actor.VISIBLE);
                mExpandableList.setVisibility(Actor.GONE);
                break;
            case LOADED:
                mSpinner.setVisibility(Actor.GONE);
                mExpandableList.setVisibility(Actor.VISIBLE);
                break;

        }

        mNoEpgText.setVisibility(Actor.GONE);
    }

    private void updateAdapter() {
        // Each channel gets a new adapter. The old adapter's callbacks compare themselves with
        // mProgramsAdapter and stop, so late parts from a previous channel are not merged.
        mProgramsAdapter = new ProgramListAdapter(mExpandableList, UPDATE_FROM_INDEX);
        mExpandableList.setAdapter((ProgramListAdapter) mProgramsAdapter);
    }

    private void updatePrograms(final Epg epg, boolean partial, boolean fromStart) {
        final List<ProgramModel> programs = epg.getPrograms();
        // A null program list returns before any state change, so the spinner stays up.
        if (programs == null)
            return;

        setState(State.LOADED);

        Log.d(Logger.GL, "updatePrograms");
        mProgramsAdapter.updateData(programs, partial, fromStart);

        // Partial results are only merged into the adapter; the on-air search and the reset of the
        // active index run only for a full load.
        if (!partial) {
            ProgramModel program = null;
            long time = System.currentTimeMillis();
            // Picks the last program whose start is not after now and stops at the first later
            // start, which assumes start-time order. For starts at 10:00, 11:00 and 12:00 with now
            // at 11:30, the 11:00 program wins; if every start is later, the result is null.
            for (ProgramModel cp : programs) {
                final long startTime = cp.startTime;
                if (startTime <= time)
                    program = cp;
                else if (startTime > time)
                    break;
            }

            mNowProgram = program;
            mProgramsAdapter.setZeroItem(getCurrentProgram());
            mExpandableList.setActiveIndex(0);
        }
    }

    /**
     * Checks whether the active program is different from {@link #getCurrentProgram()}
     * and can be scrolled to.
     * @return True when can scroll to {@link #getCurrentProgram()}, otherwise false.
     */
    public final boolean canScrollToNow() {
        Integer nowIndex = mProgramsAdapter.indexOf(mNowProgram);
        return nowIndex != null && mExpandableList.getActiveIndex() != nowIndex;
    }

    public ProgramModel getActiveProgram() {
        return mProgramsAdapter.getItem(mExpandableList.getActiveIndex());
    }

    /**
     * Gets program which is currently on air.
     * @return Currently airing {@link ProgramModel}
     */
    protected ProgramModel getCurrentProgram() {
        return mNowProgram;
    }

    @Override
    public boolean keyDown(final int keycode, final int character) {
        return GdxHelper.keyDown(mExpandableList, keycode, character) || super.keyDown(keycode, character);
    }

    @Override
    public boolean keyUp(final int keycode) {
        return GdxHelper.keyUp(mExpandableList, keycode) || super.keyUp(keycode);
    }

    /**
     * Scrolls to program which is currently on air.
     * @param smooth True if scrolling should be animated, false - otherwise.
     */
    public void scrollToCurrent(boolean smooth) {
        // getCurrentProgram returns mNowProgram, so this scrolls to the same program as
        // scrollToNow unless a subclass overrides getCurrentProgram.
        scrollTo(getCurrentProgram(), smooth);
    }

    /**
     * Scrolls to current program.
     * @param smooth True if scrolling should be animated, false - otherwise.
     */
    public void scrollToNow(boolean smooth) {
        scrollTo(mNowProgram, smooth);
    }

    /**
     * Updates epg for {@code channel}.
     *
     * @param channel Channel which epg should be loaded.
     */
    public void setChannel(final ChannelModel channel) {
        // Requests for the previous channel are cancelled first; channel must be non-null because
        // its id is read right away.
        cancelEpgRequests();

        mChannel = channel;

        updateAdapter();
        final EpgCache cache = EpgCache.getInstance();
        cache.setTrimExceptionChannelId(mChannel.id);

        // The spinner shows first and is replaced at once by the no-EPG text when the cache
        // already records this channel as having none; in that case no request is made.
        setState(State.FULL_LOADING);
        if (cache.getEpgState(mChannel.id) == EpgCache.EpgState.NO_EPG) {
            setState(State.NO_EPG);
        } else {
            mFullEpgRequest = cache.getEpgForChannelId(mChannel.id, new EpgCache.EpgCallback<Epg>() {
                @Override
                public void onReceive(long id, EpgCache.EpgPart part, Epg epg) {
                    // A guide without programs counts as no EPG; otherwise it replaces the adapter
                    // content as a full, non-partial update.
                    if (!epg.hasEpg()) {
                        setState(State.NO_EPG);
                    } else {
                        mFullEpgLoaded = true;
                        updatePrograms(epg, false, false);
                    }
                }

                @Override
                public void onError(long id, ExceptionWithErrorCode e) {
                    Log.e(Logger.GL, "Can't get EPG: ", e);
                    setState(State.NO_EPG);
                }
            });
        }
    }

    /**
     * Read only when title actors are created, so the flag affects titles created after the call,
     * not existing ones.
     */
    public void setMarkFuturePrograms(boolean mark) {
        mMarkFuturePrograms = mark;
    }

    public void setProgramChangeListener(ProgramChangeListener programChangeListener) {
        mProgramChangeListener = programChangeListener;
    }

    public void updateExpanded() {
        mExpandableList.updateExplanded();
    }

    public interface ProgramChangeListener {
        void onProgramChanged(ProgramModel program);
    }

    /**
     * Supplies title and expanded actors for programs, and fetches past or future EPG parts when
     * the list asks to extend at the top or bottom; both part requests share one callback.
     */
    private class ProgramListAdapter extends PaginationAdapter<ProgramModel> {

        private EpgCache mEpgCache = EpgCache.getInstance();
        private Epg mEpg;
        private EpgCache.EpgCallback<Epg> mEpgCallback = new EpgCache.EpgCallback<Epg>() {
            @Override
            public void onError(long id, ExceptionWithErrorCode e) {
                Log.e(Logger.GL, "Can't get EPG: ", e);
                // Drops results meant for an adapter that setChannel has since replaced.
                if (mProgramsAdapter != ProgramListAdapter.this)
                    return;
                resetLoadingState();
                // isFullEpgLoaded is true when any item exists, so a failed part keeps a filled
                // list; only an empty list switches to the no-EPG text.
                if (!isFullEpgLoaded())
                    setState(State.NO_EPG);
            }

            @Override
            public void onReceive(long id, EpgCache.EpgPart part, Epg epg) {
                if (mProgramsAdapter != ProgramListAdapter.this)
                    return;
                mEpg = epg;
                resetLoadingState();
                if (mEpg.hasEpg())
                    updatePrograms(mEpg, true, part == EpgCache.EpgPart.PAST);
                else
                    setState(State.NO_EPG);
            }
        };
        private boolean mFutureLoading = false;
        private boolean mPastLoading = false;

        public ProgramListAdapter(VerticalExpandableList expandableLayoutView,
                                  int updateFromIndex) {
            super(expandableLayoutView, updateFromIndex);
        }

        /**
         * mEpg is set only by part responses, so both block checks are false until the first part
         * arrives and then reflect whichever part came last.
         */
        private boolean isEndBLocked() {
            return mEpg != null && mEpg.isEndBlocked();
        }

        /**
         * Despite its name, true as soon as the adapter holds any item, whether it came from a
         * full or a partial load.
         */
        private boolean isFullEpgLoaded() {
            return getItemCount() > 0;
        }

        private boolean isStartBlocked() {
            return mEpg != null && mEpg.isStartBlocked();
        }

        private void resetLoadingState() {
            mFutureLoading = false;
            mPastLoading = false;
        }

        @Override
        public Actor getExpandedActor(int position, Actor convertView) {
            // Reuses convertView when one is given; size and margin are set only on a new actor,
            // while the program is rebound every time.
            ProgramListContentItem actor = (ProgramListContentItem) convertView;
            if (actor == null) {
                actor = new ProgramListContentItem(mGLListener);
                actor.setDesiredSize(Actor.MATCH_PARENT, Actor.WRAP_CONTENT);
                actor.setMargin(0, 0, MiscHelper.getDefaultMargin(), 0);
            }
            actor.setProgram(mChannel, getItem(position));
            return actor;
        }

        @Override
        public boolean isExpandable(int position) {
            return true;
        }

        @Override
        public void onActorBind(int position, final Actor actor, boolean marked) {
            //Nothing to do
        }

        @Override
        public Actor onActorCreate(int position, boolean marked) {
            final ProgramListTitleItem actor = new ProgramListTitleItem(null);
            actor.setDesiredSize(Actor.MATCH_PARENT, MiscHelper.getPixelDimen(R.dimen.default_list_item_height));
            actor.setMarkFuturePrograms(mMarkFuturePrograms);
            final ProgramModel program = getItem(position);
            actor.setCurrent(marked, program, PvrChecker.isPvrEnabled(mChannel, program, PvrChecker.PvrType.PVR));

            return actor;
        }

        @Override
        public void requestUpdateListBottom() {
            if (!mFutureLoading && !isEndBLocked()) {
                mPartEpgRequest = mEpgCache.getEpgForChannelId(mChannel.id, EpgCache.EpgPart.FUTURE, mEpgCallback);
                // The flag is set only when the cache returned a request id; with a null id it
                // stays false, so the next call may try again.
                mFutureLoading = mPartEpgRequest != null;
            }
        }

        @Override
        public void requestUpdateListTop() {
            if (!mPastLoading && !isStartBlocked()) {
                mPartEpgRequest = mEpgCache.getEpgForChannelId(mChannel.id, EpgCache.EpgPart.PAST, mEpgCallback);
                mPastLoading = mPartEpgRequest != null;
            }
        }

        @Override
        public boolean shouldShowBottomSpinner() {
            // Edge spinners appear only while the list has items and that end is not blocked.
            return isFullEpgLoaded() && !isEndBLocked();
        }

        @Override
        public boolean shouldShowTopSpinner() {
            return isFullEpgLoaded() && !isStartBlocked();
        }
    }
}
