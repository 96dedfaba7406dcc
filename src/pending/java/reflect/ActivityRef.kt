package reflect

/**
 * Serves as the key of the full-name cache, so hashCode must agree with equals.
 */
interface ActivityRef<T> : Classifier, Annotated{
    override fun hashCode(): Int
}
