/*
 * Turns app-level calls into server requests. Most methods build a request object and queue it on
 * the RequestService singleton, returning the string that addRequest gives back. The cancel
 * methods forward ids or an owner object to that same singleton. The order-VOD methods built on
 * VersionedOrderVodUseCase, and the credit-card and rebill methods, call the MWApiService created
 * in init directly instead: work runs on the io scheduler and results arrive on the Android main
 * thread through a placeholder BaseRequest, and these methods return an empty string. init must
 * run before any of those direct calls, because they read the shared mwApiService field.
 */
package tv.privara.frontstagesdk.requests;

import android.text.TextUtils;

import io.reactivex.functions.Consumer;

import java.util.Collections;
import java.util.List;

import ltd.abtech.plombir.api.MWApiService;
import ltd.abtech.plombir.api.MWResponse;
import ltd.abtech.plombir.api.retrofit.MWRetrofitFactory;
import ltd.abtech.plombir.domain.ordervod.OrderInfo;
import ltd.abtech.plombir.domain.ordervod.OrderVodResult;
import ltd.abtech.plombir.domain.ordervod.VersionedOrderVodUseCase;
import ltd.abtech.plombir.domain.ordervod.VodContent;
import ltd.abtech.plombir.domain.ordervod.Version;
import ltd.abtech.plombir.dto.AutoPayment;
import ltd.abtech.plombir.dto.CreditCard;
import ltd.abtech.plombir.dto.CreditCardResponse;
import ltd.abtech.plombir.dto.VodTicket;

import tv.privara.frontstagesdk.TheApplication;
import tv.privara.frontstagesdk.cache.MembersCache;
import tv.privara.frontstagesdk.cache.RecommendationsCache;
import tv.privara.frontstagesdk.cache.vod.VodServices;
import tv.privara.frontstagesdk.cache.vod.services.AbstractVodService;
import tv.privara.frontstagesdk.cache.vod.services.ivi.IviWatchContext;
import tv.privara.frontstagesdk.controller.analytic.BsaReport;
import tv.privara.frontstagesdk.controller.auth.Creds;
import tv.privara.aca.api.model.Bookmark;
import tv.privara.frontstagesdk.model.PricingMatrix;
import tv.privara.frontstagesdk.model.ServiceModel;
import tv.privara.frontstagesdk.model.VODItemModel;
import tv.privara.frontstagesdk.requests.ivi.IVICommand;
import tv.privara.frontstagesdk.requests.ivi.logger.IviBandwithLogRequest;
import tv.privara.frontstagesdk.requests.ivi.logger.IviErrorLogRequest;
import tv.privara.frontstagesdk.requests.ivi.logger.IviLoadTimeLogRequest;
import tv.privara.frontstagesdk.requests.ivi.logger.IviTimeLogRequest;
import tv.privara.frontstagesdk.requests.service.BaseRequest;
import tv.privara.frontstagesdk.requests.service.RequestResultReceiver;
import tv.privara.frontstagesdk.requests.service.RequestService;
import tv.privara.frontstagesdk.util.ExceptionWithErrorCode;
import tv.privara.frontstagesdk.util.Log;
import tv.privara.frontstagesdk.util.TextHelper;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;

import kotlin.jvm.functions.Function1;

/**
 * Holds only static members, so callers use it without creating an instance, and all calls share
 * the one mwApiService field.
 */
public class RequestManager
{
	
	/**
	 * Shared by the order-VOD use case and every billing or credit-card call below. It stays null
	 * until init assigns it, so init has to run before any of those methods.
	 */
	private static MWApiService mwApiService;

	/**
	 * Инициализация класса.
	 */
	public static void init() {
		// The server URL and user agent are passed as functions that read ConfigManager each time
		// they are invoked. What they return therefore follows the config and trial mode at that
		// moment, not only at the moment init runs.
		final MWRetrofitFactory mwRetrofitFactory = new MWRetrofitFactory(new kotlin.jvm.functions.Function0<String>() {
			@Override
			public String invoke() {
				// getRetrofitServerUrl receives true when the app is not in trial mode and false
				// when it is.
				return TheApplication.getConfigManager().getRetrofitServerUrl(!TheApplication.isTrialMode());
			}
		}, new kotlin.jvm.functions.Function0<String>() {
			@Override
			public String invoke() {
				return TheApplication.getConfigManager().getUserAgent();
			}
		});
		// Each call to init builds a new service and replaces the previous one in the static
		// field.
		mwApiService = mwRetrofitFactory.create();
	}
	
	
	/**
	 * Reaches only what was handed to RequestService. The methods further down that call
	 * mwApiService directly never give anything to RequestService.
	 */
	public static void cancelAllRequests()
	{
		RequestService.getInstance().cancelAllRequests();
	}
	
	/**
	 * owner is the same kind of object the methods below pass as their last argument to addRequest
	 * and repeatRequest.
	 */
	public static void cancelRequestsByOwner(final Object owner)
	{
		RequestService.getInstance().cancelRequestsByOwner(owner);
	}
	
	/**
	 * The list form and the varargs form below both forward the ids to RequestService unchanged.
	 */
	public static void cancelRequestsByIds(List<String> requestIds)
	{
		RequestService.getInstance().cancelRequestsByIds(requestIds);
	}

	public static void cancelRequestsByIds(String... requestIds)
	{
		RequestService.getInstance().cancelRequestsByIds(requestIds);
	}
	
	//@formatter:off
	public static String login(
		final Creds creds, 
		final boolean credentialsGotBySms,
		final RequestResultReceiver resultReceiver,
		final long userData,
		final int requestType,
		final Object owner
	){
		// userData and requestType are passed to RequestService with the request, unlike most calls
		// here, which use only receiver and owner.
		return RequestService.getInstance().addRequest(new LoginCommand(creds, credentialsGotBySms), resultReceiver, userData, requestType, owner);
	}
	//@formatter:on
	
	//@formatter:off
	public static String relogin(
		final Creds creds, 
		final ReloginCommand.Builder builder,
		final RequestResultReceiver resultReceiver,
		final long userData,
		final int requestType,
		final Object owner
	){
		// ReloginCommand receives the caller's builder together with the credentials, where
		// LoginCommand receives the SMS flag instead.
		return RequestService.getInstance().addRequest(new ReloginCommand(creds, builder), resultReceiver, userData, requestType, owner);
	}
	//@formatter:on
	
	public static String logout(final RequestResultReceiver resultReceiver, final long userData, final int requestType,
			final Object owner)
	{
		// Logout is the third call, after login and relogin, that hands userData and requestType
		// to RequestService.
		return RequestService.getInstance().addRequest(new LogoutCommand(), resultReceiver, userData, requestType, owner);
	}

	public static String getTrackingInfo(final int channelId, final RequestResultReceiver resultReceiver,
			final Object owner)
	{
		return RequestService.getInstance().addRequest(new GetTrackingInfoRequest(channelId), resultReceiver, owner);
	}

