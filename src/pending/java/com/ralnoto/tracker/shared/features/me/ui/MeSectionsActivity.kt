/*
 * Hosts the "me" screen: a list of sections that a view model fills and refreshes, shown in a
 * RecyclerView. onCreate first injects the dependencies, then styles the toolbar and binds the
 * adapter. It then subscribes to the view model's LiveData streams, and these streams open
 * dialogs, snackbars and the sector wheel screen, and send analytics. User actions go back to the
 * view model through adapter callbacks, swipe refresh, dialog results and permission results. The
 * snackbar field is shared with MessageObserver, which sets it, while swipe refresh dismisses and
 * clears it.
 */
package com.ralnoto.tracker.shared.features.me.ui

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.tracker.base.common.AnalyticsHelper
import app.tracker.base.common.BrandHelper
import app.tracker.base.common.settings.navigation.SettingsNavigator
import app.tracker.base.common.tasks.keys.types.TaskKeys
import app.tracker.base.common.tasks.scheduler.TaskScheduler
import app.tracker.base.shared.R
import app.tracker.base.shared.core.Resource
import app.tracker.base.shared.core.brand.BrandManager
import app.tracker.base.shared.core.image.AvatarHandler
import app.tracker.base.shared.core.image.ImageDownloadService
import app.tracker.base.shared.core.sections.items.model.SingleSelectUiModel
import app.tracker.base.shared.core.snackbar.MessageSnackbar
import com.ralnoto.tracker.legacy.activities.BaseActivity
import com.ralnoto.tracker.legacy.dialogs.AvatarPickerDialog
import com.ralnoto.tracker.legacy.dialogs.RadioGroupDialog
import com.ralnoto.tracker.legacy.track.StepTrackerService
import com.ralnoto.tracker.legacy.utils.AnalyticsUtils
import com.ralnoto.tracker.legacy.utils.ConfirmDialogs
import com.ralnoto.tracker.legacy.utils.PreferencesManager
import app.di4.ComponentProvider as SharedComponentProvider
import com.ralnoto.tracker.shared.features.CustomToolbar
import com.ralnoto.tracker.shared.features.common.analytics.tracking.model.AnalyticsPayload
import com.ralnoto.tracker.shared.features.common.sectors.model.Sector
import com.ralnoto.tracker.shared.features.sections.wheel.ui.SectorWheelScreen
import com.ralnoto.tracker.shared.features.whatsNew.ui.WhatsNewActivity
import javax.inject.Inject

/**
 * The activity itself is passed to the adapter as its item-click listener, and it is the target of
 * the avatar picker's image result.
 */
class MeSectionsActivity : BaseActivity(), AvatarPickerDialog.Listener, AnalyticsUtils.Listener {
    @Inject
    lateinit var meSectionsAdapter: MeSectionsAdapter

    /**
     * Not injected: it is assigned in onCreate, and any access before that, including from
     * MessageObserver, throws because the property is lateinit.
     */
    lateinit var viewModel: MeSectionsViewModel

    @Inject
    lateinit var imageDownloadService: ImageDownloadService

    @Inject
    lateinit var analyticsHelper: AnalyticsHelper

    @Inject
    lateinit var brandManager: BrandManager

    @Inject
    lateinit var preferencesManager: PreferencesManager

    /**
     * Looked up only after the observers are registered in onCreate, so the refreshing observer
     * has to allow for null.
     */
    private var swipeRefresh: SwipeRefreshLayout? = null
    /**
     * Created only on the first avatar edit; until then the image, activity-result and destroy
     * forwards below do nothing.
     */
    private var avatarHandler: AvatarHandler? = null

    /**
     * MessageObserver sets this field and checks it, so that only one message snackbar is visible
     * at a time.
     */
    @JvmField
    internal var snackbar: MessageSnackbar? = null

    /**
     * The cast throws ClassCastException if the view with this id is not a CustomToolbar.
     */
    override val toolbar: Toolbar
        get() = (findViewById<View>(R.id.meToolbar)) as CustomToolbar

    override fun onPermissionRequested(requestCode: Int) {
        // The view model gets the request code with an empty grant array, since no results exist
        // yet at this point.
        viewModel.handlePermissionResult(requestCode, *intArrayOf())
    }

