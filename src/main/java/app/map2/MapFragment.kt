/*
 * Hosts a Google Maps SupportMapFragment as a child inside a full-size FrameLayout and passes the
 * ready map, wrapped in GoogleMapWrapper, to the MapFragmentBase callbacks. create stores the lite
 * and static flags from MapOptions in the fragment arguments. onCreateView builds the container
 * and the child map, using lite options when isLiteMode() is true. onResume asks the child for its
 * map, then runs the static configuration, the pending callback and setMap, in that order.
 * onCreateView must run before onResume, because that is where mapFragment is assigned.
 */
package app.map2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.map.MapOptions
import app.map4.MapFragmentBase
import app.ui.MapConfigurator
import com.google.android.gms.maps.GoogleMapOptions
import com.google.android.gms.maps.SupportMapFragment

class MapFragment() : MapFragmentBase() {
    /**
     * A new child map is assigned on each onCreateView, and onResume reads it, so this property is
     * only usable once a view has been created.
     */
    private lateinit var mapFragment: SupportMapFragment
    private var viewId = View.NO_ID

    companion object {
        /**
         * Entry point for creating this fragment.
         *
         * @param mapOptions The options to use when creating the map.
         */
        fun create(mapOptions: MapOptions): MapFragment {
            val fragment = MapFragment()
            val bundle = Bundle()
            bundle.putBoolean("LITE_MODE_KEY", mapOptions.isLiteMode())
            bundle.putBoolean("STATIC_MODE_KEY", mapOptions.isStaticMode())
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // A generated id keeps several instances of this fragment from replacing each other's
        // child map; it is saved so a restored child map finds its container again.
        if (viewId == View.NO_ID) viewId = savedInstanceState?.getInt("CONTAINER_ID_KEY", View.NO_ID) ?: View.NO_ID
        if (viewId == View.NO_ID) viewId = View.generateViewId()
        val frameLayout =
            context?.let {
                FrameLayout(it).apply {
                    layoutParams =
                        FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT,
                        )
                    id = viewId
                }
            }

        mapFragment =
            if (isLiteMode()) {
                val liteModeOptions = GoogleMapOptions()
                // This branch is only reached when isLiteMode() is true, so liteMode always
                // receives true here.
                liteModeOptions.liteMode(isLiteMode())
                SupportMapFragment.newInstance(liteModeOptions)
            } else {
                SupportMapFragment.newInstance()
            }

        // The code uses replace rather than add, so a recreated view swaps out any child map
        // already held under the same container id instead of stacking a second one.
        val fragmentTransaction = childFragmentManager.beginTransaction()
        fragmentTransaction
            .replace(viewId, mapFragment)
            .commit()

        return frameLayout
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("CONTAINER_ID_KEY", viewId)
    }

    override fun onResume() {
        super.onResume()

        // This runs on every resume, so each time a new wrapper is built, static configuration is
        // applied again and setMap receives the new wrapper.
        mapFragment.getMapAsync {
            val wrappedMap = GoogleMapWrapper(it)

            if (isStaticMode()) MapConfigurator.configure(wrappedMap)

            getPendingCallback()?.onMapReady(wrappedMap)
            setMap(wrappedMap)
        }
    }
}
