/*
 * Data class wrapping one nullable id; equality compares only that id.
 */
package com.ralnoto.tracker.legacy.model.beans

data class StubOrgEmployeeModel(val id: String?)
