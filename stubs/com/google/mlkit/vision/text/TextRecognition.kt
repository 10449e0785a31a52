// Stand-in for Google ML Kit text recognition, which only Google's own repository serves. It hands the work on
// to Debian's tesseract: its blocks, lines and words become text blocks, lines and elements.
package com.google.mlkit.vision.text

import android.graphics.Bitmap
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import com.google.mlkit.vision.common.InputImage
import java.io.File

/** Names the tesseract language that a recognizer reads. */
open class TextRecognizerOptionsInterface(val tesseractLanguage: String)

object TextRecognition {
    fun getClient(options: TextRecognizerOptionsInterface) = TextRecognizer(options.tesseractLanguage)
}

class TextRecognizer(private val language: String) {
    /**
     * Each call starts its own thread and tesseract process, where ML Kit runs an on-device model.
     */
    fun process(image: InputImage): Task<Text> = Task {
        val png = File.createTempFile("ocr", ".png")
        try {
            png.outputStream().use { image.bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            val process = ProcessBuilder("tesseract", png.path, "stdout", "-l", language, "tsv").start()
            val tsv = process.inputStream.bufferedReader().readLines()
            val error = process.errorStream.bufferedReader().readText()
            if (process.waitFor() != 0) throw Exception(error.trim())
            Text.fromTsv(tsv)
        } finally {
            png.delete()
        }
    }

    /**
     * Does nothing here, unlike ML Kit, whose close releases the recognizer's resources.
     */
    fun close() {}
}

/** Runs its work off the main thread; its listeners run on the main thread. */
class Task<T>(work: () -> T) {
    private val main = Handler(Looper.getMainLooper())
    private var outcome: Result<T>? = null
    private val waiting = mutableListOf<(Result<T>) -> Unit>()

    init {
        Thread {
            val result = runCatching(work)
            main.post {
                outcome = result
                waiting.forEach { it(result) }
            }
        }.start()
    }

    private fun listen(listener: (Result<T>) -> Unit): Task<T> {
        main.post { outcome?.let(listener) ?: waiting.add(listener) }
        return this
    }

    fun addOnSuccessListener(listener: (T) -> Unit) = listen { it.onSuccess(listener) }

    fun addOnFailureListener(listener: (Exception) -> Unit) =
        listen { result -> result.exceptionOrNull()?.let { listener(it as? Exception ?: Exception(it)) } }
}

/**
 * Text, blocks and lines carry no text of their own here, unlike ML Kit, where each gives its
 * joined text; only elements hold text.
 */
class Text(val textBlocks: List<TextBlock>) {
    class TextBlock(val boundingBox: Rect?, val lines: MutableList<Line> = mutableListOf())

    class Line(val boundingBox: Rect?, val elements: MutableList<Element> = mutableListOf())

    class Element(val text: String, val boundingBox: Rect?)

    companion object {
        /** Reads tesseract's tsv: level 2 is a block, 4 a line, 5 a word; left, top, width and height its box. */
        fun fromTsv(rows: List<String>): Text {
            val blocks = mutableListOf<TextBlock>()
            for (row in rows.drop(1)) {
                val cells = row.split('\t')
                if (cells.size < 12) continue
                val (left, top, width, height) = cells.subList(6, 10).map { it.toInt() }
                val box = Rect(left, top, left + width, top + height)
                when (cells[0]) {
                    "2" -> blocks.add(TextBlock(box))
                    "4" -> blocks.last().lines.add(Line(box))
                    "5" -> if (cells[11].isNotBlank()) blocks.last().lines.last().elements.add(Element(cells[11], box))
                }
            }
            blocks.forEach { block -> block.lines.removeAll { it.elements.isEmpty() } }
            return Text(blocks.filter { it.lines.isNotEmpty() })
        }
    }
}