    /**
     * The shadow shows only while the sum is positive: an offset of -100 with a range of 100 gives
     * 0 and hides it, while -40 with 100 gives 60 and shows it.
     */
    override fun onOffsetChanged(verticalOffset: Int, availableScrollRange: Int) {
        (findViewById<View>(R.id.meToolbar) as CustomToolbar).setShadowVisible(verticalOffset + availableScrollRange > 0)
    }

    override fun onImagePicked(imageUri: Uri?) {
        avatarHandler?.handleImage(imageUri)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The handler is given the result only after the base class has processed it.
        avatarHandler?.handleActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (applicationContext as SharedComponentProvider).component().inject(this)
        brandManager.applyBrand(this)
        // The brand decides whether the toolbar title is an image or text, and exactly one of the
        // two views is left visible.
        if (BrandHelper.useImageTitle()) {
            val customToolbarTitleTv = findViewById<TextView>(R.id.customToolbarTitleTv)
            customToolbarTitleTv.visibility = View.GONE
            val customToolbarTitleIv = findViewById<ImageView>(R.id.customToolbarTitleIv)
            customToolbarTitleIv.visibility = View.VISIBLE
        } else {
            val customToolbarTitleIv = findViewById<ImageView>(R.id.customToolbarTitleIv)
            customToolbarTitleIv.visibility = View.GONE
            val customToolbarTitleTv = findViewById<TextView>(R.id.customToolbarTitleTv)
            customToolbarTitleTv.visibility = View.VISIBLE
        }

        findViewById<ImageButton>(R.id.customToolbarBurgerMenu).setOnClickListener {
            drawerLayout.openDrawer(Gravity.LEFT)
        }
        findViewById<ImageView>(R.id.customToolbarSettingsButton).setOnClickListener {
            SettingsNavigator.getInstance().openSettings(this)
        }

        // This is the framework action bar and may be null, so the call is skipped when there is
        // none.
        actionBar?.setDisplayShowTitleEnabled(false)
        meSectionsAdapter.setItemClickListener(this)
        meSectionsAdapter.setMessageClosedListener(this::onMessageClosed)
        meSectionsAdapter.setEditAvatarListener(this::onEditAvatar)
        (findViewById<View>(R.id.meSectionsRecyclerView) as RecyclerView).adapter = meSectionsAdapter
        // The provider returns the same instance for this activity, so the lookups in onResume and
        // showAvatarPicker reach this same view model.
        viewModel = ViewModelProvider(this).get(MeSectionsViewModel::class.java)
        viewModel.models.observe(
            this,
            { newModels ->
                meSectionsAdapter.updateItems(
                    newModels
                )
                // The whole list is rebound on every emission; no item-level diffing is done.
                meSectionsAdapter.notifyDataSetChanged()
            }
        )
        // Only the end of a refresh is pushed to the indicator; the swipe gesture starts it.
        viewModel.refreshing.observe(
            this
        ) { refreshing: Boolean ->
            if (!refreshing && swipeRefresh != null) {
                swipeRefresh!!.isRefreshing = refreshing
            }
        }
        // Every emission opens a new radio dialog, so a re-emitted value shows the dialog again.
        viewModel.singleSelect.observe(
            this
        ) { selectSingleItemUiModel: SingleSelectUiModel ->
            showSingleSelectDialog(
                selectSingleItemUiModel
            )
        }
        // The observer keeps a reference to this activity so it can read and write the snackbar
        // field and call the view model.
        viewModel.messageQueue.messages.observe(this, MessageObserver(this))
        viewModel.selectedSector.observe(
            this
        ) { sectorResource: Resource<Sector> ->
            val sector = sectorResource.data ?: return@observe
            SectorWheelScreen.show(this, sector)
        }
        viewModel.analyticsEvents.observe(
            this
        ) { analyticsResource: Resource<AnalyticsPayload> ->
            val payload = analyticsResource.data
            if (payload != null) {
                // The page title is the prefix string, a space, then the screen title string.
                val pageTitle = getString(R.string.wol_analytics_title_prefix) + " " +
                    getString(R.string.me_sections_analytics_title)
                AnalyticsPayload.track(this, pageTitle, payload)
            }
        }
        val meSectionsLayout = findViewById<LinearLayout>(R.id.meSectionsLayout)
        swipeRefresh = meSectionsLayout.findViewById(R.id.swiperefresh)
        swipeRefresh?.setColorSchemeColors(brandManager.resolveColor(this, R.attr.brandSwipeRefreshIconColor))
        swipeRefresh?.setOnRefreshListener {
            // Dismissing first also fires MessageObserver's dismiss callback, which removes that
            // message from the queue.
            snackbar?.dismiss()
            // Clearing the field lets MessageObserver show the next message straight away.
            snackbar = null
            viewModel.refresh(true)
        }

        viewModel.showWhatsNew.observe(
            this
        ) { showWhatsNew: Resource<Boolean> ->
            if (preferencesManager.shouldShowWhatsNew() && showWhatsNew.data == true) {
                startActivity(
                    Intent(this, WhatsNewActivity::class.java)
                )
            }
        }
        // Called on every creation of the activity, including after a configuration change.
        StepTrackerService.start(this)
    }

