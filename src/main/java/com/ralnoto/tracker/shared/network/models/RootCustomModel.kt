/*
 * Groups an optional RequiredModel with an optional AccessModel; either may be null.
 */
package com.ralnoto.tracker.shared.network.models

data class RootCustomModel(val required: RequiredModel?, val access: AccessModel?)
