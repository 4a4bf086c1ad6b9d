/*
 * Tab body for a VOD subscription service: a title line above a row of at most nine poster images.
 * The constructor builds a vertical host group holding a single-line scrolling title and a
 * non-touchable poster row, then fills the row from every subscription service's poster paths.
 * Each poster loads through Picasso from the configured server URL joined to its path. A texture
 * listener repeats that load whenever the image asks for its texture again. onLayout centres the
 * host in the height left after a popup-message band is set aside, and the Tab lifecycle callbacks
 * do nothing.
 */
package tv.privara.frontstagesdk.media.tabs;

import android.text.TextUtils;
import android.view.Gravity;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.ArrayList;
import java.util.List;

import tv.privara.frontstagesdk.R;
import tv.privara.frontstagesdk.TheApplication;
import tv.privara.frontstagesdk.cache.vod.services.AbstractVodService;
import tv.privara.frontstagesdk.model.ServiceModel;
import tv.privara.frontstagesdk.tabs.Tab;
import tv.privara.frontstagesdk.util.MiscHelper;
import tv.privara.frontstagesdk.widget.ImageActor;
import tv.privara.frontstagesdk.widget.LinearGroup;
import tv.privara.frontstagesdk.widget.PosterView;
import tv.privara.frontstagesdk.widget.TextActor;
import tv.privara.frontstagesdk.widget.WebImage;
import tv.privara.frontstagesdk.widget.factrories.PosterAdapterFactory;
import tv.privara.frontstagesdk.widget.message.PopupMessageView;

import com.badlogic.gdx.scenes.scene2d.layout.LayoutGroup;

public class VodSubscriptionDescriptionMethod extends LayoutGroup implements Tab {

    /**
     * Host group holding the description and the posters.
     */
    private LinearGroup mHost;

    /**
     * Popup Description text view.
     */
    private TextActor mDescriptionView;
    /**
     * Display-only row of poster views; its touchable flag is switched off, and it sits below the
     * title in the host.
     */
    private LinearGroup mMainPosters;

    /**
     * Cap on posters shown, whatever the total number gathered from all services.
     */
    private static final int MAX_POSTER_NUM = 9;

    public VodSubscriptionDescriptionMethod(AbstractVodService service) {
        		super(null);
        		setLayoutWithGravity(true);
        		setDesiredSize(Actor.MATCH_PARENT, Actor.MATCH_PARENT);
        
        		// create host group
        		this.mHost = new LinearGroup(null);
        		this.mHost.setDesiredSize(Actor.MATCH_PARENT, Actor.WRAP_CONTENT);
        		this.mHost.setOrientation(LinearGroup.VERTICAL);
        		this.mHost.setGravity(Gravity.CENTER_HORIZONTAL);
        		this.mHost.setBaseLineAligned(true);
        		// Gap between the title and the poster row is twice the default margin.
        		this.mHost.setDividerSize(2 * MiscHelper.getDefaultMargin());
        		this.mHost.setMargin(0,0,0,0);
        		this.addActor(this.mHost);
        
        		// create popup description text view
        		this.mDescriptionView = new TextActor(null);
        		this.mDescriptionView.setDesiredSize(Actor.MATCH_PARENT, Actor.WRAP_CONTENT);
        		this.mDescriptionView.setResourceFontSize(R.dimen.vod_service_description_name_font_size);
        		this.mDescriptionView.setAlignment(BitmapFont.HAlignment.CENTER);
        		// Single line with horizontal scrolling, so a long title scrolls instead of
        		// wrapping and the host height stays one line.
        		this.mDescriptionView.setSingleLine(true);
        		this.mDescriptionView.setScrollHorizontal(true);
        		this.mHost.addActor(this.mDescriptionView);
        
        		// set deskription string
        		this.mDescriptionView.setText(service.getSubcriptionScreenTitle());
        
        		// create main posters linear group
        		this.mMainPosters = new LinearGroup(null);
        		this.mMainPosters.touchable = false;
        		this.mMainPosters.setDesiredSize(Actor.WRAP_CONTENT, Actor.WRAP_CONTENT);
        		this.mMainPosters.setGravity(Gravity.BOTTOM);
        		this.mHost.addActor(this.mMainPosters);
        
        		// Filled last so the posters come after the title in the vertical host.
        		this.setupMainPosters(service);
    }

    private void setupMainPosters(AbstractVodService service) {
        List<ServiceModel> serviceModels = service.getSubscriptionServices();
        // A null service list or services without any poster paths leave the row empty; the early
        // return below covers the second case.
        if(serviceModels != null) {
            List<String> posters = new ArrayList<String>();
            for(ServiceModel serviceModel : serviceModels) {
                posters.addAll(serviceModel.getPosters());
            }
            if(posters.isEmpty()) {
                return;
            }
            // Example: three services with four posters each give 12 paths in service order; only
            // the first 9 are shown.
            int posterNum = Math.min(posters.size(), MAX_POSTER_NUM);
            for(int i = 0; i < posterNum; i++) {
                PosterView poster = new PosterView(null);
                poster.setDesiredSize(PosterAdapterFactory.VOD_SVOD_POSTER_WIDTH, PosterAdapterFactory.VOD_SVOD_POSTER_HEIGHT);
                poster.setDrawBackground(false);
                poster.setHighlight(true);
                poster.setScaleType(2);
                final String posterUrl = posters.get(i);
                updatePosterImage(poster, posterUrl);
                this.mMainPosters.addActor(poster);
            }
        }
    }

    private static void updatePosterImage(final WebImage poster, final String posterUrl) {
        // A null or empty path clears both the listener and the image, so the view shows nothing
        // and never tries to reload.
        if (!TextUtils.isEmpty(posterUrl)) {
            // The server URL and the relative path are concatenated with no separator added, so
            // any needed slash must already be in one of them.
            poster.refresh(TheApplication.getPicasso().load(TheApplication.getConfigManager().getServerUrl() + posterUrl));
            // The listener repeats this same call with the same path, so the poster is reloaded
            // whenever its texture is needed again.
            poster.setTextureUpdateListener(new ImageActor.TextureListener() {
                @Override
                public void onImageActorTextureNeeded(ImageActor imageActor) {
                    updatePosterImage((WebImage) imageActor, posterUrl);
                }
            });
        } else {
            poster.setTextureUpdateListener(null);
            poster.refresh(null);
        }
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onTabShown() {
        //Do nothing
    }

    @Override
    public void onTabHide() {
        //Do nothing
    }

    //~ AbstractGroup methods ++++++++++++++++++++++++++++++++++++++++++++++++++


    @Override
    public void onLayout(int newWidth, int newHeight) {
        // relayout text view
        Actor.getLayouter(this.mHost).layout();
        // The host is laid out first so getMeasuredHeight is current. Its y is the band height
        // plus half the remaining free height, e.g. newHeight 720, band 200 and host 300 give 200
        // + (720 − 200 − 300) / 2 = 310.
        this.mHost.setPosition(
                this.mHost.getLeft(),
                //extra space below this view.
                PopupMessageView.POPUP_MESSAGE_MINIMUM_HEIGHT
                        + (newHeight - PopupMessageView.POPUP_MESSAGE_MINIMUM_HEIGHT - this.mHost.getMeasuredHeight()) / 2);
    }
}
