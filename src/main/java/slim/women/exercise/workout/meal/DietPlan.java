/*
 * Gson model for one day of the plan, holding four meal lists of strings under the JSON keys
 * breakfast, second_breakfast, lunch and dinner. A key absent from the JSON leaves its field null.
 */
package slim.women.exercise.workout.meal;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DietPlan {
    @SerializedName("breakfast")
    @Expose
    private ArrayList<String> breakfast = null;
    @SerializedName("dinner")
    @Expose
    private ArrayList<String> dinner = null;
    @SerializedName("lunch")
    @Expose
    private ArrayList<String> lunch = null;
    @SerializedName("second_breakfast")
    @Expose
    private ArrayList<String> secondBreakfast = null;

    public ArrayList<String> getBreakfast() {
        return this.breakfast;
    }

    public ArrayList<String> getDinner() {
        return this.dinner;
    }

    public ArrayList<String> getLunch() {
        return this.lunch;
    }

    public ArrayList<String> getSecondBreakfast() {
        return this.secondBreakfast;
    }
}
