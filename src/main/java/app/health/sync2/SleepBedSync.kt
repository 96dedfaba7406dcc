package app.health.sync2

import com.fenveria.network.model.SleepSampleNetwork

class SleepBedSync : SleepSessionSync() {

	/**
	 * Reuses the whole session sync and changes only the data source state.
	 */
	override fun getDataSource2() = SleepSampleNetwork.State.BED.getState()

}
