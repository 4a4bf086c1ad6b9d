/*
 * Tracks position for playback behind the live edge of a program, in milliseconds from the
 * program's start. seekTo never moves inside the current stream; it always replaces the content
 * with live, recorded or on-air playback.
 */
package tv.privara.aca.player.aca.content.source;

import tv.privara.aca.api.model.ChannelModel;
import tv.privara.aca.api.model.ProgramModel;
import tv.privara.aca.player.aca.content.PlaybackController;

public class TimeshiftProgramContent extends PlaybackController {
	private long positionMillis = 0;
	private ChannelModel channel;
	private ProgramModel program;
	private long startOffset;

	public TimeshiftProgramContent(final ChannelModel channel, final ProgramModel program, final long requestedTime) {
		this.channel = channel;
		this.program = program;
		// For example, a program that started 30 min ago (1800000) with requestedTime 600000 gives
		// startOffset 1200000; while paused, readPosition then yields 600000 plus the time elapsed
		// since construction.
		startOffset = System.currentTimeMillis() - program.startTime - requestedTime;
		positionMillis = startOffset;
	}

	@Override
	protected void seekTo(PlaybackSource source, long millis) {
		final long presentPosition = getAbsolutePosition(source);
		final long duration = getDuration(source);
		// Taken when the program has ended or is within 10 s of its end, or when the target is at
		// least 5 s behind now. At 1800000 into a 3600000 program, a target of 1795000 takes this
		// branch and 1797000 does not.
		if(presentPosition > duration || Math.abs(presentPosition - duration) <= 10000 || millis <= presentPosition - 5000) {
			if(program.getType() == 0) {
				source.switchContent(new LiveContent(channel, program), isPlaying());
			} else {
				source.switchContent(new PvrProgramContent(channel, program, millis), isPlaying());
			}
		} else {
			// Seeking close to the live edge of a program still on air switches back to live playback
			source.switchContent(new ProgramNowContent(channel, program, null), isPlaying());
		}
	}

	@Override
	protected long readDuration(PlaybackSource source) {
		return program.getDuration();
	}

	@Override
	protected long readPosition(PlaybackSource source) {
		if(!isPlaying()) {
			positionMillis = System.currentTimeMillis() - program.startTime - startOffset;
		}
		return positionMillis;
	}

	@Override
	public long getBuffered(PlaybackSource source) {
		return 0;
	}

	@Override
	public long getAbsolutePosition(PlaybackSource source) {
		return System.currentTimeMillis() - program.startTime;
	}
}
