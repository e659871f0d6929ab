package slim.women.exercise.workout.base;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class WorkoutDescriptions {

    private Context context;
    private d.a.a_2 jsonData;
    private d.a.a_2 currentItem;

    public WorkoutDescriptions(Context context){
        this.context = context;
        // The asset is read and parsed at construction. If reading fails, only the text read
        // before the failure is handed over, which may be empty.
        jsonData = new  d.a.a_2(readAsset("weightloss_desc.json")).d("office");
    }

    /**
     * pageNumber counts from 1, so page 1 passes 0 to b. The other page methods follow the same
     * rule.
     */
    public String getSubtitle(int pageNumber){
        d.a.a_2 item = jsonData.b(pageNumber -1);
        return item.d("subtitle").f();
    }

    private String buildDescription(d.a.a_2 arr){

        StringBuilder sb = new StringBuilder();
        for (int i =0;i<arr.a();i++){
            // Every entry, including the last, ends with a newline.
            sb.append(arr.b(i).f() + "\n");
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

            // readLine drops line endings, so each line read is rejoined with "\n".
            while ((line = br.readLine()) != null) {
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

        d.a.a_2 item = jsonData.b(pageNumber -1);

        String muscleName= item.d("muscleName").f();
        // getIdentifier returns 0 when no drawable has that name.
        return context.getResources().getIdentifier(muscleName, "drawable", context.getPackageName());
    }

    public String getDescription(int pageNumber) {

        d.a.a_2 item = jsonData.b(pageNumber -1);
        currentItem = item.d("desc");
        return buildDescription(currentItem);
    }
}
