/*
 * Extends the generic report builder with media playback events of five kinds (live, PVR, VOD,
 * SVOD and ads). Each event is kept as a JSON object and appended to a per-kind array in the
 * report for its household and terminal. A caller starts an event with beginEv, which records the
 * media type only when the base class accepts the household id. The caller then uses the addEv
 * methods, which silently drop values that are out of range or do not apply to the current type,
 * and finishes with endEv. Every write goes through the base put helpers, so the running size
 * estimate stays in step with the JSON that is built.
 */
package tv.privara.frontstagesdk.controller.analytic;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tv.privara.frontstagesdk.util.MiscHelper;

final class BsaMediaReportBuilder extends BsaReportBuilder {
    private static final int MEDIA_LIVE = 1;
    private static final int MEDIA_PVR = 2;
    private static final int MEDIA_VOD = 3;
    private static final int MEDIA_SVOD = 5;
    private static final int MEDIA_AD = 6;
    /**
     * Sentinel meaning no event is in progress; the addEv methods that check it do nothing while
     * it holds, and reset restores it.
     */
    private static final int NO_MEDIA = Integer.MIN_VALUE;
    private static final String LIVE_KEY = "live";
    private static final String PVR_KEY = "pvr";
    private static final String VOD_KEY = "vod";
    private static final String SVOD_KEY = "svod";
    private static final String AD_KEY = "ads";
    private static final String SRC_KEY = "src";
    private static final String BITRATES_KEY = "bitrates";
    private static final String CONNTYPE_KEY = "connType";
    private static final String NETTYPE_KEY = "networkType";
    private static final String STREAM_KEY = "streamInfo";
    private static final String PIP_KEY = "pip";
    private static final String FILE_KEY = "file";
    private static final String PROG_KEY = "prog";
    private static final String SCURPOS_KEY = "sCurPos";
    private static final String ECURPOS_KEY = "eCurPos";
    private static final String STIME_KEY = "sTime";
    private static final String ETIME_KEY = "eTime";
    private static final String MEMBER_KEY = "member";
    private static final String CH_KEY = "ch";
    private static final String ASSET_KEY = "asset";
    private static final String PVRTYPE_KEY = "type";
    private static final String MAXPAUSE_KEY = "maxPauseTime";
    private static final String BITRATE_VAL_KEY = "bitrate";
    private static final String BITRATE_EPOCH_KEY = "time";
    private static final String STREAM_AUDIOLANG_KEY = "audioLang";
    private static final String STREAM_SUBLANG_KEY = "subtitlesLang";
    private static final String STREAM_SOUNDENABLED_KEY = "soundEnabled";
    /**
     * Media type of the current event, set by beginEv only after the base accepts the household id
     * and cleared by reset.
     */
    private int evType = NO_MEDIA;

    public BsaMediaReportBuilder(long reportEpoch, String app, String mwId, String os, String osVer, String type) {
        super(reportEpoch, app, mwId, os, osVer, type);
    }

    /**
     * Returns the event's streamInfo object, creating it on first use with an empty bitrates array
     * so addEvBitrate can always fetch that array; later calls reuse the same object.
     */
    private JSONObject ensureEvStream() throws JSONException {
        JSONObject evStream = getEv().optJSONObject(STREAM_KEY);
        if (evStream == null) {
            evStream = new JSONObject();
            evSize = put(evStream, BITRATES_KEY, new JSONArray(), evSize);
            evSize = put(getEv(), STREAM_KEY, evStream, evSize);
        }
        return evStream;
    }

    private static boolean isValidMediaType(int mediaType) {
        return mediaType == MEDIA_LIVE ||
                mediaType == MEDIA_VOD ||
                mediaType == MEDIA_PVR ||
                mediaType == MEDIA_SVOD ||
                mediaType == MEDIA_AD;
    }

    /**
     * Non-positive ids are dropped. The key depends on the type: live and PVR store the id under
     * ch, VOD and SVOD under asset, and ads under ads. With no event the default case skips the
     * write, so getEv is never reached while it would return null.
     */
    public void addEvAssetId(long assetId) throws JSONException {
        if (0 >= assetId) return;
        switch (evType) {
            case MEDIA_LIVE:
            case MEDIA_PVR:
                evSize = put(getEv(), CH_KEY, assetId, evSize);
                break;
            case MEDIA_SVOD:
            case MEDIA_VOD:
                evSize = put(getEv(), ASSET_KEY, assetId, evSize);
                break;
            case MEDIA_AD:
                evSize = put(getEv(), AD_KEY, assetId, evSize);
                break;
            default:
                break;
        }
    }

    /**
     * Each sample becomes an object holding the bitrate and its time passed through
     * MiscHelper.toSecs, appended to streamInfo.bitrates in call order. A zero bitrate is kept; a
     * zero or negative epoch is not.
     */
    public void addEvBitrate(long epoch, int bitrate) throws JSONException {
        if (0 >= epoch || 0 > bitrate || NO_MEDIA == evType) return;
        JSONObject br = new JSONObject();
        evSize = put(br, BITRATE_VAL_KEY, bitrate, evSize);
        evSize = put(br, BITRATE_EPOCH_KEY, MiscHelper.toSecs(epoch), evSize);
        evSize = put(ensureEvStream().getJSONArray(BITRATES_KEY), br, evSize);
    }

    public void addEvConnType(String type) throws JSONException {
        if (null != type && NO_MEDIA != evType) {
            evSize = put(getEv(), CONNTYPE_KEY, type, evSize);
        }
    }

