/*
 * Acts as the single entry point for network work: each method builds one request object from its
 * arguments and enqueues it on the shared RequestService singleton, returning the id string that
 * enqueue gives back. Listener and tag pass through unchanged, and several methods pass a null
 * listener for calls whose outcome nobody waits for. Every set-top-box command goes through
 * sendRaw, which wraps a JSON body in a StbPingRequest. Most entry points are static, while a
 * second group of instance methods mostly forwards to them, so callers can use either an object or
 * the class.
 */
package tv.privara.aca.api.requests;

import java.util.List;

import org.json.JSONObject;

import tv.privara.aca.api.model.Bookmark;
import tv.privara.aca.api.model.ServiceModel;
import tv.privara.aca.api.requests.dispatch.AbstractRequest;
import tv.privara.aca.api.requests.dispatch.RequestListener;
import tv.privara.aca.api.requests.dispatch.RequestService;
import tv.privara.aca.api.requests.ivi.SessionFileRequest;
import tv.privara.aca.api.util.StringPair;
import tv.privara.aca.common.Logger;

public class RequestManager
{
    /**
     * The month number goes to OrderListByMonthRequest, which always asks for fees and
     * replenishments along with the orders.
     */
    public static String getOrderListByMonth(int monthNumber, RequestListener listener, Object tag)
    {
        AbstractRequest<?> request = new OrderListByMonthRequest(monthNumber);
        return RequestService.getInstance().enqueue(request, listener, tag);
    }

    /**
     * liveOffset is a boxed Long, so callers may pass null; it reaches PvrLinkRequest as given.
     */
    public static String getPvrLink (long programId, Long liveOffset, RequestListener listener, Object tag)
    {
        AbstractRequest<?> desc = new PvrLinkRequest(programId, liveOffset);
        return RequestService.getInstance().enqueue(desc, listener, tag);
    }

    /**
     * This short form always uses notify false and no listener, so the caller gets only the
     * request id back.
     */
    public static String addProgramReminder (long id, Object tag)
    {
        return addProgramReminder(id, false, null, tag);
    }

    /**
     * The notify flag goes unchanged into AddProgramReminderRequest.
     */
    public static String addProgramReminder (long programId, boolean notify, RequestListener listener, Object tag)
    {
        AbstractRequest<?> request = new AddProgramReminderRequest(programId, notify);
        return RequestService.getInstance().enqueue(request, listener, tag);
    }

    /**
     * All member fields travel together in one EditMemberRequest, and none of them is checked
     * here.
     */
    public static String editMember (long memberId, String name, String pin, double spendingLimit, int prLevel, RequestListener listener, Object tag)
    {
        AbstractRequest<?> request = new EditMemberRequest(memberId, name, pin, spendingLimit, prLevel);
        return RequestService.getInstance().enqueue(request, listener, tag);
    }

    /**
     * The amount is an int, which UpdateAccountByPhoneRequest later sends as a decimal string form
     * field.
     */
    public static String updateAccountByPhone (String phoneNumber, int amount, RequestListener listener, Object tag)
    {
        AbstractRequest<?> request = new UpdateAccountByPhoneRequest(phoneNumber, amount);
        return RequestService.getInstance().enqueue(request, listener, tag);
    }

    public static String getSvodStream (String stbId, long vodId, long episodeId, long position, RequestListener listener, Object tag)
    {
        // Only svod playback fills the item slot, with the episode id; vod and live pass -1, which
        // buildPlayRequestBody leaves out.
        return sendRaw(stbId, buildPlayRequestBody(StbCastMediaType.svod, vodId, episodeId, position), listener, tag);
    }

    public static String getVodStream (String stbId, long vodId, long position, RequestListener listener, Object tag)
    {
        // For example, vodId 12 and position 300 give a body with play, id 12 and pos 300, and no
        // item key.
        return sendRaw(stbId, buildPlayRequestBody(StbCastMediaType.vod, vodId, -1, position), listener, tag);
    }

