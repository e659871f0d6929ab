/*
 * Maps a language code to the diet data file and the vegan diet file. The three arrays are
 * parallel: the index of the code in languages picks the file at the same position. Only "zh" has
 * dedicated files; every other listed code, and any unlisted or null code, resolves to the English
 * files at index 0. Each getter returns null until its matching setter has run.
 */
package slim.women.exercise.workout.meal;

import java.util.Arrays;

public class DietLocaleConfig {

    private String[] languages;
    private String[] dietFiles;
    private String[] veganDietFiles;
    private String dietFile;
    private String veganDietFile;
    private int languageIndex;

    public String getDietFile() {
        return dietFile;
    }

    public DietLocaleConfig() {
        // Keep these twelve codes in the same order as both file arrays; an entry added here needs
        // a file at the same index in each.
        languages = new String[]{"en","ko","zh","pt","th","de","ru","es","in","ms","fa","ar"};
        dietFiles = new String[]{"json/diet_en.json", "json/diet_en.json","json/diet_zh.json",
                "json/diet_en.json","json/diet_en.json","json/diet_en.json",
                "json/diet_en.json","json/diet_en.json","json/diet_en.json",
                "json/diet_en.json","json/diet_en.json","json/diet_en.json"};
        veganDietFiles = new String[]{"json/diet_vegans_en.json", "json/diet_vegans_en.json","json/diet_vegans_zh.json",
                "json/diet_vegans_en.json","json/diet_vegans_en.json","json/diet_vegans_en.json",
                "json/diet_vegans_en.json","json/diet_vegans_en.json","json/diet_vegans_en.json",
                "json/diet_vegans_en.json","json/diet_vegans_en.json","json/diet_vegans_en.json"};
    }

    public String getVegansDietFile() {
        return veganDietFile;
    }

    public void setLanguage(String language){
        // Only an exact match leads to the loop. The loop compares against the first two
        // characters of each entry, and every entry here is two letters, so the result equals the
        // matching index. For example, "zh" gives index 2 and the zh file, while "fr" falls back
        // to index 0.
        boolean isExist = Arrays.asList(languages).contains(language);
        if (isExist) {
            for (int i=0;i<languages.length;i++) {
                if (language.equals(languages[i].substring(0,2))) {
                    // languageIndex is shared with setVegansLanguage; each setter overwrites it
                    // before reading its own array.
                    languageIndex = i;
                    break;
                }
            }
        } else {
            languageIndex = 0;
        }
        dietFile = dietFiles[languageIndex];
    }

    public void setVegansLanguage(String language){
        // Same lookup as setLanguage, but it fills only the vegan file.
        boolean isExist = Arrays.asList(languages).contains(language);
        if (isExist) {
            for (int i=0;i<languages.length;i++) {
                if (language.equals(languages[i].substring(0,2))) {
                    languageIndex = i;
                    break;
                }
            }
        } else {
            languageIndex = 0;
        }
        veganDietFile = veganDietFiles[languageIndex];
    }
}
