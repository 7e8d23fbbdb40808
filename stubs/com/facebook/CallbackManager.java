/*
 * Stand-in for com.facebook.CallbackManager (Facebook SDK, sign-in): the code only creates one;
 * no Facebook activity result ever comes back to it.
 */
package com.facebook;

public interface CallbackManager {
    class Factory {
        public static CallbackManager create() {
            return new CallbackManager() {
            };
        }
    }
}
