package tv.privara.frontstagesdk.cache.epg;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import tv.privara.frontstagesdk.model.ProgramModel;

/**
 * The cached programs of one channel, in start time order, and whether the server has nothing before the first
 * (start blocked) or after the last (end blocked). Never changed once built.
 */
public final class Epg {

    private static final Comparator<ProgramModel> BY_START_TIME = new Comparator<ProgramModel>() {
        @Override
        public int compare(ProgramModel lhs, ProgramModel rhs) {
            return Long.compare(lhs.startTime, rhs.startTime);
        }
    };

    private final List<ProgramModel> mPrograms;
    private final boolean mStartBlocked;
    private final boolean mEndBlocked;

    Epg(List<ProgramModel> programs, boolean startBlocked, boolean endBlocked) {
        List<ProgramModel> sorted = new ArrayList<>(programs);
        Collections.sort(sorted, BY_START_TIME);
        mPrograms = Collections.unmodifiableList(sorted);
        mStartBlocked = startBlocked;
        mEndBlocked = endBlocked;
    }

    /**
     * These programs with the given ones added (a program of the same id is replaced); the end the part was
     * fetched at becomes blocked when nothing new came.
     */
    Epg merge(EpgCache.EpgPart part, List<ProgramModel> programs) {
        Map<Long, ProgramModel> byId = new LinkedHashMap<>();
        for (ProgramModel program : mPrograms) {
            byId.put(program.id, program);
        }
        int before = byId.size();
        for (ProgramModel program : programs) {
            byId.put(program.id, program);
        }
        boolean nothingNew = byId.size() == before;
        return new Epg(new ArrayList<>(byId.values()),
                mStartBlocked || (part == EpgCache.EpgPart.PAST && nothingNew),
                mEndBlocked || (part == EpgCache.EpgPart.FUTURE && nothingNew));
    }

    /**
     * Only the programs that overlap [from, to); an end that loses programs is no longer blocked.
     */
    Epg trim(long from, long to) {
        List<ProgramModel> kept = new ArrayList<>();
        for (ProgramModel program : mPrograms) {
            if (program.endTime > from && program.startTime < to) {
                kept.add(program);
            }
        }
        if (kept.size() == mPrograms.size()) {
            return this;
        }
        boolean startCut = kept.isEmpty() || mPrograms.get(0) != kept.get(0);
        boolean endCut = kept.isEmpty() || mPrograms.get(mPrograms.size() - 1) != kept.get(kept.size() - 1);
        return new Epg(kept, mStartBlocked && !startCut, mEndBlocked && !endCut);
    }

    long getFirstStartTime() {
        return mPrograms.get(0).startTime;
    }

    long getLastEndTime() {
        return mPrograms.get(mPrograms.size() - 1).endTime;
    }

    /**
     * The program after the one with this program's id, or null.
     */
    ProgramModel getNextProgram(ProgramModel program) {
        for (int i = 0; i < mPrograms.size() - 1; i++) {
            if (mPrograms.get(i).id == program.id) {
                return mPrograms.get(i + 1);
            }
        }
        return null;
    }

    ProgramModel getProgramById(long programId) {
        for (ProgramModel program : mPrograms) {
            if (program.id == programId) {
                return program;
            }
        }
        return null;
    }

    /**
     * The first program starting at or after this time, or null.
     */
    public ProgramModel getProgramStartAfter(long time) {
        for (ProgramModel program : mPrograms) {
            if (program.startTime >= time) {
                return program;
            }
        }
        return null;
    }

    /**
     * The last program starting before this time, or null.
     */
    public ProgramModel getProgramStartBefore(long time) {
        ProgramModel result = null;
        for (ProgramModel program : mPrograms) {
            if (program.startTime < time) {
                result = program;
            }
        }
        return result;
    }

    /**
     * The program on air now, or null.
     */
    public ProgramModel getNowProgram() {
        long now = System.currentTimeMillis();
        for (ProgramModel program : mPrograms) {
            if (program.startTime <= now && now < program.endTime) {
                return program;
            }
        }
        return null;
    }

    public List<ProgramModel> getPrograms() {
        return mPrograms;
    }

    public boolean hasEpg() {
        return !mPrograms.isEmpty();
    }

    public boolean isEndBlocked() {
        return mEndBlocked;
    }

    public boolean isStartBlocked() {
        return mStartBlocked;
    }
}
