package tv.privara.aca.domain.controller.di;

import tv.privara.aca.domain.controller.playback.HouseholdController;

/**
 * Supplies the household controller, reporting household changes to the given listener.
 */
public class ControllerModule {

    private final HouseholdController.HouseholdListener householdListener;

    public ControllerModule(HouseholdController.HouseholdListener householdListener) {
        this.householdListener = householdListener;
    }

    public HouseholdController provideHouseholdController() {
        return new HouseholdController(householdListener);
    }
}
