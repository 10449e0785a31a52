/*
 * Runs ML Kit text recognition on an image, given as a file path or an /android_asset/ path, and
 * hands the result to callbacks as nested UTSJSONObject data. A single shared instance comes from
 * getInstance. recognizeImage loads a bitmap on the IO dispatcher, builds a recognizer for the
 * requested script, and feeds the image to it. On success the ML Kit Text tree is flattened into
 * blocks, lines and elements, each with text and bounds; on failure onFailure receives a numeric
 * code and a message. Each call creates its own recognizer and closes it once an outcome is
 * reported.
 */
package uts.sdk.modules.limeOcr

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Rect

import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.text.Text
import com.google.mlkit.vision.text.TextRecognition
import com.google.mlkit.vision.text.TextRecognizer
import com.google.mlkit.vision.text.chinese.ChineseTextRecognizerOptions
import com.google.mlkit.vision.text.devanagari.DevanagariTextRecognizerOptions
import com.google.mlkit.vision.text.japanese.JapaneseTextRecognizerOptions
import com.google.mlkit.vision.text.korean.KoreanTextRecognizerOptions
import com.google.mlkit.vision.text.latin.TextRecognizerOptions

import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSJSONObject
import io.dcloud.uts.console

import java.io.IOException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class OCRManager private constructor(context: Context) {
    /**
     * Only the application context is kept, so the singleton does not hold onto an Activity; it is
     * used to open assets in loadBitmap.
     */
    private val context: Context = context.applicationContext

    companion object {
        // 单例实现


        @Volatile
        private var instance: OCRManager? = null

        /**
         * Double-checked locking: the volatile read skips the lock once an instance exists, and
         * the second check inside synchronized stops two threads from both constructing one. The
         * first caller's context is the one kept, and later contexts are ignored.
         */
        fun getInstance(context: Context): OCRManager {
            return instance ?: synchronized(this) {
                instance ?: OCRManager(context.applicationContext).also { instance = it }
            }
        }
    }

    /**
     * 根据语言代码创建识别器
     */
    private fun createRecognizer(language: String): TextRecognizer {
        // Codes other than the four listed, including "en" or any unknown string, fall through to
        // the Latin-script recognizer, so this when itself never rejects a language.
        return when (language) {
            "zh" -> {
                TextRecognition.getClient(ChineseTextRecognizerOptions.Builder().build())
            }

            "ja" -> {
                TextRecognition.getClient(JapaneseTextRecognizerOptions.Builder().build())
            }

            "ko" -> {
                TextRecognition.getClient(KoreanTextRecognizerOptions.Builder().build())
            }

            "devanagari" -> {
                TextRecognition.getClient(DevanagariTextRecognizerOptions.Builder().build())
            }

            else -> {
                TextRecognition.getClient(TextRecognizerOptions.Builder().build())
            }

        }
    }

    /**
     * OCR 识别入口
     *
     * @param uri 图片路径
     * @param language 语言代码 (默认 'zh')
     *   - 'zh': 中文
     *   - 'ja': 日文
     *   - 'ko': 韩文
     *   - 'devanagari': 梵文
     *   - 'en': 英文
     * @param onSuccess 成功回调
     * @param onFailure 失败回调 (code, message)
     */
    fun recognizeImage(
        uri: String,
        language: String = "zh",
        onSuccess: (UTSJSONObject) -> Unit,
        onFailure: (Int, String) -> Unit
    ) {
        // A fresh scope on the IO dispatcher keeps file decoding off the calling thread.
        // recognizeImage returns at once, and results arrive only through the callbacks.
        CoroutineScope(Dispatchers.IO).launch {
            var textRecognizer: TextRecognizer? = null
            try {
                // A null bitmap is turned into an IOException so that the generic catch below
                // passes it to reportError, which maps it to ERR_LOAD_IMAGE.
                val bitmap = loadBitmap(uri) ?: throw IOException("图片加载失败")
                // 根据语言创建对应的识别器
                textRecognizer = createRecognizer(language)
                // Rotation 0 passes the bitmap as decoded, so a photo is read in its stored
                // orientation.
                val image = InputImage.fromBitmap(bitmap, 0)

                // process returns a Task, and the try only covers building it. Recognition errors
                // therefore arrive through the failure listener rather than the catch blocks, and
                // whichever listener fires closes the recognizer.
                textRecognizer.process(image)
                    .addOnFailureListener { e ->
                        console.log("e.message", e.message)
                        onFailure(ERR_RECOGNIZE, "识别失败: ${e.message}")
                        textRecognizer?.close()
                    }
                    .addOnSuccessListener { result ->
                        // 转换为 uni-app 格式 JSON
                        val json = convertMlkitResult(result)
                        onSuccess(json)
                        textRecognizer?.close()
                    }

            } catch (e: IllegalArgumentException) {
                // 捕获语言代码无效的错误（如ML Kit不支持的语言）
                withContext(Dispatchers.Main) {
                    reportLanguageError(onFailure, language)
                }
                textRecognizer?.close()
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    reportError(e, onFailure)
                }
                textRecognizer?.close()
            }
        }
    }

    // --- Private Helpers ---

    private fun loadBitmap(uriString: String): Bitmap? {
        return try {
                // The string is read as a file path, or as an asset under /android_asset/. A missing
                // or undecodable file, or any exception, yields null, which the caller turns into an
                // IOException.
                if (uriString.startsWith("/android_asset/")) {
                    context.assets.open(uriString.removePrefix("/android_asset/")).use { BitmapFactory.decodeStream(it) }
                } else BitmapFactory.decodeFile(uriString)
        } catch (e: Exception) {
            null
        }
    }

    private fun reportLanguageError(onFailure: (Int, String) -> Unit, language: String) {
        // The message is the stored text for ERR_LANGUAGE followed by the rejected language code.
        onFailure(ERR_LANGUAGE, "${recognizeErrors[ERR_LANGUAGE]}: $language")
    }

    // An image that won't load surfaces as an IOException; anything else is a recognition failure.
    private fun reportError(e: Exception, onFailure: (Int, String) -> Unit) {
        val code = if (e is IOException) ERR_LOAD_IMAGE else ERR_RECOGNIZE
        // The message prefers the exception's own text, then the stored text for the code, then an
        // empty string.
        onFailure(code, e.message ?: recognizeErrors[code] ?: "")
    }

    /**
     * Each level's text is rebuilt from its children. For example, elements "Hello" and "world"
     * are joined with spaces, and the trailing space is trimmed, to give the line "Hello world".
     * Lines are joined with "\n" into block text, and blocks with "\n\n" into the top-level text,
     * which also carries errMsg.
     */
    private fun convertMlkitResult(mlkitText: Text): UTSJSONObject {
        val fullText = StringBuilder()
        var textBlocks = UTSArray<UTSJSONObject>()

        for (block in mlkitText.textBlocks) {
            // 构造 Block
            var lines = UTSArray<UTSJSONObject>()
            val blockText = StringBuilder()

            for (line in block.lines) {
                // 构造 Line & Elements
                var elements = UTSArray<UTSJSONObject>()

                val lineText = StringBuilder()

                for (element in line.elements) {
                    elements.add(object : UTSJSONObject() {
                        var text = element.text
                        var bounds = element.boundingBox.toBounds()
                    })
                    lineText.append(element.text).append(" ")
                }

                lines.add(object : UTSJSONObject() {
                    var text = lineText.toString().trim()
                    var elements = elements
                    var bounds = line.boundingBox.toBounds()
                })

                blockText.append(lineText.toString().trim()).append("\n")
            }

            textBlocks.add(object : UTSJSONObject() {
                var text = blockText.toString().trim()
                var lines = lines
                var bounds = block.boundingBox.toBounds()
            })

            fullText.append(blockText.toString().trim()).append("\n\n")
        }

        return object : UTSJSONObject() {
            var text = fullText.toString().trim()
            var textBlocks = textBlocks
            var errMsg = "成功"
        }
    }

    /**
     * 将Rect转换为包含坐标信息的JSON对象
     */
    private fun Rect?.toBounds(): UTSJSONObject {
        // A missing bounding box yields all-zero bounds, so every block, line and element still
        // gets a bounds object with left, top, right and bottom.
        return if (this != null) {
            object : UTSJSONObject() {
                var left = this@toBounds.left
                var top = this@toBounds.top
                var right = this@toBounds.right
                var bottom = this@toBounds.bottom
            }
        } else {
            object : UTSJSONObject() {
                var left = 0
                var top = 0
                var right = 0
                var bottom = 0
            }
        }
    }
}
