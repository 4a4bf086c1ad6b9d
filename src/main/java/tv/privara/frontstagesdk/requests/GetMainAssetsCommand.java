/*
 * Runs the main-assets request as a command: it calls setupConfig first, then executes a
 * GetMainAssetsRequest and returns its list of VODShortItemModel.
 */
package tv.privara.frontstagesdk.requests;

import kotlin.jvm.internal.Intrinsics;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import tv.privara.frontstagesdk.model.VODShortItemModel;

public final class GetMainAssetsCommand extends ConfigCommand<List<? extends VODShortItemModel>> {

    @Override
    public List<VODShortItemModel> execute() throws UnsupportedEncodingException, MalformedURLException, InvalidKeyException, NoSuchAlgorithmException {
        setupConfig();
        Object execute = new GetMainAssetsRequest().execute();
        // Throws if execute returned null, so callers never receive a null list.
        Intrinsics.checkNotNullExpressionValue(execute, "GetMainAssetsRequest().execute()");
        return (List) execute;
    }
}
