/*
 * Shows a channel as a vertical stack of number, name and web-loaded logo, plus a separate custom
 * image placed beside the number. The factory methods pick the sizes: default, loupe, or create,
 * which hides the text and image when the requested height cannot fit them. setChannel fills the
 * texts and starts the logo load, and keeps the channel so the logo can be reloaded when the image
 * actor asks for its texture again. recycle drops both.
 */
package tv.privara.frontstagesdk.widget;

import android.text.TextUtils;
import android.view.Gravity;

import tv.privara.frontstagesdk.R;
import tv.privara.frontstagesdk.TheApplication;
import tv.privara.frontstagesdk.model.ChannelModel;
import tv.privara.frontstagesdk.util.SizeHelper;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.layout.LayoutGroup;

public final class ChannelLogo extends LayoutGroup implements ImageActor.TextureListener {

    /**
     * COMPONENTS_MARGIN is half the default margin and is used both as the gap in the stack and as
     * the custom image's left margin.
     */
    private final static int

    DEFAULT_LOGO_HEIGHT = SizeHelper.getDPScaledDimen(R.dimen.channel_logo_view_default_logo_height),
    DEFAULT_FONT_SIZE = SizeHelper.getDPScaledDimen(R.dimen.channel_logo_view_default_font_size),

    COMPONENTS_MARGIN = SizeHelper.getDPScaledDimen(R.dimen.default_components_margin) / 2,

    UNSPECIFIED_MEASURE_SIZE_SPEC = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

    public final static int

    LOUPE_LOGO_HEIGHT = SizeHelper.getDPScaledDimen(R.dimen.channel_logo_view_loupe_logo_height),
    LOUPE_FONT_SIZE = SizeHelper.getDPScaledDimen(R.dimen.channel_logo_view_loupe_font_size);


    private final TextActor channelNumberText, channelNameText;
    private final WebImage channelIcon;
    private final ImageActor customImage;
    private final LinearGroup linearGroup;
    /**
     * Kept only so onImageActorTextureNeeded can reload the logo. It is null until setChannel and
     * after recycle.
     */
    private ChannelModel channel;


    /**
     * Private because every instance comes from a factory method, which sets sizes and fonts after
     * this shared setup.
     */
    private ChannelLogo() {
        super(null);
        setLayoutWithGravity(true);
        setInterceptable(true);

        linearGroup = new LinearGroup(null);
        linearGroup.setDesiredSize(Actor.MATCH_PARENT, Actor.WRAP_CONTENT);
        linearGroup.setGravity(Gravity.CENTER_VERTICAL);
        linearGroup.setOrientation(LinearGroup.VERTICAL);
        linearGroup.setDividerSize(COMPONENTS_MARGIN);
        linearGroup.setBaseLineAligned(true);
        linearGroup.touchable = false;

        channelNumberText = new TextActor(null);
        channelNameText = new TextActor(null);
        channelIcon = new WebImage(null);
        // The fade starts off so setup does not animate. create turns it back on once it has
        // finished configuring.
        channelIcon.setUseFadeAnimation(false);
        channelIcon.setScaleType(ImageActor.ScaleType.FIT_CENTER);
        channelIcon.setTextureUpdateListener(this);

        linearGroup.addActor(channelNumberText);
        linearGroup.addActor(channelNameText);
        linearGroup.addActor(channelIcon);

        customImage = new ImageActor(null);
        customImage.setHasMipmap(true);
        customImage.setVisibility(Actor.VISIBLE);
        customImage.touchable = false;

        addActor(linearGroup);
        // The custom image is a direct child, not part of the stack, so onLayout has to place it
        // by hand.
        addActor(customImage);
    }

    /**
     * Text fits only if desiredHeight is at least LOUPE_LOGO_HEIGHT plus both text heights plus
     * two margins. For example, with a loupe height of 60 and 40 of text, a desiredHeight of 80
     * hides both texts and the image but keeps the logo height. A desiredHeight of 50 also shrinks
     * the logo to 50.
     */
    public static ChannelLogo create(int desiredHeight, boolean customImageVisible, int imageRes) {
        ChannelLogo channelLogo = ChannelLogo.createDefault(true);
        channelLogo.setDesiredSize(Actor.WRAP_CONTENT, desiredHeight);
        channelLogo.setCustomImageVisible(customImageVisible);
        channelLogo.setCustomImageResource(imageRes);

        channelLogo.channelNumberText.measure(UNSPECIFIED_MEASURE_SIZE_SPEC, UNSPECIFIED_MEASURE_SIZE_SPEC);
        channelLogo.channelNameText.measure(UNSPECIFIED_MEASURE_SIZE_SPEC, UNSPECIFIED_MEASURE_SIZE_SPEC);

        int fullTextHeight = channelLogo.channelNumberText.getMeasuredHeight() + channelLogo.channelNameText.getMeasuredHeight() + COMPONENTS_MARGIN * 2;

        if (desiredHeight < (LOUPE_LOGO_HEIGHT + fullTextHeight)) {
            channelLogo.channelNameText.setVisibility(Actor.INVISIBLE);
            channelLogo.channelNumberText.setVisibility(Actor.INVISIBLE);
            channelLogo.customImage.setVisibility(Actor.INVISIBLE);

            if (LOUPE_LOGO_HEIGHT > desiredHeight) {
                channelLogo.channelIcon.setDesiredSize(Actor.MATCH_PARENT, desiredHeight);
            }
        }

        channelLogo.channelIcon.setUseFadeAnimation(true);

        return channelLogo;
    }

