/*
 * Wraps ConfigurationPrefs in one property; each read and write goes straight to it, nothing is
 * cached.
 */
package app.storage

import app.dao.ConfigurationPrefs
import com.fenveria.storage.model.FenveriaConfigurationEntity

object ConfigurationStore {

    var configuration: FenveriaConfigurationEntity
        get() = ConfigurationPrefs.getConfiguration()
        set(configuration) {
            ConfigurationPrefs.saveConfiguration(configuration)
        }

}
