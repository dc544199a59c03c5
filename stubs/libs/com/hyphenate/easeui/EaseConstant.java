// Stand-in for EaseUI's com.hyphenate.easeui.EaseConstant (the project uses none of its constants).
package com.hyphenate.easeui;

public class EaseConstant {
}
