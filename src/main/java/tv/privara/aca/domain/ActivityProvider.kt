package tv.privara.aca.domain

import android.app.Activity
import app.databinding.layouts.App

/**
 * A helper class for getting reference to activities instances
 */
class ActivityProvider(theApplication: App) {

    private val application: App = theApplication

    /**
     * Read on every access, so it returns whatever activity the application holds at that moment.
     */
    @Suppress("MemberVisibilityCanBePrivate")
    val mainActivity: Activity
        get() = application.currentActivity

}
