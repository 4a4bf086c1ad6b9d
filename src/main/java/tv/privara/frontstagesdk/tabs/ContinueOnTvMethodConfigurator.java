/*
 * Drives a popup that sends what the phone is playing to the set-top box and resumes it there.
 * Which content kind is cast depends on which ids differ from -1: channel plus PVR order, channel
 * alone, VOD plus episode, or VOD alone. A message click moves READY or ERROR to CASTING and sends
 * the matching cast request. The request result then moves the state to READY, which also opens
 * the remote-control app, or to ERROR. Each state change is reported through the popup callback so
 * the header and body text can be read again.
 */
package tv.privara.frontstagesdk.tabs;

import android.content.Context;
import android.content.Intent;

import tv.privara.frontstagesdk.GLListener;
import tv.privara.frontstagesdk.R;
import tv.privara.frontstagesdk.TheApplication;
import tv.privara.frontstagesdk.help.HelpScreen;
import tv.privara.frontstagesdk.model.ChannelModel;
import tv.privara.frontstagesdk.model.PvrOrderModel;
import tv.privara.frontstagesdk.model.Series;
import tv.privara.frontstagesdk.model.VODItemModel;
import tv.privara.frontstagesdk.model.VODShortItemModel;
import tv.privara.frontstagesdk.network.ConnectionManager;
import tv.privara.frontstagesdk.requests.RequestManager;
import tv.privara.frontstagesdk.requests.service.BaseRequest;
import tv.privara.frontstagesdk.requests.service.RequestResultReceiver;
import tv.privara.frontstagesdk.util.DetachableRequestResultReceiver;
import tv.privara.frontstagesdk.util.DeviceTypeChecker;
import tv.privara.frontstagesdk.util.ExceptionWithErrorCode;
import tv.privara.frontstagesdk.util.GdxRequestResultReceiver;
import tv.privara.frontstagesdk.util.Log;
import tv.privara.frontstagesdk.util.Logger;
import tv.privara.frontstagesdk.util.TextHelper;
import tv.privara.frontstagesdk.watching.content.refactoring.current.CurrentContent;

public class ContinueOnTvMethodConfigurator implements PopupTab.MutableConfigurator, PopupTab.ImageConfigurator, RequestResultReceiver {
	
	public enum State {
		READY,
		CASTING,
		ERROR,
	}
	
	private final GLListener mGLListener;
	private GdxRequestResultReceiver mRequestResultReceiver;
	private State mState;
	private PopupTab.MutableConfigurator.Callback mCallback;
	private long mVodId;
	private long mEpisodeId;
	private long mChannelId;
	private long mPvrOrderId;
	
	// Takes the content that is currently being watched
	public ContinueOnTvMethodConfigurator(GLListener gLListener) {
		mVodId = -1;
		mEpisodeId = -1;
		mChannelId = -1;
		mPvrOrderId = -1;
		mState = State.READY;
		mGLListener = gLListener;
		// Refused on set-top boxes and TVs; the ids are already set to -1 by this point.
		if (DeviceTypeChecker.INSTANCE.isStbOrTv()) {
			throw new IllegalStateException();
		}
		CurrentContent currentContent = gLListener.getCurrentContent();
		// Live content keeps only its channel id. VOD content keeps the item id, and also the
		// series id as the episode id when a series exists. Anything else is rejected.
		if (currentContent.isLive()) {
			mChannelId = currentContent.getChannelId();
		} else if (currentContent.isVod()) {
			VODShortItemModel vodShortItemModel = currentContent.getVodItem();
			Series series = currentContent.getSeries();
			mVodId = vodShortItemModel.id;
			if (null != series) {
				mEpisodeId = series.id;
			}
		} else {
			throw new IllegalStateException();
		}
	}
	
	private ContinueOnTvMethodConfigurator(GLListener gLListener, long channelId, long pvrOrderId, long vodId, long episodeId) {
		mVodId = vodId;
		mEpisodeId = episodeId;
		mChannelId = channelId;
		mPvrOrderId = pvrOrderId;
		mState = State.READY;
		mGLListener = gLListener;
	}
	
	public ContinueOnTvMethodConfigurator(GLListener gLListener, ChannelModel liveContent, PvrOrderModel pvrContent) {
		// PVR casting needs both ids: with a null channel, isPvr and isLive are both false
		// whatever order is given.
		this(gLListener, liveContent != null ? liveContent.id : -1, pvrContent != null ? pvrContent.orderId : -1, -1, -1);
	}
	
	public ContinueOnTvMethodConfigurator(GLListener gLListener, VODItemModel vodContent, Series series) {
		this(gLListener, -1, -1, vodContent != null ? vodContent.id : -1, series != null ? series.id : -1);
	}
	
	private void castToStb() {
		Log.trace(Logger.GL);
		String stbId = ConnectionManager.getStbController().getAddress();
		// PVR is checked before live because both need a channel id, and SVOD before VOD because
		// both need a VOD id. When no branch matches, no request is sent.
		if (isPvr()) {
			RequestManager.castPvrToStb(stbId, mPvrOrderId, getPvrPosition(), getResultReceiver(), this);
		} else if (isLive()) {
			RequestManager.castLiveToStb(stbId, mChannelId, getLivePosition(), getResultReceiver(), this);
		} else if (isSvod()) {
			RequestManager.castSvodToStb(stbId, mVodId, mEpisodeId, getSvodPosition(), getResultReceiver(), this);
		} else if (isVod()) {
			RequestManager.castVodToStb(stbId, mVodId, getVodPosition(), getResultReceiver(), this);
		}
	}
	
