/*
 * Groups the list of programs on air now and next by channel, and works out from their end times
 * how long the whole set can be used. EpgCache checks isValid before reusing a cached set, and
 * looks programs up per channel. Nothing changes after construction.
 */
package tv.privara.frontstagesdk.cache.epg;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.privara.frontstagesdk.model.ProgramModel;

/**
 * The program on air and the next one on every channel.
 */
public final class NowEpg {

    private final Map<Long, List<ProgramModel>> mPrograms = new HashMap<>();
    /**
     * When the first channel runs out of programs (at once when there are none).
     */
    private final long mValidUntil;

    NowEpg(List<ProgramModel> programs) {
        for (ProgramModel program : programs) {
            List<ProgramModel> list = mPrograms.get(program.channelId);
            if (list == null) {
                list = new ArrayList<>(2);
                mPrograms.put(program.channelId, list);
            }
            list.add(program);
        }
        // Taking the minimum over channels of each channel's latest end gives the time the first
        // channel runs out. For example, channel A with ends 1000 and 1300 and channel B with an
        // end of 900 give 900. An empty list gives 0, so isValid is false at once.
        long validUntil = mPrograms.isEmpty() ? 0L : Long.MAX_VALUE;
        for (List<ProgramModel> list : mPrograms.values()) {
            long lastEnd = 0;
            for (ProgramModel program : list) {
                lastEnd = Math.max(lastEnd, program.endTime);
            }
            validUntil = Math.min(validUntil, lastEnd);
        }
        mValidUntil = validUntil;
    }

    boolean isValid() {
        return System.currentTimeMillis() < mValidUntil;
    }

    /**
     * The program on air now on this channel, or null.
     */
    public ProgramModel getProgram(long channelId) {
        // Only this channel's list is searched, with the start inclusive and the end exclusive;
        // with no list or no match the result is null.
        List<ProgramModel> list = mPrograms.get(channelId);
        long now = System.currentTimeMillis();
        for (int i = 0; list != null && i < list.size(); i++) {
            ProgramModel program = list.get(i);
            if (program.startTime <= now && now < program.endTime) {
                return program;
            }
        }
        return null;
    }

    ProgramModel getProgramById(long channelId, long programId) {
        List<ProgramModel> list = mPrograms.get(channelId);
        for (int i = 0; list != null && i < list.size(); i++) {
            if (list.get(i).id == programId) {
                return list.get(i);
            }
        }
        return null;
    }
}
