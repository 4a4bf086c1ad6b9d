/*
 * Turns VisualOn OSMP player events and return codes into ExceptionWithErrorCode instances. Their
 * detail text is a localized string looked up by a key built from the event or return-code value
 * plus an optional sub-code. create decides which events count as errors, extractErrorCode picks
 * the sub-code from the event parameters, and the is... predicates later classify an exception by
 * its stored code and sub-code. describe and fromEvent handle warning-type events without building
 * an exception.
 */
package tv.privara.frontstagesdk.player;

import static com.visualon.OSMPPlayer.VOCommonPlayerListener.VO_OSMP_CB_EVENT_ID.VO_OSMP_AD_CB_DATA_LOAD_ERROR;
import static com.visualon.OSMPPlayer.VOCommonPlayerListener.VO_OSMP_CB_EVENT_ID.VO_OSMP_CB_CODEC_NOT_SUPPORT;
import static com.visualon.OSMPPlayer.VOCommonPlayerListener.VO_OSMP_CB_EVENT_ID.VO_OSMP_SRC_CB_ADAPTIVE_STREAMING_ERROR;
import static com.visualon.OSMPPlayer.VOCommonPlayerListener.VO_OSMP_CB_EVENT_ID.VO_OSMP_SRC_CB_CONNECTION_FAIL;
import static com.visualon.OSMPPlayer.VOCommonPlayerListener.VO_OSMP_CB_EVENT_ID.VO_OSMP_SRC_CB_CONNECTION_REJECTED;
import static com.visualon.OSMPPlayer.VOCommonPlayerListener.VO_OSMP_CB_EVENT_ID.VO_OSMP_SRC_CB_CONNECTION_TIMEOUT;
import static com.visualon.OSMPPlayer.VOCommonPlayerListener.VO_OSMP_CB_EVENT_ID.VO_OSMP_SRC_CB_DRM_FAIL;
import static com.visualon.OSMPPlayer.VOCommonPlayerListener.VO_OSMP_CB_EVENT_ID.VO_OSMP_SRC_CB_DRM_NOT_SECURE;
import static com.visualon.OSMPPlayer.VOCommonPlayerListener.VO_OSMP_CB_EVENT_ID.VO_OSMP_SRC_CB_RTSP_ERROR;
import static com.visualon.OSMPPlayer.VOCommonPlayerListener.VO_OSMP_CB_EVENT_ID.VO_OSMP_SRC_CB_SEEK_COMPLETE;
import static com.visualon.OSMPPlayer.VOCommonPlayerListener.VO_OSMP_SRC_ADAPTIVE_STREAMING_ERROR_EVENT.VO_OSMP_SRC_ADAPTIVE_STREAMING_ERROR_EVENT_STREAMING_DRMLICENSEERROR;

import android.content.Context;

import com.visualon.OSMPPlayer.VOCommonPlayerListener.VO_OSMP_CB_EVENT_ID;
import com.visualon.OSMPPlayer.VOCommonPlayerListener.VO_OSMP_SRC_ADAPTIVE_STREAMING_ERROR_EVENT;
import com.visualon.OSMPPlayer.VOOSMPType.VO_OSMP_RETURN_CODE;

import tv.privara.frontstagesdk.util.ExceptionWithErrorCode;

public final class PlaybackException extends ExceptionWithErrorCode {

  /**
   * extractErrorCode runs twice with the same arguments, once for the stored sub-code and once for
   * the detail key, so the two always agree. Integer.MIN_VALUE throughout means no sub-code.
   */
  private PlaybackException(final Context context, final VO_OSMP_CB_EVENT_ID eventId, final int param1, final int param2, final Object obj) {
    super(context, 4, eventId.getValue(), extractErrorCode(eventId, param1, param2, obj), Integer.MIN_VALUE, null);
    setDetail(getStringByName(context, buildErrorKey(eventId.getValue(), extractErrorCode(eventId, param1, param2, obj))));
  }

