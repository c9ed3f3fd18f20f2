/*
 * Robolectric test that runs AppHost.setUp and tearDown around each test and checks the screen
 * returned by AppHost.launchMain, whose slideLeft view must be shown and whose seekHertz view must
 * exist.
 */
package belnenix.hearboost.spyearlisten

import android.view.View
import org.junit.After
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ri.ViewIds

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Before fun setUp() = AppHost.setUp()
    @After fun tearDown() = AppHost.tearDown()

    @Test
    fun launcherOpensMainScreenThroughSplash() {
        val main = AppHost.launchMain()
        // The !! turns a missing slideLeft view into a NullPointerException, so the test fails
        // before isShown is read.
        assertTrue(main.findViewById<View>(ViewIds.slideLeft)!!.isShown)
        assertNotNull(main.findViewById<View>(ViewIds.seekHertz))
    }
}
