/*
 * Loads the weightloss_desc.json asset once, keeps its office array, and serves per-page text and
 * images from it. Each public getter indexes that array with a page number and reads one field of
 * the entry. subtitle is read as a string, desc as an array joined into lines, and muscleName is
 * mapped to a drawable id.
 */
package slim.women.exercise.workout.base;

import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class WorkoutDescriptions {

    private Context context;
    private JsonElement jsonData;
    private JsonElement currentItem;

    public WorkoutDescriptions(Context context){
        this.context = context;
        // Assumes the root is an object holding an office array, since every page method casts
        // this element with getAsJsonArray.
        jsonData = JsonParser.parseString(readAsset("weightloss_desc.json")).getAsJsonObject().get("office");
    }

    /**
     * pageNumber counts from 1, so page 1 passes 0 to get. The other page methods follow the same
     * rule.
     */
    public String getSubtitle(int pageNumber){
        JsonElement item = jsonData.getAsJsonArray().get(pageNumber -1);
        return item.getAsJsonObject().get("subtitle").getAsString();
    }

    private String buildDescription(JsonElement arr){

        StringBuilder sb = new StringBuilder();
        for (int i =0;i<arr.getAsJsonArray().size();i++){
            // Each element gets its own trailing newline, including the last, so ["a", "b"]
            // becomes "a\nb\n".
            sb.append(arr.getAsJsonArray().get(i).getAsString() + "\n");
        }
        return sb.toString();
    }

    private String readAsset(String path) {

        StringBuilder sb = new StringBuilder();
        InputStream is = null;
        BufferedReader br = null;

        try {
            is = context.getAssets().open(path);
            br = new BufferedReader(new InputStreamReader(is));
            String line = null;

            while ((line = br.readLine()) != null) {
                // readLine strips line endings, so each line is re-terminated with \n. On
                // IOException, the text read so far is returned.
                sb.append(line).append("\n");
            }

        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {

            if (is != null) {
                try {
                    is.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }

            if (br != null) {
                try {
                    br.close();
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                }
            }
        }

        return sb.toString();
    }

    public int getImageResId(int pageNumber) {

        JsonElement item = jsonData.getAsJsonArray().get(pageNumber -1);

        String muscleName= item.getAsJsonObject().get("muscleName").getAsString();
        // getIdentifier returns 0 when no drawable has that name.
        return context.getResources().getIdentifier(muscleName, "drawable", context.getPackageName());
    }

    public String getDescription(int pageNumber) {

        JsonElement item = jsonData.getAsJsonArray().get(pageNumber -1);
        // Stored in currentItem, which therefore holds the desc array of the last page requested.
        currentItem = item.getAsJsonObject().get("desc");
        return buildDescription(currentItem);
    }
}
