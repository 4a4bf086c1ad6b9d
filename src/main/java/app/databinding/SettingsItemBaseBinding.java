/*
 * Abstract binding base holding only a nullable settings type for subclasses to bind. It adds no
 * views or behavior of its own.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import tv.privara.aca.app.mobile.ui.settings.main.list.SettingsType;

public abstract class SettingsItemBaseBinding extends ViewDataBinding {

    @Nullable
    protected SettingsType settingsType;

    protected SettingsItemBaseBinding(Object bindingComponent, View root,
                                  int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }
}
