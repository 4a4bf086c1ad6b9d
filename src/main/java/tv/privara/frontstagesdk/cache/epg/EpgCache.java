package tv.privara.frontstagesdk.cache.epg;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import tv.privara.frontstagesdk.model.ProgramModel;
import tv.privara.frontstagesdk.requests.RequestManager;
import tv.privara.frontstagesdk.requests.service.BaseRequest;
import tv.privara.frontstagesdk.util.ExceptionWithErrorCode;
import tv.privara.frontstagesdk.util.GdxRequestResultReceiver2;
import tv.privara.frontstagesdk.util.Log;

import tv.privara.frontstagesdk.util.Logger;
/**
 * Programs by channel, fetched in windows around now and paged backwards and forwards, plus the programs on air on
 * all channels. Callbacks come on the GDX thread; when the cache can answer at once they are called before the
 * method returns, which then returns null instead of a request id.
 */
public final class EpgCache {

    /**
     * A channel's EPG is fetched for this long before and after now, and paged in steps of this length.
     */
    private static final long WINDOW_MS = 8 * 60 * 60 * 1000L;
    /**
     * A cached EPG that reaches less than this into the past or future is fetched again.
     */
    private static final long THRESHOLD_MS = 4 * 60 * 60 * 1000L;

    public enum EpgState {
        /**
         * Not fetched yet.
         */
        UNKNOWN,
        NO_EPG,
        HAS_EPG
    }

    public enum EpgPart {
        FULL,
        PAST,
        FUTURE
    }

    public interface EpgCallback<T> {
        void onReceive(long channelId, EpgPart part, T epg);

        void onError(long channelId, ExceptionWithErrorCode e);
    }

    public interface EpgCallback2<T> {
        void onReceive(T result);

        void onError(ExceptionWithErrorCode e);
    }

    private static final EpgCache sInstance = new EpgCache();

    public static EpgCache getInstance() {
        return sInstance;
    }

    private final Map<Long, Epg> mEpgs = new ConcurrentHashMap<>();
    private volatile NowEpg mNowEpg;
    private volatile long mTrimExceptionChannelId = -1L;

    private EpgCache() {
    }

    private Epg getEpg(long channelId) {
        return mEpgs.get(channelId);
    }

    public EpgState getEpgState(long channelId) {
        Epg epg = getEpg(channelId);
        if (epg == null) {
            return EpgState.UNKNOWN;
        }
        return epg.hasEpg() ? EpgState.HAS_EPG : EpgState.NO_EPG;
    }

    /**
     * The programs around now.
     */
    public String getEpgForChannelId(long channelId, EpgCallback<Epg> callback) {
        return getEpgForChannelId(channelId, EpgPart.FULL, callback);
    }

    /**
     * FULL: the programs around now, from the cache when it reaches far enough both ways. PAST / FUTURE: one more
     * window before the first / after the last cached program; nothing is requested (null) without a cached EPG.
     */
    public String getEpgForChannelId(final long channelId, final EpgPart part, final EpgCallback<Epg> callback) {
        final Epg epg = getEpg(channelId);
        final long now = System.currentTimeMillis();
        long from = now - WINDOW_MS;
        long to = now + WINDOW_MS;
        if (part == EpgPart.FULL) {
            if (epg != null && (!epg.hasEpg() || (now - epg.getFirstStartTime() >= THRESHOLD_MS
                    && epg.getLastEndTime() - now >= THRESHOLD_MS))) {
                callback.onReceive(channelId, part, epg);
                return null;
            }
        } else {
            if (epg == null || !epg.hasEpg()) {
                Log.d(Logger.DATACACHE, "No epg to page, channel:", channelId);
                return null;
            }
            if (part == EpgPart.PAST) {
                to = epg.getFirstStartTime();
                from = to - WINDOW_MS;
            } else {
                from = epg.getLastEndTime();
                to = from + WINDOW_MS;
            }
        }
        return requestPrograms(channelId, part, from, to, callback);
    }

    private String requestPrograms(final long channelId, final EpgPart part, long from, long to,
            final EpgCallback<Epg> callback) {
        return RequestManager.getProgramList(channelId, from, to, new GdxRequestResultReceiver2() {
            @Override
            public void onGdxRequestFinished(BaseRequest<?> request, String requestId, Object result, long arg1, int arg2) {
                List<ProgramModel> programs = (List<ProgramModel>) result;
                Epg old = getEpg(channelId);
                Epg epg = (part == EpgPart.FULL || old == null) ? new Epg(programs, false, false) : old.merge(part, programs);
                mEpgs.put(channelId, epg);
                if (callback != null) {
                    callback.onReceive(channelId, part, epg);
                }
            }

            @Override
            public void onGdxRequestError(BaseRequest<?> request, String requestId, ExceptionWithErrorCode error, long arg1, int arg2) {
                Log.w(Logger.DATACACHE, "Epg not loaded, channel:", channelId, error);
                if (callback != null) {
                    callback.onError(channelId, error);
                }
            }
        }, this);
    }

