/*
 * Holds the current Household, persists it to VodPrefs as JSON, and notifies listeners of
 * household, replacement, status and user-name events. Login (fetchHousehold), status reload
 * (loadStatus) and logout (refreshHousehold) each start a RequestManager request. The listener
 * class of each request writes the outcome back through updateHousehold or reset, then calls the
 * caller's callback. fetchHousehold and loadStatus each keep one tag, so a new call cancels the
 * previous request of the same kind. refreshHousehold and reset cancel every request.
 */
package tv.privara.aca.domain.controller.playback;

import android.text.TextUtils;

import java.util.HashSet;
import java.util.Set;

import tv.privara.aca.api.model.Household;
import tv.privara.aca.api.network.NetworkManager;
import tv.privara.aca.api.requests.RequestManager;
import tv.privara.aca.api.util.StringPair;
import tv.privara.aca.common.VodPrefs;

public class HouseholdController {
    /**
     * Being a HashSet, adding the same listener twice registers it only once, and the order of
     * notification is not fixed.
     */
    private Set<HouseholdListener> listeners = new HashSet<>();

    /**
     * Package-private so the request listeners in this package can read it. Null means no
     * household is signed in.
     */
    Household household;

    private String requestTag;

    /**
     * Tag of the latest loadStatus request; it is kept separate from requestTag, so a reload does
     * not cancel a pending login.
     */
    private String refreshTag;

    public interface HouseholdCallback {
        void onError(HouseholdError householdError);

        void onSuccess(Household household);
    }

    public interface HouseholdListener {
        void onHouseholdChanged(Household household);

        void onHouseholdReplaced(Household oldHousehold, Household newHousehold);

        void onStatusChanged();

        void onUserNameChanged(String userName, boolean replace);
    }

    public HouseholdController(HouseholdListener householdListener) {
        this.listeners.add(householdListener);
        // Restores the persisted household at startup. Its previous status is seeded from its
        // current one, so the two start out equal.
        this.household = Household.fromJsonString(VodPrefs.getVodUser());
        Household household = this.household;
        if (household != null) {
            household.setPreviousStatus(household.getStatus());
        }
    }

    void notifyUserNameChanged(String userName, boolean replace) {
        for (HouseholdListener listener: listeners) {
            listener.onUserNameChanged(userName, replace);
        }
    }

    private void notifyHouseholdChanged(Household household) {
        for (HouseholdListener listener: listeners) {
            listener.onHouseholdChanged(household);
        }
    }

    private void notifyHouseholdReplaced(Household oldHousehold, Household newHousehold) {
        for (HouseholdListener listener: listeners) {
            listener.onHouseholdReplaced(oldHousehold, newHousehold);
        }
    }

    private static void cancelRequests(String... requestTags) {
        RequestManager.cancelByTags(requestTags);
    }

    void updateHousehold(Household household) {
        Household old = this.household;
        this.household = household;
        // The new value is persisted before any listener runs, so listeners that read VodPrefs see
        // it. A null household clears the stored user.
        VodPrefs.setVodUser(this.household == null ? null : this.household.toJsonString());
        // With the same id, only a changed status fires onStatusChanged, and the new object takes
        // the old status as its previous status. With a different id, onHouseholdReplaced fires
        // instead. onHouseholdChanged follows in both cases.
        if (Household.equalsById(old, household)) {
            if (!TextUtils.equals(household.getStatus(), old.getStatus())) {
                notifyStatusChanged();
            }
            household.setPreviousStatus(old.getStatus());
        } else {
            notifyHouseholdReplaced(old, this.household);
        }
        notifyHouseholdChanged(this.household);
    }

    private void notifyStatusChanged() {
        for (HouseholdListener listener: listeners) {
            listener.onStatusChanged();
        }
    }

    /**
     * Cancels all requests and resets NetworkManager before clearing the household, so no
     * outstanding response can write it back afterwards.
     */
    final void reset() {
        RequestManager.cancelAll();
        NetworkManager.reset();
        updateHousehold(null);
    }

    public Household getHousehold() {
        return this.household;
    }

    public void fetchHousehold(StringPair stringPair, HouseholdCallback callback) {
        cancelRequests(this.requestTag);
        // The returned tag is stored so that the next fetchHousehold can cancel this login. The
        // listener keeps stringPair for error reports and user-name events.
        this.requestTag = RequestManager.loginHousehold(stringPair, new RetryingHouseholdCallback(this, callback, stringPair), this);
    }

    public void refreshHousehold(HouseholdCallback callback) {
        RequestManager.cancelAll();
        // The household is cleared before logout is sent, so listeners see it gone even if the
        // logout request later fails.
        updateHousehold(null);
        RequestManager.logoutSession(new DirectHouseholdCallback(this, callback), this);
    }

    public void addListener(HouseholdListener householdListener) {
        this.listeners.add(householdListener);
    }

    public void loadStatus(HouseholdCallback callback) {
        cancelRequests(this.refreshTag);
        // Only an earlier status reload is cancelled here. Results go through
        // HouseholdRequestCallback, which retries and may reset.
        this.refreshTag = RequestManager.reLoginHousehold(new HouseholdRequestCallback(this, callback), this);
    }

    public void removeListener(HouseholdListener householdListener) {
        this.listeners.remove(householdListener);
    }

    public boolean hasHousehold() {
        return getHousehold() != null;
    }

    public void refreshQuietly() {
        // Same as refreshHousehold, but no caller is told the outcome.
        refreshHousehold(new EmptyHouseholdCallback(this));
    }
}
