/*
 * Builds and shows a PIN dialog in two modes: SET asks for the PIN twice and reports it once both
 * fields match, and REQUEST checks one entry against the settings store via submitPin. buildView
 * prepares the layout at construction; show() wires the buttons afterwards, since dialog buttons
 * exist only once shown. The shared dialogShown flag is cleared before each successful close, so
 * the dismiss listener reports onDismissed only for closes without a PIN. Results reach the caller
 * through PinDialogListener.
 */
package tv.privara.aca.app.mobile.ui.settings.content;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.dramevan.NBNTV.R;

import tv.privara.aca.common.FormatUtils;
import tv.privara.aca.domain.controller.ChannelTimingLogger;
import tv.privara.aca.domain.controller.SettingsStore;

public class PinAlertDialogBuilder extends AlertDialog.Builder {
    final SettingsStore controller;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Added in show() only for REQUEST mode and removed in dismissDialog, so it stops reacting
     * once a PIN is accepted.
     */
    private final TextWatcher textWatcher = new PinTextWatcher(this);
    private PinDialogListener listener;
    Type type;
    private EditText mainPinField;
    private EditText confirmPinField;
    TextView pinHintView;
    Button changePinButton;
    private AlertDialog dialog;

    public PinAlertDialogBuilder(Context context, SettingsStore controller, Type type, PinDialogListener listener) {
        super(context);
        this.controller = controller;
        this.type = type;
        this.listener = listener;
        buildView();
    }

    /**
     * Detaches the watcher, reports the PIN, then closes: at once for a matched SET entry, or 100
     * ms later on the main looper for a verified REQUEST.
     */
    private void dismissDialog(AlertDialog dialog, String pinValue, boolean confirmed) {
        mainPinField.removeTextChangedListener(textWatcher);
        listener.onPinEntered(pinValue);
        if (confirmed) {
            dialog.dismiss();
        } else {
            handler.postDelayed(dialog::dismiss, 100);
        }
    }

    /**
     * A store whose visible flag is off makes this throw, so submitPin shows the user-not-found
     * toast rather than the wrong-PIN one; a matching key also sets the store active.
     */
    private boolean verifyPin(String pinValue) {
        if (!controller.isVisible()) {
            throw new UserNotFoundException("The user is null");
        }
        if (controller.isValidKey(pinValue)) {
            controller.setActive(true);
            return true;
        }
        return false;
    }

    private static class UserNotFoundException extends RuntimeException {

        private UserNotFoundException(String message) {
            super(message);
        }

    }

    /**
     * One-element array so the lambdas in show() can read and clear it. The dismiss listener reports
     * onDismissed only while this is true.
     */
    private boolean[] dialogShown = {false};

    /**
     * On success the flag is cleared before closing so the close is not reported as a cancel, and
     * the field is disabled to stop further input; a wrong PIN is logged and toasted and the
     * dialog stays open.
     */
    void submitPin(String pinValue) {
        boolean pinOk;
        try {
            pinOk = verifyPin(pinValue);
            if (pinOk) {
                dialogShown[0] = false;
                mainPinField.setEnabled(false);
                dismissDialog(dialog, mainPinField.getText().toString(), false);
            } else {
                ChannelTimingLogger.INSTANCE.logPinIncorrect();
                showPinIncorrect();
            }
        } catch (UserNotFoundException e) {
            showUserNotFoundError();
        }

    }

    /**
     * Runs from the constructor, so type and controller must already be set. For REQUEST,
     * setFlagAndGet(true) decides whether to append the default-PIN text with the store's current
     * value to the hint and show the change button.
     */
    private void buildView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.pin_dialog_layout, null);
        pinHintView = view.findViewById(R.id.pin_hint);
        mainPinField = view.findViewById(R.id.main_pin);
        confirmPinField = view.findViewById(R.id.confirm_pin);
        changePinButton = view.findViewById(R.id.change_pin);
        pinHintView.setText(type.getHint());
        if (!type.isConfirmRequired()) {
            confirmPinField.setVisibility(View.GONE);
        }
        if (type.isDefaultHintAllowed()) {
            if (controller.setFlagAndGet(true)) {
                pinHintView.setText(type.getHint() + "\n" +
                        FormatUtils.formatString(R.string.default_pin_hint, new Object[]{controller.getValue()}));
                changePinButton.setVisibility(View.VISIBLE);
                changePinButton.setOnClickListener(new PinButtonClickListener(this));
            }
        }
        setView(view);
        // Null listeners here; show() installs its own click handlers on these buttons, so a wrong
        // PIN leaves the dialog open.
        setPositiveButton(FormatUtils.getString(R.string.ok), null);
        setNegativeButton(FormatUtils.getString(R.string.cancel), null);
    }

    private void showUserNotFoundError() {
        Toast.makeText(getContext(), FormatUtils.getString(R.string.error_17_title), Toast.LENGTH_SHORT).show();
    }

    private void showPinIncorrect() {
        Toast.makeText(getContext(), FormatUtils.getString(R.string.pin_incorrect), Toast.LENGTH_SHORT).show();
    }

    @Override
    public AlertDialog show() {
        dialog = super.show();
        dialogShown[0] = true;
        if (dialog.getWindow() != null) {
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
        if (!type.isConfirmRequired()) {
            mainPinField.addTextChangedListener(textWatcher);
        } else {
            mainPinField.removeTextChangedListener(textWatcher);
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> {
            String pinValue = mainPinField.getText().toString();
            if (type.isConfirmRequired()) {
                String confirmPinValue = confirmPinField.getText().toString();
                // Example: 1234 twice closes at once and reports 1234; 1234 then 1243 shows the
                // not-equal toast and keeps the dialog open. The value is not checked against the
                // store.
                if (pinValue.equals(confirmPinValue)) {
                    dialogShown[0] = false;
                    dismissDialog(dialog, mainPinField.getText().toString(), true);
                } else {
                    Toast.makeText(getContext(), FormatUtils.getString(R.string.pin_not_equals), Toast.LENGTH_SHORT).show();
                }
            } else {
                submitPin(pinValue);
            }
        });
        // Shared by the negative and neutral buttons: reports the cancel, then closes.
        View.OnClickListener listenerClick = v -> {
            listener.onDismissed();
            dialog.dismiss();
        };
        // Runs on every close, including back presses and the success paths, so the flag limits
        // onDismissed to closes without a PIN.
        dialog.setOnDismissListener(di -> {
            if (dialogShown[0]) {
                listener.onDismissed();
            }
        });
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(listenerClick);
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener(listenerClick);
        return dialog;
    }

    public interface PinDialogListener {
        void onPinEntered(String pinValue);

        void onDismissed();
    }

    /**
     * Each mode fixes its hint, whether the confirm field appears, and whether the default-PIN
     * hint may be added; the hint strings are resolved once, when the enum is first used.
     */
    public enum Type {
        SET(FormatUtils.getString(R.string.pin_set_hint), true, false),
        REQUEST(FormatUtils.getString(R.string.pin_default_hint), false, true);

        private final String hint;
        private final boolean confirmRequired;
        private final boolean defaultHintAllowed;

        Type(String hint, boolean confirmRequired, boolean defaultHintAllowed) {
            this.hint = hint;
            this.confirmRequired = confirmRequired;
            this.defaultHintAllowed = defaultHintAllowed;
        }

        public String getHint() {
            return hint;
        }

        public boolean isDefaultHintAllowed() {
            return defaultHintAllowed;
        }

        public boolean isConfirmRequired() {
            return confirmRequired;
        }
    }
}
