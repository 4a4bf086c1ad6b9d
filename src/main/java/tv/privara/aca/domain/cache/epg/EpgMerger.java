package tv.privara.aca.domain.cache.epg;

import java.util.ArrayList;
import java.util.List;

import tv.privara.aca.api.model.ProgramModel;
import tv.privara.aca.common.Logger;
import tv.privara.aca.domain.controller.Clock;

/**
 * Merges newly fetched programs into a channel's cached EPG for a FULL, PAST or FUTURE request,
 * then closes gaps between neighbouring programs.
 */
public class EpgMerger {
    private final Clock clock;

    public EpgMerger(Clock clock) {
        this.clock = clock;
    }

    /**
     * Detects holes between adjacent programs of the channel EPG and closes them
     * by moving the end of the earlier program to the start of the next one.
     * @param channelEpg - program list sorted by StartTime
     * @return count of detected holes
     */
    private int closeGaps(List<ProgramModel> channelEpg) {
        int holesCount = 0;

        if (channelEpg == null) return holesCount;
        int nprograms = channelEpg.size();
        if (nprograms < 2) return holesCount;

        for (int index = 1; index < nprograms; index++) {
            final ProgramModel prev = channelEpg.get(index - 1);
            final ProgramModel curr = channelEpg.get(index);

            // Only exact equality counts as aligned: an overlap (previous ends after next starts)
            // is also counted and trimmed.
            if (prev.endTime == curr.startTime) continue;

            holesCount++;
            // Edits the ProgramModel objects in place, so every list holding them sees the change.
            // Example: previous ends at 1000, next starts at 1200, so previous now ends at 1200.
            prev.endTime = curr.startTime; // aligns the previous program with the next one
        }

        return holesCount;
    }

    /**
     * Expects programs sorted by start time. The completeness flags of the result come from the
     * cache unless the merge extends past that side.
     */
    private ChannelEpg mergeFullEpg(long cid, ChannelEpg epg, List<ProgramModel> programs) {
        if (programs == null || programs.isEmpty()) {
            // An empty response gives an empty EPG with both past and future marked complete.
            return new ChannelEpg(clock, cid, null, true, true);
        }

        boolean isPastEmpty = false;
        boolean isFutureEmpty = false;
        // Without a usable cache, the new programs are the result and both flags stay false.
        List<ProgramModel> merged = programs;

        if (!isEpgEmpty(epg)) {
            final List<ProgramModel> cachedPrograms  = epg.getPrograms();
            final ProgramModel cachedStart           = epg.getFirstProgram();
            final ProgramModel cachedEnd             = epg.getLastProgram();

            final ProgramModel firstProgram = programs.get(0);
            final ProgramModel lastProgram  = programs.get(programs.size() - 1);

            isPastEmpty   = epg.isStartBlocked();
            isFutureEmpty = epg.isEndBlocked();

            // The new programs overlap the cached EPG without covering all of it

            if (firstProgram.startTime <= cachedEnd.endTime &&
                lastProgram.endTime  >= cachedStart.startTime &&
                (firstProgram.startTime >= cachedStart.startTime || lastProgram.endTime <= cachedEnd.endTime))
            {
                // The new programs start at or before the cache, so they become the head. Cached
                // copies equal to them are removed first to avoid duplicates.
                if (firstProgram.startTime <= cachedStart.startTime) {
                    merged = new ArrayList<>(cachedPrograms);
                    merged.removeAll(programs);
                    merged.addAll(0, programs);
                    // Programs earlier than the new head may still exist.
                    isPastEmpty = false;
                }
                else if (lastProgram.endTime >= cachedEnd.endTime) {
                    merged = new ArrayList<>(cachedPrograms);
                    merged.removeAll(programs);
                    merged.addAll(programs);
                    // Later programs may still exist after the new tail.
                    isFutureEmpty = false;
                }
                else {
                    // The new programs lie inside the cached range: insert them at the position of the first one

                    int firstIndex = cachedPrograms.indexOf(firstProgram);
                    // When the first new program is not in the cache, the result is the new
                    // programs alone, and both sides are reopened.
                    if (firstIndex != -1) {
                        merged = new ArrayList<>(cachedPrograms);
                        merged.removeAll(programs);
                        merged.addAll(firstIndex, programs);
                    }
                    else {
                        Logger.logWarn(Logger.CONTROLLER, "Program not found in current epg");
                        isPastEmpty = false;
                        isFutureEmpty = false;
                    }
                }
            }
            else {
                // The new programs replace the cached EPG
                isPastEmpty = false;
                // With no overlap, or when the new programs cover the whole cache, the cache is
                // dropped and both sides are reopened.
                isFutureEmpty = false;
            }
        }

        // When no cache was merged, this edits the caller's list itself.
        final int nHoles = closeGaps(merged);
        Logger.logDebug(Logger.CONTROLLER, nHoles > 0, nHoles, "holes found in full EPG for cid: ", cid);
        return new ChannelEpg(clock, cid, merged, isPastEmpty, isFutureEmpty);
    }

