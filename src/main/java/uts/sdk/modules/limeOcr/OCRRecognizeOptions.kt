/*
 * Typed recognition options: url is required, language may be null (recognizeImage then uses zh),
 * and all three callbacks are optional.
 */
package uts.sdk.modules.limeOcr

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

open class OCRRecognizeOptions (
    @JsonNotNull
    var url: String,

    open var language: String? = null,

    open var success: ((res: OCRResult) -> Unit)? = null,

    open var fail: ((res: OCRFail) -> Unit)? = null,

    open var complete: ((res: Any) -> Unit)? = null,
) : UTSObject()
