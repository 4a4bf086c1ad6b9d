/*
 * Gathers the JSON field names used by the API models, plus fixed codes for services and content
 * providers, as string constants so every reader and writer shares one spelling. The class is
 * final and declares nothing but static constants.
 */
package tv.privara.aca.api.model;

public final class Tag {
    /**
     * Constant names do not always echo their values: ASSET_SRC holds srcAssetFile and IMAGE_SRC
     * holds srcImgFile, so match server fields by value, not by constant name.
     */
    public static final String ADULT_CONTENT = "adultContent";
    public static final String ASSET_SRC = "srcAssetFile";
    public static final String ASSET_TYPE = "assetType";
    public static final String AUDIO_TRACKS = "audioTracks";
    public static final String CATEGORY_ID = "categoryId";
    public static final String CATEGORY_IDS = "categoryIds";
    public static final String CHANNEL_ID = "channelId";
    public static final String CHANNEL_QUANTITY = "channelQuantity";
    public static final String CODE = "code";
    public static final String CONTENT_PROVIDER = "contentProvider";
    public static final String DATE = "date";
    public static final String DEFAULT_AUDIO_PID = "defaultAudioPid";
    public static final String DEFAULT_PID = "defaultPid";
    public static final String DEFAULT_SUBS_PID = "defaultSubtitlesPid";
    public static final String DESCRIPTION = "description";
    public static final String DURATION = "duration";
    public static final String DVB_ID = "dvbId";
    public static final String END_TIME = "endTime";
    public static final String EXPIRED_TOKEN = "expiredToken";
    public static final String EXPIRY_TIME = "expiryTime";
    public static final String EXTENDED_AUDIO_TRACK = "extendedAudioTracks";
    public static final String EXTENDED_SUBS = "extendedSubtitles";
    public static final String GENRE = "genre";
    public static final String GENRE_ID = "genreId";
    public static final String ID = "id";
    /**
     * ID_SERVICES (idServices) and SERVICE_IDS (serviceIds) are distinct keys despite their
     * similar names.
     */
    public static final String ID_SERVICES = "idServices";
    public static final String IMAGE_SRC = "srcImgFile";
    public static final String IP = "ip";
    public static final String ISO6393CODE = "iso6393Code";
    public static final String IS_FAVORITE = "isFavorite";
    public static final String IS_HIDDEN = "isHidden";
    public static final String IS_INDIVIDUAL = "isIndividual";
    public static final String IS_LOCALPVR_ENABLED = "isLocalPvrEnabled";
    public static final String IS_PAID = "isPaid";
    public static final String IS_PVR_ENABLED = "isPvrEnabled";
    public static final String IS_SUBSCRIBED = "isSubscribed";
    /**
     * This key alone is snake_case, so it must keep the server's exact spelling rather than the
     * camelCase used elsewhere.
     */
    public static final String IVI_CONTENT_FORMAT = "content_format";
    public static final String LANGUAGES = "languages";
    public static final String LAST_BOOKMARK_POSITION = "lastBookmarkPosition";
    /**
     * Constants ending in _SERVICE_KEY hold upper-case service codes rather than JSON field names.
     */
    public static final String LXDTV_SERVICE_KEY = "LXDTV";
    /**
     * Provider name, service display name and service signs are separate strings; the signs carry
     * _VOD or _SVOD suffixes the provider name lacks, so a check needs the constant for the exact
     * field it matches.
     */
    public static final String MEGOGO_CONTENT_PROVIDER_NAME = "MEGOGO";
    public static final String MEGOGO_SERVICE_NAME = "Megogo vod";
    public static final String MEGOGO_SERVICE_SIGN = "MEGOGO_VOD";
    public static final String MEGOGO_SVOD_SERVICE_SIGN = "MEGOGO_SVOD";
    public static final String MEMBER_ID = "memberId";
    public static final String MESSAGE = "message";
    public static final String NAME = "name";
    public static final String NETWORK_TYPE = "networkType";
    public static final String NEWS_SERVICE_KEY = "NEWS";
    /**
     * Single-program keys are the short next, prev and now, while the list forms are nextPrograms
     * and prevPrograms, so single and list lookups use different keys.
     */
    public static final String NEXT_PROGRAM = "next";
    public static final String NEXT_PROGRAMS = "nextPrograms";
    public static final String NOW_PROGRAM = "now";
    public static final String NUMBER = "number";
    public static final String ORDER_ID = "orderId";
    public static final String PIC_IN_PIC_IP = "picInPicIp";
    public static final String PIC_IN_PIC_PORT = "picInPicPort";
    public static final String PID = "pid";
    public static final String PLAY_LIST = "playlist";
    public static final String PORT = "port";
    public static final String PREV_PROGRAM = "prev";
    public static final String PREV_PROGRAMS = "prevPrograms";
    public static final String PRICE = "price";
    public static final String PRIORITY = "priority";
    public static final String PRLEVEL = "prLevel";
    public static final String PROGRAM_DESCRIPTION = "programDescription";
    public static final String PROGRAM_ID = "programId";
    public static final String PURCHASE_TYPE = "purchaseType";
    public static final String PURCHASE_TYPES = "purchaseTypes";
    public static final String PVR_SERVICE_KEY = "PVR";
    public static final String QUALITY = "quality";
    public static final String QUANTITY = "quantity";
    public static final String SENDER = "sender";
    public static final String SERVICE_BKEY = "serviceBkey";
    public static final String SERVICE_IDS = "serviceIds";
    public static final String SERVICE_PRICE_MAP = "servicePriceMap";
    public static final String SESSION = "session";
    public static final String SO_SERVICE_KEY = "SO";
    public static final String START_TIME = "startTime";
    /**
     * SUBS and SUBTITLES hold the same value, so either constant reads the same JSON key.
     */
    public static final String SUBS = "subtitles";
    public static final String SUBTITLES = "subtitles";
    public static final String TEXT = "text";
    public static final String TITLE = "title";
    public static final String TSTV_SERVICE_KEY = "TSTV";
    /**
     * For this provider the provider name and service sign are one string, so a single value
     * matches both fields.
     */
    public static final String TVZAVR_CONTENT_PROVIDER_NAME = "TVZAVR";
    public static final String TVZAVR_SERVICE_SIGN = "TVZAVR";

    /**
     * TYPE, URL and USER_ID are plain camelCase field names like most constants above.
     */
    public static final String TYPE = "type";
    public static final String URL = "url";
    public static final String USER_ID = "userId";
}
