/*
 * Wraps a RecyclerView and a ProgressBar, both found by id among this layout's children, and
 * connects a scroll listener and an item decoration built from the two to the list. A scroll
 * listener can be set before or after the view is attached. The setter registers it at once only
 * while attached, and onAttachedToWindow registers it otherwise. addItemDecoration replaces the
 * decoration this view added last, which is kept in itemDecoration.
 */
package com.ralnoto.tracker.shared.common.ui.recyclerView.pagingRecyclerView

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.ralnoto.tracker.legacy.utils.AppLog
import app.ids.WidgetIds
import app.ui.paging.ItemDecoration
import app.ui.paging.ScrollListener

/**
 * Reusable RecyclerView which shows progress bar
 */
class PagingRecyclerView : ConstraintLayout {

    var onScrollListener: ScrollListener? = null
        set(value) {
            field = value
            // When the view is not yet attached, onAttachedToWindow does the registration instead,
            // so a listener set early is still added.
            if (isAttachedToWindow) {
                attachScrollListener()
            }
        }

    val recyclerView: RecyclerView
        get() = findViewById(WidgetIds.recyclerView)

    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)
    constructor(context: Context, attributeSet: AttributeSet?, defStyle: Int)
            : super(context, attributeSet, defStyle)

    private var itemDecoration: ItemDecoration? = null

    private fun attachScrollListener() {
        try {
            onScrollListener?.let {
                val rv = findViewById<RecyclerView>(WidgetIds.recyclerView)
                // Removing first keeps the same listener from being registered twice when both the
                // setter and onAttachedToWindow run this.
                rv.removeOnScrollListener(it)
                rv.addOnScrollListener(it)
            }
        } catch (e: Throwable) {
            AppLog.logException(e)
        }
    }

    fun removeItemDecoration() {
        findViewById<RecyclerView>(WidgetIds.recyclerView).let { rv ->
            itemDecoration?.let {
                rv.removeItemDecoration(it)
            }
        }
    }

    fun addItemDecoration() {
        // Removing the previous decoration first leaves only one on the list after repeated calls.
        // removeItemDecoration does not clear the itemDecoration field.
        removeItemDecoration()

        val progressBar = findViewById<ProgressBar>(WidgetIds.progressBar)
        val rv = findViewById<RecyclerView>(WidgetIds.recyclerView)
        val decoration = ItemDecoration(rv, progressBar)
        this.itemDecoration = decoration
        rv.addItemDecoration(decoration)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        attachScrollListener()
    }
}
