package dev.util;

/** Static string helpers that treat <code>null</code> safely. */
public class StringUtils {

    /** @return true if the string is null or empty */
    public static boolean noValue(String s) {
        return s == null || s.length() == 0;
    }

    /** @return true if both strings are null or equal */
    public static boolean equals(String s1, String s2) {
        // A null left side is handled here. A null right side makes String.equals return false.
        return s1 == null ? s2 == null : s1.equals(s2);
    }

    /** @return true if both strings are null or equal ignoring case */
    public static boolean equalsIgnoreCase(String s1, String s2) {
        return s1 == null ? s2 == null : s1.equalsIgnoreCase(s2);
    }

    /** @return true if the strings are equal, a null string being equal to an empty one */
    public static boolean equalsIgnoreEmpty(String s1, String s2) {
        // Null counts as "". Other strings still compare exactly, case included.
        return equals(s1 == null ? "" : s1, s2 == null ? "" : s2);
    }
}
