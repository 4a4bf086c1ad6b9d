/*
 * Builds the VOD, channel, compilation and billing requests as Flowable or Single streams. Calls
 * on mwService pass through unwrapResponse from the base class, while billing calls on
 * mMWApiService return the raw MWResponse in a Single. Category, country and compilation results
 * are reshaped by chaining this package's small Function and Predicate objects in a fixed order.
 * subscribe is the only method here that picks threads, so a stream from any other method runs
 * wherever its caller subscribes it.
 */
package app.api.service

import android.text.TextUtils
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import ltd.abtech.plombir.api.MWApiService
import ltd.abtech.plombir.api.MWResponse
import ltd.abtech.plombir.dto.AutoPayment
import ltd.abtech.plombir.dto.CreditCardResponse
import ltd.abtech.plombir.dto.PaymentUrl
import tv.privara.aca.api.model.ChannelCategoryModel
import tv.privara.aca.api.model.ChannelTrackingInfo
import tv.privara.aca.api.model.PromisedPaymentRequestJson
import tv.privara.aca.api.model.ResponseGeneralCompilations
import tv.privara.aca.api.model.VODShortItemModel
import tv.privara.aca.api.model.VodCategoryModel
import tv.privara.aca.api.model.VodCountry
import tv.privara.aca.api.model.VodFilter
import tv.privara.aca.api.model.VodYears
import tv.privara.aca.api.network.NetworkMonitor
import tv.privara.aca.api.requests.dispatch.RequestListener
import tv.privara.aca.common.Logger

/**
 * NSIAPIService is public because CompilationsByIdMapper calls getCompilationTiles through it.
 */
