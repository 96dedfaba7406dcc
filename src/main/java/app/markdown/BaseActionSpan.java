/*
 * Base for the clickable spans. It holds the drag listener and host message that subclasses pass
 * together to canDrag on click, plus an underline flag that subclasses set in their constructors.
 */
package app.markdown;

import android.text.style.ClickableSpan;

import androidx.annotation.Nullable;

import app.listeners.DragCallback;

public abstract class BaseActionSpan extends ClickableSpan implements Cloneable {

    private DragCallback listener;
    /**
     * Only stored here; the updateDrawState overrides shown do not read it.
     */
    private boolean underlined = false; // default to false
    private MarkdownMessage host;

    private String tag;

    /**
     * Object.clone makes a shallow copy, so a cloned span shares the same listener and host
     * objects as the original.
     */
    @Override
    protected BaseActionSpan clone() throws CloneNotSupportedException {
        return (BaseActionSpan) super.clone();
    }

    @Nullable
    public DragCallback getListener() {
        return listener;
    }

    @Nullable
    protected MarkdownMessage getHost() {
        return host;
    }

    public boolean isUnderlined() {
        return underlined;
    }

    public void setUnderlined(boolean underlined) {
        this.underlined = underlined;
    }

    public void setListener(DragCallback listener) {
        this.listener = listener;
    }

    public void setHost(MarkdownMessage host) {
        this.host = host;
    }

    void setTag(@Nullable String tag) {
        this.tag = tag;
    }
}
