/*
 * Keeps track of the content that is playing now and forwards CurrentContent calls to it. save
 * replaces the current content and keeps a typed reference when it is TV or VOD content. It then
 * broadcasts a content-changed message through the GL listener; resetAll clears all references.
 * Most queries return 0, null or false while nothing is saved. The id of the last non-radio TV
 * channel is kept in memory and mirrored to SharedPrefs, so it survives restarts until
 * resetAll(true) clears it.
 */
package tv.privara.frontstagesdk.watching.content.refactoring.current;

import java.util.List;

import tv.privara.frontstagesdk.GLListener;
import tv.privara.frontstagesdk.SharedPrefs;
import tv.privara.frontstagesdk.model.ChannelModel;
import tv.privara.frontstagesdk.model.ProgramModel;
import tv.privara.frontstagesdk.model.Series;
import tv.privara.aca.api.model.TrackType;
import tv.privara.frontstagesdk.model.VODItemModel;
import tv.privara.frontstagesdk.player.VideoScalingMode;
import tv.privara.frontstagesdk.util.Log;
import tv.privara.frontstagesdk.util.Logger;
import tv.privara.frontstagesdk.watching.content.refactoring.AbstractVideoContent;
import tv.privara.frontstagesdk.watching.content.refactoring.AdVideoContent;
import tv.privara.frontstagesdk.watching.content.refactoring.RadioChannelContent;
import tv.privara.frontstagesdk.watching.content.refactoring.VideoContent;
import tv.privara.frontstagesdk.watching.content.refactoring.VideoType;
import tv.privara.frontstagesdk.watching.content.refactoring.tvcontent.AbstractTvContent;
import tv.privara.frontstagesdk.watching.content.refactoring.vodcontent.AbstractVodContent;

public final class CurrentContentImpl implements CurrentContent {

	private final GLListener gdxHandler;
	/**
	 * -2147483648L serves as the no-channel value here, in getChannelId and in resetAll; the
	 * constructor replaces it with the stored id.
	 */
	private long lastChannelId = -2147483648L;

	private AbstractVideoContent curContent;	// current content
	/**
	 * tvContent and vodContent point at the same object as curContent when it is of that subtype.
	 * save sets at most one of them, so the other stays null.
	 */
	private AbstractTvContent tvContent;
	private AbstractVodContent vodContent;


	public CurrentContentImpl(GLListener gdxHandler) {

		this.gdxHandler = gdxHandler;

		// Restores the id persisted by save, falling back to the same no-channel value when none
		// is stored.
		lastChannelId = SharedPrefs.getPlayerStateLastChannelId(-2147483648L);

	}

	private void notifyChanged() {
		gdxHandler.propagateMessage(GLListener.MESSAGE_CONTENT_CHANGED);
	}

	private void saveBaseContent(AbstractVideoContent content) {

		// Clearing first drops the typed reference left by the previous content, e.g. tvContent
		// after switching from TV to VOD, while leaving the last channel id intact.
		resetAll(false);

		curContent = content;

	}

	@Override
	public void completeContent() {
		if (curContent != null) {
			curContent.completeVideo(false);
		}
	}

	@Override
	public ChannelModel getChannel() {
		return (tvContent != null)? tvContent.getChannel() : null;
	}

	@Override
	public long getChannelId() {
		ChannelModel channel = getChannel();
		return (channel != null)? channel.id : -2147483648L;
	}

	@Override
	public VideoType getCurrentVideoType() {
		return (curContent != null)? curContent.getVideoType() : null;
	}

	@Override
	public long getDuration() {
		return (curContent != null)? curContent.getDuration() : 0;
	}

	public long getLastChannelId() {
		return lastChannelId;
	}

	@Override
	public long getPosition() {
		return (curContent != null)? curContent.getPosition() : 0;
	}

	@Override
	public ProgramModel getProgram() {
		return (tvContent != null)? tvContent.getProgram() : null;
	}

	@Override
	public long getSeekStep(final @CurrentContent.SeekType int type, final CurrentContent.SeekListener listener) {
		// Any type other than Forward counts as rewind: a step of 30000 becomes -30000 for Rewind
		// and stays 30000 for Forward.
		boolean rewind = type!=CurrentContent.SeekType.Forward;
		return (curContent != null)? curContent.getSeekStep() * ((rewind)? -1 : 1) : 0;
	}

	@Override
	public long getSeekWindowBegin() {
		return (curContent != null)? curContent.getSeekWindowBegin() : 0;
	}

	@Override
	public long getSeekWindowEnd() {
		return (curContent != null)? curContent.getSeekWindowEnd() : 0;
	}

	@Override
	public String getSelectedTrack(TrackType type) {
		return (curContent != null)? curContent.getSelectedTrack(type) : null;
	}

	@Override
	public Series getSeries() {
		return (vodContent != null)? vodContent.getSeries() : null;
	}

	@Override
	public List<String> getTracks(TrackType groupId) {
		return (curContent != null)? curContent.getTracks(groupId) : null;
	}