    public static String getLiveStream (String stbId, long channelId, long position, RequestListener listener, Object tag)
    {
        // The channel id takes the id slot, and the position is sent as pos just as it is for
        // video.
        return sendRaw(stbId, buildPlayRequestBody(StbCastMediaType.live, channelId, -1, position), listener, tag);
    }

    /**
     * Keys are play, id, optional item and pos; for example, item 7 adds "item":7, while item -1
     * omits the key, so -1 cannot be sent as a real item.
     */
    private static String buildPlayRequestBody (StbCastMediaType mediaType, long id, long item, long position)
    {
        try
        {
            JSONObject json = new JSONObject();
            json.put("play", mediaType);
            json.put("id", id);
            if (item != -1)
                json.put("item", item);
            json.put("pos", position);

            return json.toString();
        }
        catch (Exception e)
        {
            // Any failure is logged and null is returned, so sendRaw then enqueues the same null
            // body that sendRawKey sends.
            Logger.logError(Logger.CONTROLLER, e);
        }

        return null;
    }

    /**
     * Every set-top-box command, whether playback or key, ends here as a StbPingRequest addressed
     * by stbId.
     */
    private static String sendRaw (String stbId, String json, RequestListener listener, Object tag)
    {
        AbstractRequest<?> request = new StbPingRequest(stbId, json);
        return RequestService.getInstance().enqueue(request, listener, tag);
    }

    public static String sendRawKey (String stbId, RequestListener listener, Object tag)
    {
        // This sends a ping for the given box with no body at all.
        return sendRaw(stbId, null, listener, tag);
    }

    public static String sendGcmRegistration (String registrationId, long householdId, boolean registering, RequestListener listener, Object tag)
    {
        AbstractRequest<?> request = new GcmRegistrationRequest(registrationId, householdId, registering);
        return RequestService.getInstance().enqueue(request, listener, tag);
    }

    public static String searchAndSaveInHistory (String query, Object tag)
    {
        // This passes true and no listener; search passes false with a listener.
        AbstractRequest<?> r = new SearchRequest(query, true);
        return RequestService.getInstance().enqueue(r, null, tag);
    }

    public static String registerHousehold (String deviceId, String macId, String promocode, ServiceModel.FeeType feeType, RequestListener listener, Object tag)
    {
        AbstractRequest<?> request = new RegisterHouseholdTask(deviceId, macId, promocode, feeType);
        return RequestService.getInstance().enqueue(request, listener, tag);
    }

    public static String confirmPhoneCode (String appKey, String phone, String code, RequestListener listener, Object tag)
    {
        // The request is wrapped in DeferredRequest before being enqueued; requestPhoneCode does
        // the same.
        AbstractRequest<?> request = new DeferredRequest<>(new CheckHouseholdCodeRequest(appKey, phone, code));
        return RequestService.getInstance().enqueue(request, listener, tag);
    }

    public static String requestPhoneCode (String appKey, String phone, RequestListener listener, Object tag)
    {
        AbstractRequest<?> request = new DeferredRequest<>(new NewHouseholdCodeRequest(appKey, phone));
        return RequestService.getInstance().enqueue(request, listener, tag);
    }

    public static String trackRecommends (long contentId, String recommendId, TrackRecommends.Event event)
    {
        // The content id and event value are logged first, and the request is enqueued with
        // neither a listener nor a tag.
        Logger.logDebug(Logger.CONTROLLER, "trackRecommends, contentId: ", contentId, ", event: ", event.getValue());
        AbstractRequest<?> request = new TrackRecommends(contentId, recommendId, event);

        return RequestService.getInstance().enqueue(request, null, null);
    }

    public static String trackRecommendsByEvent (String recommendId, TrackRecommends.Event event)
    {
        // It uses -1 as the content id when only the recommendation id is known.
        return trackRecommends(-1, recommendId, event);
    }

    public static String setBookmark (long contentId, Bookmark.ContentType type, long duration, RequestListener listener, Object tag)
    {
        AbstractRequest<?> request = new AddBookmarkRequest(contentId, type, duration);
        return RequestService.getInstance().enqueue(request, listener, tag);
    }

    public static String getOrderedVodList (String sortType, RequestListener listener, Object tag)
    {
        AbstractRequest<?> r = new OrderedVodListRequest(sortType);
        return RequestService.getInstance().enqueue(r, listener, tag);
    }

