/*
 * Relays any change of an observed value to the owning view model by re-notifying three fixed
 * binding properties, whatever property or id actually changed.
 */
package tv.privara.aca.app.mobile.ui.programs.description;

import androidx.databinding.Observable;

class ProgramDetailsPropertyCallback extends Observable.OnPropertyChangedCallback {
    final ProgramDetailsViewModel owner;

    ProgramDetailsPropertyCallback(ProgramDetailsViewModel owner) {
        this.owner = owner;
    }

    @Override
    public void onPropertyChanged(Observable observable, int i) {
        // data-binding property ids
        owner.notifyPropertyChanged(75);
        owner.notifyPropertyChanged(50);
        owner.notifyPropertyChanged(20);
    }
}
