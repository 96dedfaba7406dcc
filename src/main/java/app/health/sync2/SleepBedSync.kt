package app.health.sync2

import com.fenveria.network.model.SleepSampleNetwork

class SleepBedSync : SleepSessionSync() {

	/**
	 * Reuses the whole session sync and changes only the sleep state.
	 */
	override fun getSleepState() = SleepSampleNetwork.State.BED.getState()

}
