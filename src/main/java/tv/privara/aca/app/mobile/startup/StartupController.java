/*
 * Runs a list of startup tasks one at a time, removing each from the front of the list. Each
 * task's listener clears taskRunning and calls runNext on success. An error goes to the listener
 * and stops the chain. pause blocks new tasks without interrupting the current one, and resume
 * restarts the chain when no task is in flight.
 */
package tv.privara.aca.app.mobile.startup;

import java.util.List;

import tv.privara.aca.common.Logger;

public class StartupController {
    private List<StartupTask> tasks;
    private StartupController.State state;
    Listener listener;
    boolean taskRunning;

    public StartupController() {
        this.state = State.Idle;
        this.taskRunning = false;
    }

    private void runTask(StartupTask task) {
        this.taskRunning = true;
        task.execute(new ControllerTaskListener(this, task));
    }

    private void setState(StartupController.State state) {
        Logger.logDebug(Logger.CONTROLLER, "Change state from ", this.state, " to ", state);
        this.state = state;
    }

    final void runNext() {
        // When tasks remain but the state is Paused, nothing starts; resume continues from here.
        // An empty list ends the run: state returns to Idle and the listener gets onCompleted.
        if (this.tasks.size() != 0) {
            if (this.state == State.Running) {
                // This consumes the caller's list, so the list must be mutable.
                this.runTask(this.tasks.remove(0));
            }
        } else if (this.listener != null) {
            this.setState(State.Idle);
            this.listener.onCompleted();
        }

    }

    public void start(Listener listener, List<StartupTask> tasks) {
        if (this.state != State.Idle) {
            Logger.logError(Logger.CONTROLLER, "Cold start executed while state is not idle, how?!");
        }

        setState(State.Running);
        this.tasks = tasks;
        this.listener = listener;
        this.runNext();
    }

    public boolean isIdle() {
        return this.state == State.Idle;
    }

    public void pause() {
        if (this.state == State.Running) {
            this.setState(State.Paused);
        }

    }

    public void resume() {
        if (this.state == State.Paused) {
            this.setState(State.Running);
            if (!this.taskRunning) {
                this.runNext();
            }
        }

    }

    private enum State {
        Idle,
        Running,
        Paused;
    }

    public interface Listener {
        void onError();

        void onCompleted();
    }
}
