/*
 * The app's start on the Robolectric host (README: "Start the app"): the device stand-in boots,
 * the launcher starts MainActivity, the user grants the storage permission on the system dialog,
 * and once the library has loaded this prints what the screen shows and writes a screenshot of
 * the window (target/start-screen.png, or the path in -Dscreenshot=...).
 */
package device

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pellania.simplemusicplayer.R
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    @Test
    fun start() {
        Device.boot()
        val activity = Device.launch().get()
        Device.answerPermission(activity, granted = true)
        val rows = activity.findViewById<RecyclerView>(R.id.audiosList)
        Device.waitFor("the library list") { rows.childCount > 0 && activity.flProgress.visibility == View.GONE }

        println("Toolbar: ${activity.supportActionBar?.title}")
        for (i in 0 until rows.childCount) {
            val row = rows.getChildAt(i)
            val text = listOf(R.id.row_title, R.id.row_artist, R.id.row_album)
                .joinToString(" | ") { row.findViewById<TextView>(it).text }
            println("Row ${i + 1}: $text")
        }

        val window = activity.window.decorView
        val screenshot = Bitmap.createBitmap(window.width, window.height, Bitmap.Config.ARGB_8888)
        window.draw(Canvas(screenshot))
        val file = File(System.getProperty("screenshot", "target/start-screen.png")).absoluteFile
        file.parentFile.mkdirs()
        file.outputStream().use { screenshot.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: $file")
    }
}
