package com.ralnoto.tracker.legacy.model.beans

enum class PridanexSubjectKind(val kindName: String) {
    /**
     * kindName is compared with PridanexSubjectModel.kind strings.
     */
    CUSTOMER("customer"), TENANT("tenant")
}
