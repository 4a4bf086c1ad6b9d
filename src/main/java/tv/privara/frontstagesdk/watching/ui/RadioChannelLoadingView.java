/*
 * Shows a loading view for radio channels: a centred vertical group holding the channel name, the
 * logo and a large spinner. While preparing, it sets the name and loads the logo from the server
 * URL plus the channel's image path, or shows a stub. Every bitmap the logo delivers becomes an
 * audio-only playback UI handed to the player. Once prepared, it hides the spinner, fades, and
 * shows that audio UI only if the WATCHING layer is current. show and hide also toggle the audio
 * UI, back keys open the radio channel list, and a single tap while watching opens the program
 * screen.
 */
package tv.privara.frontstagesdk.watching.ui;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.backends.android.AndroidKeys;
import com.badlogic.gdx.graphics.g2d.BitmapFont;

import tv.privara.frontstagesdk.GLListener;
import tv.privara.frontstagesdk.R;
import tv.privara.frontstagesdk.TheApplication;
import tv.privara.frontstagesdk.model.ChannelModel;
import tv.privara.frontstagesdk.player.OnlyAudioPlaybackUi;
import tv.privara.frontstagesdk.util.BitmapFactory;
import tv.privara.frontstagesdk.util.MiscHelper;
import tv.privara.frontstagesdk.util.SizeHelper;
import tv.privara.frontstagesdk.util.TimeHelper;
import tv.privara.frontstagesdk.watching.WatchingController;
import tv.privara.frontstagesdk.watching.content.refactoring.RadioChannelContent;
import tv.privara.frontstagesdk.widget.ImageActor;
import tv.privara.frontstagesdk.widget.LinearGroup;
import tv.privara.frontstagesdk.widget.Spinner;
import tv.privara.frontstagesdk.widget.TextActor;
import tv.privara.frontstagesdk.widget.WebImage;

public final class RadioChannelLoadingView extends LoadingView<RadioChannelContent> {
    
    /**
     * Font size and offset are DP-scaled, while the logo size is in pixels and is also the Picasso
     * resize target.
     */
    private final int FONT_SIZE = SizeHelper.getDPScaledDimen(R.dimen.radio_font_size);
    private final int OFFSET = SizeHelper.getDPScaledDimen(R.dimen.radio_bottom_offset);
    private final int LOGO_WIDTH = MiscHelper.getPixelDimen(R.dimen.radio_logo_width);
    private final int LOGO_HEIGHT = MiscHelper.getPixelDimen(R.dimen.radio_logo_height);

    private final Spinner spinner;
    private final TextActor channelName;
    private final WebImage logo;

    public RadioChannelLoadingView(GLListener listener, WatchingController controller) {
        super(listener, controller);

        setLayoutWithGravity(true);
        
        LinearGroup linearGroup = new LinearGroup(null);
        linearGroup.setDesiredSize(Actor.MATCH_PARENT, Actor.WRAP_CONTENT);
        linearGroup.setOrientation(LinearGroup.VERTICAL);
        linearGroup.setGravity(Gravity.CENTER);
        linearGroup.setBaseLineAligned(true);
        addActor(linearGroup);
        
        channelName = new TextActor(null);
        channelName.setDesiredSize(Actor.MATCH_PARENT, Actor.WRAP_CONTENT);
        channelName.setAlignment(BitmapFont.HAlignment.CENTER);
        channelName.setMargin(0, 0, 0, OFFSET);
        channelName.setFontSize(FONT_SIZE);
        linearGroup.addActor(channelName);
        
        logo = new WebImage(null);
        logo.setDesiredSize(LOGO_WIDTH, LOGO_HEIGHT);
        logo.setUseFadeAnimation(false);
        linearGroup.addActor(logo);
        
        spinner = Spinner.createDefault(Spinner.Style.LARGE, true);
        spinner.setGravity(Gravity.CENTER_HORIZONTAL);
        spinner.setMargin(0, 0, 0, MiscHelper.getDefaultMargin());
        linearGroup.addActor(spinner);
    }
    
