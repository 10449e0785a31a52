/*
 * Holder that keeps its arguments as given; recognizeImage supplies the defaults for missing text
 * and blocks.
 */
package uts.sdk.modules.limeOcr

import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSJSONObject

open class OCRResultImpl(text: String, textBlocks: UTSArray<UTSJSONObject>, errMsg: String) : OCRResult {
    override var text: String = text

    override var textBlocks: UTSArray<UTSJSONObject> = textBlocks

    override var errMsg: String = errMsg
}
