package com.ralnoto.tracker.legacy.model.beans

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * kind holds a raw string, matched against PridanexSubjectKind.kindName.
 */
@Parcelize
data class PridanexSubjectModel(val id: String,
                                   val kind: String) : Parcelable
