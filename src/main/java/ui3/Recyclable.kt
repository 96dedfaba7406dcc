package ui3

interface Recyclable {
	fun onAction()

	/**
	 * Optional hook that does nothing by default.
	 */
	fun onRecycle() {}
}
