package tv.privara.aca.api.requests;

import java.io.UnsupportedEncodingException;

import net.http.client.request.FormParams;
import tv.privara.aca.common.CommonUtils;
import tv.privara.aca.common.connectivity.Services;

/**
 * Base for API requests that need device details. It gives subclasses helpers that add the
 * firmware version and the device id as a MAC address field, and it sends requests to the server
 * API URL.
 */
public abstract class DeviceInfoRequest<T> extends ApiRequest<T> {

    public DeviceInfoRequest(Object... args) {
        super(args);
    }

    /**
     * The version string is whatever `CommonUtils.appendVersion(null)` builds, turned into text.
     */
    protected final void addFirmwareVersion(FormParams params) throws UnsupportedEncodingException {
        params.add("firmwareVersion", CommonUtils.appendVersion(null).toString());
    }

    protected final void addMacAddress(FormParams params) throws UnsupportedEncodingException {
        // The field named `macAddress` is filled with the configured device id.
        params.add("macAddress", Services.getAppConfig().getDeviceId());
    }

    @Override
    protected String getBaseUrl() {
        return Services.getAppConfig().getServerApiUrl();
    }
}