class VodRepository(
	private val mwService: JsonRequestApi,
	private val mMWApiService: MWApiService,
	val NSIAPIService: CompilationsApi,
	val networkController: NetworkMonitor
) : ApiRequestHandler() {

	/**
	 * The request runs on Schedulers.io(), and both results and errors reach the listener on the
	 * Android main thread.
	 */
	fun <T : Any> subscribe(requestResultReceiver: RequestListener, observable: Flowable<T>): Disposable =
		observable
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(SuccessConsumer(requestResultReceiver), ErrorConsumer(this, requestResultReceiver))


	fun activatePromisedPayment(): Flowable<PromisedPaymentRequestJson> =
		unwrapResponse(mwService.activatePromisedPayment())


	/**
	 * Billing calls go straight to mMWApiService and return the MWResponse in a Single, without
	 * unwrapResponse, so callers get the response itself.
	 */
	fun fetchWebCardPaymentUrl(amount: Float): io.reactivex.Single<MWResponse<PaymentUrl>> =
		mMWApiService.getWebCardPaymentUrl(amount)

	fun addRebill(loanId: Long, monthlyPrice: Double, maxPaidCycles: Int, costOff: Long): io.reactivex.Single<MWResponse<*>> =
		mMWApiService.addRebillInBilling(loanId, monthlyPrice, maxPaidCycles, costOff)

	fun removeRebill(taskId: String): io.reactivex.Single<MWResponse<*>> =
		mMWApiService.removeRebillInBilling(taskId)


	/**
	 * Keeps lists with a non-null first element, takes that first response, reads its id and
	 * fetches the tiles for it. An empty list yields no items at all. An empty or null id ends the
	 * stream with IllegalArgumentException.
	 */
	fun getCompilations(compilationsSize: Int): Flowable<List<ResponseGeneralCompilations>> =
		NSIAPIService.compilations
			.filter(NonEmptyCompilationsFilter)
			.flatMap(FirstCompilationMapper)
			.flatMap(CompilationIdMapper)
			.flatMap(CompilationsByIdMapper(this, compilationsSize))

	fun getTrackingInfo(channelId: Long): Flowable<ChannelTrackingInfo> =
		unwrapResponse(mwService.getTrackingInfo(channelId))

	/**
	 * Both filters keep the id 0 entry so that CategoryGrouper can still merge it. The same
	 * includeAllCategory flag is sent with the request and also makes the grouper sum the id 0
	 * quantities.
	 */
	fun getVodCategories(vodFilter: VodFilter, includeAllCategory: Boolean): Flowable<List<VodCategoryModel>> {
		val request = vodFilter.makeParams()
		return unwrapResponse(mwService.getAllCategoryList(
			request.purchaseTypesQuery,
			vodFilter.isDownloadable,
			request.serviceBKeysQuery,
			includeAllCategory,
			true)
		)
			.map(NonEmptyCategoryFilter)
			.map(AdultContentFilter(vodFilter))
			.flatMap(CategoryGrouper(includeAllCategory))
	}

	fun getVodItems(vodFilter: VodFilter): Flowable<List<VODShortItemModel>> {
		val request = vodFilter.makeParams()
		return unwrapResponse(mwService.getMainAssets(
			request.purchaseTypesQuery,
			vodFilter.isDownloadable,
			request.serviceBKeysQuery)
		)
	}

	/**
	 * A SubscribableProvider whose service keys contain either of two fixed markers gets a fixed
	 * count and a logged warning, and no request is made. Every other filter requests categories
	 * including the id 0 entry and reads its quantity, which is 0 if that entry is missing.
	 */
	fun getVodCount(vodFilter: VodFilter): Flowable<Int> =
		if (vodFilter is VodFilter.SubscribableProvider) {
			val keys = vodFilter.vodProviders.serviceBKeys
			if (keys.any { it.contains("MEGOGO") }) {
				Logger.logWarn(Logger.CONTROLLER, "Assets count hardcoded for MEGOGO!")
				Flowable.just(8574)
			} else if (keys.any { it.contains("IVI") }) {
				Logger.logWarn(Logger.CONTROLLER, "Assets count hardcoded for IVI!")
				Flowable.just(9839)
			} else {
				getVodCategories(vodFilter, true).map(AllCategoryQuantity)
			}
		} else {
			getVodCategories(vodFilter, true).map(AllCategoryQuantity)
		}

	/**
	 * A value of -1 in either year bound means no bound, so null is sent for it. For example,
	 * categoryIds [3, 7] go out as "3,7", while [0, 5] sends null as the category list.
	 */
	fun getVodShortItemsPage(vodFilter: VodFilter, categoryIds: List<Int>, country: VodCountry,
	                         vodYears: VodYears, from: Int, endIndex: Int): Flowable<List<VODShortItemModel>> {

		val params = vodFilter.makeParams()
		val categories = TextUtils.join(",", categoryIds)
		var yearFrom: String? = null
		var yearTo: String? = null

		if (vodYears.fromValue != -1)
			yearFrom = vodYears.fromValue.toString()

		if (vodYears.toValue != -1)
			yearTo = vodYears.toValue.toString()

		// Category id 0 stands for all categories, so no category filter is sent
		val allCategories = categoryIds.contains(0)
		return unwrapResponse(mwService.getAllContentShortList(
			params.purchaseTypesQuery,
			vodFilter.isDownloadable,
			params.serviceBKeysQuery,
			if (allCategories) null else categories,
			country.value,
			yearFrom,
			yearTo, from,
			endIndex)
		)
	}

	/**
	 * Emits one list: ALL, USA and RUSSIA first, then the server's countries without USA and
	 * RUSSIA, so neither appears twice. Any error in the chain yields just [ALL].
	 */
	fun getCountries(): Flowable<List<VodCountry>> = unwrapResponse(mwService.countries)
		.flatMapIterable(IdentityListMapper)
		.map(VodCountryMapper)
		.filter(NotMainCountryFilter)
		.startWithArray(VodCountry.ALL, VodCountry.USA, VodCountry.RUSSIA)
		.toList()
		.onErrorReturnItem(listOf(VodCountry.ALL))
		.toFlowable()


	fun getRebill(): io.reactivex.Single<MWResponse<AutoPayment>> =
		mMWApiService.rebillFromBilling

	fun getCreditCards(): io.reactivex.Single<MWResponse<CreditCardResponse>> =
		mMWApiService.getCreditCards()

	fun addLink(): io.reactivex.Single<MWResponse<PaymentUrl>> =
		mMWApiService.addLinkInBilling()

	fun removeLink(businessId: Long): io.reactivex.Single<MWResponse<*>> =
		mMWApiService.removeLinkInBilling(businessId)

	fun getPromisedPaymentStatus(): Flowable<PromisedPaymentRequestJson> =
		unwrapResponse(mwService.getPromisedPaymentStatus())

	fun getChannelCategories(): Flowable<List<ChannelCategoryModel>> =
		unwrapResponse(mwService.channelCategoryList)

}
