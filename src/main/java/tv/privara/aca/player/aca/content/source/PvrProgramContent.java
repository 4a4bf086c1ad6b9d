/*
 * Plays a recorded part of a program from a chosen millisecond offset, pairing
 * TimeshiftProgramContent and PvrLinkProvider built from the same value.
 */
package tv.privara.aca.player.aca.content.source;

import tv.privara.aca.api.model.ChannelModel;
import tv.privara.aca.api.model.ProgramModel;
import tv.privara.aca.player.aca.content.VideoType;

public class PvrProgramContent extends PvrContent<TimeshiftProgramContent> {
	
	public PvrProgramContent(final ChannelModel channel, final ProgramModel program, final long millis) {
		super(channel, program, new TimeshiftProgramContent(channel, program, millis), new PvrLinkProvider(millis, program));
	}
	
	@Override
	public VideoType getType() {
		final ProgramModel program = getProgram();
		// Program type 1 maps to ProgramSO and any other type to ProgramLxdtv; the program must be
		// non-null.
		return program.getType() == 1 ? VideoType.ProgramSO : VideoType.ProgramLxdtv;
	}
}
