/*
 * Loads a page description from a bundled asset file and maps it to a PageDomainModel.
 * fetchProgram wraps the read in Observable.defer, so the asset is opened only on subscription and
 * on the io scheduler. readPage reads the whole file as UTF-8, parses it with Gson, and toPage
 * keeps the id, kind, key and section keys.
 */
package app.assets

import android.content.Context
import api.ProgramService
import com.google.gson.Gson
import com.ralnoto.tracker.shared.common.sections.data.assets.models.AssetsPageModel
import domain.PageDomainModel
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.schedulers.Schedulers

open class AssetsPageRepository(private val app: Context) : ProgramService {

    override fun fetchProgram(key: String): Observable<PageDomainModel> {
        return Observable.defer {
            readPage(key)
        }.subscribeOn(Schedulers.io())
    }

    private fun readPage(key: String): ObservableSource<PageDomainModel> {
        val json = app.assets.open(key).use { it.readBytes() }
            .toString(Charsets.UTF_8)
        val jsonModel = Gson().fromJson(json, AssetsPageModel::class.java)
        return Observable.just(toPage(jsonModel))
    }

    private fun toPage(model: AssetsPageModel): PageDomainModel {
        return PageDomainModel(
            id = model.id,
            kind = model.kind,
            key = model.key,
            sectionsKeys = model.sections?.map { it.key },
        )
    }
}
