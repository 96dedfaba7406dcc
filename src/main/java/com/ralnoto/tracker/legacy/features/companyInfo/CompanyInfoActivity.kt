/*
 * Lets the user choose a region, a country and a department from a three-level org tree, then
 * saves an org-employee record tied to the chosen department. On a normal start it loads the top
 * level. Each pick then fetches the next level by joining the chosen entity's child ids. On a
 * settings start it first walks up from the employee's current department to rebuild all three
 * selections and the lower option lists. Picking a region or country clears every level below it.
 * Picking a department fetches the user profile to build employeeModel, which the save button then
 * posts as a new employee or, from settings, sends as an update.
 */
package com.ralnoto.tracker.legacy.features.companyInfo

import android.os.Bundle
import android.text.InputType
import android.view.View
import android.widget.EditText
import com.ralnoto.tracker.legacy.activities.BaseAccAuthActivity
import com.ralnoto.tracker.legacy.common.BrandingHelper
import com.ralnoto.tracker.legacy.features.companyInfo.model.AssociationModel
import com.ralnoto.tracker.legacy.features.companyInfo.model.OrgEmployeeModel
import com.ralnoto.tracker.legacy.features.companyInfo.model.OrgEntityModel
import com.ralnoto.tracker.legacy.model.beans.Link
import com.ralnoto.tracker.legacy.model.beans.UserProfileResult
import com.ralnoto.tracker.legacy.network.service.ApiService
import com.ralnoto.tracker.legacy.utils.ApiErrors
import com.ralnoto.tracker.legacy.utils.DateUtils2
import com.ralnoto.tracker.legacy.utils.DialogHelper
import com.ralnoto.tracker.legacy.utils.RxSchedulers
import com.ralnoto.tracker.legacy.view.FenveriaButton
import com.ralnoto.tracker.legacy.view.FenveriaEditText
import com.ralnoto.tracker.legacy.view.FenveriaTextView
import app.dialog2.ArrayPickerDialog
import io.reactivex.Single
import app.challenge.CompanyInfoRepository
import app.resources.LayoutIds
import app.resources.StringIds
import app.resources.ViewIds

open class CompanyInfoActivity : BaseAccAuthActivity() {
    /**
     * Passed to getEntitiesByLevel to fetch the region list, both on a normal start and near the
     * end of the rebuild chain in loadOrgHierarchy.
     */
    private val rootId = "1"

    private var regionInput: FenveriaEditText? = null
    private var countryInput: FenveriaEditText? = null
    private var departmentInput: FenveriaEditText? = null
    private var regionLabel: FenveriaTextView? = null
    private var countryLabel: FenveriaTextView? = null
    private var departmentLabel: FenveriaTextView? = null

    private var saveButton: FenveriaButton? = null
    private var editButton: FenveriaButton? = null

    /**
     * Selections are display names, not ids; every lookup back to an entity matches by name and
     * takes the first hit, so two entities with the same name at one level resolve to the earlier
     * one.
     */
    private var selectedRegion: String? = null
    private var selectedCountry: String? = null
    private var selectedDepartment: String? = null
    /**
     * Stays null until the parent level's children arrive, and is reset to null when a higher
     * level is re-picked; the country and department dialogs do nothing while their list is null
     * or empty.
     */
    private var countryOptions: List<OrgEntityModel?>? = null
    private var departmentOptions: List<OrgEntityModel?>? = null
    /**
     * Filled only by loadOrgHierarchy from the existing employee; on a normal start it stays null,
     * so the model built in fillEmployeeModel carries null links.
     */
    private var employeeLinks: List<Link>? = null
    /**
     * Built by fillEmployeeModel and cleared by clearDepartmentSelection; both submit paths return
     * without a request while it is null.
     */
    private var employeeModel: OrgEmployeeModel? = null
    /**
     * Read from the intent in onCreate before setupViews; it selects the label and hint strings,
     * the save path, the edit button's visibility and which initial load runs.
     */
    private var startedFromSettings = false

    override fun getRootView(): View =
        findViewById(ViewIds.rootViewCl)

