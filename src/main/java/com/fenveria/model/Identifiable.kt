package com.fenveria.model


/**
 * Base for model objects with an id; subclasses that receive extra data must override
 * addExtraData.
 */
abstract class Identifiable : ObjectWithLinks() {
    abstract val id: String

    /**
     * Default always throws IllegalStateException, so calling it on a subclass without an
     * override fails.
     */
    open fun addExtraData(arrayOfExtraData: List<ObjectWithLinks>, extra: List<ExtraData>, paginators: List<Paginator<*>>) {
        throw IllegalStateException("This method should be implemented in the final class.")
    }
}
