// Stand-in for Google ML Kit's KoreanTextRecognizerOptions, which only Google's own repository serves: tesseract's kor.
package com.google.mlkit.vision.text.korean

import com.google.mlkit.vision.text.TextRecognizerOptionsInterface

class KoreanTextRecognizerOptions private constructor() : TextRecognizerOptionsInterface("kor") {
    /**
     * The Builder offers only build() here; ML Kit's also has setExecutor to choose where
     * recognition runs.
     */
    class Builder {
        fun build() = KoreanTextRecognizerOptions()
    }
}