	public static String getMemberList(final RequestResultReceiver resultReceiver, final Object owner)
	{
		return RequestService.getInstance().addRequest(new GetMemberListRequest(), resultReceiver, owner);
	}

	public static String setHiddenChannel(
		final long channelId,
		final boolean isHidden,
		final RequestResultReceiver resultReceiver,
		final Object owner)
	{
		// The same request class serves both values of isHidden; the flag goes into its
		// constructor as given.
		return RequestService.getInstance().addRequest(new SetHiddenChannelRequest(channelId, isHidden), resultReceiver,
				owner);
	}

	public static String setFavoriteChannel(
		final long channelId,
		final boolean isFavorite,
		final RequestResultReceiver resultReceiver,
		final Object owner)
	{
		// Same shape as setHiddenChannel, with the favorite flag in place of the hidden flag.
		return RequestService.getInstance().addRequest(new SetFavoriteChannelRequest(channelId, isFavorite),
				resultReceiver, owner);
	}

	public static String getSubscribedSvodList(final RequestResultReceiver resultReceiver, final Object owner)
	{
		return RequestService.getInstance().addRequest(new GetSubscribedSvodItemsRequest(), resultReceiver, owner);
	}
	
	public static String getServiceListFromBilling(final RequestResultReceiver resultReceiver, final Object owner)
	{
		return RequestService.getInstance().addRequest(new GetServiceListFromBillingRequest(), resultReceiver, owner);
	}

	public static String deleteMember(
		final long memberId,
		final RequestResultReceiver resultReceiver,
		final Object owner)
	{
		return RequestService.getInstance().addRequest(new DelMemberRequest(memberId), resultReceiver, owner);
	}

	public static String editMember(
		final long memberId,
		final String memberName,
		final String pin,
		final double spendingLimit,
		final int prLevel,
		final RequestResultReceiver resultReceiver,
		final Object owner)
	{
		// spendingLimit is a double and prLevel an int, both handed to the request unchanged. The
		// member is identified by memberId, not by name.
		return RequestService.getInstance().addRequest(new EditMemberRequest(memberId, memberName, pin, spendingLimit, prLevel),
				resultReceiver, owner);
	}

	public static String addMember(
		final String memberName,
		final String pin,
		final double spendingLimit,
		final int prLevel,
		final RequestResultReceiver resultReceiver,
		final Object owner)
	{
		// Takes the same fields as editMember, minus memberId.
		return RequestService.getInstance().addRequest(
				new AddMemberRequest(memberName, pin, spendingLimit, prLevel), resultReceiver, owner);
	}

	public static String getRadioList(final RequestResultReceiver resultReceiver, final Object owner)
	{
		return RequestService.getInstance().addRequest(new GetRadioListRequest(), resultReceiver, owner);
	}

	public static String getAllServices(final RequestResultReceiver resultReceiver, final Object owner)
	{
		return RequestService.getInstance().addRequest(new GetAllServicesRequest(), resultReceiver, owner);
	}

	/**
	 * Получает доступные сервисы для текущей подписки и их состояние
	 */
	public static String getChannelServiceList(final RequestResultReceiver resultReceiver, final Object owner)
	{
		return RequestService.getInstance().addRequest(new GetChannelServiceListRequest(), resultReceiver, owner);
	}

	public static String addServiceToSubscription(
		final long serviceId,
		final RequestResultReceiver resultReceiver,
		final Object owner)
	{
		return RequestService.getInstance().addRequest(new AddServiceToSubscriptionRequest(serviceId), resultReceiver,
				owner);
	}

	public static String removeServiceFromSubscription(
		final long serviceId,
		final RequestResultReceiver resultReceiver,
		final Object owner)
	{
		return RequestService.getInstance().addRequest(new RemoveServiceFromSubscriptionRequest(serviceId),
				resultReceiver, owner);
	}

	public static String getPVRLink(final long programId, final RequestResultReceiver resultReceiver, final Object owner)
	{
		// A null startTime is what this overload sends when the caller gives none.
		return getPVRLink(programId, null, resultReceiver, owner);
	}

	public static String getPVRLink(
		final long programId,
		final Long startTime,
		final RequestResultReceiver resultReceiver,
		final Object owner)
	{
		// startTime is a boxed Long rather than a long, which is what lets the shorter overload
		// above pass null.
		return RequestService.getInstance().addRequest(new GetPVRLink(programId, startTime), resultReceiver, owner);
	}

	public static String orderPvr(
		final long programId,
		final String name,
		final RequestResultReceiver resultReceiver,
		final Object owner)
	{
		// The member id is read from MembersCache on every call rather than taken from the caller.
		// Only the program id and the name come from the parameters.
		return RequestService.getInstance().addRequest(
				new OrderPvrRequest(programId, MembersCache.getInstance().getMainMemberId(), name), resultReceiver, owner);
	}

	public static String commitOrderPvr(
		final long orderId,
		final RequestResultReceiver resultReceiver,
		final Object owner)
	{
		// Like orderPvr, the commit step reads the main member id from MembersCache at call time.
		return RequestService.getInstance().addRequest(
				new CommitOrderPvrRequest(orderId, MembersCache.getInstance().getMainMemberId()), resultReceiver, owner);
	}

	public static String rollbackOrderPvr(
		final long orderId,
		final long memberId,
		final RequestResultReceiver resultReceiver,
		final Object owner)
	{
		// Unlike order and commit, rollback takes memberId from the caller instead of reading it
		// from MembersCache.
		return RequestService.getInstance().addRequest(new RollbackOrderPvrRequest(orderId, memberId), resultReceiver,
				owner);
	}

	public static String getCategoryList(final RequestResultReceiver resultReceiver, final Object owner)
	{
		return RequestService.getInstance().addRequest(new GetCategoryListRequest(), resultReceiver, owner);
	}

	public static String getChannelList(
		final long categoryId,
		final int contentState,
		final RequestResultReceiver resultReceiver,
		final Object owner,
		final long ttl,
		final boolean onlySubscribed)
	{
		// categoryId and contentState are not given to the request's constructor. RequestService
		// receives them as its long and int extra arguments on both paths below.
		final GetChannelListRequest request = new GetChannelListRequest(onlySubscribed);
		// A positive ttl makes this a repeating request: repeatRequest gets a null request id and
		// ttl as its delay. For example, ttl 60000 gives repeatRequest(request, null, 60000, ...).
		// A ttl of 0 or less queues the request once through addRequest.
		if (ttl > 0)
			return RequestService.getInstance().repeatRequest(request, null, ttl, resultReceiver, categoryId,
					contentState, owner);
		else
			return RequestService.getInstance().addRequest(request, resultReceiver, categoryId, contentState, owner);
	}
	
	public static String getNowNextPrograms(final RequestResultReceiver resultReceiver, final Object owner)
	{
		return RequestService.getInstance().addRequest(new GetNowNextProgramList(), resultReceiver, owner);
	}

