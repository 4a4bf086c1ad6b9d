/*
 * Base for playable items tied to one channel and an optional, replaceable program. Subclasses
 * choose the playback controller and URL source and pass them up to ContentItem. This layer builds
 * the PlaybackSelection and copies channel and program data into a BsPlaybackState. It accepts
 * every ads config unless a subclass narrows that.
 */
package tv.privara.aca.player.aca.content.source;

import ltd.abtech.plombir.dto.ads.AdsConfigParams;

import tv.privara.aca.api.model.ChannelModel;
import tv.privara.aca.api.model.ProgramModel;
import tv.privara.aca.domain.controller.ads.PlaybackSelection;
import tv.privara.aca.player.aca.content.ContentItem;
import tv.privara.aca.player.aca.content.PlaybackController;
import tv.privara.aca.player.aca.content.UrlSource;
import tv.privara.aca.player.aca.content.VideoType;
import tv.privara.aca.player.aca.utils.BsPlaybackState;

public abstract class BaseContent<T extends PlaybackController> extends ContentItem<T> {
	private final ChannelModel channel;
	private ProgramModel program;
	
	public BaseContent(final ChannelModel channel, final ProgramModel program, final T playbackController, final UrlSource linkSource) {
		super(playbackController, linkSource);
		this.channel = channel;
		this.program = program;
	}
	
	@Override
	public PlaybackSelection createController() {
		return new PlaybackSelection(getChannel(), getProgram(), null, isDownloading());
	}
	
	/**
	 * Replaces the program first and then calls onProgramChanged, so subclasses already see the
	 * new value through getProgram inside the hook.
	 */
	public void setProgram(final ProgramModel value) {
		program = value;
		onProgramChanged();
	}
	
	protected void onProgramChanged() {
		// Do nothing
	}

	@Override
	public void applyState(BsPlaybackState state) {
		// The channel must be non-null, since its id and network type are read without a check. A
		// null program writes -1 as load time, and a null type leaves mode and channel id
		// untouched.
		final ChannelModel channel = this.getChannel();
		final ProgramModel program = this.getProgram();
		final VideoType type = getType();

		state.setDuration(channel.id);
		if(type != null) {
			state.setMode(type.getPriority());
			state.setChannelId(type.getLabel());
		}
		state.setLoadTime(program != null ? program.id : -1L);
		state.setPositionEnd(-1L);
		state.setContentId(channel.networkType);
	}
	
	@Override
	public boolean applyAdsConfig(final AdsConfigParams adsConfig) {
		return true;
	}
	
	public ChannelModel getChannel() {
		return channel;
	}

	public long getChannelId() {
		return channel.id;
	}
	
	public ProgramModel getProgram() {
		return program;
	}

}
