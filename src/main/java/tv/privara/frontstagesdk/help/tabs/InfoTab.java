/*
 * Shows a help panel listing the app version, device id, IPv4 address, server URLs and the
 * player's measured bandwidth, and offers to upload the log to the server. Showing the tab
 * subscribes to connectivity messages, which refresh the address, and starts a 5-second repeating
 * task that re-reads the bandwidth; hiding the tab reverses both. Bandwidth changes update the
 * text and swap or blink an SD or HD icon. Accepting the popup shown with the tab starts the
 * upload under a non-cancelable spinner, and the request callbacks dismiss the spinner and report
 * the result.
 */
package tv.privara.frontstagesdk.help.tabs;

import android.os.Message;
import android.text.TextUtils;

import com.badlogic.gdx.backends.android.AndroidKeys;
import com.badlogic.gdx.scenes.scene2d.Actor;

import com.badlogic.gdx.scenes.scene2d.actions.FadeIn;
import com.badlogic.gdx.scenes.scene2d.actions.FadeOut;
import com.badlogic.gdx.scenes.scene2d.actions.Sequence;

import tv.privara.frontstagesdk.C;
import tv.privara.frontstagesdk.GLListener;
import tv.privara.frontstagesdk.MessageHandler;
import tv.privara.frontstagesdk.MessageSubscriptionManager;
import tv.privara.frontstagesdk.PermissionManager;
import tv.privara.frontstagesdk.R;
import tv.privara.frontstagesdk.TheApplication;
import tv.privara.frontstagesdk.network.NetworkManager;
import tv.privara.frontstagesdk.player.PlaybackHelper;
import tv.privara.frontstagesdk.requests.RequestManager;
import tv.privara.frontstagesdk.requests.service.BaseRequest;
import tv.privara.frontstagesdk.requests.service.RequestResultReceiver;
import tv.privara.frontstagesdk.tabs.PopupTab;
import tv.privara.frontstagesdk.tabs.Tab;
import tv.privara.frontstagesdk.util.ExceptionWithErrorCode;
import tv.privara.frontstagesdk.util.GdxDelayedTask;
import tv.privara.frontstagesdk.util.GdxHelper;
import tv.privara.frontstagesdk.util.GdxRequestResultReceiver;
import tv.privara.frontstagesdk.util.Log;
import tv.privara.frontstagesdk.util.Logger;
import tv.privara.frontstagesdk.util.MiscHelper;
import tv.privara.frontstagesdk.util.TextHelper;
import tv.privara.frontstagesdk.widget.ImageActor;
import tv.privara.frontstagesdk.widget.TextActor;
import tv.privara.frontstagesdk.widget.message.PopupMessage;
import tv.privara.frontstagesdk.widget.message.PopupMessagesController;
import tv.privara.frontstagesdk.widget.popupcontrols.popups.SpinnerPopup;

import com.badlogic.gdx.scenes.scene2d.layout.LayoutGroup;

