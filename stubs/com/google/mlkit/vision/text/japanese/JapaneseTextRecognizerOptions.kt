// Stand-in for Google ML Kit's JapaneseTextRecognizerOptions, which only Google's own repository serves: tesseract's jpn.
package com.google.mlkit.vision.text.japanese

import com.google.mlkit.vision.text.TextRecognizerOptionsInterface

class JapaneseTextRecognizerOptions private constructor() : TextRecognizerOptionsInterface("jpn") {
    /**
     * The Builder offers only build() here; ML Kit's also has setExecutor to choose where
     * recognition runs.
     */
    class Builder {
        fun build() = JapaneseTextRecognizerOptions()
    }
}
