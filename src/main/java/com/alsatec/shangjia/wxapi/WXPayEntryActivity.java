package com.alsatec.shangjia.wxapi;

import io.dcloud.feature.payment.weixin.AbsWXPayCallbackActivity;

/**
 * 该文件为微信支付回调文件，用户不需修改
 */
public class WXPayEntryActivity extends AbsWXPayCallbackActivity {
}
