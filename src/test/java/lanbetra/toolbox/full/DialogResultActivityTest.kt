package lanbetra.toolbox.full

import android.content.Intent
import android.widget.TextView
import com.jaldatra.toolkits.feature_clean.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DialogResultActivityTest {

    @Test
    fun showsTheHandledCountAndStartsWithoutATitle() {
        val app = RuntimeEnvironment.getApplication()
        // The page never sets a title; a null title used to throw in the title-bar base.
        val intent = Intent(app, DialogResultActivity::class.java).putExtra("key_result_total_count", 3L)
        val page = Robolectric.buildActivity(DialogResultActivity::class.java, intent).setup().get()
        assertEquals("3 apps handled", page.findViewById<TextView>(R.id.result_release_size_tv).text.toString())
        // One app with a size freed shows its count too.
        val one = Intent(app, DialogResultActivity::class.java).putExtra("key_result_total_count", 1L).putExtra("key_result_total_size", 500L)
        val single = Robolectric.buildActivity(DialogResultActivity::class.java, one).setup().get()
        assertEquals("1 apps handled", single.findViewById<TextView>(R.id.result_release_size_tv).text.toString())
        // A result page opened without extras (type -1) has no title either.
        Robolectric.buildActivity(ResultActivity::class.java, Intent(app, ResultActivity::class.java)).setup()
    }
}
