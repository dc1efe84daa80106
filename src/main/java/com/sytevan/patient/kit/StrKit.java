package com.sytevan.patient.kit;

public class StrKit {
    /** True for null, empty or whitespace-only text. */
    public static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }
}
