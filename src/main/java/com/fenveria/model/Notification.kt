/*
 * Plain holder of an integer icon, a title and optional content text.
 */
package com.fenveria.model

class Notification(val icon: Int, val title: String, val content: String? = null)
