// Stand-in for AndroidX ViewBinding's interface (androidx.databinding:viewbinding), which the
// registry here does not serve: a generated binding hands out the root of its layout.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
