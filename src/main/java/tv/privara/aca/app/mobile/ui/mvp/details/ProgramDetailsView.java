/*
 * Screen operations the details presenter calls: load details, open or describe a program, toggle
 * content.
 */
package tv.privara.aca.app.mobile.ui.mvp.details;

import app.mvp.view.MvpView;

import tv.privara.aca.api.model.ProgramModel;

public interface ProgramDetailsView extends MvpView {

    void loadProgram();

    void showProgram(ProgramModel program);

    void showProgramDetails(ProgramModel program);

    void setContentVisible(boolean visible);
}
