package belnenix.hearboost.spyearlisten

import android.graphics.Bitmap
import android.graphics.Canvas
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import kotlin.system.exitProcess

/**
 * Starts the app in Robolectric, its host here: `mvn -q test-compile exec:java` launches StartActivity as
 * Android's launcher does, lets the splash open the main screen and saves it to target/main-screen.png.
 */
object Launcher {
    @JvmStatic
    fun main(args: Array<String>) {
        val result = JUnitCore.runClasses(LaunchScreen::class.java)
        result.failures.forEach { println(it.trace) }
        println(if (result.wasSuccessful()) "Saved target/main-screen.png" else "Launch failed")
        exitProcess(if (result.wasSuccessful()) 0 else 1)
    }
}

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class LaunchScreen {
    @Before fun setUp() = AppHost.setUp()
    @After fun tearDown() = AppHost.tearDown()

    @Test
    fun launch() {
        val view = AppHost.launchMain().window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        File("target/main-screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
