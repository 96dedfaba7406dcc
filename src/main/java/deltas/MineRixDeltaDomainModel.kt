/*
 * Pairs one integer delta with an optional type string, plus an empty companion object.
 */
package deltas

data class MineRixDeltaDomainModel(val hsDelta: Int, val deltaType: String?) {
    companion object
}
