/*
 * Three nullable flags; a plain class, so equality is by reference.
 */
package com.ralnoto.tracker.shared.network.models

class CategoryModel(
    val group: Boolean?,
    val `public`: Boolean?,
    val user: Boolean?
)
