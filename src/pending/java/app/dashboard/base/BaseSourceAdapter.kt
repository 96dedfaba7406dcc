package app.dashboard.base

import com.fenveria.network.model.BaseSourceNetwork
import externaldata.BaseExternalDataModel

/**
 * Adapter for a base source of the dashboard.
 */
abstract class BaseSourceAdapter<ExternalDataModel : BaseExternalDataModel, ExternalDataType, BaseSourceNetworkType : BaseSourceNetwork> {

    // Returns a description of this adapter.
    abstract fun describe():String
}