    public static String getSessionFile (String contentId, boolean additionalData, RequestListener listener, Object tag)
    {
        // The request comes from the SessionFileRequest.create factory rather than a constructor.
        AbstractRequest<?> request = SessionFileRequest.create(contentId, additionalData);
        return RequestService.getInstance().enqueue(request, listener, tag);
    }

    public static String getProgramsByIds (List<Long> programIds, RequestListener listener, Object tag)
    {
        AbstractRequest<?> request = new ProgramListByIdsRequest(programIds);
        return RequestService.getInstance().enqueue(request, listener, tag);
    }

    /**
     * Unlike the other methods, the caller chooses the request id, delay, extra value and attempt
     * count, which go straight to enqueueWithId.
     */
    public static String sendRequest (AbstractRequest<?> request, String requestId, long delay, RequestListener listener, long extra, int attempts, Object tag)
    {
        return RequestService.getInstance().enqueueWithId(request, requestId, delay, listener, extra, attempts, tag);
    }

    public static String getServiceList (RequestListener listener, Object tag)
    {
        AbstractRequest<?> request = new ServiceListRequest();
        return RequestService.getInstance().enqueue(request, listener, tag);
    }

    public static String getAccountDetails (RequestListener listener, Object tag)
    {
        AbstractRequest<?> request = new AccountDetailsRequest();
        return RequestService.getInstance().enqueue(request, listener, tag);
    }

    public static String getCategoryList (long itemId, boolean isVod, RequestListener listener, Object tag)
    {
        // Although the method is named for categories, it enqueues a VodItemInfoRequest and passes
        // isVod to it.
        AbstractRequest<?> request = new VodItemInfoRequest(itemId, isVod);
        return RequestService.getInstance().enqueue(request, listener, tag);
    }

    public static String loginHousehold (StringPair credentials, RequestListener listener, Object tag)
    {
        AbstractRequest<?> request = new LoginHousehold(credentials);
        return RequestService.getInstance().enqueue(request, listener, tag);
    }

    public static String search (String query, RequestListener listener, Object tag)
    {
        AbstractRequest<?> r = new SearchRequest(query, false);
        return RequestService.getInstance().enqueue(r, listener, tag);
    }

    public static String getBalance (RequestListener listener, Object tag)
    {
        AbstractRequest<?> request = new BalanceRequest();
        return RequestService.getInstance().enqueue(request, listener, tag);
    }

    public static String addService (long serviceId, RequestListener listener, Object tag)
    {
        AbstractRequest<?> request = new AddServiceRequest(serviceId);
        return RequestService.getInstance().enqueue(request, listener, tag);
    }

    public static String getSeriesList (long vodId, RequestListener listener, Object tag)
    {
        AbstractRequest<?> request = new SeriesListRequest(vodId);
        return RequestService.getInstance().enqueue(request, listener, tag);
    }

    public static String removeServiceFromSubscription (long serviceId, RequestListener listener, Object tag)
    {
        AbstractRequest<?> request = new RemoveServiceFromSubscriptionRequest(serviceId);
        return RequestService.getInstance().enqueue(request, listener, tag);
    }

    public static String getChannelServices (RequestListener listener, Object tag)
    {
        AbstractRequest<?> request = new ChannelServicesRequest();
        return RequestService.getInstance().enqueue(request, listener, tag);
    }

    public static String setChannelFavorite (long channelId, boolean favorite, RequestListener listener, Object tag)
    {
        AbstractRequest<?> request = new SetChannelFavoriteRequest(channelId, favorite);
        return RequestService.getInstance().enqueue(request, listener, tag);
    }

    public static String getProgramById (long programId, RequestListener listener, Object tag)
    {
        AbstractRequest<?> r = new ProgramByIdRequest(programId);
        return RequestService.getInstance().enqueue(r, listener, tag);
    }

    public static String getNewsList (long serviceId, RequestListener listener, Object tag)
    {
        // The service id becomes the item id of NewsListRequest, which sends it as serviceId with
        // info category -1.
        AbstractRequest<?> request = new NewsListRequest(serviceId);
        return RequestService.getInstance().enqueue(request, listener, tag);
    }

