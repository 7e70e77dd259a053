/*
 * Checks under Robolectric that a view inside AboutActivity's content finds the activity as its
 * view-tree SavedStateRegistryOwner. It also checks that a view built from the application,
 * outside any window, finds no owner.
 */
package androidx.savedstate

import android.view.View
import com.talvetec.qqwe.module.me.AboutActivity
import com.thunder.faster.clean.R
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ViewTest {
    @Test
    fun aScreensViewFindsItsActivityAsOwnerAndALooseViewNone() {
        val about = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        assertSame(about, about.findViewById<View>(R.id.tv_about_app_version_name).findViewTreeSavedStateRegistryOwner())
        assertNull(View(RuntimeEnvironment.getApplication()).findViewTreeSavedStateRegistryOwner())
    }
}
