/*
 * Backs a delegated property and calls onChanged with the new value only when an assignment
 * differs by equals, so equal reassignments stay silent.
 */
package app.util

import kotlin.reflect.KProperty

/**
 * Property delegate. The initial value never triggers onChanged.
 */
class ObservableProperty<T>(
    private var value: T,
    private val onChanged: (T) -> Unit
) {
    operator fun getValue(thisRef: Any?, property: KProperty<*>): T = value

    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        if (this.value != value) {
            // The value is stored before the callback runs, so onChanged reading the property sees
            // the new value.
            this.value = value
            onChanged(value)
        }
    }
}
