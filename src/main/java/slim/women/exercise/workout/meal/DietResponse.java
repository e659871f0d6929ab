/*
 * Gson root object for a diet asset; its "diet" array holds one DietPlan per day, indexed by
 * dayIndex in loadDiet.
 */
package slim.women.exercise.workout.meal;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DietResponse {
    @SerializedName("diet")
    @Expose
    private ArrayList<DietPlan> diets = null;

    public ArrayList<DietPlan> getDiets() {
        return this.diets;
    }
}
