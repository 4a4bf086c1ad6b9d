/*
 * Runnable run by the presenter's DelayedTaskScheduler to refresh the list rows.
 */
package tv.privara.aca.app.mobile.ui.programs.archive;

// Asks the attached view to refresh its items
class ViewUpdater implements Runnable {
    final ProgramArchivePresenter presenter;

    ViewUpdater(ProgramArchivePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        final ProgramArchiveView view = presenter.getMvpView();
        // Skips the refresh when no view is attached, for example between detach and reattach.
        if (view != null)
            view.notifyDataChanged();
    }
}
