/*
 * JSON-object form of the options, whose UTSCallback fields recognizeImageByJs wraps into typed
 * callbacks.
 */
package uts.sdk.modules.limeOcr

import io.dcloud.uts.UTSCallback
import io.dcloud.uts.UTSJSONObject

open class OCRRecognizeOptionsJSONObject : UTSJSONObject(){
    lateinit var url: String

    open var language: String? = null

    open var success: UTSCallback? = null

    open var fail: UTSCallback? = null

    open var complete: UTSCallback? = null
}
