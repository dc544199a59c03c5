/*
 * Adds app-level string keys to the constants inherited from the easeui EaseConstant class: action
 * names for contact and group changes, a message extension attribute name, list item identifiers,
 * and reasons for losing a login session.
 */
package com.welvevo.farmmanager.im;

/**
 * Extending EaseConstant lets callers reach both the library's constants and these through the
 * single name ImConstants.
 */
public class ImConstants extends com.hyphenate.easeui.EaseConstant{

    /**
     * 好友变化
     */
    public static final String ACTION_CONTACT_CHANGED = "action_contact_changed";
    /**
     * 群组变化
     */
    public static final String ACTION_GROUP_CHANGED = "action_group_changed";

    /**
     * extend attribute name: msgtype
     */
    public static final String MSG_TYPE = "msgtype";

    public static final String ITEM_NEW_FRIENDS = "item_new_friends";
    
    public static final String ITEM_GROUPS = "item_groups";
    
    public static final String ITEM_CHATROOM = "item_chatroom";

    public static final String ITEM_ROBOTS = "item_robots";

    /**
     * account being removed
     */
    public static final String ACCOUNT_REMOVED = "account_removed";

    /**
     * account conflict
     */
    public static final String CONFLICT = "conflict";

    /**
     * user forbidden, in this case can't login
     */
    public static final String USER_FORBIDDEN = "user_forbidden";

    /**
     * 手机修改了密码
     */
    public static final String KICKED_BY_PASSWORD_CHANGE = "kicked_by_change_password";

    /**
     * 其他设备登录了
     */
    public static final String KICKED_BY_OTHER_DEVICE = "kicked_by_another_device";


}
