/*
 * Tells whether this app's keyboard is enabled and whether it is the current default, querying
 * InputMethodManager and the secure settings on every call so changes made in system settings show
 * up at once. Both checks share one package-name match.
 */
package com.melrito.bradz.msu_keyboard;

import android.content.Context;
import android.provider.Settings;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

/**
 * Reads this keyboard's state from the system on every call; nothing is cached.
 */
public final class UncachedInputMethodManagerUtils {
    private UncachedInputMethodManagerUtils() {
    }

    /**
     * @return The enabled input method of this app's package, or null
     */
    private static InputMethodInfo getThisEnabledIme(Context context, InputMethodManager imm) {
        // Matches by package, so the first enabled input method from this app is taken.
        for (InputMethodInfo imi : imm.getEnabledInputMethodList()) {
            if (imi.getPackageName().equals(context.getPackageName())) {
                return imi;
            }
        }
        return null;
    }

    public static boolean isThisImeEnabled(Context context, InputMethodManager imm) {
        return getThisEnabledIme(context, imm) != null;
    }

    public static boolean isThisImeCurrent(Context context, InputMethodManager imm) {
        InputMethodInfo imi = getThisEnabledIme(context, imm);
        // Holds the default input method id, or null when unset, in which case equals gives false.
        String currentImeId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
        // Enablement is required too: a default id naming this keyboard while it is disabled still
        // gives false.
        return imi != null && imi.getId().equals(currentImeId);
    }
}
