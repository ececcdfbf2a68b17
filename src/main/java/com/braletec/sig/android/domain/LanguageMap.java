/*
 * Static lookup from a code built from a one-letter language key, a hyphen and a locale suffix to
 * that language's name, in English for -en and in Spanish for -es. For example, get("G-es")
 * returns "Alemán". Unknown codes return null, and so does a bare letter such as "G".
 */
package com.braletec.sig.android.domain;

import java.util.HashMap;
import java.util.Map;

public class LanguageMap {
    /**
     * Filled by an instance initializer inside an anonymous HashMap subclass, which runs once when
     * the class is initialized; the subclass is why it declares its own serialVersionUID.
     */
    static Map<String, String> map = new HashMap<String, String>() {
        private static final long serialVersionUID = 2019698293585393650L;

        {

            put("C-en", "Chinese");
            put("E-en", "English");
            put("F-en", "French");
            put("G-en", "German");
            put("H-en", "Greek");
            put("I-en", "Italian");
            put("J-en", "Japanese");
            put("K-en", "Korean");
            put("P-en", "Polish");
            put("Q-en", "Portuguese");
            put("R-en", "Russian");
            put("S-en", "Spanish");
            put("T-en", "Tagalog");
            put("V-en", "Vietnamese");

            put("C-es", "Chino");
            put("E-es", "Inglés");
            put("F-es", "Francés");
            put("G-es", "Alemán");
            put("H-es", "Griego");
            put("I-es", "Italiano");
            put("J-es", "Japonés");
            put("K-es", "Coreano");
            put("P-es", "Polaco");
            put("Q-es", "Portugués");
            put("R-es", "Ruso");
            put("S-es", "Español");
            put("T-es", "Tagalo");
            put("V-es", "Vietnamita");
        }
    };

    public static String get(String code) {
        return map.get(code);
    }
}