    /**
     * The program on air on every channel.
     */
    public String getNowPrograms(final EpgCallback2<NowEpg> callback) {
        final NowEpg nowEpg = mNowEpg;
        if (nowEpg != null && nowEpg.isValid()) {
            callback.onReceive(nowEpg);
            return null;
        }
        return RequestManager.getNowNextPrograms(new GdxRequestResultReceiver2() {
            @Override
            public void onGdxRequestFinished(BaseRequest<?> request, String requestId, Object result, long arg1, int arg2) {
                NowEpg nowEpg = new NowEpg((List<ProgramModel>) result);
                mNowEpg = nowEpg;
                callback.onReceive(nowEpg);
            }

            @Override
            public void onGdxRequestError(BaseRequest<?> request, String requestId, ExceptionWithErrorCode error, long arg1, int arg2) {
                callback.onError(error);
            }
        }, this);
    }

    /**
     * The cached program on air on this channel, or null.
     */
    public ProgramModel getNowProgram(long channelId) {
        Epg epg = getEpg(channelId);
        ProgramModel program = epg != null ? epg.getNowProgram() : null;
        NowEpg nowEpg = mNowEpg;
        if (program == null && nowEpg != null) {
            program = nowEpg.getProgram(channelId);
        }
        return program;
    }

    /**
     * The program on air on this channel (null in the callback when there is none), fetching the channel's EPG when
     * it is not cached.
     */
    public String getNowProgram(final long channelId, final EpgCallback2<ProgramModel> callback) {
        ProgramModel program = getNowProgram(channelId);
        if (program != null) {
            callback.onReceive(program);
            return null;
        }
        return requestPrograms(channelId, EpgPart.FULL, System.currentTimeMillis() - WINDOW_MS,
                System.currentTimeMillis() + WINDOW_MS, new EpgCallback<Epg>() {
                    @Override
                    public void onReceive(long channelId, EpgPart part, Epg epg) {
                        callback.onReceive(epg.getNowProgram());
                    }

                    @Override
                    public void onError(long channelId, ExceptionWithErrorCode e) {
                        callback.onError(e);
                    }
                });
    }

    /**
     * The cached program after this one on the channel, or null.
     */
    public ProgramModel getNextProgram(long channelId, ProgramModel program) {
        Epg epg = getEpg(channelId);
        return epg != null ? epg.getNextProgram(program) : null;
    }

    /**
     * The cached program with this id, or null.
     */
    public ProgramModel getProgramById(long channelId, long programId) {
        Epg epg = getEpg(channelId);
        ProgramModel program = epg != null ? epg.getProgramById(programId) : null;
        NowEpg nowEpg = mNowEpg;
        if (program == null && nowEpg != null) {
            program = nowEpg.getProgramById(channelId, programId);
        }
        return program;
    }

    /**
     * Marks the reminders after a reminder was set or removed: the program itself, and every cached program by the
     * ids with reminders the server returned (when it did).
     */
    public void setReminder(ProgramModel program, boolean isRemindSet, List<?> reminderIds) {
        program.setFavorite(isRemindSet);
        if (reminderIds == null) {
            return;
        }
        Set<Long> ids = new HashSet<>();
        for (Object id : reminderIds) {
            ids.add(((Number) id).longValue());
        }
        for (Epg epg : mEpgs.values()) {
            for (ProgramModel cached : epg.getPrograms()) {
                cached.setFavorite(ids.contains(cached.id));
            }
        }
    }

    /**
     * The channel whose EPG trimming leaves alone (shown in a program list now); -1 for none.
     */
    public void setTrimExceptionChannelId(long channelId) {
        mTrimExceptionChannelId = channelId;
    }

    /**
     * Cuts every channel's EPG (but the trim exception's) to the window around now, drops the programs on air on all
     * channels and fetches this channel's EPG anew.
     */
    public void updateNowEpg(long channelId) {
        long now = System.currentTimeMillis();
        for (Map.Entry<Long, Epg> entry : new ArrayList<>(mEpgs.entrySet())) {
            if (entry.getKey() != mTrimExceptionChannelId) {
                Epg trimmed = entry.getValue().trim(now - WINDOW_MS, now + WINDOW_MS);
                if (trimmed.hasEpg() || !entry.getValue().hasEpg()) {
                    mEpgs.put(entry.getKey(), trimmed);
                } else {
                    mEpgs.remove(entry.getKey());
                }
            }
        }
        mNowEpg = null;
        requestPrograms(channelId, EpgPart.FULL, now - WINDOW_MS, now + WINDOW_MS, null);
    }

    /**
     * Drops one channel's EPG and the programs on air.
     */
    public void resetChannel(long channelId) {
        mEpgs.remove(channelId);
        mNowEpg = null;
    }

    /**
     * Cancels this cache's requests and drops everything.
     */
    public void reset() {
        RequestManager.cancelRequestsByOwner(this);
        mEpgs.clear();
        mNowEpg = null;
        mTrimExceptionChannelId = -1L;
    }
}
