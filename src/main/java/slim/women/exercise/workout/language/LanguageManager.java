/*
 * Keeps the app's chosen language. The selected index is stored in global SharedPreferences under
 * language_selected_id, and -1 means nothing has been chosen. A lazily created singleton builds an
 * index-to-Language map and a name list once. init reads the saved index and calls updateContext,
 * which sets the context field to a locale-wrapped application context on API 17 and later, or to
 * the plain application context otherwise. On older APIs the locale is instead written into the
 * application Resources configuration directly.
 */
package slim.women.exercise.workout.language;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import slim.women.exercise.workout.WorkoutApplication;
import slim.women.exercise.workout.db.PreferenceProvider;

public class LanguageManager {

  /**
   * Set only by updateContext, so it is null until init or updateContext has run.
   */
  private Context context;

  private Map<Integer, Language> languageMap = new HashMap<>();

  /**
   * Array position becomes both the map key and the stored id, so reordering this list changes
   * which language a saved id selects.
   */
  private final Language languages[] = {
      Language.English, Language.Portuguese,
      Language.Korean, Language.Chinese,
      Language.Arabic, Language.Thai,
      Language.Spanish, Language.German,
      Language.French, Language.Danish,
      Language.Japanese, Language.Dutch,
      Language.Russian, Language.Swedish,
      Language.Turkish, Language.Indonesia,
      Language.Persian, Language.Italy,
      Language.Hungarian, Language.Bengali,
      Language.Malay, Language.Czech,
      Language.Polish, Language.Urdu,
      Language.Hindi,Language.Greek,Language.Hebrew,Language.Afrikaans,
      Language.Romania
  };

  /**
   * Filled in the constructor in array order, so the name at index i belongs to languageMap key i
   * and a picker's chosen index can be saved directly.
   */
  private final CharSequence languageNames[] = new CharSequence[languages.length];

  /**
   * The holder class loads on the first call, so the instance is built lazily and only once, with
   * JVM class initialisation guarding concurrent first calls.
   */
  public static LanguageManager getInstance() {
    return InstanceHolder.INSTANCE;
  }

  public void applyLocale(Locale locale) {
    Resources resources = WorkoutApplication.getAppContext().getResources();
    Configuration configuration = resources.getConfiguration();
    configuration.locale = locale;
    resources.updateConfiguration(configuration, resources.getDisplayMetrics());
  }

  /**
   * languageId must be a key from 0 to 28; any other id finds no Language to apply.
   */
  public void applyLanguage(int languageId) {
    Language language = languageMap.get(languageId);
    applyLocale(language.getLocale());
  }

  public void applyLanguageIfNeeded(int languageId) {
    if (Build.VERSION.SDK_INT < 17) {
      applyLanguage(languageId);
    }
  }

  /**
   * The saved id must not be -1, because -1 finds no Language; updateContext checks this before
   * calling. Returns a new context that carries the saved locale.
   */
  @TargetApi(17)
  public Context wrapContext(Context context) {
    Locale locale = getLanguage(getSavedLanguageId()).getLocale();
    Configuration config = context.getResources().getConfiguration();
    config.setLocale(locale);
    return context.createConfigurationContext(config);
  }

  public Language getLanguage(int languageId) {
    return languageMap.get(languageId);
  }

  public String getLanguageName(int languageId) {
    Language language = languageMap.get(languageId);
    if (language == null) {
      return "";
    }
    return language.getName();
  }

  public CharSequence[] getLanguageNames() {
    return languageNames;
  }

  public Context getContext() {
    return context;
  }

  /**
   * Returns -1 when no language has been saved.
   */
  public int getSavedLanguageId() {
    SharedPreferences preferences = PreferenceProvider.getGlobalPrefs();
    return preferences.getInt("language_selected_id", -1);
  }

  /**
   * 每次进入程序调用自动应用先前保存的语言
   */
  public void init(Context context) {
    int id = getSavedLanguageId();
    updateContext();
    if (id != -1) {
      applyLanguageIfNeeded(id);
    }
  }

  public void saveLanguageId(int id) {
    SharedPreferences preferences = PreferenceProvider.getGlobalPrefs();
    preferences.edit().putInt("language_selected_id", id).apply();
  }

  /**
   * Private so only InstanceHolder creates it; each index i maps to languages[i] and its display
   * name.
   */
  private LanguageManager() {
    languageMap.clear();
    for (int i = 0; i < languages.length; i++) {
      Language language = languages[i];
      languageNames[i] = language.getName();
      languageMap.put(i, language);
    }
  }

  public void updateContext() {
    Context cont = WorkoutApplication.getAppContext();
    if (getSavedLanguageId() == -1) {
      context = cont;
      return;
    }
    // On API 17 and later the locale travels through a wrapped context instead of changing the
    // shared Resources.
    if (Build.VERSION.SDK_INT >= 17) {
      context = LanguageManager.getInstance().wrapContext(cont);
    } else {
      context = cont;
    }
  }

  private static final class InstanceHolder {
    private static LanguageManager INSTANCE = new LanguageManager();
  }
}
