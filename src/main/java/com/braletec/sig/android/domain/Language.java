/*
 * Maps a one-letter key to an English language name through a static table that is filled on the
 * first construction, while the table is still empty. getLabel returns null for any key outside
 * the table; for example, "G" gives "German".
 */
package com.braletec.sig.android.domain;

import java.io.Serializable;
import java.util.HashMap;

public class Language implements Serializable {
  private static final long serialVersionUID = 1L;
  private String key;
  private static final transient HashMap<String, String> languages = new HashMap<String, String>();

  public Language(String key) {
    this.key = key;

    synchronized (this) {
      if (languages.size() < 1) {
        buildLanguageMap();
      }
    }
  }

  public String getLabel() {
    return languages.get(key);
  }

  private void buildLanguageMap() {
    String[] labels = {

      "Chinese",
      "English",
      "French",
      "German",
      "Greek",
      "Italian",
      "Japanese",
      "Korean",
      "Polish",
      "Portuguese",
      "Russian",
      "Spanish"
    };

    String[] keys = {

      "C",
      "E",
      "F",
      "G",
      "H",
      "I",
      "J",
      "K",
      "P",
      "Q",
      "R",
      "S"
    };


    // Pairs keys and labels by index, so both arrays must keep the same length and the same order.
    for (int i = 0, length = labels.length; i < length; i++) {
      languages.put(keys[i], labels[i]);
    }
  }
}
