package lib.icon.font;

import android.content.Context;
import android.graphics.Typeface;

/**
 * An icon font: its name prefix, its typeface and its icons by name.
 */
public interface IconFontProvider {
    String getPrefix();

    Typeface loadTypeface(Context context);

    Icon findIcon(String name);
}
