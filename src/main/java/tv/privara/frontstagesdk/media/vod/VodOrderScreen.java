/*
 * Screen that lists the rental prices of one VOD item and lets the user pick one. onCreate takes
 * the item from the ScreenConfigurator and shows its name. It then builds an expandable list whose
 * adapter reads the item's pricing list, and subscribes to MESSAGE_CONFIRM_SUBSCRIPTION. Selecting
 * a row stores the price in curPrice and tells the configured Listener. When the confirmation
 * message arrives, playMovie runs on the Gdx thread, tracks a rent for recommended items and plays
 * the item with the configured service and curPrice. Key events reach the price list before the
 * screen.
 */
package tv.privara.frontstagesdk.media.vod;

import android.os.Message;
import android.view.Gravity;

import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.ArrayList;

import tv.privara.frontstagesdk.AbstractScreen;
import tv.privara.frontstagesdk.GLIntent;
import tv.privara.frontstagesdk.GLListener;
import tv.privara.frontstagesdk.R;
import tv.privara.frontstagesdk.TheApplication;
import tv.privara.frontstagesdk.cache.RecommendationTracker;
import tv.privara.frontstagesdk.cache.RecommendationsCache;
import tv.privara.frontstagesdk.cache.vod.services.AbstractVodService;
import tv.privara.frontstagesdk.media.common.ContentLabelsGroup;
import tv.privara.frontstagesdk.model.PricingMatrix;
import tv.privara.frontstagesdk.model.VODItemModel;
import tv.privara.frontstagesdk.subscription.SubscriptionConfirmationScreen;
import tv.privara.frontstagesdk.util.GdxHelper;
import tv.privara.frontstagesdk.util.MiscHelper;
import tv.privara.frontstagesdk.util.TextHelper;
import tv.privara.frontstagesdk.widget.TextActor;
import tv.privara.frontstagesdk.widget.list.AbsList;
import tv.privara.frontstagesdk.widget.list.VerticalExpandableList;
import tv.privara.frontstagesdk.widget.list.adapter.ExpandableLoupeListAdapter;
import tv.privara.frontstagesdk.widget.list.adapter.LoupeListAdapter;
import tv.privara.frontstagesdk.widget.message.PopupMessage;
import tv.privara.frontstagesdk.widget.message.PopupMessagesController;
import tv.privara.frontstagesdk.widget.popupcontrols.popups.SpinnerPopup;

import com.badlogic.gdx.scenes.scene2d.layout.LayoutGroup;

public class VodOrderScreen extends AbstractScreen implements VerticalExpandableList.ExpandableItemClickListener {

    /**
     * Applied as the left and right margin of every price row.
     */
    private static final int LEFT_RIGHT_MARGIN = MiscHelper.getPixelDimen(R.dimen.vod_asset_tab_content_left_right_margin);

    /**
     * Notified when a price of the VOD item is ordered.
     */
    public interface Listener {
        public void onOrdered(VODItemModel vodItem, PricingMatrix price);
    }

    /**
     * Settings handed to the screen when it is started; each setter returns this for chaining.
     * getScreenConfiguration casts back to this type, so the screen must be started with one of
     * these.
     */
    public static class ScreenConfigurator implements AbstractScreen.ScreenConfigurator {
        private Listener listener;
        private VODItemModel mVODItem;
        private AbstractVodService service;

        public Listener getListener() {
            return listener;
        }

        public AbstractVodService getService() {
            return service;
        }

        public VODItemModel getVODItem() {
            return mVODItem;
        }

        public ScreenConfigurator setListener(Listener listener) {
            this.listener = listener;
            return this;
        }

        public ScreenConfigurator setService(AbstractVodService service) {
            this.service = service;
            return this;
        }

        public ScreenConfigurator setVODItem(VODItemModel vodItem) {
            this.mVODItem = vodItem;
            return this;
        }
    }

    /**
     * Dismissed in onHideView so no spinner stays up once the screen is hidden.
     */
    private SpinnerPopup mSpinnerPopup = new SpinnerPopup();
    
    private VODItemModel mVodItem;
    
    /**
     * Prices for VOD asset.
     */
    private ArrayList<PricingMatrix> mPrices;
    
    /**
     * Vertical expandable list intended for prices displaying.
     */
    private VerticalExpandableList mPricesList;
    
    /**
     * Name label placed on this screen; onMeasure subtracts its height and top margin from the
     * list height.
     */
    private ContentLabelsGroup mVodName;
    /**
     * Creates the order screen.
     */
    public VodOrderScreen(GLListener glListener) {
        super(glListener);
    }
    
