/*
 * Reacts to changes of the follow-me enabled flag. It stores the setting and shows or removes a
 * child follow-me fragment in the settings screen's content container, tracked by a fixed tag.
 */
package tv.privara.aca.app.mobile.ui.followme2;

import androidx.databinding.Observable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.dramevan.NBNTV.R;

import tv.privara.aca.common.Logger;

class FollowMeVisibilityListener extends Observable.OnPropertyChangedCallback {
    final FollowMeFragment.FollowMeViewModel viewModel;
    final FollowMeFragment fragment;

    FollowMeVisibilityListener(FollowMeFragment.FollowMeViewModel viewModel, FollowMeFragment fragment) {
        this.viewModel = viewModel;
        this.fragment = fragment;
    }

    @Override
    public void onPropertyChanged(Observable observable, int i) {
        try {
            if (viewModel.followMeEnabled.get()) {
                // The setting is written before the transaction, so it stays enabled even if the
                // commit below throws.
                fragment.presenter.enableFollowMe();

                FragmentTransaction ft = fragment.getChildFragmentManager().beginTransaction();
                ft.replace(R.id.content_container,
                        tv.privara.aca.app.mobile.ui.followme.FollowMeFragment.newInstance(false), "followme_fragment_tag");
                ft.commit();

            } else {
                Fragment followmeFragment = fragment.getChildFragmentManager().findFragmentByTag("followme_fragment_tag");

                // When no child is found under the tag, nothing is removed and the stored setting
                // is left as it was.
                if (followmeFragment != null) {
                    FragmentTransaction ft = fragment.getChildFragmentManager().beginTransaction();
                    ft.remove(followmeFragment);
                    ft.commit();

                    fragment.presenter.disableFollowMe();
                }
            }
        } catch (IllegalStateException ex) {
            Logger.logWarn(Logger.UI, ex);
        }
    }
}
