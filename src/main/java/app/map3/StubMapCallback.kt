package app.map3

import app.map4.MapCameraUpdate

/**
 * No-op implementation of [MapCameraUpdate].
 *
 * Returned by [StubCameraUpdateFactory]. Camera operations on a stub map
 * do nothing, so the update object carries no data.
 */
class StubMapCallback : MapCameraUpdate
