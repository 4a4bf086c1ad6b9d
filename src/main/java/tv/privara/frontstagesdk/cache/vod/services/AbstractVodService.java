/*
 * Base for a video-on-demand service: it keeps the rented services that belong to it and passes
 * order, playback-URL, episode-preparation and subscription requests to RequestManager, with
 * itself as the Authorizer. applyServices has to run first: it filters the rented list by
 * getServiceSigns into mServices, then derives mSubscriptionServices from
 * getSubscriptionServiceSign. Until then isAlive is false and every subscription getter gives its
 * empty answer. Subclasses override the sign lists, isMasterService and provideUrl. Results come
 * back through the nested callback interfaces, and every subscription query reads only the first
 * subscription service.
 */
package tv.privara.frontstagesdk.cache.vod.services;

import android.text.TextUtils;
import android.view.Gravity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import ltd.abtech.plombir.dto.VodTicket;

import tv.privara.frontstagesdk.R;
import tv.privara.frontstagesdk.cache.vod.services.analytics.VodServiceAnalytics;
import tv.privara.frontstagesdk.controller.AnalyticsManager;
import tv.privara.frontstagesdk.model.Authorizer;
import tv.privara.aca.api.model.Bookmark;
import tv.privara.frontstagesdk.model.Entity;
import tv.privara.frontstagesdk.model.Member;
import tv.privara.frontstagesdk.model.PricingMatrix;
import tv.privara.frontstagesdk.model.Series;
import tv.privara.frontstagesdk.model.ServiceModel;
import tv.privara.frontstagesdk.model.VODItemModel;
import tv.privara.frontstagesdk.model.VODShortItemModel;
import tv.privara.frontstagesdk.requests.RequestManager;
import tv.privara.frontstagesdk.requests.service.BaseRequest;
import tv.privara.frontstagesdk.requests.service.RequestResultReceiver;
import tv.privara.frontstagesdk.util.ExceptionWithErrorCode;
import tv.privara.frontstagesdk.util.GdxRequestResultReceiver2;
import tv.privara.frontstagesdk.util.Log;
import tv.privara.frontstagesdk.util.Logger;
import tv.privara.frontstagesdk.util.MiscHelper;
import tv.privara.frontstagesdk.util.SizeHelper;
import tv.privara.frontstagesdk.util.TextHelper;
import tv.privara.frontstagesdk.watching.WatchingController;
import tv.privara.frontstagesdk.widget.ImageActor;

public abstract class AbstractVodService implements Authorizer {
	
	/**
	 * Constructor argument, never empty; the base sign lists return just this key.
	 */
	private final String mKey;
    private final UIVodServiceInfo mServiceInfo;
    /**
     * Rented services whose sign matched getServiceSigns, rebuilt by each applyServices call; the
     * lookups, the access check and the adult check all scan it.
     */
    private final List<ServiceModel> mServices;
	/**
	 * Services found in mServices for each subscription sign, in the order
	 * getSubscriptionServiceSign gives the signs; element 0 is what every subscription getter and
	 * changeSubscriptionForService use.
	 */
	private List<ServiceModel> mSubscriptionServices = new ArrayList<>();
    
    /**
     * Throws IllegalArgumentException for a null or empty key or a null serviceInfo.
     */
    public AbstractVodService(String key, UIVodServiceInfo serviceInfo) {
        mServices = new ArrayList<>();
        if (TextUtils.isEmpty(key)) {
            throw new IllegalArgumentException("VodService key cannot be empty");
        }
        if (serviceInfo == null) {
            throw new IllegalArgumentException("UIVodServiceInfo cannot be empty");
        }
        mKey = key;
        mServiceInfo = serviceInfo;
    }
    
    /**
     * Uses the default watermark height dimension.
     */
    protected static ImageActor getLogo(int drawableId) {
        return getLogo(drawableId, R.dimen.watermark_height);
    }

