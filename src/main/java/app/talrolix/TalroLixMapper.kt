/*
 * Maps a domain model into message row UI models, one per message. Each row's tap handler asks the
 * application's repository to resolve the message description into an intent, then starts that
 * intent.
 */
package app.talrolix

import android.annotation.SuppressLint
import android.net.Uri
import app.resources.MainApplication
import com.ralnoto.tracker.legacy.utils.AppLog
import schedulers.AndroidSchedulers
import talrolix.TalroLixDomainModel
import talrolix.TalroLixMessageDomainModel

fun TalroLixDomainModel.toTalroLixLayout(): List<TalroLixMessageUiModel> {
    return when {
        messages().isEmpty() -> emptyList()
        else -> {
            messages().map { message -> message.toTalroLixMessage() }
        }
    }
}

@SuppressLint("CheckResult")
fun TalroLixMessageDomainModel.toTalroLixMessage(): TalroLixMessageUiModel {
    // A null title becomes "", imageUri is parsed into a Uri, detail is always null, completed
    // drives enabled, and success drives highlight.
    return TalroLixMessageUiModel(
        identifier = id,
        iconUri = Uri.parse(imageUri),
        title = title.orEmpty(),
        subtitle = lead,
        detail = null,
        enabled = completed,
        highlight = success,
        onMessageClick = { view ->
            when (val applicationContext = view.context.applicationContext) {
                is MainApplication -> applicationContext.repository?.resolveToIntentSingle(
                    context = view.context,
                    action = description.orEmpty()
                )
                else -> null
            }?.run {
                // Reached only when a MainApplication repository returned a request for the
                // description; otherwise a tap does nothing. The error hook logs, and the
                // subscriber starts the result from the view's context.
                observeOn(AndroidSchedulers.mainThread())
                    .doOnError {
                        // Failures are logged here. The empty error callback in subscribe keeps
                        // them from going on to the global error handler.
                        AppLog.logException(it)
                    }
                    .subscribe({ intent ->
                        view.context.startActivity(intent)
                    }, { })
            }
        }
    )
}
