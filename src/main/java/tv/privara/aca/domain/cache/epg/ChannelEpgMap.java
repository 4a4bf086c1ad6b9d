/*
 * Maps channel ids to ChannelEpg objects in a plain HashMap, filled by
 * EpgCache.requestCurrentPrograms and CurrentProgramsCallback, and checks whether every channel
 * has enough programs ahead.
 */
package tv.privara.aca.domain.cache.epg;

import java.util.HashMap;

import tv.privara.aca.api.model.ProgramModel;
import tv.privara.aca.common.Logger;

public class ChannelEpgMap {
	private HashMap<Long, ChannelEpg> epgs = new HashMap();

	public ChannelEpg get(long channelId) {
		return this.epgs.get(Long.valueOf(channelId));
	}

	void put(long channelId, ChannelEpg channelEpg) {
		this.epgs.put(Long.valueOf(channelId), channelEpg);
	}

	public boolean hasAllNextPrograms(int minConsecutiveCount, int minRemainingCount) {
		for (ChannelEpg chEpg : this.epgs.values()) {
			// Channels with no programs are skipped. Otherwise the total count, not the now
			// position, is checked against minConsecutiveCount, and with no now program
			// getRemainingCount is -1, which fails any non-negative minRemainingCount.
			if (chEpg.getProgramCount() != 0 && (chEpg.getProgramCount() < minConsecutiveCount || chEpg.getRemainingCount() < minRemainingCount)) {
				Logger.logDebug(Logger.CONTROLLER, "Epg for channelId: ", Long.valueOf(chEpg.getChannelId()), " has no next programs");
				ProgramModel nowProgram = chEpg.getNowProgram();
				// A program lasting a whole day or longer is enough on its own
				if (nowProgram == null || nowProgram.getDuration() < 86400000) {
					return false;
				}
				Logger.logDebug(Logger.CONTROLLER, "But channelId: ", Long.valueOf(chEpg.getChannelId()), " has 24 time now program, programId: ", Long.valueOf(nowProgram.id));
			}
		}
		Logger.logDebug(Logger.CONTROLLER, "all channels has ", Integer.valueOf(minRemainingCount), "next programs");
		return true;
	}
}
