/*
 * Gives each subject kind its string name, held in kindName.
 */
package com.ralnoto.tracker.shared.network.models

enum class SubjectKind(val kindName: String) {
    USER ("user"),
    GROUP ("group"),
    DEPARTMENT ("cusdepartment"),
    TENANT ("tenant"),
    COMPANY ("cuscompany"),
}
