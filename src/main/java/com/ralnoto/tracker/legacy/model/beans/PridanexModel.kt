/*
 * Parcelable record of a server item whose necessity string maps to an enum. Derived members build
 * link-style display text, check the subject kind, and compare the item's time with a server time
 * read from a ResponseHeaderModel.
 */
package com.ralnoto.tracker.legacy.model.beans

import android.os.Parcelable
import com.ralnoto.tracker.legacy.utils.DateUtils2
import kotlinx.parcelize.Parcelize
import java.util.Date

@Parcelize
data class PridanexModel(val id: String,
                            val key: String,
                            val version: String,
                            val time: String,
                            val necessity: String,
                            val modificationTime: String? = null,
                            val title: String? = null,
                            val description: String? = null,
                            val uri: String? = null,
                            val kind: String? = null,
                            val originId: String? = null,
                            val category: String? = null,
                            val subject: PridanexSubjectModel? = null) : Parcelable {

    enum class NecessityType(val typeName: String) {
        MANDATORY("mandatory"), OPTIONAL("optional"), OUTDATED("outdated")
    }

    enum class Category(val cateName: String) {
        TERMS_OF_USE("terms_of_use"), TERMS_AND_CONDITIONS("terms_and_conditions")
    }

    /**
     * Throws NoSuchElementException when necessity matches no typeName; the match is
     * case-sensitive, so "Mandatory" fails.
     */
    val necessityType: NecessityType
        get() = NecessityType.values().first { it.typeName == this.necessity }

    /**
     * Description first, then the title as a bracketed link when uri is set: description "Read",
     * title "Terms", uri "u" gives "Read [Terms](u)". With only a description, the text keeps a
     * trailing space.
     */
    val text: String
        get() {
            val sb = StringBuilder()
            if (description != null) sb.append("$description ")
            if (title != null) {
                if (uri != null)
                    sb.append("[$title]($uri)")
                else
                    sb.append(title)
            }
            return sb.toString()
        }

    /**
     * True only when time parses and lies strictly after the header time. A null timeUtc or any
     * parse failure gives false.
     */
    fun isInFuture(responseHeaderModel: ResponseHeaderModel): Boolean {
        return try {
            responseHeaderModel.timeUtc?.let {
                // the server time may come in either format
                val date: Date = DateUtils2.parseIsoDateStrict(it) ?: DateUtils2.parseUtcIso(it)
                DateUtils2.parseUtcIso(time).after(date)
            } ?: false
        } catch (t: Throwable) {
            false
        }
    }

    /**
     * Goes through necessityType, so an unknown necessity throws here and is not caught.
     */
    fun isOptional(): Boolean {
        return this.necessityType == NecessityType.OPTIONAL
    }

    fun isPublicPridanex(): Boolean {
        return subject?.kind == PridanexSubjectKind.CUSTOMER.kindName
    }
}
