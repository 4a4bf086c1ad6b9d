package app.util

import kotlin.reflect.KProperty

/**
 * Write-only delegate. The initial value never triggers onChanged.
 */
class ObservableProperty<T>(
    private var value: T,
    private val onChanged: (T) -> Unit
) {
    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        // Uses equals, so assigning an equal value does not call onChanged.
        if (this.value != value) {
            this.value = value
            onChanged(value)
        }
    }
}
