package mailchimp;

import io.reactivex.observers.DisposableObserver;

/**
 * Receives the answer of one mailing-list request (MailchimpService); as a Disposable it can be
 * kept with the screen's other subscriptions.
 */
public abstract class MailchimpObserver<T> extends DisposableObserver<T> {
}
