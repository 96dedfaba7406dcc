// Stand-in for the Kotlin Android Extensions synthetic view properties of layout "one"
// (kotlinx.android.synthetic.main.one.view.*): the kotlin-android-extensions plugin that generated
// them no longer exists for Kotlin 2.x, so each property the code reads is a plain view lookup.
package kotlinx.android.synthetic.main.one.view

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.zaldatix.mobile.mywellbeing.R

val View.itemsRv: RecyclerView
    get() = findViewById(R.id.itemsRv)