	@Override
	public VideoScalingMode getVideoScalingMode() {
		return (curContent != null)? curContent.getVideoScalingMode() : null;
	}

	@Override
	public VODItemModel getVodItem() {
		return (vodContent != null)? vodContent.getVodItem() : null;
	}

	@Override
	public boolean isAdOnLive() {
		// The cast is reached only after VideoType.isAd succeeds, because && short-circuits. The
		// result is true only for an ad whose main content is live.
		return (VideoType.isAd(VideoType.from(curContent)) && VideoType.isLive(VideoType.from(((AdVideoContent)curContent).getMainContent())));
	}

	@Override
	public boolean isFeatureSupported(int f) {
		return curContent!=null && curContent.getPlayer().isFeatureSupported(f);
	}

	@Override
	public boolean isID3SubtitlesEnabled() {
		return curContent!=null && curContent.isID3SubtitlesEnabled();
	}

	@Override
	public boolean isLive() {
		return VideoType.isLive(VideoType.from(curContent));
	}

	@Override
	public boolean isPlaying() {
		return curContent!=null && curContent.isPlaying();
	}

	@Override
	public boolean isStarted() {
		return curContent!=null && curContent.isStarted();
	}

	@Override
	public boolean isTrailer() {
		return (vodContent != null)? vodContent.isTrailer() : false;
	}

	@Override
	public boolean isTv() {
		return VideoType.isTv(VideoType.from(curContent));
	}

	@Override
	public boolean isVideoPreviewable() {
		return curContent!=null && curContent.isVideoPreviewable();
	}

	@Override
	public boolean isVod() {
		return VideoType.isVod(VideoType.from(curContent));
	}

	public void notifyCompleted(VideoContent content) {
		// Late completions from content that save has already replaced land here and are only
		// logged.
		Log.wIf(Logger.GL, curContent != content, "completed content doesn't match current:", content);
		// Notify only if the completed content is the current one.
		if (curContent == content) {
			gdxHandler.propagateMessage(GLListener.MESSAGE_VIDEO_COMPLETED);
		}
	}

	@Override
	public void pauseVideo() {
		if (curContent != null) {
			curContent.pauseVideo();
		}
	}

	@Override
	public void playVideo() {
		if (curContent!=null) {
			curContent.playVideo();
		}
	}

	/**
	 * clearLastChannel false is the path used by save; true also wipes the stored channel id in
	 * SharedPrefs and in memory.
	 */
	public void resetAll(boolean clearLastChannel) {

		curContent = null;
		tvContent = null;
		vodContent = null;

		if (clearLastChannel) {
			SharedPrefs.setPlayerStateLastChannelId(-2147483648L);
			lastChannelId = -2147483648L;
		}

	}

	public void save(VideoContent content) {

		Log.trace(Logger.GL, content);

		// Content that is not an AbstractVideoContent is ignored entirely: the previous content
		// stays current and no change message is sent.
		if (content instanceof  AbstractVideoContent) {

			AbstractVideoContent videoContent = (AbstractVideoContent)content;
			saveBaseContent(videoContent);

			if (content instanceof AbstractTvContent) {
				tvContent = (AbstractTvContent) content;
				// Radio channels are kept as tvContent but do not overwrite the remembered last
				// channel. Other TV content must return a non-null channel here, or reading
				// channel.id throws.
				if (!(content instanceof RadioChannelContent)) {
					ChannelModel channel = tvContent.getChannel();
					lastChannelId = channel.id;
					SharedPrefs.setPlayerStateLastChannelId(lastChannelId);
				}
			} else if (content instanceof AbstractVodContent) {
				vodContent = (AbstractVodContent) content;
			}

			// The change message goes out only after all references are updated, so handlers
			// reading this object see the new content.
			notifyChanged();
		}

	}

	@Override
	public void seek(long pos, SeekListener listener) {
		if(curContent != null){
			// Negative positions are clamped to 0 before the content sees them, e.g. -5000 becomes
			// 0.
			curContent.seek(Math.max(pos, 0),listener);
		}
	}

	@Override
	public boolean seekVideoPreview(long pos) {
		return (curContent != null)? curContent.seekVideoPreview(pos) : false;
	}

	@Override
	public void setID3Subtitle(boolean enable) {
		if (curContent != null) {
			curContent.setID3Subtitle(enable);
		}
	}

	@Override
	public void setTrack(TrackType groupId, String trackId, AbstractVideoContent.TrackChangeListener listener) {
		if (curContent != null) {
			curContent.setTrack(groupId, trackId, listener);
		}
	}

	@Override
	public void setVideoScalingMode(VideoScalingMode scalingMode, VideoScalingChangeListener listener) {
		if (curContent != null) {
			curContent.setVideoScalingMode(scalingMode, listener);
		}
	}

	public void stop() {
		if (curContent != null) {
			curContent.stop();
		}
	}

	@Override
	public void switchPlayback() {
		if (curContent != null) {
			curContent.switchPlayback();
		}
	}

}
