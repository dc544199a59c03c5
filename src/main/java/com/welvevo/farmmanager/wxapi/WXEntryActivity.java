/*
 * Adds no members; all behaviour comes from the Umeng WXCallbackActivity it extends.
 */
package com.welvevo.farmmanager.wxapi;

import com.umeng.weixin.callback.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
