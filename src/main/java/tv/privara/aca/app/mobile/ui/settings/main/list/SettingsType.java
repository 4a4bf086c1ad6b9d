/*
 * Settings menu entries, each tied to a string resource that supplies both its title and its id
 * for fromResId lookups. Each entry keeps its own selection flag for binding and a presenter
 * listener, which performClick calls with saveToBackStack true.
 */
package tv.privara.aca.app.mobile.ui.settings.main.list;

import androidx.databinding.ObservableBoolean;

import com.dramevan.NBNTV.R;

import tv.privara.aca.common.FormatUtils;

public enum  SettingsType {
    Profile(R.string.settings_profile),
    Costs(R.string.settings_costs),
    News(R.string.settings_news),
    Channels(R.string.settings_channels_settings),
    Notifications(R.string.settings_notifications),
    Downloads(R.string.download_title),
    FollowMe(R.string.settings_followme),
    Limits(R.string.settings_limits),
    License(R.string.settings_license),
    Support(R.string.settings_support),
    Logout(R.string.settings_logout);

    private final String title;
    /**
     * Enum constants are singletons, so selected and listener are shared by every screen that uses
     * the enum.
     */
    public final ObservableBoolean selected = new ObservableBoolean(false);
    private int resId;
    private SettingsListPresenter listener;

    SettingsType(int resId){
        // The title is resolved once per constant, when the enum class is initialized.
        this.title = FormatUtils.getString(resId);
        this.resId = resId;
    }

    public static SettingsType fromResId(int resId){
        for (SettingsType settingsType : values()){
            // Returns the first match in declaration order; no match throws the unchecked
            // NotFoundException.
            if(settingsType.resId == resId) return settingsType;
        }
        throw new NotFoundException("The SettingsType is not found by resId: " + resId);
    }

    public void select(SettingsType type){
        this.selected.set(this == type);
    }

    public void setListener(SettingsListPresenter listener) {
        this.listener = listener;
    }

    public final String getTitle(){
        return this.title;
    }

    public final void performClick() {
        // Does nothing until setListener has been called.
        if(this.listener != null){
            this.listener.showSettingsType(this, true);
        }
    }

    public static class NotFoundException extends RuntimeException{
        private NotFoundException(String message){
            super(message);
        }
    }
}