    private static boolean isEpgEmpty(ChannelEpg epg) {
        // A null, empty or invalid cache is treated the same as no cache.
        return epg == null || epg.getProgramCount() == 0 || !epg.hasNowProgram();
    }

    /**
     * Appends after the cached programs with no duplicate removal, so the new programs are
     * expected to start after the last cached one.
     */
    private ChannelEpg mergeFuturePart(long cid, ChannelEpg channelEpg, List<ProgramModel> programs) {
        if (channelEpg.isEndBlocked()) { // The whole future exist
            // Nothing to merge
            return channelEpg;
        }

        // An empty answer means nothing follows the cached programs.
        if (programs == null || programs.isEmpty()) { // No programs to merge with
            // Mark the future as complete
            return new ChannelEpg(clock, cid, channelEpg.getPrograms(), channelEpg.isStartBlocked(), true);
        }

        final ArrayList<ProgramModel> mergedEpg = new ArrayList<>(channelEpg.getPrograms());
        mergedEpg.addAll(programs);

        final int nHoles = closeGaps(mergedEpg);
        Logger.logDebug(Logger.CONTROLLER, nHoles > 0, nHoles, "holes found in part EPG for cid: ", cid);
        // Future stays incomplete because more programs may follow this batch.
        return new ChannelEpg(clock, cid, mergedEpg, channelEpg.isStartBlocked(), false);
    }


    private ChannelEpg mergePart(long cid, ChannelEpg epg, EpgCache.EpgPart epgPart, List<ProgramModel> programs) {
        // If no any content is defined, return "as is"
        if (isEpgEmpty(epg)) {
            // May return null. Part merges need an existing cache to attach to.
            return epg;
        }

        // otherwise, merge the requested part into
        switch (epgPart) {
            case FUTURE: return mergeFuturePart(cid, epg, programs);
            case PAST:   return mergePastPart(cid, epg, programs);
            // FULL never reaches here because merge handles it first.
            default: return epg; // nothing to merge for other parts
        }
    }

    private ChannelEpg mergePastPart(long cid, ChannelEpg channelEpg, List<ProgramModel> programs) {
        if (channelEpg.isStartBlocked()) { // The whole past exist
            // Nothing to merge
            return channelEpg;
        }

        if (programs == null || programs.isEmpty()) { // No programs to merge with
            // Mark the past as complete
            return new ChannelEpg(clock, cid, channelEpg.getPrograms(), true, channelEpg.isEndBlocked());
        }

        // New programs are expected to end before the first cached one and are placed in front of
        // it.
        final ArrayList<ProgramModel> mergedEpg = new ArrayList<>(programs);
        mergedEpg.addAll(channelEpg.getPrograms());

        final int nHoles = closeGaps(mergedEpg);
        Logger.logDebug(Logger.CONTROLLER, nHoles > 0, nHoles, "holes found in part EPG for cid: ", cid);
        return new ChannelEpg(clock, cid, mergedEpg, false, channelEpg.isEndBlocked());
    }


    /**
     * FULL builds a new EPG even without a cache; PAST and FUTURE only extend a non-empty cache.
     */
    public ChannelEpg merge(long cid, ChannelEpg epg, EpgCache.EpgPart epgPart, List<ProgramModel> programs) {
        return epgPart == EpgCache.EpgPart.FULL? mergeFullEpg(cid, epg, programs) :
                mergePart(cid, epg, epgPart, programs);
    }
}
