/*
 * Robolectric tests of the screen opened from the main screen's third button. It holds switches
 * for loudness and keep-screen-on, buttons that hand off to other apps, info dialogs and premium
 * offers. Robolectric records started activities instead of launching them, so openMore builds the
 * screen from the recorded intent and later intents are checked the same way. The keep-screen
 * switch must act on the main screen's window as well, and both switches are read back from
 * storage when the screen is reopened. Premium state comes from PremiumHelper, which the last test
 * flips to check that the screen rereads it on resume.
 */
package belnenix.hearboost.spyearlisten

import android.app.Activity
import android.content.Intent
import android.provider.Settings
import android.view.View
import android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
import belnenix.hearboost.spyearlisten.ui.activity.MoreActivity
import com.telriro.premiumhelper.PremiumHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import ri.ViewIds
import utils.AppNavigator

@RunWith(RobolectricTestRunner::class)
class MoreScreenTest {
    @Before fun setUp() = AppHost.setUp()
    @After fun tearDown() = AppHost.tearDown()

    /**
     * Clicks, then idles AppHost so posted work runs before the assertions.
     */
    private fun click(a: Activity, id: Int) = a.findViewById<View>(id)!!.performClick().also { AppHost.idle() }

    /**
     * Checks that the intent targets MoreActivity, then builds and sets up the screen from that
     * intent.
     */
    private fun openMore(main: Activity): ActivityController<MoreActivity> {
        click(main, ViewIds.three)
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(MoreActivity::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(MoreActivity::class.java, intent).setup().also { AppHost.idle() }
    }

    private fun keepsOn(a: Activity) = a.window.attributes.flags and FLAG_KEEP_SCREEN_ON != 0

    private fun next(a: Activity): Intent = shadowOf(a).nextStartedActivity

    /**
     * Dismisses the dialog after checking it is shown, so it does not stay open under later ones.
     */
    private fun dialogTitle(): String {
        val d = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(d.isShowing)
        d.dismiss()
        return shadowOf(d).title.toString()
    }

    @Test
    fun moreScreenSwitchesAndButtons() {
        val main = AppHost.launchMain()
        var more = openMore(main).get()
        // Defaults: loudness on, and keep-screen off on every window.
        assertTrue(more.binding.loudnessSwitch.isChecked)
        assertFalse(more.binding.keepScreenSwitch.isChecked || keepsOn(main))
        more.binding.loudnessSwitch.performClick()
        more.binding.keepScreenSwitch.performClick()
        AppHost.idle()
        // Turning keep-screen on sets FLAG_KEEP_SCREEN_ON on both windows.
        assertTrue(keepsOn(main) && keepsOn(more))
        more.finish()

        // The reopened screen shows both changed switch states read from storage.
        more = openMore(main).get()
        with(more.binding) {
            assertFalse(loudnessSwitch.isChecked)
            assertTrue(keepScreenSwitch.isChecked && keepsOn(more))
            keepScreenSwitch.performClick()
            AppHost.idle()
            // Turning it off clears the flag on both windows.
            assertFalse(keepsOn(main) || keepsOn(more))

            assertEquals("HearBoost 1.0.0", versionText.text.toString())
            assertTrue(settingsButton.isShown && premiumBanner.isShown && termsButton.isShown)
            assertEquals("Upgrade to Premium", premiumLabel.text.toString())

            // Feedback goes out as an email intent, share as a chooser around a plain send whose
            // text ends with the app's store id, terms as a view intent, and language as the app
            // locale settings page.
            feedbackButton.performClick()
            next(more).run { assertEquals(Intent.ACTION_SENDTO, action); assertEquals("mailto:support@example.com", dataString) }
            shareButton.performClick()
            next(more).run {
                assertEquals(Intent.ACTION_CHOOSER, action)
                val send = getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
                assertEquals(Intent.ACTION_SEND, send.action)
                assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("?id=belnenix.hearboost.spyearlisten"))
            }
            termsButton.performClick()
            next(more).run { assertEquals(Intent.ACTION_VIEW, action); assertEquals("https://example.com/terms", dataString) }
            languageButton.performClick()
            next(more).run {
                assertEquals(Settings.ACTION_APP_LOCALE_SETTINGS, action)
                assertEquals("package:belnenix.hearboost.spyearlisten", dataString)
            }
            aboutButton.performClick()
            assertEquals("HearBoost", dialogTitle())
            settingsButton.performClick()
            assertEquals("Settings", dialogTitle())
            showDialogButton.performClick()
            AppHost.idle()
            // The rate dialog is a fragment added under the tag rate_dialog.
            assertNotNull(more.supportFragmentManager.findFragmentByTag("rate_dialog"))
            backButton.performClick()
        }
        assertTrue(more.isFinishing)
    }

    @Test
    fun premiumIconAndPaywallLeaveAppUnpaid() {
        val main = AppHost.launchMain()
        // Both the premium icon and the paywall button show a dialog, and neither makes the user
        // premium.
        click(main, ViewIds.image1)
        assertEquals("Premium", dialogTitle())
        val more = openMore(main).get()
        more.binding.paywallButton.performClick()
        assertEquals("Premium", dialogTitle())
        assertFalse(AppNavigator.isPremium())
        assertTrue(more.binding.premiumBanner.isShown)
        more.finish()
        // The premium icon is still shown on the main screen afterwards.
        assertTrue(main.findViewById<View>(ViewIds.image1)!!.isShown)
    }

    @Test
    fun premiumUserSeesNoPremiumOffers() {
        // Premium set before launch hides the premium icon.
        PremiumHelper.getInstance().setPremiumForTest(true)
        val main = AppHost.launchMain()
        assertFalse(main.findViewById<View>(ViewIds.image1)!!.isShown)
        // Switched off again before opening More, so the banner shows at first.
        PremiumHelper.getInstance().setPremiumForTest(false)
        val controller = openMore(main)
        val b = controller.get().binding
        assertTrue(b.premiumBanner.isShown)
        PremiumHelper.getInstance().setPremiumForTest(true)
        // Pausing and resuming rereads premium: settings and banner hide, and the label changes.
        controller.pause().resume()
        assertFalse(b.settingsButton.isShown || b.premiumBanner.isShown)
        assertEquals("Manage subscription", b.premiumLabel.text.toString())
    }
}