    /**
     * Checks state of the household and shows suspended notification if necessary. Ordering of the VOD item is blocked if household is suspended.
     * @param isNecessaryShowPopup shows the suspended notification when it's necessary.
     */
    private void checkHouseholdStatus(boolean isNecessaryShowPopup) {
    	// mPricesList is dereferenced in both branches, so this can only run after onCreate has
    	// built the list.
    	if(!TheApplication.getAuthManager().getUser().isHouseholdActive()) {
    		mPricesList.setVisibility(Actor.GONE);
			if(isNecessaryShowPopup) {
				PopupMessagesController.show(TextHelper.getString(R.string.rent_impossible_service_suspended_hint_header),
						TextHelper.getString(R.string.rent_impossible_service_suspended_hint_body), 
						PopupMessage.PopupType.SCREEN, false); 
			}
			
		} else {
			mPricesList.setVisibility(Actor.VISIBLE);
		}
    }

    /**
     * Last chosen price. It is written by confirmSubscription or by a list selection and read by
     * playMovie, so it is still null if confirmation arrives before any choice.
     */
    private PricingMatrix curPrice;

    private void confirmSubscription(int position) {
        curPrice = mPrices.get(position);

        // The rental period goes through the hours plural, and the price is formatted with its
        // currency.
        String serviceType = TextHelper.getPlural(R.plurals.common_plurals_hours_amount, mPrices.get(position).rentalPeriod);
        String serviceTypeQuality = mPrices.get(position).getQuality().toString();
        String servicePrice = TextHelper.getPriceWithCurrency(mPrices.get(position).price);
        startScreen(createSubscriptionConfirmationScreenIntent(this.mVodItem.name, this.mVodItem.description, servicePrice, serviceType, serviceTypeQuality));
    }

    private static GLIntent createSubscriptionConfirmationScreenIntent(String movieName, String movieDescription, String price, String serviceType, String serviceQuality) {
        // The confirmation is always requested as a TVOD subscription.
        int serviceModelType = SubscriptionConfirmationScreen.SUBSCRIPTION_TYPE_TVOD;
        return GLListener.getScreenFactory().createSubscriptionConfirmationScreenIntent(serviceModelType, movieName, movieDescription, price, true, serviceType, serviceQuality);
    }

    public static ScreenConfigurator getConfigurator() {
        return new ScreenConfigurator();
    }

    @Override
    public void handleMessage(Message msg) {
        // MESSAGE_CONFIRM_SUBSCRIPTION is subscribed in onCreate. playMovie is posted to the Gdx thread instead of
        // running on the thread that delivers the message.
        switch(msg.what){
            // This is the only message handled; any other what value is ignored.
            case GLListener.MESSAGE_CONFIRM_SUBSCRIPTION:
                GdxHelper.runOnGdxThread(new Runnable() {
                    @Override
                    public void run() {
                        playMovie();
                    }
                });
                break;
        }
    }

    private void playMovie() {
        RecommendationTracker tuner = RecommendationsCache.getInstance().getTracker();
        // A rent is tracked, by item id, only for items the recommendation tracker marks as
        // recommended.
        if(tuner.isRecommended(mVodItem)) {
            tuner.trackRent(mVodItem.id);
        }
        // The service comes from the configurator at play time, not from a field of this screen.
        AbstractVodService service = getScreenConfiguration().getService();
        this.getGlListener().getWatchingController().playMovie(mVodItem, service, curPrice, true);
    }

    @Override
    public boolean canBePushedOnStack() {
        // Reports that this screen is not to be pushed on the screen stack.
        return false;
    }

    @Override
    protected ScreenConfigurator getScreenConfiguration() {
        return (ScreenConfigurator)super.getScreenConfiguration();
    }

    @Override
    public boolean keyDown(int keycode, int modifiers) {
        // The price list sees each key first; the screen's default handling runs only when the
        // list does not consume it.
        return GdxHelper.keyDown(mPricesList, keycode, modifiers) || super.keyDown(keycode, modifiers);
    }

    @Override
    public boolean keyUp(int keycode) {
        return GdxHelper.keyUp(mPricesList, keycode) || super.keyUp(keycode);
    }

    //~ AbstractScreen methods ++++++++++++++++++++++++++++++++++++++++++++++++++
    
    @Override
    public void onCreate(GLIntent intent) {
        super.onCreate(intent);
        
        this.setHubButton(true);
        this.setQuickChannelButton(true);
        ScreenConfigurator configurator = this.getScreenConfiguration();
        this.mVodItem = configurator.getVODItem();
        // A reference, not a copy: the adapter reads the item's own list for row count and
        // contents.
        this.mPrices = this.mVodItem.pricingMatrixList;
        
        this.mVodName = ContentLabelsGroup.inside(this);
        this.mVodName.addVodName(mVodItem);
        
        this.mPricesList = new VerticalExpandableList(null, mListener.getKeyboardController());
        // Desired height 0 here; the real height is set in onMeasure from the space left under the
        // name.
        this.mPricesList.setDesiredSize(Actor.MATCH_PARENT, 0);
        this.mPricesList.setActiveItemTouchable(false);
        this.mPricesList.setExpandableItemClickListener(this);
        // mPriceAdapter is a field initializer, so it already exists by the time onCreate runs.
        this.mPricesList.setAdapter(this.mPriceAdapter);
        
        this.addActor(this.mPricesList);
        
        // Without this subscription handleMessage never receives MESSAGE_CONFIRM_SUBSCRIPTION and the movie is not played.
        this.subscribe(GLListener.MESSAGE_CONFIRM_SUBSCRIPTION);
    }

