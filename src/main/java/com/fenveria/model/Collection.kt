/*
 * Holds a generic list of parcelable items with its links. Each item is written with
 * writeParcelable, so its class is recorded and then recovered on read.
 */
package com.fenveria.model

import android.os.Parcel
import android.os.Parcelable

data class Collection<T : Parcelable>(
    val data: List<T>,
    override val links: List<Link>
) : ObjectWithLinks() {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Collection<Parcelable>> {
            // The creator is typed for Parcelable elements, so items come back as Parcelable using
            // this class's loader. The !! throws if an item reads back as null.
            override fun createFromParcel(source: Parcel) = Collection<Parcelable>(
                    source.readInt().let { ArrayList<Parcelable>(it)
                        .apply { repeat(it) {add(source.readParcelable<Parcelable>(Collection::class.java.classLoader)!!)} } },
                    source.readInt().let { ArrayList<Link>(it)
                        .apply { repeat(it) {add(Link.CREATOR.createFromParcel(source)) } } }
            )

            override fun newArray(size: Int): Array<Collection<Parcelable>?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(data.size); data.forEach { dest.writeParcelable(it, flags) }
        dest.writeInt(links.size); links.forEach { it.writeToParcel(dest, 0) }
    }
}
