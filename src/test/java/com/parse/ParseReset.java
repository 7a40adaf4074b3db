package com.parse;

/**
 * Test helper: Parse keeps static state, and each test's Application initialises it again.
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
