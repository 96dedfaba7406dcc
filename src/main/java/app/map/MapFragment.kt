/*
 * Hosts whichever map fragment the current provider makes, inside a TouchFrameLayout with a
 * generated id, and forwards each touch to onMapTouched. newInstance stores the lite and static
 * flags in the arguments. onCreateView rebuilds MapOptions from those flags, asks the provider for
 * its fragment and adds it as a child. A getMapAsync call made before onCreateView is kept and
 * handed to the child once the child exists.
 */
package app.map

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import app.map4.MapFragmentBase
import app.maps.MapProviderFactory
import app.ui.TouchFrameLayout

/**
 * Map screen part that hosts the current provider's map fragment (app.map4.MapFragmentBase) in a
 * TouchFrameLayout, and reports each touch of the map to onMapTouched.
 */
open class MapFragment : Fragment() {

    private var mapDelegate: MapFragmentBase? = null
    private var pendingCallback: OnMapReadyCallback? = null
    /**
     * Saved in onSaveInstanceState so that a re-created layout reuses the same id.
     */
    private var containerId = View.NO_ID

    companion object {
        private const val LITE_MODE_KEY = "LITE_MODE_KEY"
        private const val STATIC_MODE_KEY = "STATIC_MODE_KEY"
        private const val CONTAINER_ID_KEY = "CONTAINER_ID_KEY"

        @JvmStatic
        fun newInstance(options: MapOptions): MapFragment {
            val fragment = MapFragment()
            val bundle = Bundle()
            bundle.putBoolean(LITE_MODE_KEY, options.isLiteMode())
            bundle.putBoolean(STATIC_MODE_KEY, options.isStaticMode())
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Called on each new touch of the map.
     */
    open fun onMapTouched() {}

    /**
     * The callback waits until the provider's fragment exists when the view is not made yet.
     */
    fun getMapAsync(callback: OnMapReadyCallback) {
        val delegate = mapDelegate
        if (delegate != null) {
            delegate.getMapAsync(callback)
        } else {
            // Only one callback can wait: a second call before the view exists replaces the first,
            // and the first is never called.
            pendingCallback = callback
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val ctx = context ?: return null
        val layout = TouchFrameLayout(ctx)
        layout.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        // Reusing the saved id lets the child fragment that the fragment manager restores find its
        // old container. A new id is generated only when none was saved.
        if (containerId == View.NO_ID) {
            containerId = savedInstanceState?.getInt(CONTAINER_ID_KEY, View.NO_ID) ?: View.NO_ID
        }
        if (containerId == View.NO_ID) {
            containerId = View.generateViewId()
        }
        layout.id = containerId
        layout.onTouch = { onMapTouched() }
        val options = MapOptions()
        arguments?.let {
            options.setLiteMode(it.getBoolean(LITE_MODE_KEY))
            options.setStaticMode(it.getBoolean(STATIC_MODE_KEY))
        }
        // With no provider the layout stays empty, and any pending callback keeps waiting.
        val delegate = MapProviderFactory.getMapProvider()?.createMapDelegate(options)
        if (delegate != null) {
            mapDelegate = delegate
            childFragmentManager.beginTransaction().replace(layout.id, delegate).commit()
            pendingCallback?.let {
                // Cleared before use so that a later onCreateView does not hand the same callback
                // over again.
                pendingCallback = null
                delegate.getMapAsync(it)
            }
        }
        return layout
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(CONTAINER_ID_KEY, containerId)
    }
}
