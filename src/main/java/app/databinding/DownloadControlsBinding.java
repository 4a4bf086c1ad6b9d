/*
 * Holds direct references to the five views of a download control strip and a slot for a
 * VodDetailsViewModel. The base data-binding class receives the component, the root view and the
 * observable-field count, and a concrete subclass is expected to fill the view model slot and
 * drive the views.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.databinding.ViewDataBinding;

import tv.privara.aca.app.mobile.ui.download.details.VodDetailsViewModel;
import tv.privara.aca.commonui.widget.CustomCompatTextView;
import tv.privara.aca.commonui.widget.DownloadViewControlButton;

public abstract class DownloadControlsBinding extends ViewDataBinding {

    public final Button cancelButton;
    public final CustomCompatTextView statusText;
    public final AppCompatImageButton closeButton;
    public final DownloadViewControlButton downloadButton;
    public final LinearLayout controlsLayout;
    /**
     * Stays null until a subclass assigns it, because nothing in this class writes to it.
     */
    protected VodDetailsViewModel viewModel;

    protected DownloadControlsBinding(final Object component, final View root, final int fieldCount, final DownloadViewControlButton downloadButton, final Button cancelButton, final AppCompatImageButton closeButton, final CustomCompatTextView statusText, final LinearLayout controlsLayout) {
        super(component, root, fieldCount);
        this.downloadButton = downloadButton;
        this.cancelButton = cancelButton;
        this.closeButton = closeButton;
        this.statusText = statusText;
        this.controlsLayout = controlsLayout;
    }
}
