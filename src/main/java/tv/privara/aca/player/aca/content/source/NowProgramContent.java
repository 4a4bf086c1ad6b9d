/*
 * Tracks position for an on-air program as wall-clock time since the program's start. seekTo
 * chooses between jumping into a recording, moving within the live buffer or stopping. The choice
 * depends on a pvr flag derived from channel and program, and on whether getLimit exceeds 10000.
 * Position is cached in offsetMillis and recomputed only while not playing.
 */
package tv.privara.aca.player.aca.content.source;

import tv.privara.aca.api.model.ChannelModel;
import tv.privara.aca.api.model.ProgramModel;
import tv.privara.aca.common.Logger;
import tv.privara.aca.player.aca.content.PlaybackController;
import tv.privara.aca.player.aca.utils.PvrChecker;

/**
 * Playback control for a program that is currently on air.
 */
public class NowProgramContent extends PlaybackController {
	private ProgramModel program;
	private boolean pvrRecording;
	private long offsetMillis = 0;
	private ChannelModel channel;

	public NowProgramContent(final ChannelModel channel, final ProgramModel program) {
		// The channel is set before setProgram because updatePvrFlag reads it.
		this.channel = channel;
		setProgram(program);
	}

	private void updatePvrFlag() {
		pvrRecording = PvrChecker.isPvrAvailable(channel, program);
	}

	@Override
	protected void seekTo(PlaybackSource source, long millis) {
		final boolean pvrRecording = this.pvrRecording;
		final boolean bufferAvailable = hasEnoughBuffer(source);
		final long buffered = getBuffered(source);
		final long duration = getAbsolutePosition(source);
		if(pvrRecording) {
			// With a recording, a target more than 10 s behind the live edge switches to
			// PvrProgramContent. For example, at 20 min on air (1200000) a seek to 1000000
			// switches, while one to 1195000 stays here.
			if(millis < duration - 10000) {
				source.switchContent(new PvrProgramContent(channel, program, millis), isPlaying());
				return;
			} else {
				if(!bufferAvailable) return;
				final long internalPosition = readPosition(source);
				// The buffer is moved only when the current position is more than 30 s behind the
				// edge; otherwise control falls through to stop().
				if(internalPosition < duration - 30000) {
					final long bufferDelta = Math.min(millis, duration) - buffered;
					final long maxInternalPos = source.getMaxPosition();
					source.setPosition(maxInternalPos + bufferDelta);
					return;
				}
			}
		} else if(bufferAvailable) {
			final long positionDelta = millis - buffered;
			final long maxPos = source.getMaxPosition();
			final long newPos = maxPos + positionDelta;
			// The result is kept between getMaxPosition()+1 and getMinPosition()-1; if those
			// bounds cross, the lower one wins through the final Math.max.
			final long minPos = maxPos + 1;
			final long maxAllowedPos = source.getMinPosition() - 1;
			final long possiblePos = Math.min(newPos, maxAllowedPos);
			final long finalPos = Math.max(minPos, possiblePos);
			source.setPosition(finalPos);
			return;
		} else {
			Logger.logWarn(Logger.CONTROLLER, "Live seeking not supported here");
		}
		// Reached when the recording branch finds the position near the edge, or when there is
		// neither a recording nor a buffer.
		stop();
	}

	@Override
	protected long readDuration(PlaybackSource source) {
		return program.getDuration();
	}

	@Override
	protected long readPosition(PlaybackSource source) {
		// During playback the cached offset is returned as is. For example, at 20 min on air, with
		// getMinPosition() minus getPosition() equal to 30000, the result is 1170000.
		if(!isPlaying()) {
			final long programAbsolutePosition = System.currentTimeMillis() - program.startTime;
			if(pvrRecording || hasEnoughBuffer(source)) {
				final long offsetToSubtract = Math.max(0L, source.getMinPosition() - source.getPosition());
				offsetMillis = programAbsolutePosition - offsetToSubtract;
			} else {
				offsetMillis = programAbsolutePosition;
			}
		}
		return offsetMillis;
	}
	
	@Override
	public long getBuffered(PlaybackSource source) {
		long buffered = 0;
		if(!pvrRecording) {
			if(hasEnoughBuffer(source)) {
				final long duration = getAbsolutePosition(source);
				final long end = getLimit(source);
				final long delta = duration - end;
				buffered = delta;
			}
		}
		return buffered;
	}

	@Override
	public long getAbsolutePosition(PlaybackSource source) {
		return System.currentTimeMillis() - program.startTime;
	}

	private boolean hasEnoughBuffer(PlaybackSource source) {
		return getLimit(source) > 10000;
	}

	public void setProgram(ProgramModel program) {
		this.program = program;
		if(program != null) {
			offsetMillis = System.currentTimeMillis() - program.startTime;
		}
		updatePvrFlag();
	}
}
