package mapadapter2

import app.maps2.IntSetter

/**
 * Stores the value it is given and never exposes it.
 */
class IntHolder: IntSetter {
    private var value = 0

    override fun setValue(newValue: Int) {
        value = newValue
    }
}
