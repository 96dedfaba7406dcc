package ui3

interface Recyclable {
	fun onAction() {}

	/**
	 * Optional hook that does nothing by default.
	 */
	fun onRecycle() {}

	/**
	 * Release hooks under the names the holders and adapters use; each does nothing by default.
	 */
	fun dispose() {}

	fun recycle() {}

	fun unbind() {}
}
