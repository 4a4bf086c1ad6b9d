/*
 * Countdown action that switches the details screen to the next program and starts it playing.
 */
package tv.privara.aca.app.mobile.ui.programs.description;

import tv.privara.aca.api.model.ProgramModel;

class NextProgramRunnable implements Runnable {
    final ProgramDetailsPresenter presenter;

    final ProgramModel program;

    NextProgramRunnable(ProgramDetailsPresenter presenter, ProgramModel program) {
        this.presenter = presenter;
        this.program = program;
    }

    @Override
    public void run() {
        // Type 1 marks a recording; setting the flag first makes onPlayNext build
        // PvrProgramContent for it rather than ProgramNowContent.
        presenter.startFromBeginning = program.getType() == 1;
        presenter.showProgram(program, true);
    }
}