    /**
     * Until this succeeds, bindPickerClicks has not run, so tapping the inputs opens nothing;
     * doFinally dismisses the progress dialog on success, error or disposal.
     */
    private fun loadInitialOrgTree() {
        disposables.add(
            CompanyInfoRepository.getEntitiesByLevel(rootId)
                .compose(RxSchedulers.applySingleSchedulers())
                .doOnSubscribe {
                    DialogHelper.getInstance().showProgressIfNotShowing(this)
                }
                .doFinally { hideLoadingAfterTree() }
                .subscribe(
                    { bindPickerClicks(it) },
                    { ApiErrors.showGenericError(it, getRootView()) }
                )
        )
    }

    private fun hideLoadingAfterTree() {
        DialogHelper.getInstance().dismissProgress()
    }

    /**
     * An entity's children carry only ids, so the full country entities are requested by their
     * joined ids and stored as the country options; a null model starts no request.
     */
    private fun loadRegionChildren(model: OrgEntityModel?) {
        model?.let {
            disposables.add(
                CompanyInfoRepository.getEntitiesByIds(buildChildIds(it))
                    .compose(RxSchedulers.applySingleSchedulers())
                    .doOnSubscribe {
                        DialogHelper.getInstance().showProgressIfNotShowing(this)
                    }
                    .doFinally { hideLoadingAfterRegion() }
                    .subscribe(
                        { setCountryOptions(it) },
                        { ApiErrors.showGenericError(it, getRootView()) }
                    )
            )
        }
    }

    private fun hideLoadingAfterRegion() {
        DialogHelper.getInstance().dismissProgress()
    }

    /**
     * Same flow as loadRegionChildren, one level down: the chosen country's children become the
     * department options.
     */
    private fun loadCountryChildren(model: OrgEntityModel?) {
        model?.let {
            disposables.add(
                CompanyInfoRepository.getEntitiesByIds(buildChildIds(it))
                    .compose(RxSchedulers.applySingleSchedulers())
                    .doOnSubscribe {
                        DialogHelper.getInstance().showProgressIfNotShowing(this)
                    }
                    .doFinally { hideLoadingAfterCountry() }
                    .subscribe(
                        { setDepartmentOptions(it) },
                        { ApiErrors.showGenericError(it, getRootView()) }
                    )
            )
        }
    }

    private fun hideLoadingAfterCountry() {
        DialogHelper.getInstance().dismissProgress()
    }

    /**
     * Joins child ids with commas, e.g. children with ids 7, 9 and 12 give "7,9,12"; a null or
     * empty children list joins nothing.
     */
    private fun buildChildIds(model: OrgEntityModel): String {
        val joined = StringBuilder()
        model.children?.forEach {
            // The comma goes only before the second and later ids, so there is no leading or
            // trailing separator.
            if (joined.isNotEmpty()) joined.append(',')
            joined.append(it?.id)
        }
        return joined.toString()
    }

    /**
     * The employee gets a single association to the picked department, starting at the start of
     * today, with the tenant taken from that entity and the email taken from the fetched profile.
     */
    private fun fillEmployeeModel(model: OrgEntityModel, result: UserProfileResult) {
        val email = result.email
        val tenant = model.tenant
        employeeModel = OrgEmployeeModel(
            email = email,
            tenant = tenant,
            user = result,
            associations = listOf(
                AssociationModel(
                    dimension = model.dimension,
                    startDate = DateUtils2.getStartOfTodayIso(),
                    orgEntity = model
                )
            ),
            links = employeeLinks
        )
        // Only this method enables saving; clearDepartmentSelection disables it again whenever the
        // department is reset.
        saveButton?.isEnabled = true
    }

    /**
     * The options list is captured when bindPickerClicks wires the click, so re-opening the dialog
     * reuses the same region list without refetching it.
     */
    private fun showRegionDialog(options: List<OrgEntityModel?>) {
        if (options.isEmpty())
            return

        val names = options.map { it?.name }
        if (names.isEmpty())
            return

        // The current selection and the names are passed in; the string resource depends on
        // startedFromSettings, matching the labels set in setupViews.
        val dialog = ArrayPickerDialog.newInstance(
            selectedRegion,
            names.toTypedArray(),
            null,
            if (startedFromSettings) StringIds.company_region_settings else StringIds.company_region
        ).apply {
            setPositiveListener { _, _ ->
                selectedRegion = selectedValue
                regionInput?.setText(selectedRegion)
                // Lower levels are cleared before their new children load, so stale countries or
                // departments cannot be picked in the meantime.
                clearCountrySelection()
                clearDepartmentSelection()
                options.firstOrNull { it?.name == selectedRegion }?.let {
                    loadRegionChildren(it)
                }
            }
        }
        dialog.show(supportFragmentManager, dialog.javaClass.simpleName)
    }

