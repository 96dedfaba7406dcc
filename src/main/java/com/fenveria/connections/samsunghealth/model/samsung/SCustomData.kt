/*
 * Custom id payload stored with Samsung records, converted to and from the Health SDK's JSON blob;
 * create returns null for a null blob.
 */
package com.fenveria.connections.samsunghealth.model.samsung

import com.samsung.android.sdk.healthdata.HealthDataUtil

data class SCustomData(val id: String) {
    fun toByteArray(): ByteArray {
      return  HealthDataUtil.getJsonBlob(this)}
    companion object {
        fun create(s: ByteArray?) = s?.let {  HealthDataUtil.getStructuredData(s, SCustomData::class.java)}
    }

}
