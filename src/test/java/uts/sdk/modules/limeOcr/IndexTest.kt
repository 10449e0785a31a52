/*
 * Drives recognizeImage, recognizeImageByJs and getResourcePath under Robolectric, with a freshly
 * set-up Activity installed as UTSAndroid.hostActivity before each test. drawPng renders black
 * text lines onto a white PNG. recognize passes callbacks that append (name, argument) pairs to
 * calls. awaitComplete then idles the main looper until a complete entry arrives or 30 seconds
 * pass, because work posted to the main looper runs only when the test idles it. result and
 * assertFail check the order of the callbacks and that the first callback and complete received
 * the same object.
 */
package uts.sdk.modules.limeOcr

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.os.Looper
import io.dcloud.uts.UTSAndroid
import io.dcloud.uts.UTSCallback
import io.dcloud.uts.UTSJSONObject
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Calls Index.kt as a uni-app page does, with a page activity handed to UTSAndroid. */
@RunWith(RobolectricTestRunner::class)
class IndexTest {
    private lateinit var page: Activity
    /**
     * Holds every callback in call order as name to argument; nothing clears it, so each test
     * relies on JUnit making a fresh instance per test.
     */
    private val calls = mutableListOf<Pair<String, Any?>>()

    @Before
    fun startPage() {
        page = Robolectric.buildActivity(Activity::class.java).setup().get()
        UTSAndroid.hostActivity = page
    }

    private fun drawPng(vararg lines: String, typeface: Typeface = Typeface.DEFAULT): File {
        // Height is a 120 px top margin plus 100 px per line; for two lines that is 320 px, with
        // baselines at y = 120 and 220.
        val bitmap = Bitmap.createBitmap(900, 120 + 100 * lines.size, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap).apply { drawColor(Color.WHITE) }
        val paint = Paint().apply { color = Color.BLACK; textSize = 64f; isAntiAlias = true; this.typeface = typeface }
        lines.forEachIndexed { i, line -> canvas.drawText(line, 60f, 120f + 100 * i, paint) }
        // Every call overwrites the same page.png, so a test holds at most one drawn image at a
        // time.
        return File(page.cacheDir, "page.png").apply { outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) } }
    }

    private fun recognize(url: String, language: String?) {
        recognizeImage(OCRRecognizeOptions(url, language,
            success = { calls.add("success" to it) }, fail = { calls.add("fail" to it) },
            complete = { calls.add("complete" to it) }))
        awaitComplete()
    }

    private fun awaitComplete() {
        // If no complete arrives within 30 s the loop just stops, and the assertions that follow
        // on calls fail instead of hanging.
        val deadline = System.currentTimeMillis() + 30_000
        while (calls.none { it.first == "complete" } && System.currentTimeMillis() < deadline) {
            // The sleep gives the recognizing thread time to post its result between passes over
            // the looper.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    private fun result(): OCRResult {
        assertEquals(listOf("success", "complete"), calls.map { it.first })
        // Success and complete must receive the very same object, not merely equal ones.
        assertSame(calls[0].second, calls[1].second)
        return calls[0].second as OCRResult
    }

    private fun assertFail(code: Int, message: String) {
        assertEquals(listOf("fail", "complete"), calls.map { it.first })
        val fail = calls[0].second as OCRFail
        assertSame(fail, calls[1].second)
        // The three fields are compared as one list, so a failure shows all of them together.
        assertEquals(listOf("uts-api", code, message), listOf(fail.errSubject, fail.errCode, fail.errMsg))
    }

    @Test
    fun recognizesEnglishTextWithBlocksLinesAndBounds() {
        recognize("file://" + drawPng("HELLO WORLD", "OCR TEST").path, "en")
        val result = result()
        assertEquals("HELLO WORLD\nOCR TEST", result.text)
        assertEquals("成功", result.errMsg)
        val block = result.textBlocks.single()
        val lines = block.getArray<UTSJSONObject>("lines")!!
        assertEquals(listOf("HELLO WORLD", "OCR TEST"), lines.map { it.getString("text") })
        val words = lines[0].getArray<UTSJSONObject>("elements")!!
        assertEquals(listOf("HELLO", "WORLD"), words.map { it.getString("text") })
        val bounds = words[1]["bounds"] as UTSJSONObject
        // The second word's left edge lies right of the first word's right edge, so the boxes
        // follow the words in reading order.
        assertTrue(bounds["left"] as Int > (words[0]["bounds"] as UTSJSONObject)["right"] as Int)
        assertTrue(bounds["bottom"] as Int > bounds["top"] as Int)
    }

    @Test
    fun recognizesChineseWhenAskedFor() {
        // The CJK glyphs come from a font file loaded from this path, so the test depends on that
        // file being installed where it runs.
        val font = Typeface.createFromFile("/usr/share/fonts/truetype/wqy/wqy-zenhei.ttc")
        recognize("file://" + drawPng("你好世界", typeface = font).path, "zh")
        // Spaces are removed because the recognizer may split CJK characters into separate words
        // joined by spaces.
        assertEquals("你好世界", result().text.replace(" ", ""))
    }

    @Test
    fun bridgeHandsTheResultToTheCallbacks() {
        val options = OCRRecognizeOptionsJSONObject().apply {
            url = "file://" + drawPng("HELLO WORLD").path
            language = "en"
            success = callback("success")
            fail = callback("fail")
            complete = callback("complete")
        }
        recognizeImageByJs(options)
        awaitComplete()
        assertEquals("HELLO WORLD", result().text)
    }

    private fun callback(name: String) = object : UTSCallback() {
        // args.single() throws unless exactly one argument is passed, so this also checks that the
        // bridge calls each callback with one value.
        override fun invoke(vararg args: Any?): Any? = calls.add(name to args.single())
    }

    @Test
    fun recognizesAnImageInTheStaticAssets() {
        // /static/hello.png is no file on disk, so the stub convert2AbsFullPath turns it into
        // /android_asset/static/hello.png.
        recognize("/static/hello.png", "en")
        assertEquals("HELLO", result().text)
    }

    @Test
    fun missingFileFailsWithPathError() {
        recognize("file://" + File(page.cacheDir, "none.png").path, "en")
        assertFail(9010004, "路径不存在")
    }

    @Test
    fun fileThatIsNoImageFailsToLoad() {
        // The file exists under a .png name but holds text, so resolving the path succeeds and
        // only decoding the image fails.
        File(page.filesDir, "note.png").writeText("not an image")
        recognize("unifile://usr/note.png", null)
        assertFail(ERR_LOAD_IMAGE, "图片加载失败")
    }

    @Test
    fun resolvesOnlyLocalFilesAndHeldAssets() {
        val file = File(page.filesDir, "a.png").apply { writeText("x") }
        assertEquals(listOf(null, null, null, file.path, null, file.path, file.path, null), listOf(
            getResourcePath("https://example.com/a.png"), getResourcePath("data:image/png;base64,AA"),
            getResourcePath("<svg></svg>"), getResourcePath("file://" + file.path),
            getResourcePath("file://" + file.path + ".gone"), getResourcePath("unifile://usr/a.png"),
            getResourcePath(file.path), getResourcePath("static/none.png")))
    }
}
