package app.resources;

import tv.privara.aca.api.model.Household;

/**
 * Gives static access to the current {@link Household}, which is supplied by a registered {@link HouseholdSource}.
 */
@Deprecated
public class HouseholdProvider {

    /**
     * Whatever a source returns, null included, is passed through unchanged by getHousehold.
     */
    public interface HouseholdSource {

        Household getHousehold();
    }

    /**
     * Source the {@link Household} is taken from.
     */
    private static HouseholdSource householdSource;

    /**
     * Returns the {@link Household} of the registered source.
     *
     * @return the current household.
     * @see #setHouseholdSource(HouseholdSource)
     */
    @Deprecated
    public static Household getHousehold() {
        // Throws NullPointerException until a source has been set, or after it is set to null.
        return householdSource.getHousehold();
    }

    /**
     * Sets the source used by {@link #getHousehold()}.
     *
     * @param householdSource the source of the household.
     */
    @Deprecated
    public static void setHouseholdSource(HouseholdSource householdSource) {
        // Replaces any earlier source for every caller.
        HouseholdProvider.householdSource = householdSource;
    }
}
