package tv.privara.aca.commonui.widget.dialog;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.app.AlertDialog;

/**
 * AlertDialog builder of the phone screens. With side margins the shown dialog is as wide as the
 * screen less a 16 dp margin on each side; without them it takes the whole screen width.
 */
public class AlertDialogBuilder extends AlertDialog.Builder {

    private static final int SIDE_MARGIN_DP = 16;

    private final boolean withSideMargins;

    public AlertDialogBuilder(Context context) {
        this(context, true);
    }

    public AlertDialogBuilder(Context context, boolean withSideMargins) {
        super(context);
        this.withSideMargins = withSideMargins;
    }

    public AlertDialogBuilder(Context context, boolean withSideMargins, int themeResId) {
        super(context, themeResId);
        this.withSideMargins = withSideMargins;
    }

    @Override
    public AlertDialog create() {
        final AlertDialog dialog = super.create();
        dialog.setOnShowListener(d -> {
            Window window = dialog.getWindow();
            if (window != null) {
                DisplayMetrics metrics = dialog.getContext().getResources().getDisplayMetrics();
                int margin = withSideMargins ? Math.round(SIDE_MARGIN_DP * metrics.density) : 0;
                window.setLayout(metrics.widthPixels - 2 * margin, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        });
        return dialog;
    }
}