    /**
     * Returns silently until loadRegionChildren has stored country options.
     */
    private fun showCountryDialog() {
        if (countryOptions.isNullOrEmpty())
            return

        val names = countryOptions?.map { it?.name }.orEmpty()
        if (names.isEmpty())
            return

        val dialog = ArrayPickerDialog.newInstance(
            selectedCountry,
            names.toTypedArray(),
            null,
            if (startedFromSettings) StringIds.company_country_settings else StringIds.company_country
        ).apply {
            setPositiveListener { _, _ ->
                selectedCountry = selectedValue
                countryInput?.setText(selectedCountry)
                // Only the department level is cleared here; the country options stay, since they
                // belong to the unchanged region.
                clearDepartmentSelection()
                countryOptions?.firstOrNull { it?.name == selectedCountry }?.let {
                    loadCountryChildren(it)
                }
            }
        }
        dialog.show(supportFragmentManager, dialog.javaClass.simpleName)
    }

    /**
     * The last pick in the chain does not load another level; it triggers the profile fetch that
     * completes the employee model.
     */
    private fun showDepartmentDialog() {
        if (departmentOptions.isNullOrEmpty())
            return

        val names = departmentOptions?.map { it?.name }.orEmpty()
        if (names.isEmpty())
            return

        val dialog = ArrayPickerDialog.newInstance(
            selectedDepartment,
            names.toTypedArray(),
            null,
            if (startedFromSettings) StringIds.company_department_settings else StringIds.company_department
        ).apply {
            setPositiveListener { _, _ ->
                selectedDepartment = selectedValue
                departmentInput?.setText(selectedDepartment)
                // The entity is matched by name, and the profile is requested only when a match
                // exists; its result and this entity together become employeeModel.
                departmentOptions?.firstOrNull { it?.name == selectedDepartment }?.let { entity ->
                    disposables.add(
                        ApiService.getInstance().getUserProfile()
                            .compose(RxSchedulers.applySchedulers())
                            .doOnSubscribe { DialogHelper.getInstance().showProgressIfNotShowing(this@CompanyInfoActivity) }
                            .doAfterTerminate { DialogHelper.getInstance().dismissProgress() }
                            .subscribe(
                                { result -> fillEmployeeModel(entity, result) },
                                { ApiErrors.showGenericError(it, getRootView()) }
                            )
                    )
                }
            }
        }
        dialog.show(supportFragmentManager, dialog.javaClass.simpleName)
    }

    /**
     * Needs setContentView to have run for findViewById, and startedFromSettings to be set
     * already, since every mode-dependent string and listener is chosen here.
     */
    private fun setupViews() {
        regionLabel = findViewById(ViewIds.regionLabelTv)
        countryLabel = findViewById(ViewIds.countryLabelTv)
        departmentLabel = findViewById(ViewIds.departmentLabelTv)

        // From settings, the labels show the settings strings as text; otherwise the labels get
        // the plain strings only as hints.
        if (startedFromSettings) {
            regionLabel?.setText(StringIds.company_region_settings)
            countryLabel?.setText(StringIds.company_country_settings)
            departmentLabel?.setText(StringIds.company_department_settings)
        } else {
            regionLabel?.setHint(StringIds.company_region)
            countryLabel?.setHint(StringIds.company_country)
            departmentLabel?.setHint(StringIds.company_department)
        }

        regionInput = findViewById(ViewIds.regionEt)
        countryInput = findViewById(ViewIds.countryEt)
        departmentInput = findViewById(ViewIds.departmentEt)

        if (startedFromSettings) {
            regionInput?.setHint(StringIds.company_region_settings)
            countryInput?.setHint(StringIds.company_country_settings)
            departmentInput?.setHint(StringIds.company_department_settings)
        } else {
            regionInput?.setHint(StringIds.company_region)
            countryInput?.setHint(StringIds.company_country)
            departmentInput?.setHint(StringIds.company_department)
        }

        // The three fields act as picker triggers and are never typed into.
        disableKeyboardInput(regionInput)
        disableKeyboardInput(countryInput)
        disableKeyboardInput(departmentInput)

        saveButton = findViewById(ViewIds.saveBtn)
        // From settings, saving updates the existing employee; otherwise it posts a new one.
        saveButton?.setOnClickListener { if (startedFromSettings) submitWithLinks() else submitEmployee() }

        editButton = findViewById(ViewIds.editBtn)
        // The edit button exists only on a normal start, where it opens the logout confirmation;
        // from settings it is hidden and its listener removed.
        if (startedFromSettings) {
            editButton?.visibility = View.GONE
            editButton?.setOnClickListener(null)
        } else {
            editButton?.visibility = View.VISIBLE
            editButton?.setOnClickListener { DialogHelper.showLogoutConfirm(this, false) }
        }
    }

