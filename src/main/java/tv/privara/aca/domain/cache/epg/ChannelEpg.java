/*
 * Holds one channel's program list and answers time-based queries about it: which program airs
 * now, its neighbours, and how many programs lie before and after it. The first and last programs
 * are taken once from the list ends in the constructor. The now program is cached and recomputed
 * only when the clock leaves its time span. The list is stored as given, so it must already be
 * sorted by start time and left unchanged afterwards, or the bounds and lookups go stale.
 */
package tv.privara.aca.domain.cache.epg;

import java.util.List;

import tv.privara.aca.api.model.ProgramModel;
import tv.privara.aca.common.Logger;
import tv.privara.aca.domain.controller.Clock;

public class ChannelEpg {
	private final Clock timeSource;
	private final long channelId;
	private final List<ProgramModel> programs;
	/**
	 * Set only by updateBounds; null when the list is null or empty.
	 */
	private volatile ProgramModel firstProgram;
	private volatile ProgramModel lastProgram;
	private final boolean startBlocked;
	private final boolean endBlocked;
	private volatile ProgramModel cachedNowProgram;

	public ChannelEpg(Clock timeSource, long channelId, List<ProgramModel> programs, boolean startBlocked, boolean endBlocked) {
		this.timeSource = timeSource;
		this.channelId = channelId;
		this.programs = programs;
		this.startBlocked = startBlocked;
		this.endBlocked = endBlocked;
		updateBounds();
	}

	private ChannelEpg(Clock timeSource, long channelId, List<ProgramModel> programs) {
		this(timeSource, channelId, programs, false, false);
	}

	public final long getChannelId() {
		return this.channelId;
	}

	public ProgramModel getProgramById(long id) {
		List<ProgramModel> programs = this.programs;
		if (getProgramCount() > 0) {
			for (ProgramModel program : programs) {
				if (program.id == id) {
					return program;
				}
			}
		}
		return null;
	}

	/**
	 * Position of the now program, found with indexOf, or -1 when there is no list or nothing airs
	 * now.
	 */
	private int nowIndex() {
		List<ProgramModel> programs = this.programs;
		if (getProgramCount() > 0) {
			ProgramModel nowProgram = getNowProgram();
			if (nowProgram != null) {
				return programs.indexOf(nowProgram);
			}
		}
		return -1;
	}

	private int currentIndex() {
		int index = nowIndex();
		return index != -1 ? index : -1;
	}

	/**
	 * Passes only when a program airs now, at least minConsecutiveCount programs come before it
	 * and at least minRemainingCount follow it; for example, with 6 programs and now at index 2,
	 * the values (2, 3) pass.
	 */
	public boolean hasAvailablePrograms(int minConsecutiveCount, int minRemainingCount) {
		return getNowProgram() != null && currentIndex() >= minConsecutiveCount && getRemainingCount() >= minRemainingCount;
	}

	public ProgramModel getNowProgram() {
		if (this.cachedNowProgram == null) {
			this.cachedNowProgram = findNowProgram();
		} else {
			long time = this.timeSource.now();
			// Both bounds are inclusive, so at exactly endTime the cached program still counts as
			// now; once the clock is outside them, a fresh scan replaces it, possibly with null.
			if (this.cachedNowProgram.startTime > time || time > this.cachedNowProgram.endTime) {
				this.cachedNowProgram = findNowProgram();
			}
		}
		return this.cachedNowProgram;
	}

	public ProgramModel getNextProgram(ProgramModel program) {
		List<ProgramModel> programs = this.programs;
		if (getProgramCount() > 0) {
			int index = programs.indexOf(program);
			if (index != -1 && index + 1 < getProgramCount()) {
				return programs.get(index + 1);
			}
		}
		return null;
	}

	public ProgramModel getPreviousProgram(ProgramModel program) {
		List<ProgramModel> programs = this.programs;
		if (getProgramCount() > 0) {
			int index = programs.indexOf(program);
			if (index != -1 && index - 1 >= 0) {
				return programs.get(index - 1);
			}
		}
		return null;
	}

	private ProgramModel findNowProgram() {
		List<ProgramModel> programs = this.programs;
		if (getProgramCount() > 0) {
			long time = this.timeSource.now();
			for (ProgramModel program : programs) {
				// Stops at the first program that starts in the future
				if (program.startTime > time) {
					return null;
				}
				// For example, with programs [0,100] and [101,200] at time 150, the first ends too
				// early and the scan goes on, and the second matches; at 250 the loop ends and
				// null is returned.
				if (program.startTime <= time && time <= program.endTime) {
					return program;
				}
			}
		}
		return null;
	}

	public boolean hasNowProgram() {
		return getNowProgram() != null;
	}

	public ProgramModel getFirstProgram() {
		return this.firstProgram;
	}

	public ProgramModel getLastProgram() {
		return this.lastProgram;
	}

	long getFirstStartTime() {
		return this.firstProgram != null ? this.firstProgram.startTime : 0L;
	}

	long getLastEndTime() {
		return this.lastProgram != null ? this.lastProgram.endTime : 0L;
	}

	static public ChannelEpg createEmpty(Clock timeSource) {
		// A null list gives zero programs and null bounds, so lookups return null, -1 or 0.
		return new ChannelEpg(timeSource, Integer.MIN_VALUE, null);
	}

	private void updateBounds() {
		ProgramModel first = null;
		ProgramModel last = null;
		List<ProgramModel> programs = this.programs;
		if (getProgramCount() > 0) {
			first = programs.get(0);
			last = programs.get(programs.size() - 1);
		}
		this.firstProgram = first;
		this.lastProgram = last;
	}

	public final boolean isStartBlocked() {
		return this.startBlocked;
	}

	public final boolean isEndBlocked() {
		return this.endBlocked;
	}

	public int getRemainingCount() {
		int nowIndex = nowIndex();
		if (nowIndex != -1) {
			// Counts the programs after the now one: with 5 programs and now at index 1, 3 remain;
			// -1 means there is no now program, not that none are left.
			return getProgramCount() - (nowIndex + 1);
		}
		return -1;
	}

	public final List<ProgramModel> getPrograms() {
		return this.programs;
	}

	public final int getProgramCount() {
		List<ProgramModel> programs = getPrograms();
		return programs != null ? programs.size() : 0;
	}

	@Override
	public String toString() {
		return new StringBuilder(Logger.describeObject(this)).append('(').append("channelId:").append(this.channelId).append("programCount:").append(this.programs != null ? this.programs.size() : 0).append("mStartBlocked:").append(this.startBlocked).append("mEndBlocked:").append(this.endBlocked).append(')').toString();
	}
}
