package tv.privara.frontstagesdk.requests;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import org.json.JSONObject;

import tv.privara.frontstagesdk.TheApplication;
import tv.privara.frontstagesdk.controller.ConfigManager;
import tv.privara.frontstagesdk.network.NetworkManager;
import tv.privara.frontstagesdk.util.Log;
import tv.privara.frontstagesdk.util.Logger;
import tv.privara.frontstagesdk.util.UrlBuilder;

/**
 * Batch base for the commands that need the environment config before their own requests.
 */
public abstract class ConfigCommand<T> extends BaseBatchRequest<T> {

    protected ConfigCommand(Object... args) {
        super(args);
    }

    /**
     * The device clock is taken as the server's: the offset is reset (NetworkManager.getUtctimeMillis is not in use).
     */
    protected void setupClock() {
        NetworkManager.setClockOffsetMillis(0);
    }

    /**
     * Fetches the env config from {@link ConfigManager#getConfigUrl()} and applies it. A failure is only logged, so the
     * command goes on with the config it has.
     */
    protected void setupConfig() {
        final ConfigManager config = TheApplication.getConfigManager();
        try {
            JSONObject conf = exec(new SubscriberRequest<JSONObject>("config") {
                @Override
                protected void buildUrl(UrlBuilder ub) throws UnsupportedEncodingException, InvalidKeyException,
                        NoSuchAlgorithmException {
                    ub.setUrl(config.getConfigUrl());
                }

                @Override
                protected JSONObject processJsonResponse(JSONObject json) {
                    return getResultFrom(json);
                }
            });
            if (config.setupConfig(conf)) {
                config.setConfigUpdated(true);
            }
        } catch (Throwable e) {
            Log.w(Logger.CONTROLLER, e);
        }
    }
}
