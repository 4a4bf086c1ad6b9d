/*
 * Deferred task that carries a notification action string and entity and, when run, passes both to
 * the activity's news selection handler.
 */
package tv.privara.aca.app.mobile;

import android.content.Intent;

import tv.privara.aca.domain.controller.notify.model.Entity;

final class OpenEntityRunnable implements Runnable {

    final String action;
    final Entity entity;

    final AcaActivity activity;

    final Intent intent;

    OpenEntityRunnable(String action, Entity model, AcaActivity activity, Intent intent) {
        this.action = action;
        this.entity = model;
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public final void run() {
        activity.onNewsSelected(action, entity);
    }
}
