/*
 * Callbacks the presenter calls on the archive list UI to select a row by index, mark a program as
 * selected, and refresh the rows.
 */
package tv.privara.aca.app.mobile.ui.programs.archive;

import app.ui.loader.LoaderView;
import tv.privara.aca.api.model.ProgramModel;
import tv.privara.aca.app.mobile.ui.programs.archive.ProgramArchiveLoader.ArchiveContent;

public interface ProgramArchiveView extends LoaderView<ArchiveContent> {
    void setItemSelected(int index, boolean smooth);
    void setProgramSelected(ProgramModel program, boolean animate);
    void notifyDataChanged();
}
