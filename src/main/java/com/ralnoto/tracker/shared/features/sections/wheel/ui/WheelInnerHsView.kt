/*
 * Shows the health score value inside the wheel, with an optional tag. The layout is inflated in
 * init, and setup looks up the children and binds a WheelUiModel, so the lateinit views can be
 * read only after setup.
 */
package com.ralnoto.tracker.shared.features.sections.wheel.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.view.isVisible
import ids.LayoutIds
import app.ids.WidgetIds
import wheel2.WheelUiModel

class WheelInnerHsView
    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
    ) : FrameLayout(context, attrs, defStyleAttr) {
        lateinit var hsTagTv: TextView
        lateinit var hsValueTv: TextView
        lateinit var hsTagContainerFl: FrameLayout

        init {
            inflate(context, LayoutIds.viewWheelInnerHs, this)

            setLayerType(LAYER_TYPE_SOFTWARE, null)
        }

        fun setup(wheelUiModel: WheelUiModel) {
            hsTagTv = findViewById(WidgetIds.hsTagTv)
            hsValueTv = findViewById(WidgetIds.hsValueTv)
            hsTagContainerFl = findViewById(WidgetIds.hsTagContainerFl)

            // A null labelRes hides the tag view and clears its text.
            val tag = wheelUiModel.labelRes?.let { context.getString(it) }

            hsTagTv.isVisible = tag != null
            hsTagTv.text = tag

            hsValueTv.text = wheelUiModel.hsValue
        }
    }
