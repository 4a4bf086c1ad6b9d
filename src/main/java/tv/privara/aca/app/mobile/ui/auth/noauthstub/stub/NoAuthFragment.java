/*
 * Shows a sign-in prompt in one of three variants, chosen by a Type argument that picks its title,
 * description and icon. newInstance stores the Type in the arguments. onCreate reads it back,
 * passes it to the presenter and, for Banner only, applies a banner theme. onCreateView then
 * builds the layout from that Type. Button clicks go through NoAuthPresenter, which calls back
 * into openLoginDialog or openPhoneAuth here.
 */
package tv.privara.aca.app.mobile.ui.auth.noauthstub.stub;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dramevan.NBNTV.R;

import app.databinding.NoAuthStubBinding;

import tv.privara.aca.app.mobile.BaseAcaFragment;
import tv.privara.aca.app.mobile.di.AppInjector;
import tv.privara.aca.app.mobile.ui.auth.LoginFragment;
import tv.privara.aca.app.mobile.ui.phoneauth.PhoneAuthFragment;
import tv.privara.aca.common.FormatUtils;

public class NoAuthFragment extends BaseAcaFragment<NoAuthPresenter> implements NoAuthView {

    /**
     * Each variant bundles three resource ids (title string, description string, icon drawable),
     * fixed at construction and read back by onCreateView.
     */
    public enum Type {
        Banner(R.string.banner_no_auth_stub_title,
                R.string.banner_no_auth_stub_description,
                R.drawable.ic_no_auth_startup_banner
        ),
        Profile(R.string.profile_no_auth_stub_title,
                R.string.profile_no_auth_stub_description,
                R.drawable.ic_no_auth_stub_profile
        ),
        Settings(R.string.settings_no_auth_stub_title,
                R.string.settings_no_auth_stub_description,
                R.drawable.ic_no_auth_stub_settings
        );

        private int titleRes;
        private int descriptionRes;
        private int iconRes;

        Type(int titleRes, int descriptionRes, int iconRes) {
            this.titleRes = titleRes;
            this.descriptionRes = descriptionRes;
            this.iconRes = iconRes;
        }

        public int getDescriptionRes() {
            return descriptionRes;
        }

        public int getIconRes() {
            return iconRes;
        }

        public int getTitleRes() {
            return titleRes;
        }
    }

    /**
     * Set in onCreate from the arguments; onCreateView dereferences it, so it must be non-null by
     * then.
     */
    private Type type;

    public static NoAuthFragment newInstance(Type type) {
        NoAuthFragment fragment = new NoAuthFragment();

        Bundle args = new Bundle();
        // The key must match the one read in onCreate; a fragment built without newInstance has no
        // arguments, and onCreate would then fail on getArguments().
        args.putSerializable("TYPE_KEY", type);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected boolean isAvailable(AppInjector injector) {
        // Returning true after injection means the presenter field is filled before onCreate calls
        // attachPresenter.
        injector.injectNoAuthFragment(this);
        return true;
    }

    @Override
    public void openLoginDialog() {
        LoginFragment.show(getFragmentManager());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = (Type) getArguments().getSerializable("TYPE_KEY");
        if (type == Type.Banner) {
            // Only Banner gets its own theme; Profile and Settings keep the default style.
            setStyle(0, R.style.NoAuthBannerFragmentTheme);
        }
        attachPresenter(null);
        // The presenter needs the type to decide whether a login or phone-auth click also
        // dismisses this fragment.
        presenter.setType(type);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NoAuthStubBinding binding = NoAuthStubBinding.inflate(inflater, container, false);
        // The resource ids are resolved to strings here, so the binding receives text rather than
        // ids.
        binding.setMessageText(FormatUtils.getString(type.getDescriptionRes()));
        binding.setTitleText(FormatUtils.getString(type.getTitleRes()));
        binding.setPresenter(presenter);
        binding.iconView.setImageResource(type.getIconRes());
        // Banner hides the title and allows up to five message lines; the other variants keep the
        // title but hide the positive button.
        if (type == Type.Banner) {
            binding.messageView.setMaxLines(5);
            binding.titleView.setVisibility(View.GONE);
        } else {
            binding.positiveButton.setVisibility(View.GONE);
        }
        // Forces every binding expression to re-evaluate so the values set above show up in the
        // first layout pass.
        binding.invalidateAll();

        return binding.getRoot();
    }

    @Override
    public void openPhoneAuth() {
        PhoneAuthFragment.show(getFragmentManager());
    }
}
