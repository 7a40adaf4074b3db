/*
 * Clears Parse's static state after each test, falling back to resetting both plugin registries
 * directly when destroy throws.
 */
package com.parse;

/**
 * Test helper: each test's Application initialises Parse's static state again.
 */
public final class ParseReset {
    public static void destroy() {
        try {
            Parse.destroy();
        } catch (NullPointerException e) {
            // A queue made without ACCESS_NETWORK_STATE has no notifier to remove
            ParseCorePlugins.getInstance().reset();
            ParsePlugins.reset();
        }
    }
}
