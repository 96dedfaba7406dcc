/*
 * Fetches and writes org employee and org entity data over REST, finding each endpoint through a
 * link relation in an already loaded resource instead of a fixed URL. Creating and listing
 * employees first read the user profile from ApiService and look up its orgemployees relation,
 * while updates use the employee's own self link. Entity lookups read the orgentities relation
 * from the root resource. They then pass that link, a one-key filter map and
 * FetchOrgEntitiesFunction to RxSchedulers.loadAllWithParams and unwrap the result to its data
 * list.
 */
package app.challenge

import app.net.links.LinkParser
import app.net.links.NetworkClients
import com.ralnoto.tracker.legacy.features.companyInfo.model.OrgEmployeeModel
import com.ralnoto.tracker.legacy.features.companyInfo.model.OrgEntityModel
import com.ralnoto.tracker.legacy.model.beans.base.BaseResult
import com.ralnoto.tracker.legacy.network.service.ApiService
import com.ralnoto.tracker.legacy.network.service.rest.RestCompanyInfo
import com.ralnoto.tracker.legacy.utils.RxSchedulers
import io.reactivex.Observable
import io.reactivex.Single

/**
 * Communicates with the API to modify and fetch organization related data like orgEmployees and
 * orgEntities.
 *
 */
object CompanyInfoRepository {

    /**
     * Built on first access from the interactive Retrofit instance, then reused by every call
     * below.
     */
    private val restService: RestCompanyInfo by lazy<RestCompanyInfo> {
        NetworkClients.getInstance().interactiveRetrofit.create(RestCompanyInfo::class.java)
    }

    fun postOrgEmployee(orgEmployee: OrgEmployeeModel): Single<OrgEmployeeModel> {
        // singleOrError fails the chain if the profile stream ends empty or emits more than once;
        // a missing relation makes the !! throw inside flatMap, which becomes an error of the
        // returned Single.
        return ApiService.getInstance().userProfile.singleOrError()
                .flatMap { userProfileResult ->
                    restService
                            .postOrgEmployee(LinkParser.findDecodedPath(userProfileResult.links,
                            "http://tracker.example/rels#orgemployees")!!, orgEmployee)
                }
    }

    fun getOrgEmployees(): Single<BaseResult<OrgEmployeeModel>> {
        // Uses the same profile relation as postOrgEmployee, so creation and listing hit the same
        // collection path.
        return ApiService.getInstance().userProfile.singleOrError()
                .flatMap { userProfileResult ->
                    restService.getOrgEmployees(LinkParser.findDecodedPath(userProfileResult.links,
                    "http://tracker.example/rels#orgemployees")!!)
                }
    }

    /**
     * Retrieves rels/orgEntities with filter according to OrgEntityModel.level
     */
    fun getEntitiesByLevel(level: String): Single<List<OrgEntityModel>> {
        val parameters = mapOf("level" to level)
        return fetchOrgEntities(parameters)
    }

    /**
     * Retrieves rels/orgEntities with filter according to OrgEntityModel.id
     */
    fun getEntitiesByIds(ids: String): Single<List<OrgEntityModel>> {
        val parameters = mapOf("ids" to ids)
        return fetchOrgEntities(parameters)
    }

    /**
     * No profile fetch here: the employee must already carry a self link, and the !! runs at call
     * time, so a missing link throws at once instead of giving a failed Single.
     */
    fun updateOrgEmployee(orgEmployee: OrgEmployeeModel): Single<OrgEmployeeModel> {
        return restService.postOrgEmployee(
                LinkParser.findDecodedPath(orgEmployee.links, "self")!!,
                orgEmployee)
    }

    /**
     * Shared by both entity filters, each of which passes a map with exactly one key; an empty
     * BaseResult is the starting value for loadAllWithParams, and getData unwraps its final
     * result.
     */
    private fun fetchOrgEntities(params: Map<String, String>): Single<List<OrgEntityModel>> {
        return ApiService.getInstance().root.singleOrError()
                .flatMap {
                    val link = LinkParser.findDecodedPath(it.links, "http://tracker.example/rels#orgentities")
                    RxSchedulers.loadAllWithParams(link!!, FetchOrgEntitiesFunction, BaseResult(), params)
                            .singleOrError()
                }
                .map(BaseResult<OrgEntityModel>::getData)
    }

    /**
     * Request function handed to loadAllWithParams; it issues one filtered GET per link it is
     * given.
     */
    private object FetchOrgEntitiesFunction
        : (String?, Map<String, String>) -> Observable<BaseResult<OrgEntityModel>?>? {

        override fun invoke(link: String?, parameters: Map<String, String>)
                : Observable<BaseResult<OrgEntityModel>?>? {
            link?.let {
                return restService.getOrgEntities(link, parameters).toObservable()
            }
            // A null link returns null and sends no request.
            return null
        }
    }
}