    @Override
    public void onShowView() {
        super.onShowView();
    }

    @Override
    public void onHideView() {
        super.onHideView();
        this.mSpinnerPopup.dismiss();
    }

    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        // List height is the screen height minus the name's height and top margin, e.g. 720 − 80 −
        // 20 = 620.
        this.mPricesList.setSize(this.mPricesList.getMeasuredWidth(), this.getMeasuredHeight() - mVodName.getMeasuredHeight() - mVodName.getTopMargin());
    }

    @Override
    public boolean onExpandableItemClickListener(AbsList parent, ExpandableLoupeListAdapter adapter, boolean selected, int pos, Actor item, Actor expandedItem) {
    	// Only a selection acts; the Listener is optional and skipped when null.
    	if(selected){
    		curPrice = mPrices.get(pos);
    		if (getScreenConfiguration().getListener() != null) {
    			getScreenConfiguration().getListener().onOrdered(mVodItem, curPrice);
    		}
    	}
        return false;
    }

    //~ Adapters +++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++

    private LoupeListAdapter mPriceAdapter = new LoupeListAdapter() {
        
        @Override
        public void onActorBind(int pos, Actor view, boolean active) {
            // Rows get their active colors and font styles only when created; binding changes
            // nothing.
            return;
        }
        
        @Override
        public Actor onActorCreate(final int position, boolean active) {

            LayoutGroup vGroup = new LayoutGroup(null);
            vGroup.setDesiredSize(Actor.MATCH_PARENT, Actor.WRAP_CONTENT);
            vGroup.setLayoutWithGravity(true);
            vGroup.setMargin(LEFT_RIGHT_MARGIN, LEFT_RIGHT_MARGIN, 0, 0);

            TextActor period = new TextActor(null);
            period.setDesiredSize(Actor.WRAP_CONTENT, MiscHelper.getPixelDimen(R.dimen.default_list_item_height));
            period.setMinimumSize(0, MiscHelper.getTouchMinSize());
            period.setGravity(Gravity.LEFT);
            period.setAlignment(TextActor.VAlignment.CENTER);
            period.setResourceFontSize(R.dimen.default_list_item_font_size);
            period.setColor(MiscHelper.colorFrom(active ? R.color.active_color : R.color.non_active_color));
            period.setFontStyle(active ? TextActor.FontStyle.BOLD : TextActor.FontStyle.BOOK);
            // First column: the rental period as an hours plural.
            period.setText(TextHelper.getPlural(R.plurals.common_plurals_hours_amount, mPrices.get(position).rentalPeriod));
            vGroup.addActor(period);
                       
            PricingMatrix.Quality quality = mPrices.get(position).getQuality();
            // The quality column appears only when a quality is set and is not ANY, so a row holds
            // either two or three columns.
            if(quality != null && quality != PricingMatrix.Quality.ANY) {
	        	TextActor title = new TextActor(null);
	            title.setDesiredSize(Actor.WRAP_CONTENT, MiscHelper.getPixelDimen(R.dimen.default_list_item_height));
	            title.setMinimumSize(0, MiscHelper.getTouchMinSize());
	            title.setGravity(Gravity.CENTER);
	            title.setAlignment(TextActor.VAlignment.CENTER);
	            title.setResourceFontSize(R.dimen.default_list_item_font_size);
	            title.setColor(MiscHelper.colorFrom(active ? R.color.active_color : R.color.non_active_color));
	            title.setFontStyle(active ? TextActor.FontStyle.BOLD : TextActor.FontStyle.BOOK);
	            title.setText(mPrices.get(position).getQuality().toString());
	            vGroup.addActor(title);
            }
            
        	// Price column, right-aligned and formatted with its currency.
        	TextActor price = new TextActor(null);
            price.setDesiredSize(Actor.WRAP_CONTENT, MiscHelper.getPixelDimen(R.dimen.default_list_item_height));
            price.setMinimumSize(0, MiscHelper.getTouchMinSize());
            price.setGravity(Gravity.RIGHT);
            price.setAlignment(TextActor.VAlignment.CENTER);
            price.setResourceFontSize(R.dimen.default_list_item_font_size);
            price.setColor(MiscHelper.colorFrom(active ? R.color.active_color : R.color.non_active_color));
            price.setFontStyle(active ? TextActor.FontStyle.BOLD : TextActor.FontStyle.BOOK);
            price.setText(TextHelper.getPriceWithCurrency(mPrices.get(position).price));
            vGroup.addActor(price);
            
            return vGroup;
        }
        
        @Override
        public int getItemCount() {
            // Row count follows the pricing list size, one row per price.
            return mPrices.size();
        }

    };
}
