package toolbar;

/**
 * Told how far the content under the toolbar has scrolled (SocialActivity implements it to update
 * its toolbar). Written from its implementer.
 */
public interface ToolbarOffsetListener {

    void onOffsetChanged(int offset);
}