    /**
     * Builds a logo whose height comes from the logoHeightId dimension and whose width keeps the
     * aspect ratio of the measured image.
     */
    protected static ImageActor getLogo(int drawableId, final int logoHeightId) {
        ImageActor logo = new ImageActor(null) {

            @Override
            public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                int height = SizeHelper.getDPScaledDimen(logoHeightId);
                // Example: an image measured 200 by 50 with a scaled height of 30 gets width 30 *
                // 200 / 50 = 120.
                setSize((height * getMeasuredWidth()) / getMeasuredHeight(), height);
            }
        };
        logo.setGravity(Gravity.TOP);
        logo.setMargin(SizeHelper.getDPScaledDimen(R.dimen.watermark_left_margin), 0, 0, SizeHelper.getDPScaledDimen(R.dimen.watermark_top_margin));
        logo.setImageResource(drawableId);
        return logo;
    }

    /**
     * Orders a rental with the given pricing matrix, else the first entry of
     * vod.pricingMatrixList, else id 0 when that list is null or empty; member.id is read, so
     * member must not be null.
     */
    private void orderVodRequest(VODItemModel vod, Member member, PricingMatrix pricingMatrix, GdxRequestResultReceiver2 callback) {
        final long pricingMatrixId;
        if (pricingMatrix == null) {
            List<PricingMatrix> pricingMatrices = vod.pricingMatrixList;
            if (pricingMatrices == null || pricingMatrices.isEmpty()) {
                pricingMatrixId = 0L;
            } else {
                pricingMatrix = pricingMatrices.get(0);
                pricingMatrixId = pricingMatrix.id;
            }
        } else {
            pricingMatrixId = pricingMatrix.id;
        }
		RequestManager.accountOrderVod(this, vod, member.id, pricingMatrixId, callback);
	}
	
	/**
	 * Keeps each rented service whose sign is in getServiceSigns(false) by exact, case-sensitive
	 * match, replacing what was held before. Names from master services overwrite the service info
	 * name, so with several masters the last non-empty name wins; the base isMasterService treats
	 * every sign as master.
	 */
	public void applyServices(List<ServiceModel> rentedServices) {
		List<String> signs = getServiceSigns(false);
		mServices.clear();
		for (ServiceModel rentedService : rentedServices) {
			if (!signs.contains(rentedService.sign)) {
				continue;
			}
			if (isMasterService(rentedService.sign)) {
				String serviceName = rentedService.name;
				if (!TextUtils.isEmpty(serviceName)) {
					mServiceInfo.setName(serviceName);
				}
			}
			mServices.add(rentedService);
		}
		// Must come after the loop, because getServiceBySign searches the freshly filled
		// mServices.
		determineSubscriptionService();
	}
	
	protected boolean isMasterService(String rentedServiceSign) {
		return true;
	}
	
	protected List<String> getSubscriptionServiceSign() {
		return Arrays.asList(mKey);
	}
    
    /**
     * Looks each subscription sign up case-insensitively in mServices; a sign with no rented
     * service is skipped, and a null sign list leaves the list empty.
     */
    private void determineSubscriptionService() {
		mSubscriptionServices.clear();
		List<String> subscriptionServiceSign = getSubscriptionServiceSign();
		ServiceModel svms;
		if (subscriptionServiceSign != null) {
			for (String svmsSign : subscriptionServiceSign) {
				svms = getServiceBySign(svmsSign);
				if (svms != null) {
					mSubscriptionServices.add(svms);
				}
			}
		}
	}

	public int getSpecialHubIcon() {
        return mServiceInfo.getSpecialHubIcon();
	}
	
	@Override
	public MemberAccess checkMemberAccess(Member member, boolean adultContentAllowed, boolean purchaseAllowed) {
		for (ServiceModel service : mServices) {
			if (!member.hasAccessTo(service, adultContentAllowed)) {
				return MemberAccess.AGE; 
			}
		}
		return MemberAccess.ALLOWED;
	}
	
	/**
	 * Error half shared by the order callbacks; source is the item the request was about.
	 */
	public interface OrderCallback<T> {
		void onError(T source, ExceptionWithErrorCode exception);
	}
	public interface UrlCallback {
		void onReceived(String url);
		void onError(ExceptionWithErrorCode exception);
	}
	public interface PrepareCallback<T> extends OrderCallback<T> {
		void onPrepared(T result);
	}
	public interface RegisterSVodCallback extends OrderCallback<Series> {
		void onRegistered(Series result);
	}
	public interface VodOrderCallback extends OrderCallback<VODItemModel> {
		void onOrderFinished(VODItemModel source, VodTicket ticket, boolean instantly);
	}
	public interface SubscriptionListener {
		void onSubscriptionChanged(AbstractVodService vodService);
		void onError(AbstractVodService vodService, ExceptionWithErrorCode exception);
	}
	public interface VodTrailerCallback extends OrderCallback<VODItemModel> {
		void onTrailerUrl(VODItemModel vod);
	}
	
	/**
	 * Gets the URL from provideUrl and overwrites srcAssetFile only when it is non-null. For an
	 * episode not flagged start-play, it then fetches the bookmark so playback can resume from
	 * lastBookmarkPosition, which is 0 when there is no bookmark. Both paths end in onPrepared or
	 * onError.
	 */
	public void prepareEpisode(final Series episode, final PrepareCallback<Series> callback) {
		provideUrl(episode, new UrlCallback() {
			@Override
			public void onReceived(String result) {
				if (result != null) {
					episode.srcAssetFile = result;
				}
				if (!episode.isStartPlay()) {
					RequestManager.prepareEpisode(episode.id, 
							new GdxRequestResultReceiver2(){
								@Override 
		                        public void onGdxRequestFinished(BaseRequest<?> request, String requestId, Object result, long arg1, int arg2) {
									Bookmark bookmark = (Bookmark) result;  
									episode.lastBookmarkPosition = (bookmark != null) ? bookmark.getPosition() : 0;
									callback.onPrepared(episode);
								}

								@Override
								public void onGdxRequestError(BaseRequest<?> request, String requestId, ExceptionWithErrorCode error, long arg1, int arg2) {
									callback.onError(episode, error);
								}
							}, AbstractVodService.this);    	
	        	} else {
	        		callback.onPrepared(episode);
	        	}
			}
			
			@Override
			public void onError(ExceptionWithErrorCode error) {
				callback.onError(episode, error);
			}
		});
	}
	
	/**
	 * The base versions answer at once with the URL already stored on the item, so callers must
	 * act on the result inside the callback.
	 */
	protected void provideUrl(Series episode, UrlCallback callback) {
		callback.onReceived(episode.srcAssetFile);
	}
	
	protected void provideUrl(VODItemModel vod, UrlCallback callback) {
		provideUrl(vod, false, callback);
	}
	
	public void provideUrl(VODItemModel vod, boolean trailer, UrlCallback callback) {
		callback.onReceived(trailer ? vod.srcTrailerFile : vod.srcAssetFile);
	}
	
	public ServiceModel.PurchaseType getPayType(VODItemModel vod) {
		return vod.getPurchaseType();
	}

	/**
	 * True if any held service is marked adult; FrontstageServiceImpl uses this to pick its hub
	 * icon.
	 */
	public boolean isAdult() {
		if (mServices != null) {
			for (ServiceModel service : mServices) {
				if (service.isAdultContent()) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * The base version only delegates to orderVod.
	 */
	public void prepareAndOrder(VODItemModel vod, Member member, PricingMatrix pricingMatrix, final VodOrderCallback callback) {
		orderVod(vod, member, pricingMatrix, callback);
	}
	
	/**
	 * A subscribed item is activated through actualOrderVod and reported with no ticket and
	 * instantly true. Otherwise a rental analytics event is sent and the order returns a
	 * VodTicket, reported with instantly false; commitOrderVod accepts such a ticket.
	 */
	protected void orderVod(final VODItemModel vod, final Member member, PricingMatrix pricingMatrix, final VodOrderCallback callback) {
    	if (vod.isSubscribed()) {
    		RequestManager.actualOrderVod(this, vod, new GdxRequestResultReceiver2(){
				@Override
                public void onGdxRequestFinished(BaseRequest<?> request, String requestId, Object result, long arg1, int arg2) {
	        		callback.onOrderFinished(vod, null, true);
	    		}

				@Override
				public void onGdxRequestError(BaseRequest<?> request, String requestId, ExceptionWithErrorCode error, long arg1, int arg2) {
					callback.onError(vod, error);
				}
	    	});
    	} else {
			AnalyticsManager.INSTANCE.assetRentedEvent(vod.id);
    		orderVodRequest(vod, member, pricingMatrix, new GdxRequestResultReceiver2(){
				@Override
                public void onGdxRequestFinished(BaseRequest<?> request, String requestId, Object result, long arg1, int arg2) {
	        		callback.onOrderFinished(vod, (VodTicket)result, false);
	    		}

				@Override
				public void onGdxRequestError(BaseRequest<?> request, String requestId, ExceptionWithErrorCode error, long arg1, int arg2) {
					callback.onError(vod, error);
				}
	    	});
    	}
	}
    
    /**
     * Asks provideUrl for the trailer URL, keeps it on vod only when non-null, and calls
     * onTrailerUrl even when it was null.
     */
    public void prepareTrailer(final VODItemModel vod, final VodTrailerCallback callback) {
        provideUrl(vod, true, new UrlCallback() {

            @Override
            public void onReceived(String result) {
                if (result != null) {
                    vod.srcTrailerFile = result;
                }
                callback.onTrailerUrl(vod);
            }

            @Override
            public void onError(ExceptionWithErrorCode error) {
                callback.onError(vod, error);
            }
        });
    }
	
	/**
	 * Confirms a ticket from a non-instant order; success reports the same ticket that was passed
	 * in, with instantly false.
	 */
	public void commitOrderVod(VodTicket ticket, VODItemModel vod, final VodOrderCallback callback) {
		RequestManager.commitOrderVod(ticket, this, vod, new GdxRequestResultReceiver2(){
			@Override
            public void onGdxRequestFinished(BaseRequest<?> request, String requestId, Object result, long arg1, int arg2) {
        		callback.onOrderFinished(vod, ticket, false);
    		}

			@Override
			public void onGdxRequestError(BaseRequest<?> request, String requestId, ExceptionWithErrorCode error, long arg1, int arg2) {
				callback.onError(vod, error);
			}
    	});		
    }

    /**
     * The base service offers no analytics session and returns null.
     */
    public VodServiceAnalytics createVodServiceAnalyticsSession(WatchingController watchingController) {
        return null;
    }
	
	public boolean hasExtendedCategories() {
		return false;
	}
	
	/**
	 * True when the id of any held service appears among the item's service ids; a null item or an
	 * empty id list gives false.
	 */
	public boolean relatedWith(VODShortItemModel model) {
		if (model == null) {
			return false;
		}
		List<Integer> serviceIds = MiscHelper.safeRead(model.getServicesIds());
        if (serviceIds.isEmpty()) {
            return false;
        }
		for (Entity service : mServices) {
			for (int id : serviceIds) {
				if (service.id == id) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * For a movie, formats the time left until item.endVal, a millisecond timestamp on the same
	 * clock as System.currentTimeMillis; other items show their duration. Example: 7,500,000 ms
	 * left is 125 minutes, so hours 2 and minutes 5 in the full format; 2,700,000 ms gives hours
	 * 0, so just 45 minutes in the short format.
	 */
	public String getLibraryDescription(VODShortItemModel item) {  
		if (item.movie) {
			long now = new Date(System.currentTimeMillis()).getTime();												
			long until = item.endVal;
			long minutesLeft = (until - now) / 60000L;
			long hoursLeft = minutesLeft / 60L;
			minutesLeft = minutesLeft % 60L; 
			String sLeft = hoursLeft > 0 ? 
					String.format(TextHelper.getString(R.string.full_time_format), hoursLeft, minutesLeft) : 
				    String.format(TextHelper.getString(R.string.short_time_format), minutesLeft); // not full hour
			return String.format(TextHelper.getString(R.string.library_movie_time), sLeft); 
		} else {
			return item.formatDuration();
		}	
	}
	
	final public String getKey() {
		return mKey;
	}

	public UIVodServiceInfo getServiceInfo() {
		return mServiceInfo;
	}
	
	/**
	 * Signs that applyServices accepts; the base accepts only the key.
	 */
	public List<String> getServiceSigns(boolean rentedOnly) {
		return Arrays.asList(mKey);
	}

    /**
     * Case-insensitive match; returns the first matching held service or null.
     */
    protected ServiceModel getServiceBySign(String svmsSign) {
        for (ServiceModel abstractVodService : mServices) {
            if (abstractVodService.sign.equalsIgnoreCase(svmsSign)) {
                return abstractVodService;
            }
        }
        return null;
    }

    public ServiceModel getServiceById(long svmsId) {
        for (ServiceModel abstractVodService : mServices) {
            if (abstractVodService.id == svmsId) {
                return abstractVodService;
            }
        }
        return null;
    }
	
	final public List<ServiceModel> getSubscriptionServices() {
		return mSubscriptionServices;
	}
	
	/**
	 * Fee type of the first subscription service, or null when none is held.
	 */
	public ServiceModel.FeeType getDefaultSubscriptionFeeType() {
		if (isSubscriptionNotEmpty()) {
			return mSubscriptionServices.get(0).getDefaultSubscriptionFeeType();
		}
		return null;
	}

	/**
	 * Gives 0 rather than null when no subscription service is held.
	 */
	public Double getDefaultSubscriptionPrice() {
		if (isSubscriptionNotEmpty()) {
			return mSubscriptionServices.get(0).getDefaultSubscriptionPrice();
		}
		return 0d;
	}
	
	/**
	 * Upper-cases the description of the first subscription service, or an empty string when none
	 * is held.
	 */
	public String getSubcriptionScreenTitle() {
		ServiceModel svms = null;
		if (isSubscriptionNotEmpty()) {
			svms = mSubscriptionServices.get(0);
		}
		return TextHelper.upperCaseString(svms != null ? svms.description : "");
	}

	/**
	 * Needs the first subscription service to allow both subscribing and unsubscribing.
	 */
	public boolean hasManualSubscribtionService() {
		return (getSubscriptionServices() != null) && isAllowSubscribe() && isAllowUnsubscribe();
	}
	
	/**
	 * Subscribes or unsubscribes the first subscription service. When none is held, no request is
	 * sent and the listener gets no call.
	 */
	public void changeSubscriptionForService(final boolean isSubscibe, final SubscriptionListener subscriptionListener) {
		Log.e(Logger.GL, isSubscriptionNotEmpty(), "There is no subscription service");
		if(isSubscriptionNotEmpty()) {
			RequestResultReceiver callback = new RequestResultReceiver(){
				@Override
				public void onRequestFinished(BaseRequest<?> request, String requestId, Object result, long arg1, int arg2) {
					// Sets the local flag on success so that isSubscribed already reflects the
					// change when the listener runs.
					mSubscriptionServices.get(0).isSubscribed = isSubscibe ? 1 : 0;
					subscriptionListener.onSubscriptionChanged(AbstractVodService.this);
				}
				
				@Override
				public void onRequestError(BaseRequest<?> request, String requestId, ExceptionWithErrorCode error, long arg1, int arg2) {
					subscriptionListener.onError(AbstractVodService.this, error);
				}
			};
			if (isSubscibe) {
				RequestManager.addServiceToSubscription(mSubscriptionServices.get(0).id, callback, this);
			} else {
				RequestManager.removeServiceFromSubscription(mSubscriptionServices.get(0).id, callback, this);
			}
		}
	}
	
	/**
	 * Checked before each get(0) read in this class; a null first element counts as empty.
	 */
	public boolean isSubscriptionNotEmpty() {
		return (mSubscriptionServices != null) && !(mSubscriptionServices.isEmpty()) && (mSubscriptionServices.get(0) != null); 
	}
	
	/**
	 * True once applyServices has kept at least one rented service.
	 */
	public boolean isAlive() {
		return !(mServices.isEmpty());
	}
	
	public boolean isAllowSubscribe() {
		ServiceModel service = isSubscriptionNotEmpty() ? mSubscriptionServices.get(0) : null;
		return (service != null) && service.isAllowSubscription();
	}
	
	public boolean isAllowUnsubscribe() {
		ServiceModel service = isSubscriptionNotEmpty() ? mSubscriptionServices.get(0) : null;
		return (service != null) && service.isAllowUnsubscribe();
	}
	
	public boolean isSubscribed() {
		ServiceModel service = isSubscriptionNotEmpty() ? mSubscriptionServices.get(0) : null;
		return (service != null) && service.isSubscribed();
	}
	
}
