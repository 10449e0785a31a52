/*
 * Builds an error whose message comes from recognizeErrors, or is empty when the code is unlisted.
 */
package uts.sdk.modules.limeOcr

import io.dcloud.uniapp.UniError

open class OCRFailImpl(errCode: Number) : UniError(), OCRFail {
    init {
        this.errSubject = UniErrorSubject;
        this.errCode = errCode;
        this.errMsg = recognizeErrors[errCode] ?: "";
    }
}
