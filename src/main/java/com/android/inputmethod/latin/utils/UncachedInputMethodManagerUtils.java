package com.android.inputmethod.latin.utils;

import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

/**
 * Asks the InputMethodManager afresh on every call, without caching its answers.
 */
public final class UncachedInputMethodManagerUtils {

    private UncachedInputMethodManagerUtils() {
    }

    /**
     * The installed input method of the given package, or null when it has none.
     */
    public static InputMethodInfo getInputMethodInfoOf(final String packageName, final InputMethodManager imm) {
        for (final InputMethodInfo imi : imm.getInputMethodList()) {
            if (packageName.equals(imi.getPackageName())) {
                return imi;
            }
        }
        return null;
    }
}
