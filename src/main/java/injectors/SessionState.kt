/*
 * Closed set of eleven card states that the mapper and the UI model switch on by type. Each
 * carries a nullable joinable flag, which resolveState fills with whether the end time has passed;
 * in the code here, only the badge colour and the highlight read it.
 */
package injectors

sealed class SessionState(val joinable: Boolean?) {
    class OpenState(joinable: Boolean?) : SessionState(joinable)
    class AttendingState(joinable: Boolean?) : SessionState(joinable)
    class ReservedState(joinable: Boolean?) : SessionState(joinable)
    class JoinedState(joinable: Boolean?) : SessionState(joinable)
    class CancelledState(joinable: Boolean?) : SessionState(joinable)
    class EndedState(joinable: Boolean?) : SessionState(joinable)
    class UpcomingState(joinable: Boolean?) : SessionState(joinable)
    class WaitlistedState(joinable: Boolean?) : SessionState(joinable)
    class FinishedState(joinable: Boolean?) : SessionState(joinable)
    class LiveState(joinable: Boolean?) : SessionState(joinable)
    class OngoingState(joinable: Boolean?) : SessionState(joinable)



}
