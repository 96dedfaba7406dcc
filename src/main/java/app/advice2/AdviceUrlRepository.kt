/*
 * Resolves the advice URL by following links: the root resource gives the catalog link, the
 * catalog root gives the caturis link, and querying that link returns the entry whose uri is
 * emitted. Each href has its base URL stripped before the next request.
 */
package app.advice2

import com.ralnoto.tracker.legacy.utils.AppLog
import app.net.links.LinkParser
import links.LinkUtils
import com.ralnoto.tracker.legacy.utils.OptionalValue
import com.ralnoto.tracker.shared.network.services.interfaces.CatalogRetrofitService
import com.ralnoto.tracker.shared.network.services.interfaces.RootRetrofitService
import app.di4.RetrofitServices
import io.reactivex.Single

class AdviceUrlRepository(
		private val retrofitServices: RetrofitServices
) : AdviceUrlSource {

	private val serviceName = "healthservice"

	override fun getAdviceUrl(): Single<OptionalValue<String>> {
		return retrofitServices
				.getOrCreateService(RootRetrofitService::class)
				.getRoot(2)
				.flatMap { rootModel ->
					LinkParser.stripBaseUrlDecoded(LinkUtils.findHref(rootModel.links, "http://fenveria.com/rels#catalog"))?.let { catUrl ->
						retrofitServices
								.getOrCreateService(CatalogRetrofitService::class)
								.getCatalogRoot(catUrl)
								.flatMap { catRoot ->
									val params = mapOf(
											"name" to serviceName,
											"priorityFrom" to "0",
											"limit" to "1"
									)
									// The query asks for a single entry named by serviceName, with
									// priority from 0.
									LinkParser.stripBaseUrlDecoded(LinkUtils.findHref(catRoot.links, "http://fenveria.com/rels#caturis"))?.let { url ->
										retrofitServices
												.getOrCreateService(CatalogRetrofitService::class)
												.getCatalogUri(url, params)
												.map {
													// Empty data yields an OptionalValue holding null.
													OptionalValue(it.data.firstOrNull()?.uri)
												}
									}
								}
					}
				}
				.onErrorReturn {
					// An error at any step is logged and replaced by an OptionalValue built with
					// no argument.
					AppLog.logException(it)
					OptionalValue()
				}
	}
}
