/*
 * Builds a StringValue qualifier from a name.
 */
package app.value

object ValueFactory
{
    fun create(name: String): StringValue
    {
        return StringValue(name)
    }
}
