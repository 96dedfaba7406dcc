/*
 * Hosts a stub map in a fragment. It shows an empty full-size frame, and on each resume it passes
 * a new StubGoogleMap to any pending ready callback and then stores that map.
 */
package app.map3

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.map4.MapFragmentBase

class StubMapFragment : MapFragmentBase() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Returns no view when the fragment has no context.
        val ctx = context ?: return null

        return FrameLayout(ctx).apply {
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT,
            )
            id = View.generateViewId()
        }
    }

    override fun onResume() {
        super.onResume()
        // A new stub is created on each resume, so the stored map is replaced every time.
        val stubMap = StubGoogleMap()

        getPendingCallback()?.onMapReady(stubMap)

        setMap(stubMap)
    }

    companion object FACTORY {
        fun createFragment(): StubMapFragment {
            return StubMapFragment()
        }
    }
}
