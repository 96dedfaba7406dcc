package iconfont;

import androidx.annotation.Nullable;

import com.ralnoto.tracker.legacy.utils.IconCodeParser;

import java.text.ParseException;

/**
 * The icons the icon font draws, looked up by name: the views ask it whether a name is an icon
 * and take the one-character text that stands for it. The names and code points are the table of
 * IconCodeParser.
 */
public final class IconFontRegistry {

    private static final IconFontRegistry INSTANCE = new IconFontRegistry();

    private IconFontRegistry() {
    }

    public static IconFontRegistry getInstance() {
        return INSTANCE;
    }

    /** True when the name is a known icon. */
    public boolean hasIcon(@Nullable String name) {
        return name != null && IconCodeParser.hasIconName(name);
    }

    /** Same as hasIcon. */
    public boolean contains(@Nullable String name) {
        return hasIcon(name);
    }

    /** The one-character text of a known icon; the name itself when it is not one. */
    @Nullable
    public String getIconText(@Nullable String name) {
        try {
            return IconCodeParser.getIconText(name, name);
        } catch (ParseException e) {
            return name;
        }
    }

    /** Same as getIconText. */
    @Nullable
    public String getIconChar(@Nullable String name) {
        return getIconText(name);
    }
}
