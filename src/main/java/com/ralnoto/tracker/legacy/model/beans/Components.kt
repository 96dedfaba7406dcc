/*
 * Holds three nullable float scores. Gson fills feeling from either "feelings" or "feeling".
 */
package com.ralnoto.tracker.legacy.model.beans

import com.google.gson.annotations.SerializedName

data class Components (var body: Float? = null,
                       @SerializedName(value = "feelings", alternate = ["feeling"]) var feeling: Float? = null,
                       var lifestyle: Float? = null)
