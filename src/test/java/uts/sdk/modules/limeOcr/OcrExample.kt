/*
 * Runs recognition once on a URL given as a system property and prints each callback, so the
 * plugin can be tried by hand under Robolectric. With no url it prints usage and returns before
 * any host activity is installed. Otherwise it installs an Activity as UTSAndroid.hostActivity and
 * prints the resolved path. It then calls either recognizeImageByJs with UTSCallback objects
 * (bridge=js) or recognizeImage with lambdas, and idles the main looper until complete has been
 * seen or 60 seconds pass.
 */
package uts.sdk.modules.limeOcr

import android.app.Activity
import android.os.Looper
import io.dcloud.uts.UTSAndroid
import io.dcloud.uts.UTSCallback
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The plugin's start: plays the uni-app host, which can't be had here, under Robolectric.
 * mvn -q test -Dtest=OcrExample -Durl=file:///path/page.png [-Dlanguage=en] [-Dbridge=js]
 */
@RunWith(RobolectricTestRunner::class)
class OcrExample {
    private var complete = false

    private fun show(name: String, res: Any?) {
        // Set before printing, so complete's own result prints only errMsg, while success, called
        // earlier, prints the full text and every block.
        complete = complete || name == "complete"
        println("$name: " + when (res) {
            is OCRFail -> "${res.errSubject} ${res.errCode} ${res.errMsg}"
            is OCRResult -> if (complete) res.errMsg else "${res.errMsg}\n${res.text}\n" + res.textBlocks.joinToString("\n") { "block: $it" }
            else -> res
        })
    }

    private fun callback(name: String) = object : UTSCallback() {
        // firstOrNull, unlike single, accepts a call with no arguments and prints null for it.
        override fun invoke(vararg args: Any?): Any? = show(name, args.firstOrNull())
    }

    @Test
    fun run() {
        val url = System.getProperty("url")
        if (url.isNullOrEmpty()) {
            return println("Usage: mvn -q test -Dtest=OcrExample -Durl=file:///path/page.png [-Dlanguage=en] [-Dbridge=js]")
        }
        UTSAndroid.hostActivity = Robolectric.buildActivity(Activity::class.java).setup().get()
        println("path: ${getResourcePathByJs(url)}")
        // Null when -Dlanguage is not given, and passed on to either call as is.
        val language = System.getProperty("language")
        if (System.getProperty("bridge") == "js") {
            recognizeImageByJs(OCRRecognizeOptionsJSONObject().also {
                it.url = url
                it.language = language
                it.success = callback("success")
                it.fail = callback("fail")
                it.complete = callback("complete")
            })
        } else {
            recognizeImage(OCRRecognizeOptions(url, language, success = { show("success", it) },
                fail = { show("fail", it) }, complete = { show("complete", it) }))
        }
        val deadline = System.currentTimeMillis() + 60_000
        while (!complete && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }
}