    @Override
    public void applyVisitor(LoadingView.Visitor visitor) {
        // Passing this with its static type lets the compiler pick the visitor's radio-specific
        // handle overload.
        visitor.handle(this);
    }
    
    @Override
    public void handlePlaybackPrepared() {
        super.handlePlaybackPrepared();
        // onLoadingChanged can show the spinner again later while isLoading is true.
        spinner.setVisibility(Actor.GONE);
        fade(true);
        // Checks the layer at this moment; if another layer is in front, the audio UI stays hidden
        // until show is called.
        mainHandler.getWatchingController().getPlayer().setOnlyAudioPlaybackUiVisibility(mainHandler.getCurrentLayer() == GLListener.UiLayer.WATCHING);
    }
        
    @Override
    public void handlePlaybackPreparing() {
        super.handlePlaybackPreparing();
        // Declared final so the anonymous listener below can capture it.
        final ChannelModel channel = getVideoContent().getChannel();
        channelName.setText(channel.getName());
        // Each preparing call replaces the listener, so bitmaps delivered later use the latest
        // channel.
        logo.setBitmapListener(new ImageActor.BitmapListener() {
            @Override
            public void onBitmap(Bitmap bitmap) {
                // The audio UI is rebuilt for every delivered bitmap, with new time formatters
                // each time.
                mainHandler.getWatchingController().getPlayer().setOnlyAudioPlaybackUi(new OnlyAudioPlaybackUi(channel.getName(),
                        BitmapFactory.copy(bitmap), R.drawable.radio_waves, TimeHelper.getDateFormatter_HHmm(), TimeHelper.getDateFormatter_ss()));
            }
        });
        // A null or empty path skips the network load and shows the stub directly; a failed load
        // falls back to the same stub through Picasso's error, scaled to fit inside the logo box.
        if (!TextUtils.isEmpty(channel.srcImgFile)) {
            logo.refresh(TheApplication.getPicasso().load(TheApplication.getConfigManager().getServerUrl() + channel.srcImgFile)
                    .resize(LOGO_WIDTH, LOGO_HEIGHT).centerInside().error(R.drawable.epg_poster_stub));
        } else {
            logo.setImageResource(R.drawable.epg_poster_stub);
        }
    }
    
    @Override
    protected void handleTap(int count) {
        // Any other tap count, or any tap while not watching, does nothing, and super.handleTap is
        // not called.
        if (isWatching() && count == SINGLE_TAP) {
            startScreen(LoadingView.getScreenFactory().createProgramScreenIntent(null));
        }
    }
    
    @Override
    public void hide() {
        // Hides the audio UI before the parent hide runs.
        mainHandler.getWatchingController().getPlayer().setOnlyAudioPlaybackUiVisibility(false);
        super.hide();
    }
    
    @Override
    public boolean keyUp(int keyCode) {
        // Keys accepted by AndroidKeys.isBackKey open the radio channel list and are consumed here.
        if (AndroidKeys.isBackKey(keyCode)) {
            mainHandler.startScreen(GLListener.getScreenFactory().createRadioChannelsScreenIntent());
            return true;
        }
        return super.keyUp(keyCode);
    }
    
    @Override
    public void onLoadingChanged() {
        super.onLoadingChanged();
        // The spinner follows isLoading on every change, which can undo the hide done in
        // handlePlaybackPrepared.
        spinner.setVisibility(isLoading() ? Actor.VISIBLE : Actor.GONE);
    }
    
    @Override
    public void release() {
        // The logo's bitmap is recycled before the parent releases.
        logo.recycle();
        super.release();
    }
    
    @Override
    public void show() {
        super.show();
        // Unlike handlePlaybackPrepared, this ignores the current layer: the audio UI is visible
        // whenever the prepared state holds.
        mainHandler.getWatchingController().getPlayer().setOnlyAudioPlaybackUiVisibility(isPreparedState());
    }
}
