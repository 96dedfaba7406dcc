/*
 * Loads program details for an id and turns them into feed rows and a title for the screen. Until
 * the first result arrives, items holds a loading row. On success, FeedItemBuilder fills items,
 * and the title comes from the first row. On failure, error rows are shown and an error is queued.
 * Each new call to loadProgramDetails cancels the one before, so only the latest request writes to
 * the LiveData.
 */
package app.programdetails

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.di4.ComponentProvider
import app.errors2.ErrorMapper
import app.errors2.ErrorQueueImpl
import app.feed3.FeedItemBuilder
import app.ids.R
import app.items.ActionItem
import app.partner2.GetProgramDetailsUseCase
import com.ralnoto.tracker.legacy.utils.AppLog
import javax.inject.Inject
import ui.row.LayoutRow
import ui.row.UiModel

class SummariesView(application: Application) : AndroidViewModel(application) {
  @Inject
  lateinit var programDetailsUseCase: GetProgramDetailsUseCase

  private var disposable: io.reactivex.disposables.Disposable? = null
  /**
   * Both row lists use the same layout and differ only in the second LayoutRow argument.
   */
  private val loadingItems = listOf(LayoutRow(R.layout.layout_partner_content_list))
  private val errorItems = listOf(LayoutRow(R.layout.layout_partner_content_list, false))
  val errorState = ErrorQueueImpl()

  val items = MutableLiveData<List<UiModel>>(loadingItems)
  val title = MutableLiveData<String?>()

  init {
    (application as ComponentProvider).component.inject(this)
  }

  override fun onCleared() {
    super.onCleared()
    // Stops any request still running, so no callback writes to LiveData after the view model is
    // gone.
    disposable?.dispose()
  }

  fun loadProgramDetails(
      id: String,
      byKey: Boolean = false,
  ) {
    // A request still running for an earlier id is cancelled here, so it cannot overwrite the new
    // result.
    disposable?.dispose()
    val data = programDetailsUseCase.execute(id to byKey)
        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
    disposable = data.subscribe({ description ->
                                  val buildItems = FeedItemBuilder.buildItems(description)
                                  // The title is null unless the first built row is an ActionItem,
                                  // for example when the list is empty.
                                  val titleText = (buildItems.firstOrNull() as? ActionItem)?.description
                                  title.value = titleText
                                  items.value = buildItems
                                }, {
                                  AppLog.logException(it)
                                  // Showing error rows first means the list reflects the failure
                                  // even if no error event is consumed.
                                  items.value = errorItems
                                  errorState.addError(ErrorMapper().toErrorModel(it))
                                  errorState.loadNextErrorEvent()
                                })
  }
}