	private void clearResultReceiver() {
		DetachableRequestResultReceiver rr = mRequestResultReceiver;
		mRequestResultReceiver = null;
		if (rr != null) {
			rr.destroy();
		}
	}
	
	private long getCurrentPosition() {
		return mGLListener.getWatchingController().getCurrentContent().getPosition();
	}
	
	private long getLivePosition() {
		CurrentContent currentContent = mGLListener.getCurrentContent();
		long end = currentContent.getSeekWindowEnd();
		long pos = currentContent.getPosition();
		Log.trace(Logger.GL, "pos in millis:", Long.valueOf(pos), "end in millis:", Long.valueOf(end));
		// Seconds behind the end of the seek window; for example, an end of 3,600,000 ms and a
		// position of 3,540,000 ms give 60.
		return Math.abs(end - pos) / 1000L;
	}
	
	private long getPvrPosition() {
		// Milliseconds are truncated to whole seconds, so 125,400 ms becomes 125.
		return getCurrentPosition() / 1000L;
	}

	private final RequestResultReceiver getResultReceiver() {
		// Created lazily and reused, so every cast request reports back to this instance through
		// the same receiver.
		if (mRequestResultReceiver == null) {
			mRequestResultReceiver = new GdxRequestResultReceiver(this);
		}
		return mRequestResultReceiver;
	}
	
	private long getSvodPosition() {
		return getCurrentPosition() / 1000L;
	}
	
	private long getVodPosition() {
		return getCurrentPosition() / 1000L;
	}
	
	private boolean isLive() {
		return mChannelId != -1 && mPvrOrderId == -1;
	}
	
	private boolean isPvr() {
		return mChannelId != -1 && mPvrOrderId != -1;
	}
	
	private boolean isSvod() {
		return mVodId != -1 && mEpisodeId != -1;
	}
	
	private boolean isVod() {
		return mVodId != -1 && mEpisodeId == -1;
	}
	
	private boolean launchRemoteControl() {
		Context ctx = TheApplication.getAppContext();
		// Opens the remote-control app only when the resource flag allows it. It returns false
		// when the package manager has no launch intent for that app id.
		if (ctx.getResources().getBoolean(R.bool.rc_enabled)) {
			Intent intent = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getString(R.string.rc_app_id));
			if (intent != null) {
				ctx.startActivity(intent);
				return true;
			}
		}
		return false;
	}
	
	private void notifyStateChanged() {
		if (mCallback != null) {
			mCallback.onChanged();
		}
	}
	
	@Override
	public void commited() {
		// Clears an error without notifying the callback; other states are left as they are.
		if (mState == State.ERROR) {
			mState = State.READY;
		}
	}

	@Override
	public String getBody() {
		String stbId;
		// READY shows the ok text, CASTING names the box address, and any other state shows the
		// failure text with that address.
		if (mState == State.READY) {
			return TextHelper.getString(R.string.ok);
		} else if (mState == State.CASTING) {
			stbId = ConnectionManager.getStbController().getAddress();
			return TextHelper.getFmtString(R.string.followme_casting_to_stb, new Object[] {stbId});
		}
		stbId = ConnectionManager.getStbController().getAddress();
		return TextHelper.getFmtString(R.string.followme_cast_to_stb_failed, new Object[] {stbId});
	}

	@Override
	public String getHeader() {
		return TextHelper.getString(mState == State.ERROR ? R.string.followme_error_title : R.string.followme_reroll_ontv);
	}
	
	@Override
	public int getImageHeight() {
		return -2;
	}

	@Override
	public int getImageResourceId() {
		return R.drawable.continue_ontv;
	}

	public State getState() {
		return mState;
	}

	@Override
	public boolean hasPopupTimeout() {
		// Only the error popup times out by itself.
		return mState == State.ERROR;
	}

	@Override
	public void onImageClick() {
	}

	@Override
	public void onMessageClick() {
		// When the box has not been pinged, a click opens the follow-me help tab instead of
		// casting, unless help is already showing. A click during CASTING does nothing.
		if (!ConnectionManager.getStbController().isPinged()) {
			if (!(mGLListener.getCurrentScreen() instanceof HelpScreen)) {
				mGLListener.startScreen(GLListener.getScreenFactory().createHelpIntent(HelpScreen.TAB_FOLLOWME));
			}	
		} else if (mState == State.READY || mState == State.ERROR) {		
			mState = State.CASTING;
			// The state is set and announced before the request goes out, so the popup already
			// shows the casting text.
			notifyStateChanged();
			castToStb();
		}
	}

	@Override
	public void onRequestError(BaseRequest<?> request, String requestId, ExceptionWithErrorCode error, long arg1, int arg2) {
		// Repeated errors are reported only once.
		if (mState != State.ERROR) {
			mState = State.ERROR;
			notifyStateChanged();
		}
	}

	@Override
	public void onRequestFinished(BaseRequest<?> request, String requestId, Object result, long arg1, int arg2) {
		// The guard keeps a repeated finish from notifying again or relaunching the remote-control
		// app.
		if (mState != State.READY) {
			mState = State.READY;
			notifyStateChanged();
			launchRemoteControl();
		}
	}
	
	@Override
	public void setCallback(PopupTab.MutableConfigurator.Callback callback) {
		mCallback = callback;
	}

	@Override
	public boolean shouldShowPopup() {
		return true;
	}
}