    /**
     * Start and end are checked separately, so one can be written without the other; values of
     * zero or below are skipped.
     */
    public void addEvEpoch(long startTime, long endTime) throws JSONException {
        if (NO_MEDIA != evType) {
            if (0 < startTime) {
                evSize = put(getEv(), STIME_KEY, MiscHelper.toSecs(startTime), evSize);
            }

            if (0 < endTime) {
                evSize = put(getEv(), ETIME_KEY, MiscHelper.toSecs(endTime), evSize);
            }
        }
    }

    /**
     * Live and PVR file ids go under prog and SVOD under file; VOD and ad events ignore the id.
     */
    public void addEvFileId(long fileId) throws JSONException {
        if (0 >= fileId) return;
        switch (evType) {
            case MEDIA_LIVE:
            case MEDIA_PVR:
                evSize = put(getEv(), PROG_KEY, fileId, evSize);
                break;
            case MEDIA_SVOD:
                evSize = put(getEv(), FILE_KEY, fileId, evSize);
                break;
            default:
                break;
        }
    }

    /**
     * Only live events take a pause limit; zero is accepted and negatives are dropped.
     */
    public void addEvMaxPause(long maxPauseMs) throws JSONException {
        if (0 <= maxPauseMs && MEDIA_LIVE == evType) {
            evSize = put(getEv(), MAXPAUSE_KEY, MiscHelper.toSecs(maxPauseMs), evSize);
        }
    }

    public void addEvMemeberId(long memberId) throws JSONException {
        if (0 < memberId && NO_MEDIA != evType) {
            evSize = put(getEv(), MEMBER_KEY, memberId, evSize);
        }
    }

    public void addEvNetType(String type) throws JSONException {
        if (null != type && NO_MEDIA != evType) {
            evSize = put(getEv(), NETTYPE_KEY, type, evSize);
        }
    }

    /**
     * Positions are written only for PVR, SVOD and VOD events; each is checked on its own, keeping
     * zero and skipping negatives.
     */
    public void addEvPos(long startPos, long endPos) throws JSONException {
        switch(evType) {
            case MEDIA_PVR:
            case MEDIA_SVOD:
            case MEDIA_VOD:
                if (0 <= startPos) {
                    evSize = put(getEv(), SCURPOS_KEY, MiscHelper.toSecs(startPos), evSize);
                }

                if (0 <= endPos) {
                    evSize = put(getEv(), ECURPOS_KEY, MiscHelper.toSecs(endPos), evSize);
                }
                break;
            case MEDIA_LIVE:
            default:
                return;
        }
    }

    public void addEvPvr(String type) throws JSONException {
        if (null != type && MEDIA_PVR == evType) {
            evSize = put(getEv(), PVRTYPE_KEY, type, evSize);
        }
    }

    public void addEvSrc(String src) throws JSONException {
        if (null != src && NO_MEDIA != evType) {
            evSize = put(getEv(), SRC_KEY, src, evSize);
        }
    }

    /**
     * soundEnabled is always written once an event exists, while the languages are added only when
     * non-null; repeat calls overwrite the same keys.
     */
    public void addEvStream(boolean soundEnabled, String audioLang, String subLang) throws JSONException {
        if (NO_MEDIA != evType) {
            final JSONObject stream = ensureEvStream();
            evSize = put(stream, STREAM_SOUNDENABLED_KEY, soundEnabled, evSize);
            if (null != audioLang) {
                evSize = put(stream, STREAM_AUDIOLANG_KEY, audioLang, evSize);
            }
            if (null != subLang) {
                evSize = put(stream, STREAM_SUBLANG_KEY, subLang, evSize);
            }
        }
    }

    /**
     * An unknown type leaves any current state untouched. evType is set only if the base accepts
     * hhid, which it rejects when negative, so a set evType always comes with a valid household
     * id.
     */
    public void beginEv(int type, long hhid, long termId) {
        if (!isValidMediaType(type)) return;
        if (super.beginEv(hhid, termId)) {
            evType = type;
        }
    }

    /**
     * The base endEv finds or creates the report for the event's household and terminal. If no
     * field was ever added, ev is null, no report is picked and nothing is appended. Otherwise the
     * event goes into the array for its type, which onReportCreated made when the report was
     * created.
     */
    @Override
    public void endEv() throws JSONException {
        super.endEv();
        Report report;
        if (null != (report = getEvReport())) {
            JSONArray array = null;
            switch (evType) {
                case MEDIA_LIVE:
                    array = report.json.optJSONArray(LIVE_KEY);
                    break;
                case MEDIA_VOD:
                    array = report.json.optJSONArray(VOD_KEY);
                    break;
                case MEDIA_PVR:
                    array = report.json.optJSONArray(PVR_KEY);
                    break;
                case MEDIA_SVOD:
                    array = report.json.optJSONArray(SVOD_KEY);
                    break;
                case MEDIA_AD:
                    array = report.json.optJSONArray(AD_KEY);
                    break;
                default:
                    break;
            }

            if (null != array) {
                // The array entry's overhead is added to the report size together with the event's
                // accumulated evSize, which reset then zeroes, so getSize counts the event only
                // once.
                size = put(array, getEv(), size) + evSize;
            }
        }
        reset();
    }

    /**
     * Adds the six per-kind arrays to each new report right after the base header fields, so endEv
     * always finds the array for a valid type.
     */
    @Override
    protected void onReportCreated(Report report) throws JSONException {
        super.onReportCreated(report);
        size = put(report.json, LIVE_KEY, new JSONArray(), size);
        size = put(report.json, SVOD_KEY, new JSONArray(), size);
        size = put(report.json, PVR_KEY, new JSONArray(), size);
        size = put(report.json, VOD_KEY, new JSONArray(), size);
        size = put(report.json, PIP_KEY, new JSONArray(), size);
        size = put(report.json, AD_KEY, new JSONArray(), size);
    }

    @Override
    public void reset() {
        evType = NO_MEDIA;
        super.reset();
    }
}
