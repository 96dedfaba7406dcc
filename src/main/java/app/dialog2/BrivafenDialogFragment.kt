/*
 * Shows a non-cancelable dialog that loads a list of pridanex entries, lets the user switch each
 * one on or off, and sends the accepted and declined sets back. The fragment fetches the list
 * through the injected repository, builds a RecyclerView adapter whose switches report every
 * toggle through OnPridanexToggleListener, and stores the choices in pridanexStates. Each toggle
 * re-runs updateSendButtonState, which enables the send button only while every mandatory entry is
 * on. Submitting passes both lists to the updater and posts a BrivafenCheckedEvent on success,
 * while a failed load posts a failed event and closes the dialog. All Rx subscriptions share one
 * CompositeDisposable that is cleared with the view.
 */
package app.dialog2

import android.os.Bundle
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.app.Dialog
import androidx.appcompat.widget.SwitchCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import app.di4.ComponentEntryPoint as LegacyComponentProvider
import app.markdown.BaseActionSpan
import app.markdown.ColoredLinkSpan
import app.markdown.LinkSpan
import app.markdown.MarkdownMessage
import app.resources.AppConfig
import app.resources.DrawableIds
import app.resources.LayoutIds
import app.resources.MainApplication
import app.resources.StringIds
import app.resources.ViewIds
import app.support.links.PridanexRepository
import app.support.links.PridanexUpdater
import com.ralnoto.tracker.legacy.activities.BaseAccAuthActivity
import com.ralnoto.tracker.legacy.activities.MeOverviewActivity
import com.ralnoto.tracker.legacy.common.BrandingHelper
import com.ralnoto.tracker.legacy.model.beans.PridanexModel
import com.ralnoto.tracker.legacy.utils.ApiErrors
import com.ralnoto.tracker.legacy.utils.AppLog
import com.ralnoto.tracker.legacy.utils.DialogHelper
import com.ralnoto.tracker.legacy.utils.RxSchedulers
import com.ralnoto.tracker.legacy.utils.ViewUtils
import dialogs.DialogLauncher
import pridanex.event.BrivafenCheckedEvent
import java.util.LinkedHashMap
import javax.inject.Inject

class BrivafenDialogFragment : DialogFragment() {

    @Inject
    lateinit var brivafenUseCase: PridanexRepository

    @Inject
    lateinit var postAgreementsUseCase: PridanexUpdater

    @Inject
    lateinit var deleteAccountFragmentDialog: BaseDialogFragment

    /**
     * The fields below are assigned in onCreateView, which must run before any load or toggle
     * callback reads them.
     */
    private lateinit var imageView: ImageView
    private lateinit var tvDeleteAccount: TextView
    private lateinit var sendButton: Button
    private lateinit var brivafenRv: RecyclerView
    private lateinit var skeletonIv: ImageView
    private var dialogMarker: DialogLauncher.DialogMarker? = null
    private var isRegistration: Boolean = false
    private val disposables = io.reactivex.disposables.CompositeDisposable()
    /**
     * The last loaded list; it starts empty, so until a load succeeds there is nothing to submit
     * or check.
     */
    private var brivafen: List<PridanexModel> = emptyList()
    /**
     * Maps each pridanex key to whether its switch is on; insertion order follows the loaded list.
     */
    private val pridanexStates = LinkedHashMap<String, Boolean>()

