package lib.icon.font;

/**
 * One glyph of an icon font.
 */
public interface Icon {
    char getGlyph();

    IconFontProvider getProvider();
}
