package app.ixrotia;

/**
 * Bus event posted by OAuthWebFragment when the authorization page reached its redirect uri.
 * Written from that caller; it carries nothing (the url goes back as the activity result).
 */
public class OAuthRedirectEvent {
}
