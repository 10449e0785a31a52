/*
 * Success payload holding recognized text, per-block JSON details and a status message.
 */
package uts.sdk.modules.limeOcr

import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSJSONObject

interface OCRResult {
    var text: String /* 返回的文字 */

    var textBlocks: UTSArray<UTSJSONObject> /* 文字块的信息 */

    var errMsg: String /* 错误原因 */
}
