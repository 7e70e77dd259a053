/*
 * Resolves a color resource to its value through the shared ThemeManager instance.
 */
package lanbetra.toolbox.full.color;

import androidx.annotation.ColorRes;

import sdk.ui.theme.ThemeManager;

public class ColorResolver {

    public static int getColor(@ColorRes int colorResId) {
        return ThemeManager.getInstance().getColor(colorResId);
    }
}
