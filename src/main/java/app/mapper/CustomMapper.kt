package app.mapper

import com.fenveria.model.Custom
import com.fenveria.model.Required
import com.fenveria.network.model.CustomNetwork

/**
 * Mapper allowing to get a Model object from a Network object
 */
object CustomMapper {
    
    /**
     * Only the required platform flags are carried over; required itself is read as non-null.
     */
    fun mapCustom(customNetwork: CustomNetwork): Custom {
        return Custom(
                required = Required(customNetwork.required.iPhone, customNetwork.required.android)
        )
    }


}