	public static String getCurrentPrograms(final RequestResultReceiver resultReceiver, final Object owner)
	{
		return RequestService.getInstance().addRequest(new GetCurrentProgramList(), resultReceiver, owner);
	}

	public static String getProgramList(
		final long channelId,
		final long startTime,
		final long endTime,
		final RequestResultReceiver resultReceiver,
		final Object owner)
	{
		return RequestService.getInstance().addRequest(
				new GetProgramListRequest(channelId, startTime, endTime), resultReceiver, owner);
	}

	public static String getContentShortItems(
		final List<Integer> categoryIds,
		final List<String> serviceBKeys,
		final int startIndex,
		final int endIndex,
		final RequestResultReceiver resultReceiver,
		final Object owner)
	{
		final GetContentShortItemsRequest request = new GetContentShortItemsRequest(categoryIds, serviceBKeys, startIndex, endIndex);
		// startIndex and endIndex are passed unchanged. The overload below sends -1 for both.
		return RequestService.getInstance().addRequest(request, resultReceiver, owner);
	}

	public static String getContentShortItems(
		final List<Integer> categoryIds,
		final List<String> serviceBKeys,
		final RequestResultReceiver resultReceiver,
		final Object object)
	{
		// Uses -1 for both startIndex and endIndex. The request has to keep treating -1 the way this
		// overload relies on.
		return getContentShortItems(categoryIds, serviceBKeys, -1, -1, resultReceiver, object);
	}

	public static String getContentItemInfo(
		final long vodId,
		final boolean isMovie,
		final RequestResultReceiver resultReceiver,
		final Object owner)
	{
		final GetContentItemInfoRequest request = new GetContentItemInfoRequest(vodId, isMovie);
		// isMovie is passed through unchanged to the info request.
		return RequestService.getInstance().addRequest(request, resultReceiver, owner);
	}

	public static String getSearchHistory(final RequestResultReceiver resultReceiver, final Object owner)
	{
		return RequestService.getInstance().addRequest(new GetSearchHistoryRequest(), resultReceiver, owner);
	}

	public static String search(
		final int groupId,
		final String searchString,
		final boolean saveInHistory,
		final boolean onlySubscribed,
		final RequestResultReceiver resultReceiver,
		final Object owner)
	{
		return RequestService.getInstance().addRequest(new SearchRequest(groupId, searchString, saveInHistory, onlySubscribed),
				resultReceiver, owner);
	}

	public static String orderVod(
		final long vodId,
		final long memberId,
		final long pricingMatrixId,
		final RequestResultReceiver resultReceiver,
		final Object owner)
	{
		// The queued form of VOD ordering. The order methods further down use
		// VersionedOrderVodUseCase instead and never touch RequestService.
		return RequestService.getInstance().addRequest(
				new OrderVODRequest(vodId, memberId, pricingMatrixId), resultReceiver, owner);
	}

	public static String getOrderedVodList(
		final String sortType,
		final RequestResultReceiver resultReceiver,
		final Object owner)
	{
		return RequestService.getInstance().addRequest(new GetOrderedVODListRequest(sortType), resultReceiver, owner);
	}

	public static String getAccountDetails(final RequestResultReceiver resultReceiver, final Object owner)
	{
		return RequestService.getInstance().addRequest(new GetAccountDetailsRequest(), resultReceiver, owner);
	}

