package tv.privara.aca.commonui.widget.dialog;

import android.content.Context;

/**
 * The dialog builder of the payment and rent flows; it builds as AlertDialogBuilder does.
 */
public class CustomAlertDialogBuilder extends AlertDialogBuilder {

    public CustomAlertDialogBuilder(Context context) {
        super(context);
    }

    public CustomAlertDialogBuilder(Context context, boolean withSideMargins) {
        super(context, withSideMargins);
    }

    public CustomAlertDialogBuilder(Context context, boolean withSideMargins, int themeResId) {
        super(context, withSideMargins, themeResId);
    }
}