    public static String setChannelHidden (long channelId, boolean hidden, RequestListener listener, Object tag)
    {
        AbstractRequest<?> request = new SetChannelHiddenRequest(channelId, hidden);
        return RequestService.getInstance().enqueue(request, listener, tag);
    }

    public static String getMemberList (RequestListener listener, Object tag)
    {
        AbstractRequest<?> r = new MemberListRequest();
        return RequestService.getInstance().enqueue(r, listener, tag);
    }

    public static String getPvrList (RequestListener listener, Object tag)
    {
        AbstractRequest<?> r = new PvrListRequest();
        return RequestService.getInstance().enqueue(r, listener, tag);
    }

    public static String getNews (RequestListener listener, Object tag)
    {
        // Although the method is named for news, it enqueues a RecommendationsRequest, not a
        // NewsListRequest.
        AbstractRequest<?> request = new RecommendationsRequest();
        return RequestService.getInstance().enqueue(request, listener, tag);
    }

    public static String getSearchHistory (RequestListener listener, Object tag)
    {
        AbstractRequest<?> r = new SearchHistoryRequest();
        return RequestService.getInstance().enqueue(r, listener, tag);
    }

    public static String getServiceBillingList (RequestListener listener, Object tag)
    {
        AbstractRequest<?> request = new ServiceBillingListRequest();
        return RequestService.getInstance().enqueue(request, listener, tag);
    }

    public static String logoutSession (RequestListener listener, Object tag)
    {
        AbstractRequest<?> request = new LogoutSession();
        return RequestService.getInstance().enqueue(request, listener, tag);
    }

    public static String reLoginHousehold (RequestListener listener, Object tag)
    {
        AbstractRequest<?> request = new ReLoginHousehold();
        return RequestService.getInstance().enqueue(request, listener, tag);
    }

    public static String getBsAnalyticsProperties (RequestListener listener, Object tag)
    {
        AbstractRequest<?> request = new BsAnalyticsPropertiesRequest();
        return RequestService.getInstance().enqueue(request, listener, tag);
    }

    public static String getRegions (RequestListener listener, Object tag)
    {
        // Although the method is named for regions, it enqueues a TrialStartupRequest.
        AbstractRequest<?> request = new TrialStartupRequest();
        return RequestService.getInstance().enqueue(request, listener, tag);
    }

    public static String sendSupportEmail (RequestListener listener, Object tag)
    {
        AbstractRequest<?> request = new SupportEmailTask();
        return RequestService.getInstance().enqueue(request, listener, tag);
    }

    public static String getProgramList (long channelId, long startTime, long endTime, RequestListener listener, Object tag)
    {
        // startTime and endTime pass unchanged to ProgramListRequest; the instance method
        // fetchTimeshift reuses this path.
        AbstractRequest<?> r = new ProgramListRequest(channelId, startTime, endTime);
        return RequestService.getInstance().enqueue(r, listener, tag);
    }

    public static String getCurrentPrograms (RequestListener listener, Object tag)
    {
        AbstractRequest<?> request = new CurrentProgramRequest();
        return RequestService.getInstance().enqueue(request, listener, tag);
    }

    public static String removeProgramReminder (long programId, Object tag)
    {
        // This always passes removeAllOutputs true and no listener.
        return removeProgramReminder(programId, true, null, tag);
    }

    public static String removeProgramReminder (long programId, boolean removeAllOutputs, RequestListener listener, Object tag)
    {
        AbstractRequest<?> request = new RemoveProgramReminderRequest(programId, removeAllOutputs);
        return RequestService.getInstance().enqueue(request, listener, tag);
    }

    public static String getMggVideoUrl (long videoId, RequestListener listener, Object tag)
    {
        // MegogoVideoUrlRequest may sign in and fetch a second time before it fails with a
        // movie-not-found error code.
        AbstractRequest<?> request = new MegogoVideoUrlRequest(videoId);
        return RequestService.getInstance().enqueue(request, listener, tag);
    }