    public static ChannelLogo createDefault() {
        return createDefault(false);
    }

    public static ChannelLogo createDefault(boolean channelNameVisible) {
        ChannelLogo channelLogo = new ChannelLogo();
        channelLogo.channelNameText.setVisibility(channelNameVisible ? Actor.VISIBLE : Actor.INVISIBLE);
        channelLogo.channelNumberText.setFontSize(DEFAULT_FONT_SIZE);
        channelLogo.channelIcon.setDesiredSize(Actor.MATCH_PARENT, DEFAULT_LOGO_HEIGHT);
        channelLogo.customImage.setDesiredSize(Actor.WRAP_CONTENT, DEFAULT_FONT_SIZE);
        channelLogo.customImage.setMargin(COMPONENTS_MARGIN, 0, 0, 0);
        return channelLogo;
    }

    public static ChannelLogo createLoupe() {
        return createLoupe(true);
    }

    public static ChannelLogo createLoupe(boolean channelNameVisible) {
        ChannelLogo channelLogo = new ChannelLogo();
        channelLogo.channelIcon.setDesiredSize(Actor.MATCH_PARENT, LOUPE_LOGO_HEIGHT);
        channelLogo.channelNameText.setVisibility(channelNameVisible ? Actor.VISIBLE : Actor.INVISIBLE);
        channelLogo.channelNumberText.setFontSize(LOUPE_FONT_SIZE);
        channelLogo.channelNameText.setFontSize(LOUPE_FONT_SIZE);
        channelLogo.customImage.setDesiredSize(Actor.WRAP_CONTENT, LOUPE_FONT_SIZE);
        channelLogo.customImage.setMargin(COMPONENTS_MARGIN, 0, 0, 0);
        return channelLogo;
    }

    /**
     * A null channel or an empty image path passes null to refresh. Otherwise the path is appended
     * to the configured server URL and loaded through Picasso.
     */
    private static void refreshChannelIcon(final WebImage channelIcon, final ChannelModel channel) {
        channelIcon.refresh(channel == null || TextUtils.isEmpty(channel.srcImgFile) ?
                null : TheApplication.getPicasso().load(TheApplication.getConfigManager().getServerUrl() + channel.srcImgFile));
    }

    // methods group: ImageActor.TextureListener implementation
    @Override
    public void onImageActorTextureNeeded(ImageActor imageActor) {
        // The cast holds because this listener is registered only on channelIcon. With no channel
        // set, null is passed on.
        refreshChannelIcon((WebImage)imageActor, channel);
    }

    // methods group: LayoutGroup interface implementation
    @Override
    public void onLayout(int parentWidth, int parentHeight) {
        super.onLayout(parentWidth, parentHeight);

        // The custom image sits right of the number and is centred on it. Its coordinates come
        // from the number's place inside the stack, not inside this group.
        getLayouter(customImage)
                .alignExternalCenter(channelNumberText)
                .toRightOf(channelNumberText);

        // The stack is centred vertically by gravity, so the image is moved by the same half of
        // the spare height. For example, a height of 100 and a stack of 60 give +20.
        customImage.y += (parentHeight - linearGroup.getMeasuredHeight()) / 2;
    }

    public void recycle() {
        channelIcon.recycle();
        channel = null;
    }

    /**
     * channel must not be null, because its fields are read before anything else. The icon refresh
     * comes before the field is stored.
     */
    public void setChannel(ChannelModel channel) {
        channelNumberText.setText(channel.stringedNumber);
        channelNameText.setText(channel.getName());
        refreshChannelIcon(channelIcon, channel);
        this.channel = channel;
    }

    public void setChannelIconVisibility(int visibility) {
        channelIcon.setVisibility(visibility);
    }

    public void setCustomImageResource(int imageRes) {
        customImage.setImageResource(imageRes);
    }

    public void setCustomImageVisible(boolean visible) {
        customImage.setVisibility(visible ? Actor.VISIBLE : Actor.INVISIBLE);
    }
}
