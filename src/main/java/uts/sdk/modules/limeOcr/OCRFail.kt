/*
 * Error shape with a numeric errCode, extending the platform IUniError.
 */
package uts.sdk.modules.limeOcr

import io.dcloud.uniapp.IUniError

interface OCRFail : IUniError {
    override var errCode: Number
}
