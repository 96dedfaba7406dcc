package app.dashboard.base

import com.fenveria.network.model.BaseSourceNetwork
import com.fenveria.connections.samsunghealth.model.samsung.BaseSamsungResource

/**
 * Adapter for a base source of the dashboard.
 */
abstract class BaseSourceAdapter<ExternalDataModel : BaseSamsungResource, ExternalDataType, BaseSourceNetworkType : BaseSourceNetwork> {

    // Returns a description of this adapter.
    abstract fun describe():String
}