	/**
	 * Finishes an order for which a VodTicket already exists by handing the ticket to the use
	 * case's fetchForTicket. It takes no owner and returns an empty string, unlike the queued
	 * methods.
	 */
	public static String commitOrderVod(
		final VodTicket ticket,
		final AbstractVodService vodService,
		final VODItemModel vodItem,
		final RequestResultReceiver resultReceiver)
	{
		// Stands in for the BaseRequest that the receiver callbacks expect. Its execute returns
		// null, and it is never handed to RequestService.
		final BaseRequest<VodTicket> fakeRequest = new BaseRequest<VodTicket>() {
			@Override
			public VodTicket execute() {
				return null;
			}
		};

		// The content is built from vodItem with null and false as its other two arguments. The
		// fetch subscribes on the io scheduler, and the consumers below run on the Android main
		// thread.
		getOrderVodUseCase(vodService, vodItem)
				.fetchForTicket(new VodContent<>(vodItem, null, false), ticket)
				.subscribeOn(io.reactivex.schedulers.Schedulers.io())
				.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
				.subscribe(new Consumer<OrderVodResult>() {
					@Override
					public void accept(OrderVodResult result) throws Exception {
						// On success the receiver gets the whole OrderVodResult rather than a
						// ticket, whereas orderVod2 passes getTicket().
						if (result instanceof OrderVodResult.Success)
							resultReceiver.onRequestFinished(fakeRequest, "", result, 0, 0);
						else if (result instanceof OrderVodResult.Error) {
							final OrderVodResult.Error failure = (OrderVodResult.Error) result;
							final int errorCode = failure.getError().getErrorCode();
							final String errorMessage = failure.getError().getServerErrorMessage();
							// The server's error code becomes an ExceptionWithErrorCode, with the
							// server message set as its text through setErrorText.
							ExceptionWithErrorCode exception = new ExceptionWithErrorCode(TheApplication.getAppContext(), errorCode).setErrorText(errorMessage);
							resultReceiver.onRequestError(fakeRequest, "", exception, 0, 0);
						}
					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept(Throwable throwable) throws Exception {
						Log.e(128, throwable);
					}
				});
		// An empty string is returned because nothing was queued with RequestService.
		return "";
	}

	/**
	 * Pays from the account for the given member and pricing matrix. The method takes memberId before
	 * pricingMatrixId, but AccountOrderInfo takes pricingMatrixId first, so keep that swap when editing either side.
	 */
	public static String accountOrderVod(
		final AbstractVodService vodService,
		final VODItemModel vodItem,
		final long memberId,
		final long pricingMatrixId,
		final RequestResultReceiver resultReceiver)
	{
		return orderVod2(new OrderInfo.AccountOrderInfo(pricingMatrixId, memberId), vodService, vodItem, resultReceiver);
	}

	public static String cardOrderVod(
		final CreditCard creditCard,
		final VODItemModel vodItem,
		final AbstractVodService vodService,
		final PricingMatrix pricingMatrix,
		final RequestResultReceiver resultReceiver)
	{
		// The member id comes from MembersCache's main member rather than from a parameter. A null
		// main member would throw NullPointerException here, before any order starts.
		final long memberId = MembersCache.getInstance().getMainMember().id;
		// The price is narrowed to float before it goes into LinkedCardOrderInfo.
		return orderVod2(new OrderInfo.LinkedCardOrderInfo(creditCard.getCardId(), (float) pricingMatrix.price, pricingMatrix.id, memberId), vodService, vodItem, resultReceiver);
	}

	public static String webcardOrderVod(
		final VODItemModel vodItem,
		final AbstractVodService vodService,
		final long serviceFee,
		final RequestResultReceiver resultReceiver)
	{
		// WebCardOrderInfo gets the service fee and the member id but no card id, unlike the
		// linked-card path above.
		final long memberId = MembersCache.getInstance().getMainMember().id;
		return orderVod2(new OrderInfo.WebCardOrderInfo(serviceFee, memberId), vodService, vodItem, resultReceiver);
	}

	/**
	 * A null orderInfo makes orderVod2 call fetch instead of fetchWithOptions.
	 */
	public static String actualOrderVod(
		final AbstractVodService vodService,
		final VODItemModel vodItem,
		final RequestResultReceiver resultReceiver)
	{
		return orderVod2(null, vodService, vodItem, resultReceiver);
	}

	/**
	 * Builds a new VersionedOrderVodUseCase on each call, at Version.Ver2, over the shared
	 * mwApiService.
	 */
	private static VersionedOrderVodUseCase getOrderVodUseCase(AbstractVodService vodService, final VODItemModel vodItem) {
		// A null vodService is resolved from VodServices by vodItem, so callers may pass null and
		// let the item choose its service.
		if (vodService == null)
			vodService = VodServices.getInstance().getVodService(vodItem);

		// The parameter is reassigned above, so a final copy is needed for the anonymous classes
		// below to capture it.
		final AbstractVodService finalVodService = vodService;
		// The function lets the use case ask for a playback URL. Each invocation wraps the
		// service's callback-style provideUrl in a Single.
		return new VersionedOrderVodUseCase(mwApiService, Version.Ver2, new Function1<VodContent, Single<String>>() {
			@Override
			public Single<String> invoke(final VodContent content) {
				return Single.create(new io.reactivex.SingleOnSubscribe<String>() {
					@Override
					public void subscribe(final SingleEmitter<String> emitter) {
						// vodItem is captured from the outer call, while the trailer value comes
						// from the content the use case hands in. onReceived emits the URL as the
						// Single's success, and onError emits the ExceptionWithErrorCode as its
						// error.
						finalVodService.provideUrl(vodItem, content.getTrailer(), new AbstractVodService.UrlCallback() {
							@Override
							public void onReceived(final String url) {
								emitter.onSuccess(url);
							}

							@Override
							public void onError(final ExceptionWithErrorCode error) {
								emitter.onError(error);
							}
						});
					}
				});
			}
		});
	}

	/**
	 * Shared by accountOrderVod, cardOrderVod, webcardOrderVod and actualOrderVod. It runs the use
	 * case off the main thread and turns each outcome into a receiver callback: a success, a
	 * result that is not a success, or a thrown error.
	 */
	private static String orderVod2(
			final OrderInfo orderInfo,
			final AbstractVodService vodService,
			final VODItemModel vodItem,
			final RequestResultReceiver resultReceiver)
	{
		// Placeholder request handed to the receiver callbacks
		final BaseRequest<VodTicket> fakeRequest = new BaseRequest<VodTicket>() {
			@Override
			public VodTicket execute() {
				return null;
			}
		};

		// The vodService passed here may be null; getOrderVodUseCase resolves it from vodItem in
		// that case.
		final VersionedOrderVodUseCase useCase = getOrderVodUseCase(vodService, vodItem);
		// The content is built the same way as in commitOrderVod.
		final VodContent content = new VodContent<>(vodItem, null, false);
		(orderInfo != null ? useCase.fetchWithOptions(content, orderInfo) : useCase.fetch(content))
			.subscribeOn(io.reactivex.schedulers.Schedulers.io())
			.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
			.subscribe(new Consumer<OrderVodResult>() {
					@Override
					public void accept(OrderVodResult result) throws Exception {
						// On success the receiver gets the ticket taken out of the result, with an
						// empty request id and zeros for the two extra arguments.
						if (result instanceof OrderVodResult.Success)
							resultReceiver.onRequestFinished(fakeRequest, "", ((OrderVodResult.Success) result).getTicket(), 0, 0);
						else {
							// Any result that is not a Success is reported as an error. An Error
							// with code 5 and message m becomes an exception with code 5 and text
							// m. Any other kind of result gets Integer.MIN_VALUE as its code and
							// the localized unknown-error title as its text.
							final boolean hasError = result instanceof OrderVodResult.Error;
							final int errorCode = hasError ? ((OrderVodResult.Error) result).getError().getErrorCode() : Integer.MIN_VALUE;
							final String errorMessage = hasError ? ((OrderVodResult.Error) result).getError().getServerErrorMessage() : TextHelper.getString(tv.privara.frontstagesdk.R.string.error_unknown_title);
							ExceptionWithErrorCode exception = new ExceptionWithErrorCode(TheApplication.getAppContext(), errorCode).setErrorText(errorMessage);
							resultReceiver.onRequestError(fakeRequest, "", exception, 0, 0);
						}
					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept(Throwable throwable) throws Exception {
						// A thrown error is logged and also reported to the receiver, with
						// Integer.MIN_VALUE as its code and the throwable's own message as its
						// text. That message can be null.
						Log.e(128, throwable);
						ExceptionWithErrorCode exception = new ExceptionWithErrorCode(TheApplication.getAppContext(), Integer.MIN_VALUE).setErrorText(throwable.getMessage());
						resultReceiver.onRequestError(fakeRequest, "", exception, 0, 0);
					}
				});
		// As in commitOrderVod, nothing was queued, so there is no request id to return.
		return "";
	}

	public static String confirmOrderVod(
		final long orderId,
		final long memberId,
		final RequestResultReceiver resultReceiver,
		final Object owner)
	{
		// Confirmation goes through RequestService with the member id the caller supplies, unlike
		// the use-case order paths.
		return RequestService.getInstance().addRequest(new ConfirmOrderVODRequest(orderId, memberId), resultReceiver,
				owner);
	}

	public static String getOrderByYear(
		final boolean backDirection,
		final RequestResultReceiver resultReceiver,
		final Object owner)
	{
		return RequestService.getInstance().addRequest(new GetOrderByYearRequest(backDirection), resultReceiver, owner);
	}

	public static String getOrderListByMonth(
		final int month,
		final RequestResultReceiver resultReceiver,
		final Object owner)
	{
		return RequestService.getInstance().addRequest(new GetOrderListByMonthRequest(month), resultReceiver, owner);
	}

	public static String getSvodItems(final long svodId, final RequestResultReceiver resultReceiver, final Object owner)
	{
		return RequestService.getInstance().addRequest(new GetSVODItemsRequest(svodId), resultReceiver, owner);
	}

	public static String getNews(final long newsServiceId, final RequestResultReceiver resultReceiver, final Object owner)
	{
		return RequestService.getInstance().addRequest(new GetNewsRequest(newsServiceId), resultReceiver, owner);
	}

	public static String getHousehold(final RequestResultReceiver resultReceiver, final Object owner)
	{
		return RequestService.getInstance().addRequest(new GetHouseholdRequest(), resultReceiver, owner);
	}

	/**
	 * number and fallback are both passed to the request as given; nothing here checks their
	 * range.
	 */
	public static String setChannelNumber(
		final long channelId,
		final int number,
		final int fallback,
		final RequestResultReceiver resultReceiver,
		final Object owner)
	{
		return RequestService.getInstance().addRequest(new SetChannelNumberRequest(channelId, number, fallback),
				resultReceiver, owner);
	}

	public static String setChannelParentalRating(
		final long channelId,
		final int prLevel,
		final int fallback,
		final RequestResultReceiver resultReceiver,
		final Object owner)
	{
		return RequestService.getInstance().addRequest(
				new SetChannelParentalRatingRequest(channelId, prLevel, fallback),
				resultReceiver,
				owner);
	}

	/**
	 * numberOfFields is handed straight to AddProgramReminderRequest. cancelProgramReminder passes
	 * its own flag the same way.
	 */
	public static String addProgramReminder(
		final long programId,
		final boolean numberOfFields,
		final RequestResultReceiver resultReceiver,
		final Object owner)
	{
		return RequestService.getInstance().addRequest(new AddProgramReminderRequest(programId, numberOfFields),
				resultReceiver, owner);
	}

	public static String getProgramEvents(final RequestResultReceiver resultReceiver, final Object owner)
	{
		return RequestService.getInstance().addRequest(new GetProgramEventsRequest(), resultReceiver, owner);
	}

	public static String cancelProgramReminder(
		final long programId,
		final boolean numberOfFields,
		final RequestResultReceiver resultReceiver,
		final Object owner)
	{
		return RequestService.getInstance().addRequest(new RemoveProgramReminderRequest(programId, numberOfFields),
				resultReceiver, owner);
	}

	public static String getProgramById(final long programId, final RequestResultReceiver resultReceiver, final Object owner)
	{
		return RequestService.getInstance().addRequest(new GetProgramById(programId), resultReceiver, owner);
	}

	public static String getSeriesList(final long vodId, final RequestResultReceiver resultReceiver, final Object owner)
	{
		return RequestService.getInstance().addRequest(new GetSeriesListRequest(vodId), resultReceiver, owner);
	}

	/**
	 * Uses the two-argument GetSeriesListRequest constructor. getSeriesList above uses the
	 * one-argument form without an index.
	 */
	public static String getSeries(final long vodId, final int index, final RequestResultReceiver resultReceiver, final Object owner)
	{
		return RequestService.getInstance().addRequest(new GetSeriesListRequest(vodId, index), resultReceiver, owner);
	}

	public static String getSeasonsList(final long vodId, final RequestResultReceiver resultReceiver, final Object owner)
	{
		return RequestService.getInstance().addRequest(new GetSeasonsListRequest(vodId), resultReceiver, owner);
	}

	public static String getProgramListByIds(final List<Long> ids, final RequestResultReceiver resultReceiver, final Object owner)
	{
		return RequestService.getInstance().addRequest(new GetProgramListByIdsRequest(ids), resultReceiver, owner);
	}

	public static String sendGcmToken(
		final String token,
		final long userId,
		final boolean isRegistration,
		final RequestResultReceiver resultReceiver,
		final Object owner)
	{
		return RequestService.getInstance().addRequest(
				new GcmTokenRequest(token, userId, isRegistration), resultReceiver, owner);
	}

	public static String markMessageAsRead(
		final long messageId,
		final RequestResultReceiver resultReceiver,
		final Object owner)
	{
		return RequestService.getInstance().addRequest(new markMessageAsReadRequest(messageId), resultReceiver, owner);
	}

	public static String getPvrList(final RequestResultReceiver resultReceiver, final Object owner)
	{
		return RequestService.getInstance().addRequest(new GetPvrListRequest(), resultReceiver, owner);
	}

	public static String updateAccountByPhone(
			final String phoneNumber,
			final int amount,
			final RequestResultReceiver resultReceiver,
			final Object owner)
	{
		return RequestService.getInstance().addRequest(
				new UpdateAccountByPhone(phoneNumber, amount), resultReceiver, owner);
	}

	public static String getWeatherLocations(final long weatherServiceId, final RequestResultReceiver resultReceiver, final Object owner)
	{
		return RequestService.getInstance().addRequest(new GetWeatherLocationsRequest(weatherServiceId), resultReceiver, owner);
	}

	public static String getWeatherDays(final long weatherServiceId, final long locationId, final RequestResultReceiver resultReceiver, final Object owner)
	{
		return RequestService.getInstance().addRequest(new GetWeatherDaysRequest(weatherServiceId, locationId), resultReceiver, owner);
	}

	public static String getWeatherDayInfo(final long weatherServiceId, final long categoryId, final RequestResultReceiver resultReceiver, final Object owner)
	{
		return RequestService.getInstance().addRequest(new GetWeatherDayInfoRequest(weatherServiceId, categoryId), resultReceiver, owner);
	}

	/**
	 * SetLanguageRequest is always built with null here; callers cannot supply a value through
	 * this method.
	 */
	public static String setLanguage(final RequestResultReceiver resultReceiver, final Object owner)
	{
		return RequestService.getInstance().addRequest(new SetLanguageRequest(null), resultReceiver, owner);
	}

	public static String getMainAssets(final RequestResultReceiver resultReceiver, final Object owner)
	{
		return RequestService.getInstance().addRequest(new GetMainAssetsCommand(), resultReceiver, owner);
	}

	public static String getCurrencies(
		final long serviceId,
		final RequestResultReceiver resultReceiver,
		final Object owner)
	{
		return RequestService.getInstance().addRequest(new GetCurrenciesRequest(serviceId), resultReceiver, owner);
	}

	public static String getRecommendations(final RequestResultReceiver resultReceiver, final Object owner)
	{
		return RequestService.getInstance().addRequest(new GetRecommendationsCommand(), resultReceiver, owner);
	}

	/**
	 * A call with only an action ends up with programId -1 and, through the next overload, an
	 * empty recommendation id. That empty id then falls back to the cached recommendations id.
	 */
	public static String trackRecommends(final String action)
	{
		return trackRecommends(-1L, action);
	}

	/**
	 * Passes an empty recommendation id so that the three-argument overload substitutes the cached
	 * one.
	 */
	public static String trackRecommends(final long programId, final String action)
	{
		return trackRecommends(programId, "", action);
	}

	/**
	 * The request is queued with neither a receiver nor an owner.
	 */
	public static String trackRecommends(final long programId, final String recommendationId, final String action)
	{
		// an empty id falls back to the cached recommendations id
		return RequestService.getInstance().addRequest(new TrackRecommendsRequest(programId,
				TextUtils.isEmpty(recommendationId) ? RecommendationsCache.getInstance().getId() : recommendationId,
				action), null, null);
	}

	public static String getTrialStartupCommand(final RequestResultReceiver resultReceiver, final Object owner)
	{
		return RequestService.getInstance().addRequest(new GetTrialStartupCommand(), resultReceiver, owner);
	}

	public static String trackTnsCounter(final String url, final RequestResultReceiver resultReceiver, final Object owner)
	{
		return RequestService.getInstance().addRequest(new TrackTnsCounterRequest(url), resultReceiver, owner);
	}

	public static String changePassword(
			final String billingExternalId,
			final String appKey,
			final RequestResultReceiver resultReceiver,
			final Object owner)
	{
		return RequestService.getInstance()
				.addRequest(new PasswordChangeCommand(billingExternalId, appKey), resultReceiver, owner);
	}
	
	public static String addBookmark(final long programId, final Bookmark.ContentType programType, final long position, final RequestResultReceiver resultReceiver, final Object owner) {
		return RequestService.getInstance().addRequest(new AddBookmarkRequest(programId, programType, position), resultReceiver, owner);
	}
	
	/**
	 * Calls mwApiService directly instead of queuing. Each response is either handled as a Success
	 * or, in the else branch, cast to Error.
	 */
	public static String getCreditCards(final RequestResultReceiver resultReceiver, final Object owner) {
		mwApiService.getCreditCards()
			.subscribeOn(io.reactivex.schedulers.Schedulers.io())
			.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
			.subscribe(new Consumer<MWResponse<CreditCardResponse>>() {
				@Override
				public void accept(MWResponse<CreditCardResponse> response) {
					// A placeholder request is built for each response, typed to the list of cards
					// the receiver will get.
					final BaseRequest<List<CreditCard>> fakeRequest = new BaseRequest<List<CreditCard>>() {
						@Override
						public List<CreditCard> execute() {
							return null;
						}
					};
					if (response instanceof MWResponse.Success) {
						// A Success with null data still reports success, with an empty list
						// instead of null. Collections.emptyList() is immutable, so receivers
						// cannot add to it.
						List<CreditCard> list = Collections.emptyList();
						final MWResponse.Success<CreditCardResponse> success = (MWResponse.Success<CreditCardResponse>) response;
						if (success.getData() != null)
							list = success.getData().getCards();
						resultReceiver.onRequestFinished(fakeRequest, "", list, 0, 0);
					}
					else {
						// The cast assumes a response that is not a Success is an Error. Any other
						// subtype would fail the cast inside the consumer.
						final MWResponse.Error error = (MWResponse.Error) response;
						final int errorCode = error.getErrorCode();
						final String errorMessage = error.getServerErrorMessage();
						// Billing errors go through createServerError with both code and message,
						// rather than the constructor plus setErrorText that the order-VOD paths
						// use.
						ExceptionWithErrorCode exception = ExceptionWithErrorCode.createServerError(TheApplication.getAppContext(), errorCode, errorMessage);
						resultReceiver.onRequestError(fakeRequest, "", exception, 0, 0);
					}
				}
			}, new Consumer<Throwable>() {
				@Override
				public void accept(Throwable throwable) throws Exception {
					Log.e(128, throwable);
				}
			});
		return "";
	}

	/**
	 * Same direct-call pattern as getCreditCards, with the auto-payment record as the payload.
	 */
	public static String getRebillFromBilling(final RequestResultReceiver resultReceiver, final Object owner) {
		mwApiService.getRebillFromBilling()
			.subscribeOn(io.reactivex.schedulers.Schedulers.io())
			.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
			.subscribe(new Consumer<MWResponse<AutoPayment>>() {
				@Override
				public void accept(MWResponse<AutoPayment> response) {
					final BaseRequest<AutoPayment> fakeRequest = new BaseRequest<AutoPayment>() {
						@Override
						public AutoPayment execute() {
							return null;
						}
					};
					if (response instanceof MWResponse.Success) {
						final MWResponse.Success<AutoPayment> success = (MWResponse.Success<AutoPayment>) response;
						// success.getData() is passed as it is. The receiver can therefore get
						// null when the response has no data, whereas getCreditCards substitutes
						// an empty list.
						resultReceiver.onRequestFinished(fakeRequest, "", success.getData(), 0, 0);
					}
					else {
						final MWResponse.Error error = (MWResponse.Error) response;
						final int errorCode = error.getErrorCode();
						final String errorMessage = error.getServerErrorMessage();
						ExceptionWithErrorCode exception = ExceptionWithErrorCode.createServerError(TheApplication.getAppContext(), errorCode, errorMessage);
						resultReceiver.onRequestError(fakeRequest, "", exception, 0, 0);
					}
				}
			}, new Consumer<Throwable>() {
				@Override
				public void accept(Throwable throwable) throws Exception {
					Log.e(128, throwable);
				}
			});
		return "";
	}

	/**
	 * cardId, value, type and product go to the API in the same order and are not interpreted
	 * here.
	 */
	public static String addRebillInBilling(final long cardId, final double value, final int type, final long product, final RequestResultReceiver resultReceiver, final Object owner) {
		mwApiService.addRebillInBilling(cardId, value, type, product)
			.subscribeOn(io.reactivex.schedulers.Schedulers.io())
			.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
			.subscribe(new Consumer<MWResponse>() {
				@Override
				public void accept(MWResponse response) {
					final BaseRequest<Void> fakeRequest = new BaseRequest<Void>() {
						@Override
						public Void execute() {
							return null;
						}
					};
					if (response instanceof MWResponse.Success) {
						// The consumer works on the raw MWResponse type, so on success the
						// receiver gets the response object itself rather than unwrapped data.
						resultReceiver.onRequestFinished(fakeRequest, "", response, 0, 0);
					}
					else {
						final MWResponse.Error error = (MWResponse.Error) response;
						final int errorCode = error.getErrorCode();
						final String errorMessage = error.getServerErrorMessage();
						ExceptionWithErrorCode exception = ExceptionWithErrorCode.createServerError(TheApplication.getAppContext(), errorCode, errorMessage);
						resultReceiver.onRequestError(fakeRequest, "", exception, 0, 0);
					}
				}
			}, new Consumer<Throwable>() {
				@Override
				public void accept(Throwable throwable) throws Exception {
					Log.e(128, throwable);
				}
			});
		return "";
	}

	/**
	 * Balance is fetched through the queued path, although the billing calls around it call
	 * mwApiService directly.
	 */
	public static String getBalance(final RequestResultReceiver resultReceiver, final Object owner)
	{
		return RequestService.getInstance().addRequest(new GetBalanceRequest(), resultReceiver, owner);
	}

	/**
	 * requestId here is an argument to the API call. It is not a string that RequestService
	 * returned.
	 */
	public static String removeRebillInBilling(
			final String requestId,
			final RequestResultReceiver resultReceiver,
			final Object owner)
	{
		mwApiService.removeRebillInBilling(requestId)
			.subscribeOn(io.reactivex.schedulers.Schedulers.io())
			.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
			.subscribe(new Consumer<MWResponse>() {
				@Override
				public void accept(MWResponse response) {
					final BaseRequest<Void> fakeRequest = new BaseRequest<Void>() {
						@Override
						public Void execute() {
							return null;
						}
					};
					if (response instanceof MWResponse.Success) {
						// Same handling as addRebillInBilling: the receiver gets the raw response
						// on success.
						resultReceiver.onRequestFinished(fakeRequest, "", response, 0, 0);
					}
					else {
						final MWResponse.Error error = (MWResponse.Error) response;
						final int errorCode = error.getErrorCode();
						final String errorMessage = error.getServerErrorMessage();
						ExceptionWithErrorCode exception = ExceptionWithErrorCode.createServerError(TheApplication.getAppContext(), errorCode, errorMessage);
						resultReceiver.onRequestError(fakeRequest, "", exception, 0, 0);
					}
				}
			}, new Consumer<Throwable>() {
				@Override
				public void accept(Throwable throwable) throws Exception {
					Log.e(128, throwable);
				}
			});
		return "";
	}

	public static String removeCreditCard(
			final long cardId,
			final RequestResultReceiver resultReceiver,
			final Object owner)
	{
		// The card is removed through the API's removeLinkInBilling, passing the card id
		// unchanged.
		mwApiService.removeLinkInBilling(cardId)
			.subscribeOn(io.reactivex.schedulers.Schedulers.io())
			.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
			.subscribe(new Consumer<MWResponse>() {
				@Override
				public void accept(MWResponse response) {
					final BaseRequest<Void> fakeRequest = new BaseRequest<Void>() {
						@Override
						public Void execute() {
							return null;
						}
					};
					if (response instanceof MWResponse.Success) {
						resultReceiver.onRequestFinished(fakeRequest, "", response, 0, 0);
					}
					else {
						final MWResponse.Error error = (MWResponse.Error) response;
						final int errorCode = error.getErrorCode();
						final String errorMessage = error.getServerErrorMessage();
						ExceptionWithErrorCode exception = ExceptionWithErrorCode.createServerError(TheApplication.getAppContext(), errorCode, errorMessage);
						resultReceiver.onRequestError(fakeRequest, "", exception, 0, 0);
					}
				}
			}, new Consumer<Throwable>() {
				@Override
				public void accept(Throwable throwable) throws Exception {
					Log.e(128, throwable);
				}
			});
		return "";
	}

	public static String getHistoryWatchList(String type, final RequestResultReceiver resultReceiver, final Object owner)
	{
		// The exact string ALL selects the no-argument request, and any other type goes into the
		// constructor. type must not be null, since equals is called on it.
		if (type.equals("ALL"))
			return RequestService.getInstance().addRequest(new GetHistoryWatchListRequest(), resultReceiver, owner);

		return RequestService.getInstance().addRequest(new GetHistoryWatchListRequest(type), resultReceiver, owner);
	}
	
	public static String getHistoryWatchList(final RequestResultReceiver resultReceiver, final Object owner)
	{
		// The overload without a type uses the two-number constructor, which differs from passing
		// ALL to the overload above.
		return RequestService.getInstance().addRequest(new GetHistoryWatchListRequest(200, 0), resultReceiver, owner);
	}
	
	/**
	 * A single id builds RemoveFromHistoryListRequest, while the list overload below builds
	 * RemoveFromHistoryListCommand. The two overloads queue different classes.
	 */
	public static String removeFromHistoryList(final String id, RequestResultReceiver resultReceiver, Object owner)
	{
		return RequestService.getInstance().addRequest(new RemoveFromHistoryListRequest(id), resultReceiver, owner);
	}

	public static String removeFromHistoryList(final List<String> ids, RequestResultReceiver resultReceiver, Object owner)
	{
		return RequestService.getInstance().addRequest(new RemoveFromHistoryListCommand(ids), resultReceiver, owner);
	}

	public static String resetHistoryList(final RequestResultReceiver resultReceiver, final Object owner)
	{
		return RequestService.getInstance().addRequest(new ResetHistoryListRequest(), resultReceiver, owner);
	}

	public static String getMegogoVideoUrl(final long mggVideoId, final RequestResultReceiver resultReceiver, final Object owner)
	{
		// The request object comes from the app's request factory instead of being constructed
		// here, so the factory decides which class runs.
		return RequestService.getInstance().addRequest(TheApplication.getReqFactory().getMegogoVideoUrlRequest(mggVideoId), resultReceiver, owner);
	}

	public static String getSbolData(
			final int amount,
			final long houseHoldId,
			final RequestResultReceiver resultReceiver,
			final Object owner)
	{
		return RequestService.getInstance().addRequest(new SbolPaymentRequest(amount, houseHoldId), resultReceiver, owner);
	}

	public static String cardPayment(
			final int amount,
			final long houseHoldId,
			final String cardNumber,
			final String expireMonth,
			final String expireYear,
			final String cvv,
			final String phone,
			final RequestResultReceiver resultReceiver,
			final Object owner)
	{
		// Card number, expiry, cvv and phone go into CardPaymentCommand as strings; nothing in
		// this method checks their format.
		return RequestService.getInstance().addRequest(new CardPaymentCommand(amount, houseHoldId, cardNumber, expireMonth, expireYear, cvv, phone), resultReceiver, owner);
	}

	public static String getIviVideoUrl(final String videoId, final boolean isPreview, final RequestResultReceiver resultReceiver, final Object owner)
	{
		// The command comes from IVICommand's static factory; isPreview goes to it unchanged.
		return RequestService.getInstance().addRequest(IVICommand.getUrlCommand(videoId, isPreview), resultReceiver, owner);
	}

	public static String iviBufferingRequest(final boolean isEvent, final long contentId, final long time, final long position, final IviWatchContext watchContext, final Object data)
	{
		// Uses the same request class as iviLoadRequest, told apart by the fourth argument:
		// isEvent picks 4 or 2 here, and iviLoadRequest passes 1.
		final int bufferingEventType = isEvent ? 4 : 2;
		// The ivi log methods queue with a null receiver and use data as the owner, so the
		// owner-based cancel can still reach them.
		return RequestService.getInstance().addRequest(new IviLoadTimeLogRequest(contentId, time, position, bufferingEventType, watchContext), null, data);
	}

	public static String iviBandwidthRequest(final long bandwidth, final IviWatchContext watchContext, final Object data)
	{
		return RequestService.getInstance().addRequest(new IviBandwithLogRequest(bandwidth, watchContext), null, data);
	}

	public static String iviTimeRequest(final long time, final long position, final IviWatchContext watchContext, final Object data)
	{
		return RequestService.getInstance().addRequest(new IviTimeLogRequest(time, position, watchContext), null, data);
	}

	public static String iviLoadRequest(final long timeStart, final long timeEnd, final int bandwidth, final IviWatchContext watchContext, final Object data)
	{
		// Fills the same event-type slot that iviBufferingRequest fills with 4 or 2.
		final int bufferingEventType = 1;
		return RequestService.getInstance().addRequest(new IviLoadTimeLogRequest(timeStart, timeEnd, bandwidth, bufferingEventType, watchContext), null, data);
	}

	public static String iviErrorRequest(final int time, final int errorCode, final IviWatchContext watchContext, final Object data)
	{
		return RequestService.getInstance().addRequest(new IviErrorLogRequest(time, errorCode, watchContext), null, data);
	}

	/**
	 * Unlike the ivi log methods above, this one takes a receiver and an owner.
	 */
	public static String setIviWatched(final IviWatchContext context, final RequestResultReceiver resultReceiver, final Object owner)
	{
		return RequestService.getInstance().addRequest(IVICommand.setWatchCommand(context), resultReceiver, owner);
	}

	public static String sendBsaReports(final BsaReport.Generator generator, final RequestResultReceiver resultReceiver, final Object owner)
	{
		return RequestService.getInstance().addRequest(new SendBsaReportsCommand(generator), resultReceiver, owner);
	}

	public static String sendLog(final String email, final RequestResultReceiver resultReceiver, final Object owner)
	{
		return RequestService.getInstance().addRequest(new SendEmailLogCommand(email), resultReceiver, owner);
	}

	public static String sendLogToServer(final RequestResultReceiver resultReceiver, final Object owner)
	{
		return RequestService.getInstance().addRequest(new SendServerLogCommand(), resultReceiver, owner);
	}

	public static String getContentCategories(
			final List<String> serviceBKeys,
			final boolean isExtended,
			final RequestResultReceiver resultReceiver,
			final Object owner)
	{
		// Same pattern as getContentItemInfo, but for a list of service keys.
		final GetContentCategoryList request = new GetContentCategoryList(serviceBKeys, isExtended);
		return RequestService.getInstance().addRequest(request, resultReceiver, owner);
	}

	public static String prepareEpisode(final long episodeId, final RequestResultReceiver resultReceiver, final Object owner)
	{
		return RequestService.getInstance()
				.addRequest(new PrepareEpisodeCommand(episodeId), resultReceiver, owner);
	}

	public static String getPromisedPaymentStatus(final RequestResultReceiver resultReceiver, final Object owner)
	{
		return RequestService.getInstance().addRequest(new GetPromisedPaymentStatusRequest(), resultReceiver, owner);
	}

	public static String activatePromisedPayment(final RequestResultReceiver resultReceiver, final Object owner)
	{
		return RequestService.getInstance().addRequest(new ActivatePromisedPaymentRequest(), resultReceiver, owner);
	}

    /**
     * Queued with a null receiver, like sendUDP below; only the owner is kept with the request.
     */
    public static String sendUDPHello(final Object owner)
    {
        return RequestService.getInstance().addRequest(new UdpHelloMessage(), null, owner);
    }

    public static String sendUDP(final String message, final Object owner)
    {
        return RequestService.getInstance().addRequest(new UdpMessage(message), null, owner);
    }

    public static String getM3U8Bandwidths(String url, final RequestResultReceiver resultReceiver, final Object owner) {
        final GetM3U8BandwidthsRequest request = new GetM3U8BandwidthsRequest(url);
        return RequestService.getInstance().addRequest(request, resultReceiver, owner);
    }

	/**
	 * Every STB method below funnels through here. pingStb sends a null command, and the cast
	 * methods send the string the request factory builds.
	 */
	private static String sendToStb(String stbId, String command, final RequestResultReceiver resultReceiver, final Object owner)
	{
		return RequestService.getInstance().addRequest(new StbRequest(stbId, command), resultReceiver, owner);
	}

    public static String pingStb(String stbId, final RequestResultReceiver resultReceiver, final Object owner)
	{
		return sendToStb(stbId, null, resultReceiver, owner);
	}

	public static String castLiveToStb(String stbId, long channelId, final long position, final RequestResultReceiver resultReceiver, final Object owner)
	{
		// -1 fills the slot that castSvodToStb uses for its episode id. Live, PVR and VOD casts send
		// none.
		return sendToStb(stbId, TheApplication.getReqFactory().createStbCastRequest(RequestFactory.StbCastMediaType.live, channelId, -1, position), resultReceiver, owner);
	}

	/**
	 * The media id slot holds the PVR order id, not a program id.
	 */
	public static String castPvrToStb(String stbId, long pvrOrderId, final long position, final RequestResultReceiver resultReceiver, final Object owner)
	{
		return sendToStb(stbId, TheApplication.getReqFactory().createStbCastRequest(RequestFactory.StbCastMediaType.pvr, pvrOrderId, -1, position), resultReceiver, owner);
	}

	public static String castVodToStb(String stbId, long vodId, final long position, final RequestResultReceiver resultReceiver, final Object owner)
    {
		// VOD casts pass the position in the same slot as live casts.
		return sendToStb(stbId, TheApplication.getReqFactory().createStbCastRequest(RequestFactory.StbCastMediaType.vod, vodId, -1, position), resultReceiver, owner);
    }

	public static String castSvodToStb(String stbId, long vodId, final long episodeId, final long position, final RequestResultReceiver resultReceiver, final Object owner)
	{
		// SVOD is the only cast that passes a real item, the episode id, in the third slot.
		return sendToStb(stbId, TheApplication.getReqFactory().createStbCastRequest(RequestFactory.StbCastMediaType.svod, vodId, episodeId, position), resultReceiver, owner);
	}

	/**
	 * Delegates to the full overload below, which forwards everything to RequestService unchanged.
	 */
	public static String repeatRequest(final BaseRequest<?> request, final String requestId, final long delayMillis, final RequestResultReceiver resultReceiver, final Object owner)
	{
		// Both arbitrary arguments are 0 here.
		return repeatRequest(request, requestId, delayMillis, resultReceiver, 0, 0, owner);
	}

	/**
	 * The two arbitrary arguments are passed through unchanged to RequestService.
	 */
	public static String repeatRequest(final BaseRequest<?> request, final String requestId, final long delayMillis, final RequestResultReceiver resultReceiver, long arg1, int arg2, final Object owner)
	{
		return RequestService.getInstance().repeatRequest(request, requestId, delayMillis, resultReceiver, arg1, arg2, owner);
	}
	
	public static String registerUser(final String userId, final String userIdType, final String appId, final ServiceModel.FeeType feeType, final RequestResultReceiver resultReceiver, final Object owner) {
		// The fee type is passed with the user id at registration.
		return RequestService.getInstance().addRequest(new RegisterUserCommand(userId, userIdType, appId, feeType), resultReceiver, owner);
	}

	public static String registerAesDrm(final RequestResultReceiver resultReceiver, final Object owner) {
		return RequestService.getInstance().addRequest(new AesDrmRegisterRequest(), resultReceiver, owner);
	}
}
