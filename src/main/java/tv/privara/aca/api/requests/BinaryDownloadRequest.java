/*
 * Downloads raw bytes from a URL. An absolute http URL is fetched as it is, and any other string
 * is treated as a path under the configured server URL. The whole body is returned as a byte
 * array.
 */
package tv.privara.aca.api.requests;

import java.io.IOException;
import java.io.InputStream;

import net.http.client.request.FormParams;
import tv.privara.aca.common.CommonUtils;
import tv.privara.aca.common.connectivity.Services;

public class BinaryDownloadRequest extends BaseHttpRequest<byte[]> {

    private final String url;

    public BinaryDownloadRequest(String url) {
        super(null, url);
        this.url = url;
    }

    @Override
    protected void fillParams(FormParams params) {
        // For example, "img/a.png" becomes the server URL with "img/a.png" appended as a path,
        // while a full http URL replaces the base.
        if (CommonUtils.isHttpUrl(url)) {
            params.setBaseUrl(url);
        } else {
            params.setBaseUrl(Services.getAppConfig().getServerUrl());
            params.appendPath(url);
        }
    }

    @Override
    protected byte[] parseStream(InputStream in, long length) throws IOException {
        // `length` is handed to the base `readBytes` helper, which reads the stream.
        return readBytes(in, length);
    }
}
