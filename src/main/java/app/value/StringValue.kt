/*
 * Wraps a string as a Koin Qualifier and compares by that string. So two instances with the same
 * text act as the same qualifier key, and toString returns the raw text.
 */
package app.value

import org.koin.core.qualifier.Qualifier

class StringValue(override val value: String) : Qualifier
{
    override fun toString(): String
    {
        return value
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is StringValue && value == other.value
    }

    override fun hashCode(): Int {
        return value.hashCode()
    }
}