  /**
   * Used when opening a source finishes with a failing return code. The return-code value takes
   * the event's place, and there is no sub-code.
   */
  private PlaybackException(final Context context, final VO_OSMP_RETURN_CODE returnCode) {
    super(context, 4, returnCode.getValue(), Integer.MIN_VALUE, Integer.MIN_VALUE, null);
    setDetail(getStringByName(context, buildErrorKey(returnCode.getValue(), Integer.MIN_VALUE)));
  }

  /**
   * Stores codes the same way as the private return-code constructor, but takes the detail from
   * the caller instead of a resource lookup.
   */
  public PlaybackException(final Context context, final VO_OSMP_RETURN_CODE returnCode, final String detail) {
    super(context, 4, returnCode.getValue(), Integer.MIN_VALUE, Integer.MIN_VALUE, null);
    setDetail(detail);
  }

  /**
   * Keeps the Throwable as its cause under a fixed code, with no sub-code and no detail set here.
   */
  public PlaybackException(final Context context, final Throwable t) {
    super(context, 4, 2147483646, Integer.MIN_VALUE, Integer.MIN_VALUE, t);
  }

  /**
   * formatCode combines both values under the "von_" prefix; the constructors and describe use the
   * same key for getStringByName.
   */
  private static String buildErrorKey(final int eventId, final int errorCode) {
    return formatCode(eventId, errorCode, "von_", null, true);
  }

  /**
   * Returns null for a null event or a non-error event, so callers must check the result before
   * throwing or reporting it.
   */
  public static PlaybackException create(final Context context, final VO_OSMP_CB_EVENT_ID eventId
    , final int param1, final int param2, final Object obj) {
    if(eventId == null)
      return null;
    switch(eventId) {
      // These cases all fall through to one constructor call; the comments between them only group
      // the labels.
      case VO_OSMP_CB_ERROR:
        // source or/and DRM errors
      case VO_OSMP_SRC_CB_CONNECTION_FAIL:
      case VO_OSMP_SRC_CB_CONNECTION_REJECTED:
      case VO_OSMP_SRC_CB_CONNECTION_TIMEOUT:
      case VO_OSMP_SRC_CB_RTSP_ERROR:
      case VO_OSMP_SRC_CB_DRM_FAIL:
      case VO_OSMP_SRC_CB_DRM_NOT_SECURE:
        // Source adaptive streaming error
      case VO_OSMP_SRC_CB_ADAPTIVE_STREAMING_ERROR:
        // Ads errors
      case VO_OSMP_AD_CB_VIDEO_GEO_BLOCKED:
      case VO_OSMP_AD_CB_VIDEO_NOT_AVAILABLE:
      case VO_OSMP_CB_AUDIO_RENDER_FAIL:
      case VO_OSMP_CB_CODEC_NOT_SUPPORT:
      case VO_OSMP_CB_OUTPUT_CONTROL_BLOCK_PLAYBACK:
      case VO_OSMP_SRC_CB_DRM_AV_OUT_FAIL:
      case VO_OSMP_CB_LICENSE_FAIL:
      case VO_OSMP_AD_CB_DATA_LOAD_ERROR:
        return new PlaybackException(context, eventId, param1, param2, obj);

      case VO_OSMP_SRC_CB_OPEN_FINISHED:
        // Any open result other than VO_OSMP_ERR_NONE becomes an exception built from the enum
        // constant that valueOf maps param1 to.
        if(param1 != VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE.getValue())
          return new PlaybackException(context, VO_OSMP_RETURN_CODE.valueOf(param1));
        return null;

      // The same status value is checked in extractErrorCode and isSeekCompleteError, so all three
      // must change together.
      case VO_OSMP_SRC_CB_SEEK_COMPLETE:
        // only this seek completion status is reported as an error
        return param2 == -2130706427
          ? new PlaybackException(context, eventId, param1, param2, obj) : null;
    }
    return null;
  }

  /**
   * Returns true only for the two adaptive streaming warning events, whatever the parameters are.
   */
  public static boolean fromEvent(final VO_OSMP_CB_EVENT_ID eventId, final int param1, final int param2, final Object obj) {
    if(eventId == null)
      return false;
    switch(eventId) {
      case VO_OSMP_SRC_CB_ADAPTIVE_STREAMING_WARNING:
      case VO_OSMP_SRC_CB_ADAPTIVE_STREAM_WARNING:
        return true;
    }
    return false;
  }

