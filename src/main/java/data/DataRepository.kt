package data

/**
 * The data repository that AppModule binds (provideDataRepository). Nothing in the tree reads a
 * member of it, so it declares none.
 */
interface DataRepository
