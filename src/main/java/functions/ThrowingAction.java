package functions;

import io.reactivex.functions.Action;

/**
 * An action that may throw, handed to RxJava where an {@link Action} is expected
 * ({@code doOnComplete(onSuccess)} in SocialOverviewFragment) and run directly elsewhere
 * ({@code action.run()}). Written from its callers.
 */
public interface ThrowingAction extends Action {
}