    /**
     * TYPE_NULL keeps the soft keyboard from opening. Forwarding focus gain to a click makes the
     * tap that first focuses the field open the picker too, instead of only moving focus.
     */
    private fun disableKeyboardInput(input: EditText?) {
        input?.inputType = InputType.TYPE_NULL
        input?.setOnFocusChangeListener { view, gainFocus ->
            if (gainFocus) {
                view.callOnClick()
            }
        }
    }

    /**
     * Besides wiring the dialogs, this restores any selections already known, which only
     * loadOrgHierarchy fills before this is called.
     */
    private fun bindPickerClicks(regionOptions: List<OrgEntityModel?>) {
        regionInput?.setOnClickListener { showRegionDialog(regionOptions) }
        countryInput?.setOnClickListener { showCountryDialog() }
        departmentInput?.setOnClickListener { showDepartmentDialog() }

        selectedRegion?.let { regionInput?.setText(it) }
        selectedCountry?.let { countryInput?.setText(it) }
        selectedDepartment?.let { departmentInput?.setText(it) }
    }

    /**
     * setText receives a string resource, so the field shows the placeholder text again; dropping
     * the options makes the country dialog a no-op until a new region loads its children.
     */
    private fun clearCountrySelection() {
        countryInput?.setText(if (startedFromSettings) StringIds.company_country_settings else StringIds.company_country)
        countryOptions = null
        selectedCountry = null
    }

    /**
     * Dropping employeeModel and disabling save keeps a model built for the old department from
     * being saved.
     */
    private fun clearDepartmentSelection() {
        departmentInput?.setText(if (startedFromSettings) StringIds.company_department_settings else StringIds.company_department)
        departmentOptions = null
        selectedDepartment = null
        employeeModel = null
        saveButton?.isEnabled = false
    }

