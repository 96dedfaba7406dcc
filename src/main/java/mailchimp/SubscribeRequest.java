package mailchimp;

/**
 * A request to add an address to the mailing list (MailchimpService.subscribe); the member is
 * added with the status of a new, not yet subscribed member.
 */
public class SubscribeRequest {
}
