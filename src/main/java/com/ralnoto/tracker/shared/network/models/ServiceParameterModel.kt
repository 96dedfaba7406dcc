/*
 * Describes one input parameter of a service, with its type, default value, constraints and
 * selectable options; every field is private, and only the two constraint checks read any of them.
 */
package com.ralnoto.tracker.shared.network.models

import com.google.gson.annotations.SerializedName

class ServiceParameterModel {

    companion object {
        const val CONSTRAINT_CONSTANT: String = "constant"
        const val CONSTRAINT_MANDATORY: String = "mandatory"

        const val TYPE_TEXT: String = "text"
        const val TYPE_BOOLEAN: String = "boolean"
        const val TYPE_NUMBER: String = "number"
        const val TYPE_EMAIL: String = "email"
        const val TYPE_SELECT: String = "select"
    }

    private var key: kotlin.String? = null
    private var type: kotlin.String? = null
    private var name: kotlin.String? = null
    /**
     * Gson maps this field to the JSON key default through the SerializedName annotation.
     */
    @SerializedName("default") private var _default: kotlin.String? = null
    private val constraints: List<String> = ArrayList()
    private val options: List<ServiceParameterOptionModel> = ArrayList()

    /**
     * Both checks need an exact, case-sensitive match of the constant in constraints, so an empty
     * list gives false for each.
     */
    fun isConstant(): Boolean = constraints.contains(CONSTRAINT_CONSTANT)
    fun isMandatory(): Boolean = constraints.contains(CONSTRAINT_MANDATORY)

    data class ServiceParameterOptionModel(private val value: kotlin.String? = null, private val name: kotlin.String? = null)
}
