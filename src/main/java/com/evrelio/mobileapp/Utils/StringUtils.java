package com.evrelio.mobileapp.Utils;

import android.util.Patterns;

/**
 * Text checks used by the forms.
 */
public class StringUtils {

    public static boolean isValidEmail(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
