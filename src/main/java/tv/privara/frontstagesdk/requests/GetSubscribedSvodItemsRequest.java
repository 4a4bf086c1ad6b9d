/*
 * Runs one GetContentShortItemsRequest, built with the argument 0, through the batch exec and
 * returns its list unchanged.
 */
package tv.privara.frontstagesdk.requests;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import org.json.JSONException;

import tv.privara.frontstagesdk.model.VODShortItemModel;

public class GetSubscribedSvodItemsRequest extends BaseBatchRequest<List<VODShortItemModel>> {

    @Override
    public List<VODShortItemModel> execute() throws IOException, InvalidKeyException,
            NoSuchAlgorithmException, JSONException {
        GetContentShortItemsRequest contentRequest = new GetContentShortItemsRequest(0);
        return exec(contentRequest);
    }
}
