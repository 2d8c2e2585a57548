package com.evmebex.android.rebindgames.widget;

import android.icu.text.Transliterator;

/**
 * Turns Chinese text into pinyin (lower case, no tones), for the letter sections of the friend,
 * member and realm lists. Characters that are not Chinese pass through unchanged.
 */
public class ChineseToEnglish {

    private static Transliterator sTransliterator;

    public static synchronized String getPingYin(String inputString) {
        if (inputString == null) {
            return null;
        }
        if (sTransliterator == null) {
            sTransliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < inputString.length(); i++) {
            char c = inputString.charAt(i);
            if (Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN) {
                builder.append(sTransliterator.transliterate(String.valueOf(c)).trim().toLowerCase());
            } else {
                builder.append(c);
            }
        }
        return builder.toString();
    }
}
