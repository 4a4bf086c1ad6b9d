/*
 * Fetches the programs of one channel between a start and an end time. The constructor passes all
 * three values to the superclass, keeps them in fields and turns on gzip acceptance. buildUrl
 * sends them as decimal strings plus noDescription=true. processJsonResponse maps each result
 * object to a ProgramModel, and getChannelId exposes the channel after construction.
 */
package tv.privara.frontstagesdk.requests;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import tv.privara.frontstagesdk.model.ProgramModel;
import tv.privara.frontstagesdk.util.UrlBuilder;

public class GetProgramListRequest extends SubscriberRequest<List<ProgramModel>> {

    public static final String NAME = "getProgramList";

    private static final String CHANNELID_KEY = "channelId";
    private static final String START_TIME_KEY = "startTime";
    private static final String END_TIME_KEY = "endTime";
    private static final String NO_DESCRIPTION_KEY = "noDescription";

    private final long mChannelId;
    private final long mStartTime;
    private final long mEndTime;

    public GetProgramListRequest(long channelId, long startTime, long endTime) {
        // The values also go to the superclass constructor, but buildUrl reads only the fields set
        // below.
        super(NAME, channelId, startTime, endTime);

        this.mChannelId = channelId;
        this.mStartTime = startTime;
        this.mEndTime = endTime;

        // Gzip acceptance is requested here and by no other request in these files.
        addGzipAccept();
    }

    @Override
    protected void buildUrl(UrlBuilder urlBuilder) throws UnsupportedEncodingException, InvalidKeyException,
            NoSuchAlgorithmException {
        super.buildUrl(urlBuilder);

        // Times are sent exactly as given, with no unit conversion and no check that the start
        // precedes the end.
        urlBuilder.addParam(START_TIME_KEY, Long.toString(mStartTime));
        urlBuilder.addParam(CHANNELID_KEY, Long.toString(mChannelId));
        urlBuilder.addParam(END_TIME_KEY, Long.toString(mEndTime));
        urlBuilder.addParam(NO_DESCRIPTION_KEY, Boolean.toString(true));
    }

    public long getChannelId() {
        return mChannelId;
    }

    @Override
    protected List<ProgramModel> processJsonResponse(JSONObject response) throws JSONException {

        return getResultEntitesFrom(response, new EntityFactory<ProgramModel>() {
            @Override
            public ProgramModel createByJson(JSONObject obj) {
                return new ProgramModel(obj);
            }
        });
    }
}
