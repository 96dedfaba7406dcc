package com.ralnoto.tracker.shared.network.models

/** Root model of the API. */
data class RootModel(val api: ApiModel?, val configuration: ConfigurationModel?, val links: List<LinkModel>?, val platform: PlatformModel?, val termsOfUse: TermsOfUseModel?, val custom: RootCustomModel?)
