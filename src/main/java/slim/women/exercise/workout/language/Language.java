/*
 * Defines the fixed set of display languages, each pairing a numeric id, a name written in that
 * language for pickers, and the Locale applied when it is chosen. LanguageManager lists these
 * constants in the same order as their ids, so its index keys match the id field.
 */
package slim.women.exercise.workout.language;

import java.util.Locale;

public enum Language {

  /**
   * English
   */
  English(0, "English", Locale.ENGLISH),

  Portuguese(1, "Português", new Locale("pt")),
  /**
   * Korean
   */
  Korean(2, "한국어", Locale.KOREA),

  /**
   * Chinese
   */
  Chinese(3, "繁体中文", Locale.TRADITIONAL_CHINESE),

  /**
   * Arabic
   */
  Arabic(4, "العربية", new Locale("ar")),

  /**
   * Thai
   */
  Thai(5, "ไทย", new Locale("th")),


  /**
   * Spanish
   */
  Spanish(6, "Español", new Locale("es")),

  German(7, "Deutsch", Locale.GERMAN),

  /**
   * French
   */
  French(8, "Français", Locale.FRENCH),

  Danish(9, "Dansk", new Locale("da")),

  /**
   * JAPAN, KOREA and TRADITIONAL_CHINESE carry a country as well as a language. Most other entries are
   * language-only.
   */
  Japanese(10, "日本語", Locale.JAPAN),

  Dutch(11, "Nederlands", new Locale("nl")),

  Russian(12, "русский", new Locale("ru")),

  Swedish(13, "Svenska", new Locale("sv")),

  /**
   * 土耳其
   */
  Turkish(14, "Türk dili", new Locale("tr")),

  /**
   * Indonesia
   */
  Indonesia(15, "Bahasa Indonesia", new Locale("id", "ID")),

  Persian(16, "فارسی", new Locale("fa")),
  Italy(17, "Italiano", new Locale("it")),

  Hungarian(18, "Magyar", new Locale("hu")),
  Bengali(19, "বাংলা", new Locale("bn")),
  Malay(20, "Bahasa Melayu", new Locale("ms")),
  Czech(21, "Čeština", new Locale("cs")),

  /**
   * Poland(波兰)
   */

  Polish(22, "Polskie", new Locale("pl")),

  /**
   * Urdu
   */
  Urdu(23, "اردو", new Locale("ur")),

  /**
   * Hindi
   */
  Hindi(24, "हिन्दी", new Locale("hi")),

  /**
   * Greek
   */
  Greek(25, "Ελληνικά", new Locale("el")),
  /**
   * Hebrew
   */
  Hebrew(26, "עִברִית", new Locale("iw")),

  /**
   * Afrikaans
   */
  Afrikaans(27, "Afrikaans", new Locale("af")),

  /**
   * rumanian
   */
  Romania(28, "România", new Locale("ro"));

  /**
   * Runs from 0 to 28 in declaration order. It is read only by toString, because LanguageManager
   * keys its map by array position instead.
   */
  private int id;
  private Locale locale;
  private String name;

  /**
   * The arguments come only from the constant list above, so every id, name and locale is fixed at
   * compile time.
   */
  Language(int id, String name, Locale locale) {
    this.id = id;
    this.name = name;
    this.locale = locale;
  }

  public Locale getLocale() {
    return locale;
  }

  public String getName() {
    return name;
  }

  /**
   * Builds debug text in which the locale prints in its toString form, such as en or ja_JP.
   */
  @Override public String toString() {
    return String.format("[id = %s, name= %s, Locale = %s", id, name, locale);
  }
}
