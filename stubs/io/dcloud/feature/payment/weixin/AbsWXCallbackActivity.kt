// Stand-in for DCloud's WeChat callback activities, which no registry here serves. WeChat's sign-in and
// payment services can't be had here: the activities take WeChat's intent and finish; payment answers unpaid.
package io.dcloud.feature.payment.weixin

import android.app.Activity
import android.os.Bundle

open class AbsWXCallbackActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        finish()
    }
}

open class AbsWXPayCallbackActivity : AbsWXCallbackActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        setResult(RESULT_CANCELED)
        super.onCreate(savedInstanceState)
    }
}
