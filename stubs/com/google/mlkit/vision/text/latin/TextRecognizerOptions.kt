// Stand-in for Google ML Kit's TextRecognizerOptions, which only Google's own repository serves: tesseract's eng.
package com.google.mlkit.vision.text.latin

import com.google.mlkit.vision.text.TextRecognizerOptionsInterface

/**
 * There is no DEFAULT_OPTIONS constant here, unlike ML Kit's class; only the Builder makes an
 * instance.
 */
class TextRecognizerOptions private constructor() : TextRecognizerOptionsInterface("eng") {
    class Builder {
        fun build() = TextRecognizerOptions()
    }
}
