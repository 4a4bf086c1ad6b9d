/*
 * Registers the device with an AES DRM service using a POST. The device id is sent as userId
 * together with a secret. The secret is the hex MD5 digest of a ten-minute time bucket, the id and
 * a fixed suffix. The raw response body is returned as a string.
 */
package tv.privara.frontstagesdk.requests;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

import tv.privara.frontstagesdk.TheApplication;
import tv.privara.frontstagesdk.util.MiscHelper;
import tv.privara.frontstagesdk.util.UrlBuilder;

/**
 * AES DRM: register request
 */
public class AesDrmRegisterRequest extends BaseHttpRequest<String> {

    public AesDrmRegisterRequest() {
        super();
    }

    private String generateSecret(String userId) {
        // Seconds since the epoch, because currentTimeMillis is divided by 1000.
        long ts = System.currentTimeMillis() / 1000;
        long secs = 10 * 60;    // 10 min
        // Rounds down to a 600 s boundary, so 1000 becomes 600 and 1199 also becomes 600. Every
        // secret made within the same ten-minute window is therefore identical.
        ts -= ts % secs;

        // The bucket, the user id and the fixed suffix are joined in this order before hashing;
        // changing the order changes the digest.
        String str = ts + userId + "register;salt=SALT_PLACEHOLDER";
        byte[] data = MiscHelper.makeMd5Hash(str, StandardCharsets.UTF_8.name());

        return MiscHelper.toHexString(data);
    }

    @Override
    protected void buildUrl(UrlBuilder ub) throws UnsupportedEncodingException {
        String userId = TheApplication.getConfigManager().getDeviceId();

        ub.setUrl("http://drm.example/api/v1/register");
        // userId is added with addQuery, while secret and client are added with addParam.
        ub.addQuery("userId", userId);
        ub.addParam("secret", generateSecret(userId));
        ub.addParam("client", "bcc");
    }

    @Override
    public int getHttpMethod() {
        return Method.POST;
    }

    @Override
    protected String processInputStream(InputStream is, long contentLength) throws IOException {
        // new String(byte[]) names no charset, so the body is decoded with the platform default.
        return new String(toBytes(is, contentLength));
    }

}
