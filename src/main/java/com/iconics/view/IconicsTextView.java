/*
 * Replaces {NAME} tokens in any text set on this view with icon glyphs before TextView sees the
 * text. Each token starting with AIO or FMT is looked up by find. A known name becomes its glyph
 * and an unknown one stays as written. When some icon was found and the text has no FMT token, the
 * shared provider's typeface is set on the whole view.
 */
package com.iconics.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import base.android.view.AioFontProvider;
import com.velvatra.icon.FileIconType;
import lib.icon.font.Icon;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A TextView whose text may name icons of the app's icon font as {AIO_ICON_NAME}: each known name
 * is drawn as its glyph in the icon typeface; unknown names stay as written.
 */
public class IconicsTextView extends AppCompatTextView {

    /**
     * Group 1 is the name without braces; a token with lower-case letters does not match.
     */
    private static final Pattern ICON = Pattern.compile("\\{((?:AIO|FMT)[A-Z0-9_]*)\\}");
    private static final AioFontProvider PROVIDER = new AioFontProvider();

    public IconicsTextView(Context context) {
        super(context);
    }

    public IconicsTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // The contains checks let plain text skip the regex.
        if (text != null && (text.toString().contains("{AIO") || text.toString().contains("{FMT"))) {
            Matcher m = ICON.matcher(text);
            StringBuffer sb = new StringBuffer();
            boolean found = false;
            while (m.find()) {
                Icon icon = find(m.group(1));
                found |= icon != null;
                // The leading backslash escapes "{" for appendReplacement, so an unknown token is
                // copied back unchanged.
                m.appendReplacement(sb, icon != null ? String.valueOf(icon.getGlyph()) : "\\" + m.group());
            }
            m.appendTail(sb);
            // Text containing any FMT token keeps the view's current typeface.
            Typeface typeface = found && !text.toString().contains("{FMT") ? PROVIDER.loadTypeface(getContext()) : null;
            if (typeface != null) {
                setTypeface(typeface);
            }
            text = sb.toString();
        }
        super.setText(text, type);
    }

    private static Icon find(String name) {
        try {
            // FileIconType.valueOf throws IllegalArgumentException for an unknown name, which
            // reads as no icon.
            return name.startsWith("FMT") ? FileIconType.valueOf(name) : PROVIDER.findIcon(name);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
