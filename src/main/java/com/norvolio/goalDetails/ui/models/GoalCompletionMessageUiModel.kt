/*
 * Carries a goal completion message and copies it through a Parcel by hand. writeToParcel writes
 * id, title, body, link markdowns and image in that order, and the Parcel constructor reads them
 * back in the same order, so both must change together. CREATOR rebuilds instances, and newArray
 * returns an all-null array of the requested size.
 */
package com.norvolio.goalDetails.ui.models

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import ui.row.UiModel

data class GoalCompletionMessageUiModel(
    val id: String,
    val title: String?,
    val body: String,
    val actionLinkMarkdowns: List<String>,
    val image: Uri?,
) : UiModel, Parcelable {

    /**
     * Only title and image may be null, so only those reads go without a non-null assertion.
     */
    constructor(parcel: Parcel) : this(
        id = parcel.readString()!!,
        title = parcel.readString(),
        body = parcel.readString()!!,
        actionLinkMarkdowns = parcel.createStringArrayList()!!,
        image = parcel.readParcelable(GoalCompletionMessageUiModel::class.java.classLoader),
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(title)
        parcel.writeString(body)
        parcel.writeStringList(actionLinkMarkdowns)
        parcel.writeParcelable(image, flags)
    }


    /**
     * Returns 0 because no field is a file descriptor.
     */
    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<GoalCompletionMessageUiModel> {
        override fun createFromParcel(parcel: Parcel): GoalCompletionMessageUiModel {
            return GoalCompletionMessageUiModel(parcel)
        }

        override fun newArray(size: Int): Array<GoalCompletionMessageUiModel?> {
            return arrayOfNulls(size)
        }
    }

}
