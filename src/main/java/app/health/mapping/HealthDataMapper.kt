/*
 * Sets the contract each mapper here follows. parse turns one HealthData record into model
 * objects, toHealthData builds a record from a network object, and describe names the record type.
 */
package app.health.mapping

import app.dashboard.base.BaseSourceAdapter
import com.fenveria.connections.samsunghealth.model.samsung.BaseShealthModel
import com.fenveria.core.error.FenveriaSdkException
import com.fenveria.network.model.BaseSourceNetwork
import com.samsung.android.sdk.healthdata.HealthData

abstract class HealthDataMapper<ShealthModelType : BaseShealthModel, BaseSourceNetworkType : BaseSourceNetwork>:
        BaseSourceAdapter<ShealthModelType, HealthData, BaseSourceNetworkType>() {

    abstract fun parse(data: HealthData): List<ShealthModelType>

    /**
     * Throws unless a subclass overrides it; none of the mappers shown here do.
     */
    open fun groupByUuid(source: List<BaseSourceNetworkType>, uuid: String): Map<String, List<HealthData>> {
        throw IllegalStateException()
    }

    /**
     * Defaults to false; no shown subclass changes it.
     */
    open fun getReady(): Boolean = false

    @Throws(FenveriaSdkException::class)
    abstract fun toHealthData(source: BaseSourceNetworkType, uuid: String): HealthData
    abstract val startTimeKey: String
    abstract override fun describe(): String
}
