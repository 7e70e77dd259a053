/*
 * Starts a bare BaseActivity2 subclass and checks that its layout inflater's factory is a
 * ViewFactory. It then takes the screen through pause, stop and destroy so that its teardown runs
 * as well.
 */
package base.util.ui.activity

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import ui.inflate.factory.ViewFactory

@RunWith(RobolectricTestRunner::class)
class BaseActivity2Test {
    class SettingsScreen : BaseActivity2()

    @Test
    fun aSkinnedScreenInflatesThroughTheSkinsViewFactory() {
        val screen = Robolectric.buildActivity(SettingsScreen::class.java).setup()
        assertTrue(screen.get().layoutInflater.factory is ViewFactory)
        screen.pause().stop().destroy()
    }
}
