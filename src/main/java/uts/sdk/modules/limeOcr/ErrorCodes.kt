/*
 * Numeric error codes that recognizeErrors maps to messages and OCRFailImpl reports.
 */
package uts.sdk.modules.limeOcr

const val ERR_LOAD_IMAGE = 9010001
const val ERR_RECOGNIZE = 9010002
const val ERR_LANGUAGE = 9010003
