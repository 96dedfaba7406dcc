/*
 * Base fragment that hands out a map once a subclass supplies it through setMap. In onViewCreated
 * it first initializes the maps library with the context and then reads the lite and static mode
 * flags from its arguments.
 */
package app.map4

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import app.map.MapDelegate
import app.map.MapsInitializer2
import app.map.OnMapReadyCallback

open class MapFragmentBase: Fragment()  {

    private var pendingCallback: OnMapReadyCallback? = null
    private var map: MapDelegate? = null
    private var liteMode: Boolean = false
    private var staticMode: Boolean = false

    protected  fun getPendingCallback(): OnMapReadyCallback? {
        return this.pendingCallback
    }

    /**
     * With no map set yet, the callback is stored, and a second call replaces the first.
     * Subclasses read it through getPendingCallback to deliver it once the map exists.
     */
    fun getMapAsync(callback: OnMapReadyCallback) {
        this.map?.let { callback.onMapReady(it) } ?: run {
            this.pendingCallback = callback
            null
        }
    }

    protected fun isLiteMode(): Boolean {
        return this.liteMode
    }

    protected fun isStaticMode(): Boolean {
        return this.staticMode
    }

    protected fun setMap(delegate: MapDelegate?) {
        this.map = delegate
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (this.getContext())?.let {
            MapsInitializer2.initialize(it)
        }
        this.getArguments()?.let {
            // Missing keys read as false.
            this.liteMode = it.getBoolean("LITE_MODE_KEY")
            this.staticMode = it.getBoolean("STATIC_MODE_KEY")
        }
    }

}
