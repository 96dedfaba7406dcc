package staging

/**
 * Request body of BiometricRetrofitService.postStaging. Its only user posts it as a whole and
 * reads none of its fields, so it declares none.
 */
class StagingModel
