package com.alsatec.shangjia.wxapi;

import io.dcloud.feature.payment.weixin.AbsWXCallbackActivity;

/**
 * 该文件为微信分享功能文件，用户不需修改
 */
public class WXEntryActivity extends AbsWXCallbackActivity {
}
