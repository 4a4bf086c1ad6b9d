/*
 * Receives results from the social network popup that PlayerFragment shows. A selected network
 * goes to the presenter's onSocialShare hook along with the fragment's activity. Dismissal clears
 * the view model's menuOpen flag, which openSocialMenu had set.
 */
package tv.privara.aca.app.mobile.ui.playerscreen;

import tv.privara.aca.app.mobile.ui.social.SocialNetworkPopup;
import tv.privara.aca.domain.social.SocialNetworkManager;

class SocialShareListener implements SocialNetworkPopup.Listener {

    final PlayerFragment fragment;

    SocialShareListener(PlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSocialNetworkSelected(SocialNetworkManager.SocialNetworkType type) {
        BasePlayerPresenter presenter = (BasePlayerPresenter) fragment.presenter;
        presenter.onSocialShare(type, fragment.getActivity());
    }

    @Override
    public void onDismiss() {
        PlayerViewModel viewModel = (PlayerViewModel) fragment.getViewInstance();
        viewModel.onMenuDismissed();
    }
}
