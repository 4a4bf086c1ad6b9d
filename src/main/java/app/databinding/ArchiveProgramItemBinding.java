/*
 * Declares the typed binding for the archive_program_item layout. It exposes the card root, two
 * text views, a thumbnail and a menu button as final fields. It also declares three bindable
 * variables (program, presenter, listener) whose setters are left abstract for a concrete
 * subclass. Both inflate methods go through ViewDataBinding.inflateInternal with that layout id
 * and cast the result; the short form supplies the default binding component.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dramevan.NBNTV.R;

import tv.privara.aca.api.model.ProgramModel;
import tv.privara.aca.commonui.widget.CustomCompatTextView;

public abstract class ArchiveProgramItemBinding extends ViewDataBinding {

    public final CardView root;
    public final CustomCompatTextView titleText;
    public final CustomCompatTextView subtitleText;
    public final AppCompatImageView thumbnail;
    public final AppCompatImageButton menuButton;

    protected ArchiveProgramItemBinding(Object bindingComponent, View root, int localFieldCount, CardView rootView,
            CustomCompatTextView titleText,
            CustomCompatTextView subtitleText, AppCompatImageView thumbnail,
            AppCompatImageButton menuButton) {
        super(bindingComponent, root, localFieldCount);
        this.root = rootView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.thumbnail = thumbnail;
        this.menuButton = menuButton;
    }

    /**
     * Protected holders for the values the abstract setters below accept; this class itself never
     * reads them.
     */
    protected tv.privara.aca.api.model.ProgramModel program;
    protected tv.privara.aca.app.mobile.ui.programs.archive.ProgramArchiveItem presenter;
    protected tv.privara.aca.app.mobile.ui.programs.archive.ProgramArchivePresenter listener;

    public abstract void setProgram(tv.privara.aca.api.model.ProgramModel program);

    public abstract void setPresenter(tv.privara.aca.app.mobile.ui.programs.archive.ProgramArchiveItem presenter);

    public abstract void setListener(tv.privara.aca.app.mobile.ui.programs.archive.ProgramArchivePresenter listener);

    public static ArchiveProgramItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ArchiveProgramItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        // The cast holds only if the layout is bound to a subclass of this type; otherwise it
        // throws ClassCastException.
        return (ArchiveProgramItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.archive_program_item, root, attachToRoot, component);
    }
}