public class InfoTab extends LayoutGroup implements Tab,
        RequestResultReceiver, MessageHandler {
    
    /**
     * Interval of the repeating bandwidth poll, which runs only between onTabShown and onTabHide.
     */
    private static final long BANDWIDTH_REFRESH_TIMEOUT_MS = 5000;
    
	private static final int
		FONT_SIZE = MiscHelper.getIntPixelDimen(R.dimen.help_font_size);
	
	private static final int
		TOP_OFFSET = MiscHelper.getIntPixelDimen(R.dimen.help_tab_info_top_offset),
		VERTICAL_OFFSET = MiscHelper.getIntPixelDimen(R.dimen.help_tab_info_vertical_offset),
		HORIZONTAL_OFFSET = MiscHelper.getIntPixelDimen(R.dimen.help_tab_info_horizontal_offset);
	
	/**
	 * RESULT_TAG marks the upload result popups, and MSG_TAG marks the upload offer; onTabHide
	 * hides popups under both tags.
	 */
	private static final String
		RESULT_TAG = PopupMessage.makeTag(InfoTab.class, "RESULT_TAG"),
		MSG_TAG = PopupMessage.makeTag(PopupTab.class, "MSG_TAG");
		
	private final GLListener glListener;
	private final TextActor logoText;
	private final TextActor versionTitleText;
	private final TextActor versionText;
	private final TextActor drmIdTitleText;
	private final TextActor drmIdText;
	private final TextActor ipAddressTitleText;
	private final TextActor ipAddressText;
	private final TextActor mwServerTitleText;
	private final TextActor mwServerText;
	private final TextActor drmServerTitleText;
	private final TextActor drmServerText;
	private final TextActor bandwidthTitleText;
	private final TextActor bandwidthText;
	private final ImageActor bandwidthSdQualityImage;
	private final ImageActor bandwidthHdQualityImage;
	private final TextActor srcIdText;
	private final SpinnerPopup spinnerPopup = new SpinnerPopup();
	private final GdxRequestResultReceiver resultReceiver = new GdxRequestResultReceiver(this);
	/**
	 * Re-arms itself after each run, so the bandwidth is polled every 5000 ms until onTabHide
	 * calls stop().
	 */
	private final GdxDelayedTask bandwidthRefreshTask = new GdxDelayedTask(BANDWIDTH_REFRESH_TIMEOUT_MS) {
        @Override
        public void run() {
            super.run();
            refreshBandwidth();
            start();
        }
    };
    
	private PopupMessage mPopupMessage;
	/**
	 * Negative means no measurement, and getFmtBandwidthString then shows the unset text; the
	 * constructor replaces this initial value with the player's reading.
	 */
	private long bandwidthBits = Long.MIN_VALUE;

    
    public InfoTab(GLListener glListener) {
        super(null);
        this.glListener = glListener;
        setDesiredSize(Actor.MATCH_PARENT, Actor.MATCH_PARENT);
        setLayoutWithGravity(true);
        
		logoText = createLogoText();
		versionTitleText = createTitleText(R.string.help_info_version_title);
		versionText = createInfoText(MiscHelper.getAppVerAndEpoch(null));
		drmIdTitleText = createTitleText(R.string.help_info_drmid_title);
		drmIdText = createInfoText(TheApplication.getConfigManager().getDeviceId());
		ipAddressTitleText = createTitleText(R.string.help_info_ip_address_title);
		ipAddressText = createInfoText(getIpv4Address());

		mwServerTitleText = createTitleText(R.string.help_info_mwserver_title);
		mwServerText = createInfoText(TheApplication.getConfigManager().getServerUrl());
		drmServerTitleText = createTitleText(R.string.help_info_drmserver_title);
		drmServerText = createInfoText(TheApplication.getConfigManager().getDrmUrl());

		// Read before the bandwidth text and icons are created, because both are derived from this
		// value.
		bandwidthBits = glListener.getWatchingController().getPlayer().getBandwidth();
		
		bandwidthTitleText = createTitleText(R.string.help_info_bandwidth_title);
		bandwidthText = createInfoText(getFmtBandwidthString());

		bandwidthSdQualityImage = new ImageActor(null);
		bandwidthSdQualityImage.setImageResource(R.drawable.sd_icon);
		bandwidthSdQualityImage.setMargin(0, C.COMPONENT_MARGIN, 0, 0);
		MiscHelper.setColorFrom(bandwidthSdQualityImage.color, R.color.hd_icon_tint_color);
		bandwidthHdQualityImage = new ImageActor(null);
		bandwidthHdQualityImage.setImageResource(R.drawable.hd_icon_38x38);
		bandwidthHdQualityImage.setMargin(0, C.COMPONENT_MARGIN, 0, 0);
		MiscHelper.setColorFrom(bandwidthHdQualityImage.color, R.color.hd_icon_tint_color);
		// Passing the same value as previous and current means no threshold is crossed, so the
		// matching icon only fades in and never blinks.
		refreshBandwidthQualityImages(bandwidthBits, bandwidthBits);
		
		addActor(bandwidthSdQualityImage);
		addActor(bandwidthHdQualityImage);
		
		// When the literal is non-empty, a second text shares the version slot, and clicking
		// either text swaps which one is visible.
		if (!TextUtils.isEmpty("7f461e673de257f035184199561da13ed8ade5b9")) {
            Actor.ActorClickListener versionClickListener = new Actor.ActorClickListener() {
                @Override
                public void onActorClicked(Actor actor) {
                    switchVersionVisibility();
                }
		    };
		    srcIdText = createInfoText("7f461e673de257f035184199561da13ed8ade5b9");
		    versionText.setActorClickListener(versionClickListener);
		    srcIdText.setActorClickListener(versionClickListener);
        } else {
            srcIdText = null;
        }
        
        // Not cancelable, so the spinner stays up until one of the request callbacks dismisses it.
        spinnerPopup.setCancelable(false);
        
		PopupMessage.Builder builder = PopupMessage.getBuilder();
		builder.setHeaderText(TextHelper.getUpperCaseString(R.string.help_info_msg_text));
		builder.setBodyText(TextHelper.getUpperCaseString(R.string.help_info_msg_addtext));
		builder.setTag(MSG_TAG);
		// Only acceptance starts the upload; declining just closes the offer.
		builder.setClickListener(new PopupMessage.MessageClickListener() {
            @Override
            public boolean onMessageClick(boolean accepted, PopupMessage message) {
                if (accepted)
                    sendLogToServer();
                return false;
            }
        });
		mPopupMessage = builder.build();
    }
    
    private TextActor createInfoText(String text) {
        final TextActor textActor = new TextActor(null);
        textActor.setDesiredSize(Actor.MATCH_PARENT, Actor.WRAP_CONTENT);
        textActor.setMargin(HORIZONTAL_OFFSET, 0, 0, 0);
        textActor.setText(text);
        textActor.setFontSize(FONT_SIZE);
        addActor(textActor);
        return textActor;
    }
    
	private TextActor createLogoText() {
		final TextActor textActor = new TextActor(null);
		textActor.setDesiredSize(Actor.WRAP_CONTENT, Actor.WRAP_CONTENT);
		textActor.setText(TextHelper.getString(R.string.app_name));
		textActor.setFontSize(FONT_SIZE);
		textActor.setFontStyle(TextActor.FontStyle.BOLD);
		addActor(textActor);
		return textActor;
	}
	
	private TextActor createTitleText(int labelText) {
		final TextActor textActor = new TextActor(null);
		textActor.setDesiredSize(Actor.WRAP_CONTENT, Actor.WRAP_CONTENT);
		// Extra margin separates the label from its value, and the vertical offset spaces the
		// rows, since each row is placed below the previous title.
		textActor.setMargin(0, HORIZONTAL_OFFSET * 2, 0, VERTICAL_OFFSET);
		textActor.setText(TextHelper.getUpperCaseString(labelText));
		textActor.setFontStyle(TextActor.FontStyle.BOLD);
		textActor.setFontSize(FONT_SIZE);
		addActor(textActor);
		return textActor;
	}
	
	/**
	 * Builds two lines: the speed with units, then a quality label from the thresholds below. For
	 * example, 3,000,000 bits is at least 2621440 but below 4718592, so it gets the good-SD label.
	 */
	private String getFmtBandwidthString() {
	    if (bandwidthBits < 0)
	        return TextHelper.getString(R.string.help_info_bandwidth_unset);
	    StringBuilder sb = new StringBuilder(128);
	    sb.append(TextHelper.getString(R.string.help_info_bandwidth_speed));
	    sb.append(' ');
	    PlaybackHelper.addBitrate(sb, bandwidthBits, true);
	    sb.append(TextHelper.getString(R.string.help_info_bandwidth_speed_units));
	    sb.append('\n');
	    // Playback quality thresholds in bits per second
	    sb.append(TextHelper.getString(
	            bandwidthBits < 314572L
	            ? R.string.help_info_bandwidth_unplayable
	            : bandwidthBits < 2621440L
	            ? R.string.help_info_bandwidth_medium_sd_playback
	            : bandwidthBits < 4718592L
	            ? R.string.help_info_bandwidth_good_sd_playback
	            : bandwidthBits < 7864320L
	            ? R.string.help_info_bandwidth_ready_hd_playback
	            : R.string.help_info_bandwidth_full_hd_playback));
	    return sb.toString();
	}
	
	private static String getIpv4Address() {
		String address = NetworkManager.getIpv4Address();
		return address == null ? TextHelper.getString(R.string.help_info_no_ip_address) : address;
	}
	
    /**
     * Does nothing when the reading is unchanged. The icons are updated before bandwidthBits is
     * overwritten because that method needs the previous value to detect a threshold crossing.
     */
    private void refreshBandwidth() {
        long currentBandwidth = glListener.getWatchingController().getPlayer().getBandwidth();
        if (currentBandwidth != bandwidthBits) {
            refreshBandwidthQualityImages(bandwidthBits, currentBandwidth);
            bandwidthBits = currentBandwidth;
            bandwidthText.setText(getFmtBandwidthString());
        }
    }

    // Visibility codes: 1 shows the image, 3 hides it. A visible image blinks when the bandwidth crosses its quality threshold.
    private void refreshBandwidthQualityImages(long prevBandwidth, long currentBandwidth) {
        final float animDuration = 2.0f;
	    if (4718592L <= currentBandwidth) {
	        // Alpha is reset to 1 after clearing actions, so a fade cut off midway does not leave
	        // the hidden icon partly transparent when it next appears.
	        bandwidthSdQualityImage.setVisibility(Actor.GONE);
	        bandwidthSdQualityImage.clearActions();
	        bandwidthSdQualityImage.color.a = 1.0f;
	        if (!bandwidthHdQualityImage.isVisible()) {
	            bandwidthHdQualityImage.setVisibility(Actor.VISIBLE);
	            // Starting at alpha 0 lets the fade-in run from invisible to fully visible.
	            bandwidthHdQualityImage.color.a = 0.0f;
	            bandwidthHdQualityImage.action(FadeIn.$(animDuration));
	        } else if ((7864320L <= prevBandwidth && 7864320L > currentBandwidth)
	                || (7864320L <= currentBandwidth && 7864320L > prevBandwidth)) {
	            // Cancels any fade still running so the blink starts from a known state.
	            bandwidthHdQualityImage.clearActions();
	            bandwidthHdQualityImage.action(Sequence.$(
	                    FadeOut.$(1.0f),
	                    FadeIn.$(1.0f)));
	        } else {
	            // Same band with no crossing: nothing changes.
	            return;
	        }
	    } else if (currentBandwidth < 314572L) {
	        bandwidthSdQualityImage.setVisibility(Actor.GONE);
	        bandwidthHdQualityImage.setVisibility(Actor.GONE);
	        bandwidthSdQualityImage.clearActions();
	        bandwidthHdQualityImage.clearActions();
	        bandwidthSdQualityImage.color.a = 1.0f;
	        bandwidthHdQualityImage.color.a = 1.0f;
	        return;
	    } else {
	        bandwidthHdQualityImage.setVisibility(Actor.GONE);
	        bandwidthHdQualityImage.clearActions();
	        bandwidthHdQualityImage.color.a = 1.0f;
	        if (!bandwidthSdQualityImage.isVisible()) {
	            bandwidthSdQualityImage.setVisibility(Actor.VISIBLE);
	            bandwidthSdQualityImage.color.a = 0.0f;
	            bandwidthSdQualityImage.action(FadeIn.$(animDuration));
	        } else if ((2621440L <= prevBandwidth && 2621440L > currentBandwidth)
	                || (2621440L <= currentBandwidth && 2621440L > prevBandwidth)) {
	            bandwidthSdQualityImage.clearActions();
	            bandwidthSdQualityImage.action(Sequence.$(
	                    FadeOut.$(1.0f),
	                    FadeIn.$(1.0f)));
	        } else {
	            return;
	        }
	    }
    }
    
    private void refreshIpv4Address() {
        String currentIpv4 = getIpv4Address();
        // Only sets the text when it differs from what is already displayed.
        if (currentIpv4 == null || !currentIpv4.equals(ipAddressText.getText())) {
            ipAddressText.setText(currentIpv4);
        }
    }
	
	private void sendLogByEmail() {
		if (glListener == null)
			return;
		final PermissionManager permissionManager = glListener.getPermissionManager();
		permissionManager.requirePermissions(
				TextHelper.getString(R.string.permission_write_log_to_usb_explanation),
				new PermissionManager.Continuation() {
					@Override
					public void onPermissionsGranted() {
						RequestManager.sendLog(TextHelper.getString(R.string.support_email), InfoTab.this, this);
					}
				}, 
			"android.permission.WRITE_EXTERNAL_STORAGE");
	}
	
	private void sendLogToServer() {
		// The spinner blocks input until onRequestFinished or onRequestError dismisses it.
		spinnerPopup.show();
		RequestManager.sendLogToServer(resultReceiver, this);
	}
	
	private void switchVersionVisibility() {
	    if (srcIdText != null) {
            // The two texts share one position, so each call hides one and shows the other.
            versionText.setVisibility(versionText.isVisible() ? Actor.GONE : Actor.VISIBLE);
            srcIdText.setVisibility(srcIdText.isVisible() ? Actor.GONE : Actor.VISIBLE);
        }
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
    		case GLListener.MESSAGE_NETWORK_CONNECTIVITY_CHANGED:
    			refreshIpv4Address();
    			break;
		}
	}
	
    @Override
    public boolean keyDown(int keyCode, int repeat) {
        // Only the first press of a vertical key toggles the version text, and the key is
        // consumed; held repeats and other keys go to the base class.
        if (srcIdText != null && AndroidKeys.isVerticalKey(keyCode) && repeat == 0) {
            switchVersionVisibility();
            return true;
        } else {
            return super.keyDown(keyCode, repeat);
        }
    }

	@Override
	public void onLayout(int parentWidth, int parentHeight) {
		// Shifts the group up by the top offset before the base layout runs.
		y -= TOP_OFFSET;
		super.onLayout(parentWidth, parentHeight);
		
		getLayouter(logoText).alignExternalTop(this).centerHorizontalWithMargins(this);
		
		// Each title is placed below the title of the previous row, and its value sits to the
		// right, aligned to the title's bottom.
		getLayouter(versionTitleText).toLeftOf(logoText).belowWithMargins(logoText);
		getLayouter(versionText).alignExternalBottom(versionTitleText).toRightOf(versionTitleText);
		
		getLayouter(drmIdTitleText).toLeftOf(logoText).belowWithMargins(versionTitleText);
		getLayouter(drmIdText).alignExternalBottom(drmIdTitleText).toRightOf(drmIdTitleText);
		
		getLayouter(ipAddressTitleText).toLeftOf(logoText).belowWithMargins(drmIdTitleText);
		getLayouter(ipAddressText).alignExternalBottom(ipAddressTitleText).toRightOf(ipAddressTitleText);
		
		getLayouter(mwServerTitleText).toLeftOf(logoText).belowWithMargins(ipAddressTitleText);
		getLayouter(mwServerText).alignExternalBottom(mwServerTitleText).toRightOf(mwServerTitleText);

		getLayouter(drmServerTitleText).toLeftOf(logoText).belowWithMargins(mwServerTitleText);
		getLayouter(drmServerText).alignExternalBottom(drmServerTitleText).toRightOf(drmServerTitleText);
		
		getLayouter(bandwidthTitleText).toLeftOf(logoText).belowWithMargins(drmServerTitleText);
		// Aligned to the title's top instead, because the bandwidth text spans two lines.
		getLayouter(bandwidthText).alignExternalTop(bandwidthTitleText).toRightOf(bandwidthTitleText);
		// Both icons take the same spot; refreshBandwidthQualityImages keeps at most one of them
		// visible.
		GdxHelper.Layouter2.create(bandwidthSdQualityImage).toLeftOf(bandwidthTitleText).centerVerticalTo(bandwidthTitleText);
		GdxHelper.Layouter2.create(bandwidthHdQualityImage).toLeftOf(bandwidthTitleText).centerVerticalTo(bandwidthTitleText);
		
		if (srcIdText != null) {
	        // Occupies the version value's slot; only one of the two is visible at a time.
	        getLayouter(srcIdText).alignExternalBottom(versionTitleText).toRightOf(versionTitleText);
		}
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onRequestError(BaseRequest<?> request, String requestId, ExceptionWithErrorCode error, long arg1, int arg2) {
		Log.e(Logger.GL, error);
		// Dismissed first so the error popup is not hidden behind the spinner.
		spinnerPopup.dismiss();
		PopupMessagesController.show(error, RESULT_TAG, PopupMessage.DEFAULT_TIMEOUT_MS, true);
	}

	@Override
	public void onRequestFinished(BaseRequest<?> request, String requestId, Object result, long arg1, int arg2) {
		spinnerPopup.dismiss();
		PopupMessagesController.show(TextHelper.getString(R.string.help_info_msg_sent), "", RESULT_TAG, PopupMessage.DEFAULT_TIMEOUT_MS, true);
	}

	@Override
	public void onResume() {
	}

	@Override
	public void onTabHide() {
		PopupMessagesController.hideAllTags(RESULT_TAG);
		PopupMessagesController.hideAllTags(MSG_TAG);
		MessageSubscriptionManager.getInstance().unsubscribe(this);
		bandwidthRefreshTask.stop();
	}

	@Override
	public void onTabShown() {
	    if (srcIdText != null) {
            // Each showing starts with the version text rather than the alternate one.
            versionText.setVisibility(Actor.VISIBLE);
            srcIdText.setVisibility(Actor.GONE);
        }
	    // Refreshed immediately, because MESSAGE_NETWORK_CONNECTIVITY_CHANGED only arrives after the subscription below.
	    refreshIpv4Address();
		MessageSubscriptionManager.getInstance().subscribe(this, GLListener.MESSAGE_NETWORK_CONNECTIVITY_CHANGED);
		
        bandwidthRefreshTask.start();
		
		// Hides any earlier copy of the upload offer so that showing it again does not stack a
		// duplicate.
		PopupMessagesController.hideAllTags(MSG_TAG);
		PopupMessagesController.show(mPopupMessage);
	}
}
