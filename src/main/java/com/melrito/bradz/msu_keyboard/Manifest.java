/*
 * Holds the custom C2D_MESSAGE permission name as a string constant.
 */
package com.melrito.bradz.msu_keyboard;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.melrito.generic_emojikeyboard.permission.C2D_MESSAGE";
    }
}