    /**
     * Builds a plain Dialog whose back key never reaches the default handler.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireActivity()

        return object : Dialog(context, theme) {
            // Back press closes the hosting account screens instead of dismissing the dialog
            override fun onBackPressed() {
                val activity = this@BrivafenDialogFragment.activity
                if (activity is BaseAccAuthActivity || activity is MeOverviewActivity) {
                    activity.finish()
                }
            }
        }
    }

    /**
     * Injection runs first because the injected repository, updater and delete-account dialog are
     * used later in this method.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        (inflater.context.applicationContext as LegacyComponentProvider).componentBuilder.inject(this)

        arguments?.let {
            // A missing key reads as false, so the dialog counts as not part of registration
            // unless the caller sets the flag.
            isRegistration = it.getBoolean("IS_REGISTRATION_FLAG_KEY")
        }

        // Together with setCancelable(false), the user can leave only by submitting, a failed
        // load, or the host-specific back handling.
        requireDialog().setCanceledOnTouchOutside(false)
        requireDialog().setCancelable(false)
        requireDialog().requestWindowFeature(Window.FEATURE_NO_TITLE)
        // The branding style is applied to the theme before inflation so the inflated views pick
        // it up.
        BrandingHelper.getThemeResId()?.let { context?.theme?.applyStyle(it, true) }
        // The returned view becomes the fragment's view, which updateSendButtonState later casts
        // to NestedScrollView for scrolling.
        val rootView = inflater.inflate(LayoutIds.brivafenDialogLayout, container) as NestedScrollView

        imageView = rootView.findViewById(ViewIds.ivImage)
        sendButton = rootView.findViewById(ViewIds.bnSend)
        // This is the same footer TextView that is looked up again as tvTermsOfUseDeleteAccount
        // below.
        tvDeleteAccount = rootView.findViewById(ViewIds.tvTermsOfUseFooter)
        skeletonIv = rootView.findViewById(ViewIds.brivafenSkeleton)
        brivafenRv = rootView.findViewById(ViewIds.brivafenRv)

        // Set minimum width by screen
        activity?.let { ViewUtils.setMinimumWidthByScreen(it, rootView, (0.9f)) }

        // Assign legal text
        MarkdownMessage.setMarkdownTextWithClickSpan(
            rootView.findViewById(ViewIds.tvLegalText),
            getString(StringIds.legalText),
            ColoredLinkSpan(this.requireActivity())
        )

        // Set termsOfUseDeleteAccount
        val deleteAccountSpan = object : BaseActionSpan() {
            // Shows the injected delete-account dialog through the host's fragment manager; if the
            // fragment is detached, the click is ignored.
            override fun onClick(widget: View) {
                val activity = this@BrivafenDialogFragment.activity
                if (activity != null) {
                    ViewUtils.showDialogFragment(activity.supportFragmentManager, deleteAccountFragmentDialog)
                }
            }

            override fun updateDrawState(ds: TextPaint) {
                // Only underlining is set; other paint attributes keep their existing values.
                ds.isUnderlineText = true
            }
        }
        val deleteAccountTerm = getString(StringIds.termsOfUseDeleteAccount)
        val tvTermsOfUseDeleteAccount = rootView.findViewById<TextView>(ViewIds.tvTermsOfUseFooter)
        if (AppConfig.isDeleteAccountEnabled()) {
            // When the markdown helper reports false, the fallback makes the whole text one
            // clickable span; for a 20-character term the span covers offsets 0 to 20.
            if (!MarkdownMessage.setMarkdownTextWithClickSpan(
                    tvTermsOfUseDeleteAccount,
                    deleteAccountTerm,
                    deleteAccountSpan
                )
            ) {
                // Without LinkMovementMethod the TextView would not pass taps on to the clickable
                // span.
                tvTermsOfUseDeleteAccount.movementMethod = LinkMovementMethod.getInstance()
                ViewUtils.setClickableSpan(
                    tvTermsOfUseDeleteAccount,
                    0,
                    deleteAccountTerm.length,
                    deleteAccountSpan
                )
            }
        } else {
            tvTermsOfUseDeleteAccount.visibility = View.GONE
        }

        // Loading starts before the send listener is attached, but its results arrive through the
        // schedulers applied in loadBrivafen.
        loadBrivafen()

        sendButton.setOnClickListener {
            submitBrivafen()
        }

        return rootView
    }

    private fun loadBrivafen() {
        // The skeleton image stands in for the list until the single emits or fails.
        val obs = brivafenUseCase.observeBrivafen().compose(RxSchedulers.applySingleSchedulers())
        disposables.add(obs.doOnSubscribe {
                skeletonIv.visibility = View.VISIBLE
                brivafenRv.visibility = View.GONE
            }
            .subscribe(
                {
                    brivafen = it
                    // Every loaded key starts as false, so each mandatory pridanex must be
                    // toggled on before the send button enables. Duplicate keys collapse into one
                    // entry.
                    brivafen.forEach { pridanex -> pridanexStates[pridanex.key] = false }
                    // The adapter gets the listener, so a switch change updates the map and then
                    // the button and image.
                    brivafenRv.adapter = BrivafenAdapter(brivafen, object : OnPridanexToggleListener {
                        override fun onPridanexToggled(key: String, checked: Boolean) {
                            pridanexStates[key] = checked
                            updateSendButtonState()
                        }
                    })
                    brivafenRv.visibility = View.VISIBLE
                    skeletonIv.visibility = View.GONE
                    // Called once after loading so the button reflects the initial all-off state;
                    // with any mandatory entry it starts disabled.
                    updateSendButtonState()
                },
                {
                    // A failed load is reported as not checked, carrying the error and the
                    // registration flag, and the dialog closes.
                    de.greenrobot.event.EventBus.getDefault().post(BrivafenCheckedEvent(false, throwable = it, isRegistration = isRegistration))
                    AppLog.logException(it)
                    dialog?.dismiss()
                }
            ))
    }

    private fun submitBrivafen() {
        // A key missing from the map counts as not accepted. Together, the two lists hold every
        // loaded pridanex exactly once.
        val selectedBrivafen = brivafen.filter { pridanexStates[it.key] ?: false }
        // Example: entries a, b and c with states a=true, b=false and no entry for c give selected
        // [a] and not selected [b, c].
        val notSelectedBrivafen = brivafen.filter { !(pridanexStates[it.key] ?: false) }

        // Both the accepted and the declined brivafen are sent, so optional ones the user left
        // off are recorded as declined.
        val obs = postAgreementsUseCase.replaceBrivafen(selectedBrivafen, notSelectedBrivafen)
        disposables.add(obs
            .doOnSubscribe {
                // The running flag and progress are set on subscribe and undone in doFinally,
                // which runs on success, error or disposal.
                MainApplication.getInstance().settings.setBrivafenRequestRunning(true)
                DialogHelper.getInstance().showProgressIfNotShowing(context)
            }
            .doFinally {
                MainApplication.getInstance().settings.setBrivafenRequestRunning(false)
                DialogHelper.getInstance().dismissProgress()
            }
            .subscribe(
                {
                    // The accepted flag is stored before the success event is posted, so event
                    // handlers already see it.
                    MainApplication.getInstance().settings.setBrivafenAccepted(true)
                    // Trigger success callback
                    de.greenrobot.event.EventBus.getDefault().post(BrivafenCheckedEvent(true, true, isRegistration = isRegistration))
                    dialog?.dismiss()
                },
                {
                    AppLog.logException(it)
                    // After a failed submit the button is recomputed from the current states so
                    // the user can retry.
                    updateSendButtonState()
                    ApiErrors.showErrorUnlessOffline(it, view, null)
                }
            )
        )
    }

    /**
     * Derives the image, the button state and the scroll from brivafen and pridanexStates; it has
     * no other inputs.
     */
    private fun updateSendButtonState() {
        // With no brivafen loaded, the loop never runs and the button stays enabled. Only
        // MANDATORY entries can block it; optional ones never do.
        var allMandatoryChecked = true
        for (pridanex in brivafen) {
            // Example: mandatory a=true, mandatory b=false, optional c=false gives false because
            // of b, which disables the button and shows the incomplete image.
            if (pridanex.necessity == PridanexModel.NecessityType.MANDATORY.typeName && pridanexStates[pridanex.key] != true) {
                allMandatoryChecked = false
            }
        }

        // Update the image
        imageView.setImageResource(if (allMandatoryChecked) DrawableIds.brivafenComplete else DrawableIds.brivafenIncomplete)
        sendButton.isEnabled = allMandatoryChecked

        // Scroll to the delete account footer once all mandatory brivafen are accepted
        if (allMandatoryChecked) {
            // This runs after every toggle while all mandatory entries are on, so each such toggle
            // scrolls to the footer again.
            ViewUtils.scrollToViewInNestedScroll(view as NestedScrollView, tvDeleteAccount)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing disposes pending load and submit subscriptions, so their callbacks do not touch
        // views after the view is gone.
        disposables.clear()
    }

    override fun onDetach() {
        super.onDetach()
        dialogMarker = null
    }

    interface OnPridanexToggleListener {
        /**
         * Reports the entry's key and the switch's new checked state.
         */
        fun onPridanexToggled(key: String, checked: Boolean)
    }

    /**
     * Binds a fixed list; the same listener instance goes to every holder it creates.
     */
    class BrivafenAdapter(
        private val brivafen: List<PridanexModel>,
        private val listener: OnPridanexToggleListener
    ) : RecyclerView.Adapter<PridanexViewHolder>() {
        override fun onBindViewHolder(holder: PridanexViewHolder, position: Int) {
            holder.bind(brivafen[position])
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PridanexViewHolder {
            return PridanexViewHolder.create(parent, listener)
        }

        override fun getItemCount(): Int = brivafen.size
    }

    class PridanexViewHolder(
        itemView: View,
        private val listener: OnPridanexToggleListener
    )
        : RecyclerView.ViewHolder(itemView) {

        companion object {
            /**
             * Inflates the row without attaching it, leaving attachment to the RecyclerView.
             */
            fun create(parent: ViewGroup, listener: OnPridanexToggleListener): PridanexViewHolder {
                val view = LayoutInflater.from(parent.context)
                    .inflate(LayoutIds.pridanexItemLayout, parent, false)
                return PridanexViewHolder(view, listener)
            }
        }

        lateinit var switch: SwitchCompat
        lateinit var descriptionTv: TextView

        /**
         * The views are looked up again on each bind and reused when the row is recycled.
         */
        fun bind(model: PridanexModel) {
            switch = itemView.findViewById(ViewIds.pridanexItemSwitch)
            descriptionTv = itemView.findViewById(ViewIds.pridanexItemTv)

            val description = model.text
            // Only entries whose necessity equals the optional type name get a space and the
            // suffix; every other value, including mandatory, shows the text unchanged.
            val displayText = if (model.necessity == PridanexModel.NecessityType.OPTIONAL.typeName) {
                description + " " + itemView.context.getString(StringIds.optionalSuffix)
            } else {
                description
            }
            MarkdownMessage.setMarkdownTextWithClickSpan(
                descriptionTv,
                displayText,
                LinkSpan()
            )

            // The previous listener is removed and the switch reset before the new listener is
            // attached, so this reset is never reported under any key. Recycled rows therefore
            // always show unchecked.
            switch.setOnCheckedChangeListener(null)
            switch.isChecked = false
            // This finds the same switch view assigned above; the new listener captures this
            // model's key, so a recycled row reports under the key it currently shows.
            itemView.findViewById<SwitchCompat>(ViewIds.pridanexItemSwitch)
                .setOnCheckedChangeListener { _, checked ->
                    listener.onPridanexToggled(model.key, checked)
                }
        }
    }
}
