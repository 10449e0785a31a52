/*
 * Callback contract receiving either a result, or an error code and message.
 */
package uts.sdk.modules.limeOcr

interface OCRCallback {
    fun onSuccess(result: OCRResult)
    fun onFailure(errorCode: Int, errorMsg: String)
}
