/*
 * Holds the permission name string used for push messages.
 */
package com.welvevo.farmmanager;

public final class Permissions {
  public static final class PushPermission {
    public static final String jpushMessagePermission = "com.welvevo.farmmanager.permission.JPUSH_MESSAGE";
  }
}
