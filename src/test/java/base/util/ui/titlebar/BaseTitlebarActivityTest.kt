/*
 * Tests both title-bar base activities with a hand-built bar that carries only the three ids they
 * look up, so no layout file is needed. Screen checks that the title set in onCreate reaches
 * title_tv, that a tap on the action area calls onTitlebarActionClick, and that the back icon
 * finishes the activity. SimpleScreen checks that its back icon goes through onBackPressedAction
 * instead.
 */
package base.util.ui.titlebar

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.jaldatra.toolkits.feature_clean.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BaseTitlebarActivityTest {
    class Screen : BaseTitlebarActivity() {
        var actionClicks = 0
        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            title = "Junk files"
            // Setting the built bar as the content gives the base class views with the ids it
            // looks up.
            setContentView(titlebar(this))
        }
        /**
         * Counts calls so the test can assert exactly one per tap.
         */
        override fun onTitlebarActionClick(v: View) { actionClicks++ }
    }

    class SimpleScreen : BaseTitlebarSimpleActivity() {
        var backActions = 0
        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            setContentView(titlebar(this))
        }
        override fun onBackPressedAction() { backActions++ }
    }

    @Test
    fun theTitleBarShowsTheTitleItsActionReachesTheScreenAndBackCloses() {
        val screen = Robolectric.buildActivity(Screen::class.java).setup().get()
        assertEquals("Junk files", screen.findViewById<TextView>(R.id.title_tv).text.toString())
        screen.findViewById<View>(R.id.titlebar_action_ll).performClick()
        assertEquals(1, screen.actionClicks)
        screen.findViewById<View>(R.id.titlebar_back_iv).performClick()
        // isFinishing shows that the back icon finished this screen.
        assertTrue(screen.isFinishing)
    }

    @Test
    fun theSimpleTitleBarsBackGoesThroughTheScreensBackAction() {
        val screen = Robolectric.buildActivity(SimpleScreen::class.java).setup().get()
        screen.findViewById<View>(R.id.titlebar_back_iv).performClick()
        assertEquals(1, screen.backActions)
        // The override only counts, so nothing finishes the screen.
        assertFalse(screen.isFinishing)
    }

    companion object {
        /**
         * The children are plain views carrying the ids the base classes look up; the outer layout
         * needs no id.
         */
        fun titlebar(screen: android.app.Activity) = LinearLayout(screen).apply {
            addView(TextView(screen).apply { id = R.id.title_tv })
            addView(ImageView(screen).apply { id = R.id.titlebar_back_iv })
            addView(LinearLayout(screen).apply { id = R.id.titlebar_action_ll })
        }
    }
}
