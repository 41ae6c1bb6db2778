/*
 * Reports null, zero-length, or trimmed literal "null" as empty; whitespace alone is not.
 */
package com.example.gg.weinstalled.common.uitl;

import android.support.annotation.Nullable;

public class TextUtils2 {
    public static boolean isEmpty(@Nullable String str) {
        return str == null || str.length() == 0 || "null".equals(str.trim());
    }
}
