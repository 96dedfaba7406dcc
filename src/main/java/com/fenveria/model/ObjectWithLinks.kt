/*
 * Base class for parcelable models that each expose a list of links.
 */
package com.fenveria.model

import android.os.Parcelable

abstract class ObjectWithLinks : Parcelable {
    abstract val links: List<Link>
}
