package app.delegates

/**
 * Not null property declaration
 */
object NotNullDelegates {
    /**
     * Each call returns a new holder, so properties never share state.
     */
    fun <T : Any> notNull(): ReadWriteProperty<Any?, T> = NotNullProperty()
}
