/*
 * Presenter for the settings menu: its SettingsTypesLoader supplies the list, and showSettingsType
 * forwards to the view. When data is displayed, it first opens the first item without saving to
 * the back stack. It then opens any pending type from the fragment arguments with saveToBackStack
 * true and clears it.
 */
package tv.privara.aca.app.mobile.ui.settings.main.list;

import java.util.List;

import app.ui.loader.PresenterLoader;
import tv.privara.aca.domain.SettingsController;
import tv.privara.aca.domain.controller.SettingsStore;

public class SettingsListPresenter extends PresenterLoader<List<SettingsType>, PresenterLoader.Loader<List<SettingsType>>, SettingsListView> {

    private final SettingsStore router;
    private SettingsType pendingType;

    public SettingsListPresenter(SettingsController controller, SettingsStore router) {
        super(new SettingsTypesLoader(controller));
        this.router = router;
    }

    @Override
    protected void onDataDisplayed(List<SettingsType> data) {
        super.onDataDisplayed(data);
        // An empty list makes data.get(0) throw IndexOutOfBoundsException before any pending type
        // is handled.
        this.showSettingsType(data.get(0), false);
        if(this.pendingType != null){
            this.showSettingsType(this.pendingType, true);
            this.pendingType = null;
        }
    }

    public void setPendingType(SettingsType type){
        this.pendingType = type;
    }

    public void showSettingsType(SettingsType type, boolean saveToBackStack) {
        getMvpView().showSettingsType(type, saveToBackStack);
    }

    public SettingsStore getRouter(){
        return this.router;
    }
}
