package tv.privara.aca.domain.controller

/**
 * Decides whether adult content may open at once or must wait for a pin request handed to an
 * external handler.
 */
class AdultContentGuard(private val checker: SettingsStore) {

    /**
     * The default handler does nothing, so until setRequestHandler is called a blocked entry runs
     * neither enter nor cancel.
     */
    private var requestHandler: (SettingsStore, AdultContentCallback) -> Unit =
            { _: SettingsStore, _: AdultContentCallback -> }

    fun setRequestHandler(request: (SettingsStore, AdultContentCallback) -> Unit) {
        requestHandler = request
    }

    fun enterIfAllowed(adult: Boolean, enter: Runnable, cancel: Runnable?) {
        // The pin is skipped when unlocked, not adult, or the check is off.
        if (checker.isFirstRun() || !adult || !checker.isEnabled()) {
            enter.run()
        } else {
            requestHandler(checker, DualRunnableCallback(enter, cancel))
        }
    }

    fun enterWithCallbacks(adult: Boolean, enter: () -> Unit,
                           cancel: () -> Unit) {
        enterIfAllowed(adult, CallbackRunnable(enter), ActionRunnable(cancel))
    }

    interface AdultContentCallback {
        fun onSuccess()

        fun onPinEntered(pinCode: String)
    }
}
