// Monkey's runtime language support (std_lang), written for this project from bb_agaw's calls:
// the angle factors, Monkey's string slicing and splitting, and array length.
package com.RenveRex.BlockmanReturns;

class bb_std_lang {
    static final float D2R = (float) (Math.PI / 180.0);
    static final float R2D = (float) (180.0 / Math.PI);

    // Monkey's slice: a negative index counts from the end, and both are clamped to the string
    static public String slice(String s, int from) {
        return slice(s, from, s.length());
    }

    static public String slice(String s, int from, int to) {
        int len = s.length();
        if (from < 0) {
            from += len;
        }
        if (to < 0) {
            to += len;
        }
        from = Math.max(0, Math.min(from, len));
        to = Math.max(0, Math.min(to, len));
        return from < to ? s.substring(from, to) : "";
    }

    // Monkey's split keeps every piece, empty and trailing ones too
    static public String[] split(String s, String sep) {
        return s.split(java.util.regex.Pattern.quote(sep), -1);
    }

    static public int length(String[] arr) {
        return arr.length;
    }
}
