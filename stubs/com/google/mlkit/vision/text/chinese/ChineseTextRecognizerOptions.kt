// Stand-in for Google ML Kit's ChineseTextRecognizerOptions, which only Google's own repository serves: tesseract's chi_sim.
package com.google.mlkit.vision.text.chinese

import com.google.mlkit.vision.text.TextRecognizerOptionsInterface

class ChineseTextRecognizerOptions private constructor() : TextRecognizerOptionsInterface("chi_sim") {
    /**
     * The Builder offers only build() here; ML Kit's also has setExecutor to choose where
     * recognition runs.
     */
    class Builder {
        fun build() = ChineseTextRecognizerOptions()
    }
}
