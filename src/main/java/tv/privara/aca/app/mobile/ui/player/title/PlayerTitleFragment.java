/*
 * A dialog fragment whose binding model holds a title. Setting the title text stores it and, when
 * the dialog's parent is a PlayerFragment, has that fragment load content by that text.
 */
package tv.privara.aca.app.mobile.ui.player.title;

import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.databinding.BaseObservable;
import androidx.databinding.ObservableField;

import tv.privara.aca.app.mobile.ui.playerscreen.PlayerFragment;

public class PlayerTitleFragment extends AppCompatDialogFragment {

    @SuppressWarnings("unused")
    public class TitleViewModel extends BaseObservable {
        public ObservableField<String> title;

        PlayerTitleFragment owner;

        @SuppressWarnings("unused")
        public void setTitleText(final String value) {
            // title and owner are not set in this class, so they must be assigned before this call
            // or it throws.
            title.set(value);
            // Under any other parent, only the title is stored.
            if (owner.getParentFragment() instanceof PlayerFragment) {
                ((PlayerFragment)owner.getParentFragment()).loadContent(value);
            }
        }
    }
}
