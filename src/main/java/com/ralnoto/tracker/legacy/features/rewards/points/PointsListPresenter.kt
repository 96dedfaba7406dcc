/*
 * Loads reward sections and shows them in the points RecyclerView. EldaZoInteractor reads from a
 * ListEldaZoDataSource wrapped in a DelegatingEldaZoDataSource. loadPoints maps title items to
 * headers and deeplink items to actions, then sets a SectionAdapter. Clicking an action resolves
 * its deeplink to an Intent off the main thread and starts it. Every subscription, including those
 * made by later clicks, goes into one CompositeDisposable that dispose empties.
 */
package com.ralnoto.tracker.legacy.features.rewards.points

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.resources.MainApplication
import app.resources.ViewIds
import com.ralnoto.tracker.legacy.utils.AppLog
import app.sections.DelegatingEldaZoDataSource
import app.sections.ListEldaZoDataSource
import app.markdown.MarkdownMessage
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import rewards.ActionItem
import rewards.SectionAdapter
import rewards.SectionHeaderItem
import schedulers.AppSchedulers
import app.eldazo.DeeplinkSectionItem
import app.eldazo.TitleSectionItem
import app.eldazo.EldaZoInteractor

class PointsListPresenter(root: View) {
    /**
     * Null when the layout has no points_list view; loadPoints then drops the loaded items.
     */
    val recyclerView: RecyclerView?
    private val pointsInteractor: EldaZoInteractor
    /**
     * Holds both the section load and every action-click subscription.
     */
    private val disposables: CompositeDisposable

    init {
        recyclerView = root.findViewById(ViewIds.points_list)

        val featureModule = ListEldaZoDataSource(root.context)
        pointsInteractor = EldaZoInteractor(DelegatingEldaZoDataSource(featureModule))

        disposables = CompositeDisposable()

        recyclerView?.apply {
            layoutManager = LinearLayoutManager(context)
            // Keeps the list out of nested scrolling with a scrolling parent.
            isNestedScrollingEnabled = false
        }
    }

    fun loadPoints() {
        // Sections load on the computation scheduler and are delivered through AndroidSchedulers.mainThread() before the
        // adapter is set; each call replaces the adapter.
        disposables.add(
            pointsInteractor.getSections()
                .subscribeOn(AppSchedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ items ->
                    recyclerView?.let { view ->
                        view.adapter = SectionAdapter(items.map { item ->
                            when (item) {
                                is TitleSectionItem -> SectionHeaderItem(title = item.title)

                                is DeeplinkSectionItem -> {
                                    // The title is the link text between the markdown start and the closing ']'
                                    val title = item.run {
                                        // Takes the characters after the returned index up to the
                                        // first ']' at or after it. For example, if it returns 4
                                        // and the next ']' is at 9, the title is the characters at
                                        // 5 to 8. A negative index gives an empty title.
                                        val startIndex = MarkdownMessage.findMarkdownStart(deeplink)
                                        if (startIndex >= 0) {
                                            deeplink.substring(
                                                startIndex + 1,
                                                deeplink.indexOf(']', startIndex)
                                            )
                                        } else {
                                            ""
                                        }
                                    }

                                    // Each click adds a new subscription to the shared
                                    // disposables, so clicks made before dispose are cancelled
                                    // along with the load.
                                    ActionItem(
                                        title = title,
                                        icon = item.icon,
                                        action = { context ->
                                            disposables.add(
                                                MainApplication.getInstance().repository
                                                    .resolveToIntentSingle(context, item.deeplink)
                                                    .subscribeOn(AppSchedulers.io())
                                                    .observeOn(AndroidSchedulers.mainThread())
                                                    .subscribe(context::startActivity, AppLog::logException)
                                            )
                                        },
                                    )
                                }

                                else -> throw IllegalStateException("Domain model $item not supported")
                            }
                        })
                    }
                }, AppLog::logException)
        )
    }

    fun dispose() {
        // clear disposes the current subscriptions but leaves the container usable, so loadPoints
        // can run again afterwards.
        disposables.clear()
    }
}
