package navigation;

/**
 * Navigation hooks of the legacy screens. Written from its callers: the legacy BaseActivity
 * implements NavigationListener (support mail).
 */
public final class NavigationDelegate {

    private NavigationDelegate() {
    }

    public interface NavigationListener {
        void openSupportMail();
    }
}
