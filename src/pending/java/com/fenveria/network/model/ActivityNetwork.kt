package com.fenveria.network.model

import u7.c_2

/**
 * Not a data class, so equality is by identity, and valid is a String here rather than a Boolean.
 */
class ActivityNetwork(
    @c_2("id")
    override val id: String,
    @c_2("values")
    val values: List<String>,
    @c_2("name")
    val name: String,
    @c_2("key")
    val key: String,
    @c_2("phrase")
    val phrase: String,
    @c_2("valid")
    val valid: String,
    @c_2("links")
    override val links: List<LinkNetwork>
) : BaseNetwork()