    public static String sayHello (Object tag)
    {
        AbstractRequest<?> request = new HelloRequest();
        // No listener is given, so a failed UDP broadcast is not reported to the caller of this
        // method.
        return RequestService.getInstance().enqueue(request, null, tag);
    }

    public static String getOrderByYear (boolean monthDirection, RequestListener listener, Object tag)
    {
        // The flag maps to "back" for true and "forward" for false inside the request.
        AbstractRequest<?> request = new OrderByYearListRequest(monthDirection);
        return RequestService.getInstance().enqueue(request, listener, tag);
    }

    public static void cancelAll()
    {
        // This cancels every queued request, regardless of tag.
        RequestService.getInstance().cancelAll();
    }

    public static void cancelByTags(String... tags)
    {
        // The strings are handed to cancelByIds, not to cancelByOwner, so they are matched as
        // request ids rather than as owner tags.
        RequestService.getInstance().cancelByIds(tags);
    }

    public static void cancelByOwner (Object tag)
    {
        // This drops the requests enqueued with this object as their tag.
        RequestService.getInstance().cancelByOwner(tag);
    }

    /**
     * The instance methods need a RequestManager object, which the implicit constructor provides;
     * many of them forward to a static method, as this one does to getProgramList with the same
     * arguments.
     */
    public String fetchTimeshift (long channelId, long startTime, long endTime, RequestListener listener, Object tag)
    {
        return getProgramList(channelId, startTime, endTime, listener, tag);
    }

    public String requestChannelPlaylist (long channelId, String channelPlaylistUrl, RequestListener listener, Object tag)
    {
        // Like removeFromHistory, resetHistory and the two list getters below, this builds its
        // request directly instead of forwarding to a static method.
        AbstractRequest<?> request = new ChannelPlaylistRequest(channelId, channelPlaylistUrl);
        return RequestService.getInstance().enqueue(request, listener, tag);
    }

    public String sendKey (String stbId, String key, boolean pressed, RequestListener listener, Object tag)
    {
        // The body is built by string formatting: pressed gives type "P" and released gives "R",
        // so key OK pressed yields {"key":"OK","type":"P"}.
        return sendRaw(stbId, String.format("{\"key\":\"%s\",\"type\":\"" + (pressed ? "P" : "R") + "\"}", key), listener, tag);
    }

    public void cancel (Object tag)
    {
        // This behaves the same as the static cancelByOwner.
        cancelByOwner(tag);
    }

    public String removeFromHistory (List<String> values, RequestListener listener, Object tag)
    {
        // All values are removed in one RemoveFromHistoryBatch, which means a single enqueued
        // request and a single request id.
        return RequestService.getInstance().enqueue(new RemoveFromHistoryBatch(values), listener, tag);
    }

    public String fetchProgramById (long programId, RequestListener listener, Object tag)
    {
        return getProgramById(programId, listener, tag);
    }

    public String requestChannelFavorite (long channelId, boolean favorite, RequestListener listener, Object tag)
    {
        return setChannelFavorite(channelId, favorite, listener, tag);
    }

    public String resetHistory (RequestListener listener, Object tag)
    {
        AbstractRequest<?> request = new ResetHistoryRequest();
        return RequestService.getInstance().enqueue(request, listener, tag);
    }

    public String requestChannelHidden (long channelId, boolean hidden, RequestListener listener, Object tag)
    {
        return setChannelHidden(channelId, hidden, listener, tag);
    }

    public String fetchCurrentPrograms (RequestListener listener, Object tag)
    {
        return getCurrentPrograms(listener, tag);
    }

    public String getHistoryWatchList (RequestListener listener, Object tag)
    {
        return RequestService.getInstance().enqueue(new HistoryWatchListRequest(), listener, tag);
    }

    public String getChannelList (RequestListener listener, Object tag)
    {
        return RequestService.getInstance().enqueue(new ChannelListRequest(), listener, tag);
    }

    /**
     * These are the values put under the play key by buildPlayRequestBody.
     */
    public enum StbCastMediaType
    {
        live,
        pvr,
        vod,
        svod
    }
}
