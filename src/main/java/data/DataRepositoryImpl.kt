package data

/**
 * AppModule's DataRepository; see there.
 */
class DataRepositoryImpl : DataRepository
