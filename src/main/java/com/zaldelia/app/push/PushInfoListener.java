package com.zaldelia.app.push;

import java.util.Set;

/**
 * A null argument leaves that value unchanged when TagAliasManager merges state.
 */
public interface PushInfoListener {
    /**
     * 别名、标签、RegistrationID改变调用
     *
     * @param rid  rid
     * @param tags tags
     */
    void onPushStateChanged(String rid, String alias, Set<String> tags);
}
