/*
 * Both methods return their argument unchanged, null included, so callers get back exactly the
 * text they pass.
 */
package com.st.core;

/**
 * Resolves the code's hidden strings. Their encoded text was removed from the sources, so each
 * string is handed back as given; nothing is decoded.
 */
public class StringResolver {

    public static String resolve(String s) {
        return s;
    }

    public static String decode(String s) {
        return s;
    }
}
