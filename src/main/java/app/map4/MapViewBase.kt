/*
 * Base view holding a map inside a FrameLayout. Implementations provide asynchronous map access
 * and must receive the host's lifecycle calls, from onCreate through onDestroy, plus onLowMemory
 * and onSaveInstanceState.
 */
package app.map4

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.widget.FrameLayout
import app.map.OnMapReadyCallback

abstract class MapViewBase constructor (context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,  defStyleRes: Int = 0): FrameLayout (context, attrs, defStyleAttr,  defStyleRes) {
	abstract fun getMapAsync(callback: OnMapReadyCallback)
	abstract fun onCreate(savedInstanceState: Bundle?)
	abstract fun onStart()
	abstract fun onResume()
	abstract fun onPause()
	abstract fun onStop()
	abstract fun onDestroy()
	abstract fun onLowMemory()
	abstract fun onSaveInstanceState(outState: Bundle)
}
