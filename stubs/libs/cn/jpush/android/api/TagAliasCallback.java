// Stand-in for the JPush SDK's cn.jpush.android.api.TagAliasCallback.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {

    /** responseCode 0 means success. */
    void gotResult(int responseCode, String alias, Set<String> tags);
}
