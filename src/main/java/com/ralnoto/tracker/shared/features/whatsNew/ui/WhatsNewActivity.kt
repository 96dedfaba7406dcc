/*
 * Shows a sequence of "what's new" messages, one at a time, then hands the user on to the goals
 * screen. onCreate injects dependencies, binds the views, registers onItemsLoaded on the view
 * model's message list and asks the view model to load. An empty list turns the show-whats-new
 * preference off and closes at once; otherwise currentIndex steps through items on each Next
 * click. Each click marks the current message seen, and the last click also opens the goals
 * screen.
 */
package com.ralnoto.tracker.shared.features.whatsNew.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import base.BaseActivity
import com.bumptech.glide.Glide
import com.ralnoto.tracker.legacy.features.analytics.AnalyticsTracker
import com.ralnoto.tracker.legacy.utils.Preferences
import app.di4.ComponentProvider
import app.goals.ui.GoalsNavigator
import ids.DrawableIds
import ids.LayoutIds
import ids.StringIds
import app.ids.WidgetIds
import javax.inject.Inject
import app.markdown.MarkdownMessage
import theme.ThemeHelper
import theme.ThemeResolver
import app.whatsnew2.WhatsNewMessageUiModel
import app.whatsnew2.WhatsNewViewModel

/**
 * Activity that shows the user messages about new features of the app.
 */
class WhatsNewActivity : BaseActivity() {
    @Inject
    lateinit var brandManager: ThemeHelper

    @Inject
    lateinit var analytics: AnalyticsTracker

    @Inject
    lateinit var preferencesManager: Preferences

    @Inject
    lateinit var goalListActivityIntent: Intent

    /**
     * With no back handling, the only way forward is through the Next/Done button.
     */
    override fun onBackPressed() {
        // Back navigation does nothing on this screen
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (applicationContext as ComponentProvider).component.inject(this)
        brandManager.applyBrandTheme(this)
        // The layout must be set before the findViewById calls below, or they find nothing.
        setContentView(LayoutIds.activityWhatsNew)
        viewModel = ViewModelProvider(this).get(WhatsNewViewModel::class.java)
        bodyTv = this.findViewById(WidgetIds.whatsNewBodyTv)
        titleTv = this.findViewById(WidgetIds.whatsNewTitleTv)
        assetIv = this.findViewById(WidgetIds.whatsNewAssetIv)
        nextBtn = this.findViewById(WidgetIds.whatsNewNextBtn)

        viewModel.messages.observe(this, this::onItemsLoaded)
        nextBtn.setOnClickListener(this::onNextClicked)

        viewModel.loadMessages()
    }

    private lateinit var viewModel: WhatsNewViewModel

    private var items: List<WhatsNewMessageUiModel> = listOf()
    /**
     * Stays -1 until a non-empty list arrives, then onItemsLoaded sets it to 0 to point at the
     * first message.
     */
    private var currentIndex = -1

    private lateinit var bodyTv: TextView
    private lateinit var titleTv: TextView
    private lateinit var assetIv: ImageView
    private lateinit var nextBtn: Button

    /**
     * Called when we are ready to show items. Will just show the first item, or
     * finish the activity if there are no remaining items.
     */
    private fun onItemsLoaded(items: List<WhatsNewMessageUiModel>) {
        if (items.isEmpty()) {
            preferencesManager.setShowWhatsNew(false)
            finish()
        } else {
            this.items = items
            this.currentIndex = 0
            showCurrentItem()
        }
    }

    /**
     * Called when user clicks the "Next" button, Should mark that message as
     * seen in the view model, then either show the following message, or finish.
     */
    private fun onNextClicked(view: View) {
        val item = items[currentIndex]
        viewModel.setMessageSeen(item.key, true)
        // With 3 items, lastIndex is 2: clicks at indices 0 and 1 advance, and a click at index 2
        // ends the flow.
        if (currentIndex < items.lastIndex) {
            currentIndex++
            showCurrentItem()
        } else {
            preferencesManager.setShowWhatsNew(false)
            // Opens the goals screen with empty strings as both the first argument and the
            // category, passing the injected intent.
            GoalsNavigator.openGoals(this, "", GoalsNavigator.GoalsDestination.CategoryGoalsDestination(""), goalListActivityIntent)
            finish()
        }
    }

    /**
     * Show the current item on screen.
     */
    private fun showCurrentItem() {
        val whatsNewMessage: WhatsNewMessageUiModel? = items.getOrNull(currentIndex)
        if (whatsNewMessage != null) {
            MarkdownMessage.setMarkdownTextWithClickSpan(
                bodyTv,
                whatsNewMessage.bodyText,
                ThemeResolver.createAttributeResolver(bodyTv.context)
            )
            titleTv.text = whatsNewMessage.title
            // When the message has no drawableId, the default asset is loaded instead.
            if (whatsNewMessage.drawableId == null || Glide.with(this).load(whatsNewMessage.drawableId).into(assetIv) == null) {
                Glide.with(this).load(DrawableIds.defaultWhatsNewAsset).into(assetIv)
            }
            // On the last item (index size - 1) the button reads "done", matching the finishing
            // branch in onNextClicked.
            nextBtn.text = if (currentIndex < items.size - 1) getString(StringIds.nextLabel) else getString(StringIds.doneLabel)
        }
    }
}
