// Stand-in for Google ML Kit's DevanagariTextRecognizerOptions, which only Google's own repository serves: tesseract's hin.
package com.google.mlkit.vision.text.devanagari

import com.google.mlkit.vision.text.TextRecognizerOptionsInterface

class DevanagariTextRecognizerOptions private constructor() : TextRecognizerOptionsInterface("hin") {
    /**
     * The Builder offers only build() here; ML Kit's also has setExecutor to choose where
     * recognition runs.
     */
    class Builder {
        fun build() = DevanagariTextRecognizerOptions()
    }
}