    private fun showAvatarPicker() {
        // The local viewModel shadows the property, but the provider returns the same instance.
        if (avatarHandler == null) {
            val viewModel = ViewModelProvider(this).get(
                MeSectionsViewModel::class.java
            )
            avatarHandler = viewModel.createAvatarHandler(this, imageDownloadService)
        }
        val avatarPickerDialog = AvatarPickerDialog.newInstance()
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        transaction.add(avatarPickerDialog, AvatarPickerDialog::class.java.simpleName)
        // Allowing state loss avoids an exception when the add happens after the state is saved,
        // but the dialog may then not be restored.
        transaction.commitAllowingStateLoss()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the handler after base teardown; nothing happens if the picker was never
        // opened.
        avatarHandler?.release()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // The view model sees the grant results before the base class handles them.
        viewModel.handlePermissionResult(requestCode, *grantResults)
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override val layoutId: Int
        get() = R.layout.me_activity_layout

    override val drawerLayoutId: Int
        get() = R.id.meDrawerLayout

    override fun onResume() {
        super.onResume()
        // Runs on every resume, which includes the first one right after onCreate.
        ViewModelProvider(this).get(MeSectionsViewModel::class.java).refresh()
        TaskScheduler.schedule(this, TaskKeys.fromName("SYNC_DRAWER_INDEXES_FULL_TASK"))
    }

    private fun showSingleSelectDialog(selectSingleItemUiModel: SingleSelectUiModel) {
        // Labels and values are mapped from the same list in the same order, so index i refers to
        // the same item in both.
        val labels = ArrayList(selectSingleItemUiModel.items.map { getString(it.labelRes) })
        val values = ArrayList(selectSingleItemUiModel.items.map { it.value })
        // A null titleRes gives an empty dialog title.
        val title = selectSingleItemUiModel.titleRes?.let { getString(it) } ?: ""
        val radioDialog = RadioGroupDialog.newInstance(title, R.layout.radio_group_dialog, labels, values)
        radioDialog.setOnRadioClickListener { _: DialogInterface?, _: Int ->
            val position = radioDialog.selectedIndex
            selectSingleItemUiModel.onItemSelected(position)
        }
        radioDialog.show(supportFragmentManager, radioDialog.javaClass.simpleName)
    }

    override val fragment: Fragment?
        get() = null

    @get:StringRes
    override val titleResId: Int
        get() = R.string.me_overview_screen_title

    override fun onTitleChanged(title: String) {}

    private fun onEditAvatar() {
        // Without the required permissions this does nothing; no request is made here.
        if (AnalyticsUtils.hasRequiredPermissions(this)) {
            showAvatarPicker()
        }
    }

    /**
     * Only a confirmation removes the message; the keep button leaves the queue as it is.
     */
    private fun onMessageClosed(message: String) {
        ConfirmDialogs.getInstance().showConfirm(
            this,
            getString(
                R.string.remove_today_message_confirmation_title
            ),
            getString(
                R.string.remove_today_message_confirmation_text
            ),
            { _: DialogInterface, _: Int -> viewModel.removeMessage(message) },
            R.string.remove_today_message_dismiss_button_title,
            R.string.remove_today_message_keep_button_title
        )
    }
}
