/*
 * Runs one MenuCommand at a time and reports on it through LiveData. Progress is true while the
 * command's Single is pending. Result receives a SingleEvent pairing the command with true on
 * success or false on error.
 */
package commandmenu

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.score.SingleEvent
import com.ralnoto.tracker.legacy.utils.AppLog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

internal class MenuCommandViewModel : ViewModel() {

    val result = MutableLiveData<SingleEvent<Pair<MenuCommand, Boolean>>>()
    val progress = MutableLiveData(false)

    private var disposable: Disposable? = null

    fun execute(menuCommand: MenuCommand) {
        // Disposing any earlier run means only the latest command's outcome reaches progress and
        // result.
        disposable?.dispose()
        progress.value = true

        disposable = menuCommand.run()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                progress.value = false
                result.value = SingleEvent(Pair(menuCommand, true))
            }, {
                AppLog.logException(it)
                progress.value = false
                result.value = SingleEvent(Pair(menuCommand, false))
            })
    }

    override fun onCleared() {
        super.onCleared()
        disposable?.dispose()
    }
}
