/*
 * Re-authenticates the session with a reLogin call and then refreshes local state. If the server
 * rejects the call with a bad-device error, it falls back to a full login with the stored
 * credentials; any other error propagates. With no builder, it sets up the clock and config before
 * the call and, after it, the BSA properties, user, ads, services and recommendations. With a
 * builder, it refreshes only the parts whose flags are set. Config, BSA properties and services
 * are skipped by the overrides below whenever the auth manager already reports an authenticated
 * status.
 */
package tv.privara.frontstagesdk.requests;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;

import tv.privara.frontstagesdk.LanguageManager;
import tv.privara.frontstagesdk.TheApplication;
import tv.privara.frontstagesdk.ads.AdManager;
import tv.privara.frontstagesdk.cache.Cache;
import tv.privara.frontstagesdk.cache.ChannelServicesCache;
import tv.privara.frontstagesdk.cache.orders.OrderedVodCache;
import tv.privara.frontstagesdk.cache.vod.VodCache;
import tv.privara.frontstagesdk.controller.auth.AuthStatus;
import tv.privara.frontstagesdk.controller.auth.Creds;
import tv.privara.frontstagesdk.model.Household;
import tv.privara.frontstagesdk.util.ExceptionWithErrorCode;

/**
 * A simple relogin command.
 * 
 * If passed instance of ReloginCommand.Builder, only subscriber, services, channels and VOD are updated. Otherwise,
 * all stuff, including configs and stats are updated.
 * 
 * @see ReloginCommand.Builder
 */
public class ReloginCommand extends AuthCommand<Creds> {

    /**
     * Null selects the full refresh path in execute; a non-null value selects the partial path
     * driven by its flags.
     */
    private Builder mBuilder;

    /**
     * Shared by both paths: it loads the household through the parent's setupUser, then applies
     * its locale, tagged with the RELOGIN source.
     */
    private void setupUserInternal() throws IOException, InvalidKeyException, NoSuchAlgorithmException, JSONException {
        Household user = super.setupUser();
        LanguageManager.getInstance().setLocale(user, LanguageManager.Source.RELOGIN);
    }

    /**
     * Plain holder of four flags, all false until set; each setter returns this for chaining, and
     * the instance itself is passed to the constructor.
     */
    public static class Builder {
        private boolean mSetupUser;
        private boolean mSetupChannels;
        private boolean mSetupVod;
        private boolean mSetupVodOrders;

        public Builder setSetupUser(boolean setupUser) {
            this.mSetupUser = setupUser;
            return this;
        }

        public Builder setSetupChannels(boolean setupChannels) {
            this.mSetupChannels = setupChannels;
            return this;
        }

        public Builder setSetupVod(boolean setupVod) {
            mSetupVod = setupVod;
            return this;
        }

        public Builder setSetupVodOrders(boolean setupVodOrders) {
            mSetupVodOrders = setupVodOrders;
            return this;
        }

        public boolean isSetupUserNeeded() {
            return mSetupUser;
        }

        public boolean isSetupChannels() {
            return mSetupChannels;
        }

        public boolean isSetupVod() {
            return mSetupVod;
        }

        public boolean isSetupVodOrders() {
            return mSetupVodOrders;
        }
    }

    /**
     * Shared instance with every flag false unless a caller changes it; passed as is, execute only
     * repeats the reLogin/login exchange and refreshes nothing.
     */
    public static final Builder BUILDER = new Builder();

    public ReloginCommand(Creds authCreds, Builder builder) {
        // The command is registered under the reLogin request name.
        super(ReloginRequest.NAME, authCreds);
        mBuilder = builder;
    }

    @Override
    public Creds execute() throws IOException, InvalidKeyException, NoSuchAlgorithmException, JSONException {
        if (mBuilder == null) {
            setupClock();
            setupConfig();
            try {
                // On an ExceptionWithErrorCode whose isAuthBadDeviceError is true, a LoginRequest
                // built from getCredentials() replaces the relogin; any other such error is
                // rethrown.
                exec(new ReloginRequest());
            } catch (ExceptionWithErrorCode e) {
                if (e.isAuthBadDeviceError())
                    exec(new LoginRequest(getCredentials()));
                else
                    throw e;
            }
            // Runs only after the relogin or login has succeeded, so the following setup works
            // against the new session.
            setupBsaProps();
            setupUserInternal();
            // The ad manager is told of the login after the user, and so the locale, has been set
            // up.
            AdManager.INSTANCE.onLogin();
            setupServices();
            setupRecommendations();
        } else {
            try {
                exec(new ReloginRequest());
            } catch (ExceptionWithErrorCode e) {
                if (e.isAuthBadDeviceError())
                    exec(new LoginRequest(getCredentials()));
                else
                    throw e;
            }
            // Calls super.setupServices directly, so services are reloaded here even when the auth
            // status is authenticated, unlike the full path, which goes through the guarded
            // override.
            if (mBuilder.isSetupUserNeeded()) {
                setupUserInternal();
                super.setupServices();
            }
            if (mBuilder.isSetupChannels()) {
                // The channel cache is reset before update, so the update starts from empty state.
                ChannelServicesCache.getInstance().reset();
                ChannelServicesCache.getInstance().update();
            }
            if (mBuilder.isSetupVod())
                Cache.getInstance().update();
            // Order caches are only reset here; nothing in this method reloads them.
            if (mBuilder.isSetupVodOrders()) {
                OrderedVodCache.getInstance().reset();
                VodCache.getInstance().reset();
            }
        }
        // Returns the credentials held by the command, whichever request authenticated.
        return getCredentials();
    }

    @Override
    protected void setupBsaProps() {
        // Skipped when already authenticated.
        if (!AuthStatus.isAuthenticated(TheApplication.getAuthManager().getAuthStatus())) {
            super.setupBsaProps();
        }
    }

    @Override
    protected void setupConfig() {
        // Skipped when already authenticated.
        if (!AuthStatus.isAuthenticated(TheApplication.getAuthManager().getAuthStatus())) {
            super.setupConfig();
        }
    }

    /**
     * Same guard as the two overrides above: with an authenticated status, the full path leaves
     * services untouched.
     */
    @Override
    protected void setupServices() throws IOException, InvalidKeyException, NoSuchAlgorithmException, JSONException {
        if (!AuthStatus.isAuthenticated(TheApplication.getAuthManager().getAuthStatus())) {
            super.setupServices();
        }
    }
}
