/*
 * Sign-in dialog with a numeric login field and a password field that both report text changes to
 * a LoginTextWatcher. The sign-in button is enabled only while both fields hold text and starts a
 * household fetch whose result comes back to loginCallback. During that request setLoading locks
 * the form. The forced flag comes from the arguments and is passed on with the new household. The
 * dialog closes right away if a household is already signed in, and after a successful sign-in.
 */
package tv.privara.aca.app.mobile.ui.auth;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.textfield.TextInputLayout;
import com.dramevan.NBNTV.R;

import app.mvp.view.MvpView;

import tv.privara.aca.app.mobile.di.AppInjector;
import tv.privara.aca.app.mobile.startup.StartupBannerController;
import tv.privara.aca.domain.controller.ComponentLocator;
import tv.privara.aca.domain.controller.playback.HouseholdController;

public class LoginFragment extends
        BaseAuthFragment<LoginPresenter>
        implements MvpView {

    /**
     * Argument key holding the forced flag; show and create build a fragment without it, so forced
     * stays false there.
     */
    private static String argsKey = LoginFragment.class.getSimpleName() + "_ARGS_KEY";
    public static final String TAG = LoginFragment.class.getSimpleName();

    /**
     * text fields
     */
    EditText loginField;
    EditText passwordField;
    private TextInputLayout loginLayout;
    TextInputLayout passwordLayout;
    private ProgressBar progressBar;

    /**
     * Set by LoginFragmentInjector.injectStartupHandler and cancelled each time the dialog
     * resumes.
     */
    StartupBannerController startupHandler;

    private TextWatcher textWatcher = new LoginTextWatcher(this);

    View signInButton;
    /**
     * Read from the arguments in readArguments and passed to the navigator after a successful
     * sign-in.
     */
    boolean forced = false;

    public static LoginFragment newInstance(boolean forced) {
        final LoginFragment fragment = create();
        final Bundle args = new Bundle();
        args.putBoolean(argsKey, forced);
        fragment.setArguments(args);
        return fragment;
    }

    public static void show(FragmentManager fm) {
        create().show(fm, TAG);
    }

    public static void hide(FragmentManager fm) {
        Fragment fragment = fm.findFragmentByTag(TAG);
        // Only a LoginFragment found under the tag is dismissed; a missing fragment is ignored.
        if (fragment instanceof LoginFragment) ((LoginFragment) fragment).dismiss();
    }

    public static LoginFragment create() {
        return new LoginFragment();
    }

    HouseholdController.HouseholdCallback loginCallback = new LoginCallback(this);

    final boolean isFormFilled() {
        // True only when neither field is empty; whitespace counts as text.
        return !TextUtils.isEmpty(loginField.getText().toString()) && !TextUtils.isEmpty(passwordField.getText().toString());
    }

    /**
     * Signed in: the login dialog closes.
     */
    final void onLoggedIn() {
        dismiss();
    }

    final void setLoading(boolean isLoading) {
        // Invisible rather than gone, so the layout keeps the bar's space.
        progressBar.setVisibility(isLoading ? View.VISIBLE : View.INVISIBLE);

        loginLayout.setEnabled(!isLoading);
        passwordLayout.setEnabled(!isLoading);

        // After loading ends, the button is re-enabled only if both fields still hold text.
        signInButton.setEnabled(!isLoading && isFormFilled());
    }

    @Override
    protected boolean isAvailable(AppInjector injector) {
        // Always reports the fragment as available once injection has run.
        injector.injectLoginFragment(this);
        return true;
    }

    @Override
    protected void readArguments(Bundle arguments) {
        super.readArguments(arguments);

        // Arguments are read from getArguments, not the passed bundle; with none set, forced keeps
        // its default of false.
        final Bundle args = getArguments();
        if (args != null)
            forced = args.getBoolean(argsKey);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With a household already signed in the login dialog is closed at once.
        if (ComponentLocator.getHouseholdController().hasHousehold()) {
            dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        return inflater.inflate(R.layout.auth_fragment, container, false);
    }

    @Override
    public void onDismiss(final DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onResume() {
        super.onResume();

        startupHandler.cancel();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final HouseholdController playerSession = ComponentLocator.getHouseholdController();

        // defining and setting up views
        loginField = (EditText) view.findViewById(R.id.login);
        passwordField = (EditText) view.findViewById(R.id.password);
        loginLayout = (TextInputLayout) view.findViewById(R.id.login_layout);
        passwordLayout = (TextInputLayout) view.findViewById(R.id.password_layout);
        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);

        // listen TextChanges in EditText`s
        loginField.addTextChangedListener(textWatcher);
        passwordField.addTextChangedListener(textWatcher);

        // list ImeActionDone in password EditText
        passwordField.setOnEditorActionListener(new ImeActionListener(this));

        // list clicks on SignIn button
        signInButton = view.findViewById(R.id.sign_in);
        // The controller is taken once here and reused for every sign-in tap.
        signInButton.setOnClickListener(new SignInClickListener(this, playerSession));

        // Sets the button's starting state from any text already in the fields.
        signInButton.setEnabled(isFormFilled());

        // list password get button clicks
        view.findViewById(R.id.get_password).setOnClickListener(new GetPasswordClickListener(this));

        // numeric password input, shown as plain text
        loginField.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        loginField.setTransformationMethod(new HidePasswordTransformation(this));
    }
}