  /**
   * Adaptive streaming and RTSP errors carry their sub-code in param1. A seek completion keeps
   * param2 only when it equals the error status, and every other event has no sub-code.
   */
  private static int extractErrorCode(final VO_OSMP_CB_EVENT_ID eventId, final int param1, final int param2, final Object obj) {
    switch(eventId) {
      case VO_OSMP_SRC_CB_ADAPTIVE_STREAMING_ERROR:
      case VO_OSMP_SRC_CB_RTSP_ERROR:
        return param1;
      case VO_OSMP_SRC_CB_SEEK_COMPLETE:
        return param2 == -2130706427 ? param2 : Integer.MIN_VALUE;
    }
    return Integer.MIN_VALUE;
  }

  /**
   * Returns localized text for warning-type events and null for all other events, without creating
   * an exception.
   */
  public static String describe(final Context context, final VO_OSMP_CB_EVENT_ID eventId, final int param1, final int param2
    , final Object obj) {
    int errorCode = Integer.MIN_VALUE;

    if(eventId == null)
      return null;

    int idValue;

    switch(eventId) {
      case VO_OSMP_SRC_CB_ADAPTIVE_STREAMING_WARNING:
      case VO_OSMP_SRC_CB_ADAPTIVE_STREAM_WARNING:
        idValue = eventId.getValue();
        errorCode = param1;
        break;
      // DRM warnings and output blocks are keyed on the event value alone, with no sub-code.
      case VO_OSMP_SRC_CB_DRM_WARNING:
      case VO_OSMP_CB_OUTPUT_CONTROL_BLOCK_OUTPUT:
        idValue = eventId.getValue();
        break;
      case VO_OSMP_CB_HW_DECODER_STATUS:
        // Hardware decoder status is described only when param1 is 0, so its key always uses
        // sub-code 0.
        if(param1 != 0)
          return null;
        idValue = eventId.getValue();
        errorCode = param1;
        break;
      default:
        return null;
    }

    return getStringByName(context, buildErrorKey(idValue, errorCode));
  }

  public boolean isCodecNotSupported() {
    return getCode() == VO_OSMP_CB_CODEC_NOT_SUPPORT.getValue();
  }

  /**
   * Counts ad data load errors and adaptive streaming errors as connection problems, alongside the
   * source connection and RTSP events.
   */
  public boolean isConnectionError() {
    final int eventValue = getCode();
    return VO_OSMP_SRC_CB_CONNECTION_FAIL.getValue() == eventValue
      || VO_OSMP_SRC_CB_CONNECTION_REJECTED.getValue() == eventValue
      || VO_OSMP_SRC_CB_CONNECTION_TIMEOUT.getValue() == eventValue
      || VO_OSMP_SRC_CB_RTSP_ERROR.getValue() == eventValue
      || VO_OSMP_AD_CB_DATA_LOAD_ERROR.getValue() == eventValue
      || VO_OSMP_SRC_CB_ADAPTIVE_STREAMING_ERROR.getValue() == eventValue;
  }

  /**
   * For adaptive streaming errors the sub-code came from param1. It is mapped back to the
   * streaming error event enum to detect a DRM license failure.
   */
  public boolean isDrmLicenseError() {
    return getCode() == VO_OSMP_SRC_CB_ADAPTIVE_STREAMING_ERROR.getValue()
            && VO_OSMP_SRC_ADAPTIVE_STREAMING_ERROR_EVENT.valueOf(getSubCode())
            == VO_OSMP_SRC_ADAPTIVE_STREAMING_ERROR_EVENT_STREAMING_DRMLICENSEERROR;
  }

  public boolean isDrmNotSecure() {
    return getCode() == VO_OSMP_SRC_CB_DRM_NOT_SECURE.getValue();
  }

  public boolean isDrmFailure() {
    return getCode() == VO_OSMP_SRC_CB_DRM_FAIL.getValue();
  }

  public boolean isSeekCompleteError() {
    return getCode() == VO_OSMP_SRC_CB_SEEK_COMPLETE.getValue()
            && getSubCode() == -2130706427;
  }
}
