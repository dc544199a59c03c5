// Stand-in for Umeng share's WeChat callback activity com.umeng.weixin.callback.WXCallbackActivity.
package com.umeng.weixin.callback;

import android.app.Activity;

/**
 * An empty activity in this stub, unlike Umeng's, which passes the WeChat SDK's callback intent
 * on.
 */
public class WXCallbackActivity extends Activity {
}
