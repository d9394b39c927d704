/*
 * Answered by BasePlugin.loginResult, with false when no userId came.
 */
package com.norriria.usrcck.plugin;

public interface OnLoginCallback {
    void onLoginResult(boolean result, String userId, String token);
}
