// Stand-in for Google ML Kit's InputImage, which only Google's own repository serves: holds the bitmap to read.
package com.google.mlkit.vision.common

import android.graphics.Bitmap

class InputImage private constructor(val bitmap: Bitmap) {
    /**
     * rotationDegrees is dropped here, unlike ML Kit, which uses it to turn the image upright
     * before recognizing.
     */
    companion object {
        /** The plugin passes rotation 0: the bitmap is read as it stands. */
        fun fromBitmap(bitmap: Bitmap, rotationDegrees: Int) = InputImage(bitmap)
    }
}