    // Walks up from the employee's department to its region, then reloads the option lists downwards.
    private fun loadOrgHierarchy() {
        disposables.add(
            CompanyInfoRepository.getOrgEmployees()
                .flatMap { baseResult ->
                    val model = baseResult.data?.firstOrNull()
                    setEmployeeLinks(model?.links)
                    selectedDepartment = model?.associations?.firstOrNull()?.orgEntity?.name
                    // If any id along the walk is null, a step returns null instead of a Single;
                    // RxJava's flatMap treats that as an error, which ends in showGenericError.
                    model?.associations?.firstOrNull()?.orgEntity?.id?.let {
                        CompanyInfoRepository.getEntitiesByIds(it)
                    }
                }
                .flatMap { departments ->
                    val model = departments.firstOrNull()
                    // Overwrites the name taken from the association with the name of the freshly
                    // fetched department entity.
                    selectedDepartment = model?.name
                    model?.parent?.id?.let { CompanyInfoRepository.getEntitiesByIds(it) }
                }
                .flatMap { countries ->
                    val model = countries.firstOrNull()
                    selectedCountry = model?.name
                    model?.parent?.id?.let { CompanyInfoRepository.getEntitiesByIds(it) }
                }
                .flatMap { regions ->
                    selectedRegion = regions.firstOrNull()?.name
                    // The fetched parent region supplies only its name; the whole top level is
                    // reloaded so the region picker gets its full list.
                    CompanyInfoRepository.getEntitiesByLevel(rootId)
                }
                .flatMap { regions ->
                    runOnUiThread { bindPickerClicks(regions) }
                    // first throws when no region has the selected name, and that also ends in the
                    // error callback.
                    val region = regions.first { it?.name == selectedRegion }
                    region?.let { CompanyInfoRepository.getEntitiesByIds(buildChildIds(it)) }
                }
                .flatMap { countries ->
                    setCountryOptions(countries)
                    // Country options are stored here, mid-chain, so the country dialog works even
                    // if the final department fetch fails.
                    val country = countries.first { it?.name == selectedCountry }
                    country?.let { CompanyInfoRepository.getEntitiesByIds(buildChildIds(it)) }
                }
                .compose(RxSchedulers.applySingleSchedulers())
                .doOnSubscribe {
                    DialogHelper.getInstance().showProgressIfNotShowing(this)
                }
                .doFinally { hideLoadingAfterSaveStep() }
                .subscribe(
                    { setDepartmentOptions(it) },
                    { ApiErrors.showGenericError(it, getRootView()) }
                )
        )
    }

    private fun hideLoadingAfterSaveStep() {
        DialogHelper.getInstance().dismissProgress()
    }

    private fun setCountryOptions(options: List<OrgEntityModel?>) {
        countryOptions = options
    }

    private fun setDepartmentOptions(options: List<OrgEntityModel?>) {
        departmentOptions = options
    }

    private fun setEmployeeLinks(links: List<Link>?) {
        employeeLinks = links
    }

    /**
     * Both submit paths share this. On success a settings start simply goes back, while a normal
     * start hands over to completeLogin via finishOrBack.
     */
    private fun subscribeEmployeeSave(observable: Single<OrgEmployeeModel>) {
        disposables.add(
            observable
                .compose(RxSchedulers.applySingleSchedulers())
                .doOnSubscribe {
                    DialogHelper.getInstance().showProgressIfNotShowing(this)
                }
                .doFinally { hideLoadingAfterSave() }
                .subscribe(
                    {
                        if (startedFromSettings) onBackPressed() else finishOrBack()
                    },
                    { ApiErrors.showGenericError(it, getRootView()) }
                )
        )
    }

    private fun finishOrBack() {
        completeLogin()
    }

    private fun hideLoadingAfterSave() {
        DialogHelper.getInstance().dismissProgress()
    }

    private fun submitEmployee() {
        employeeModel?.let {
            subscribeEmployeeSave(CompanyInfoRepository.postOrgEmployee(it))
        }
    }

    /**
     * An update needs the links copied from the existing employee; if they are missing, the error
     * is shown through the same error display and no request is sent.
     */
    private fun submitWithLinks() {
        val model = employeeModel ?: return
        if (model.links.isNullOrEmpty()) {
            ApiErrors.showGenericError(
                IllegalArgumentException("OrgEmployee links should not be empty or null"),
                getRootView()
            )
        } else {
            subscribeEmployeeSave(CompanyInfoRepository.updateOrgEmployee(model))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing intent or extra counts as a normal start.
        startedFromSettings = intent?.getBooleanExtra(STARTED_FROM_SETTINGS, false) ?: false
        BrandingHelper.applyTheme(this)
        // The layout must be set before setupViews looks up its views.
        setContentView(LayoutIds.company_info_activity)
        setupViews()
        // From settings, the selections are rebuilt from the saved employee; otherwise picking
        // starts fresh from the top level.
        if (startedFromSettings)
            loadOrgHierarchy()
        else
            loadInitialOrgTree()
    }

    override fun setLoginStage(show: Boolean) {
    }

    override fun getUsername(): String? = null
    override fun getPassword(): String? = null

    companion object {
        /**
         * The intent extra key read in onCreate; without it the screen runs the normal start flow.
         */
        private const val STARTED_FROM_SETTINGS = "STARTED_FROM_SETTINGS"
    }
}
