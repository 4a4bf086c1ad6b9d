/*
 * Defines one view of whatever is playing now: channel, program, series and VOD item lookups,
 * timeline values such as position, duration and seek window, track and scaling selection, and
 * playback commands. Callers query and control playback through this object without knowing
 * whether the content is live TV, VOD or an ad. CurrentContentImpl answers each call by passing it
 * to the content saved last.
 */
package tv.privara.frontstagesdk.watching.content.refactoring.current;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

import tv.privara.frontstagesdk.model.ChannelModel;
import tv.privara.frontstagesdk.model.ProgramModel;
import tv.privara.frontstagesdk.model.Series;
import tv.privara.aca.api.model.TrackType;
import tv.privara.frontstagesdk.model.VODItemModel;
import tv.privara.frontstagesdk.player.VideoScalingMode;
import tv.privara.frontstagesdk.watching.content.refactoring.AbstractVideoContent;
import tv.privara.frontstagesdk.watching.content.refactoring.VideoType;

public interface CurrentContent {

	/**
	 * SOURCE retention drops this annotation at compile time. It only marks int parameters, such
	 * as the one in getSeekStep, that should hold Forward or Rewind.
	 */
	@Retention(RetentionPolicy.SOURCE)
	public @interface SeekType {
		int Forward = 0;
		int Rewind = 1;
	}

	public interface SeekListener {
		void onSeekDone();
	}

	public interface VideoScalingChangeListener {
		void onVideoScalingChanged(VideoScalingMode mode);
	}

	public void completeContent();

	ChannelModel getChannel();

	public long getChannelId();

	public VideoType getCurrentVideoType();

	public long getDuration();

	public long getPosition();

	public ProgramModel getProgram();

	/**
	 * In CurrentContentImpl any type other than Forward yields a negative step, so the result can
	 * be added straight to the position.
	 */
	public long getSeekStep(@SeekType int type, SeekListener listener);

	public long getSeekWindowBegin();

	public long getSeekWindowEnd();

	public String getSelectedTrack(TrackType groupId);

	public Series getSeries();

	public List<String> getTracks(TrackType groupId);

	VideoScalingMode getVideoScalingMode();

	public VODItemModel getVodItem();

	public boolean isAdOnLive();

	public boolean isFeatureSupported(int f);

	public boolean isID3SubtitlesEnabled();

	public boolean isLive();

	public boolean isPlaying();

	public boolean isStarted();

	public boolean isTrailer();

	public boolean isTv();

	public boolean isVideoPreviewable();

	public boolean isVod();

	public void pauseVideo();

	public void playVideo();

	public void seek(long pos, SeekListener listener);

	public boolean seekVideoPreview(long pos);

	public void setID3Subtitle(boolean enabled);

	void setTrack(TrackType groupId, String trackId, AbstractVideoContent.TrackChangeListener listener);

	void setVideoScalingMode(VideoScalingMode scalingMode, VideoScalingChangeListener listener);

	void switchPlayback();

}
