/*
 * Creates a named workout plan. The user picks weekdays, a body-area type and an optional note.
 * Today's weekday is preselected. Day toggles only flip the views' selected state; on OK,
 * updateSelectedDays folds the selected indices into one integer. The plan is then saved through
 * WorkoutDao, the stored workout count is raised to planIndex + 1, and the callback fires. The
 * plan index supplied by the caller drives the default name hint and the stored count.
 */
package slim.women.exercise.workout.dialog;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import exercise.girls.fitness.weightloss.R;

import java.util.Calendar;

import slim.women.exercise.workout.base.UserPrefs;
import slim.women.exercise.workout.db.dao.WorkoutDao;
import slim.women.exercise.workout.wlibrary.week.FlowRadioGroup;

public class CreateWorkoutDialog extends BaseDialog {

    /**
     * These values are what the radio listener stores in selectedType and what
     * WorkoutDao.saveByName receives as the plan type.
     */
    public static int TYPE_FULL_BODY = 0;
    public static int TYPE_ABS = 1;
    public static int TYPE_LEG = 2;
    public static int TYPE_ARM = 3;
    public static int TYPE_BACK = 4;
    public static int TYPE_BUTTOCKS = 5;
    public static int TYPE_YOGA = 6;

    private View[] dayViews;
    private FlowRadioGroup flowRadioGroup;
    private RadioButton fullBodyRadio;
    private OnWorkoutCreatedListener callback;
    private EditText nameInput;
    public EditText noteInput;
    /**
     * The constructor overwrites this with its index argument, so the value read here never
     * reaches the hint or the saved count.
     */
    private int planIndex = UserPrefs.getInstance(null).getWorkoutCount();
    public int selectedType = 0;
    private TextView sunText, monText, tueText, wedText, thuText, friText, satText;
    /**
     * Holds the selected weekday indices as decimal digits, highest index first. The constructor's
     * value 100 means nothing has been chosen yet.
     */
    private int selectedDay;

    public CreateWorkoutDialog(Context context, OnWorkoutCreatedListener callback, int index) {
        super(context);
        setContentView(R.layout.dialog_create_workout);
        this.callback = callback;
        planIndex = index;

        sunText = findViewById(R.id.radio_button_sun);
        monText = findViewById(R.id.radio_button_mon);
        tueText = findViewById(R.id.radio_button_tue);
        wedText = findViewById(R.id.radio_button_wed);
        thuText = findViewById(R.id.radio_button_thu);
        friText = findViewById(R.id.radio_button_fri);
        satText = findViewById(R.id.radio_button_sat);

        // Index order is Sunday = 0 through Saturday = 6, which matches Calendar.DAY_OF_WEEK minus
        // one in selectToday and the digits built in updateSelectedDays.
        dayViews = new View[]{sunText, monText , tueText, wedText, thuText, friText, satText};

        flowRadioGroup = findViewById(R.id.flow_radio);

        fullBodyRadio = findViewById(R.id.flex_full_body);
        fullBodyRadio.setChecked(true);
        RadioButton absRadio = findViewById(R.id.flex_abs);
        RadioButton legRadio = findViewById(R.id.flex_leg);
        RadioButton armRadio = findViewById(R.id.flex_arm);
        RadioButton backRadio = findViewById(R.id.flex_back);
        RadioButton buttocksRadio = findViewById(R.id.flex_buttocks);
        RadioButton yogaRadio = findViewById(R.id.flex_yoga);
        noteInput = findViewById(R.id.edit_note);

        // 100 means no day selected
        selectedDay = 100;
        selectToday();
        bindDayViews();
        bindTypeRadio();

        nameInput = findViewById(R.id.add_my_workout_name_input);
        // When the user leaves the name empty, this hint text becomes the saved name. For example,
        // index 2 gives the suffix 3.
        nameInput.setHint("计划 " + (planIndex + 1));
        findViewById(R.id.add_my_workout_cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        findViewById(R.id.add_my_workout_ok_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toggled views have to be read into selectedDay before the empty check,
                // because the toggles themselves never touch selectedDay.
                updateSelectedDays();
                if (selectedDay == 100){
                    Toast.makeText(context,"Workout Time can not be null",Toast.LENGTH_LONG).show();
                }else {
                    String workoutName;
                    String str = nameInput.getText().toString().trim();
                    if (str.length() == 0) {
                        workoutName = nameInput.getHint().toString();
                    } else {
                        workoutName = str;
                    }

                    String notes = noteInput.getText().toString().trim();
                    if (notes.length() == 0) {
                        // An empty note is stored as the literal "none" rather than as an empty
                        // string.
                        notes = "none";
                    }

                    WorkoutDao.saveByName(workoutName, selectedDay, selectedType, notes);
                    Log.d("hhhhhh","dayIndex: " + selectedDay);
                    // The count is raised only after a successful save, so a cancelled dialog does
                    // not use up a plan number.
                    UserPrefs.getInstance(context).setWorkoutCount(planIndex + 1);
                    if (callback != null) {
                        callback.onCreated();
                    }
                    dismiss();
                }

            }
        });
    }

    /*
    ** 更新时间
     */
    private void updateSelectedDays() {
        String dayIndex = "";
        // Walking from Saturday down to Sunday puts 0 last. For example, Sun, Mon and Wed give
        // "310", which parses to 310; Sunday alone gives "0", which parses to 0.
        for (int i = dayViews.length - 1; i > -1; i--) {
            if (dayViews[i].isSelected()) {
                dayIndex = dayIndex + i;
                Log.d("hhhhhh","getWeekSelected: " + i);
            }
        }
        Log.d("hhhhhh","getTotalWeekSelected: " + dayIndex);
        // With no day selected, selectedDay keeps its earlier value, which is 100 on the first
        // press.
        if (dayIndex.length() != 0) {
            selectedDay = Integer.parseInt(dayIndex);
        }
    }


    private void bindTypeRadio() {
        flowRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // Any id not listed leaves selectedType unchanged. It starts at 0, which matches
                // the full-body radio checked in the constructor.
                switch (checkedId) {
                    case R.id.flex_full_body:
                        selectedType = TYPE_FULL_BODY;
                        break;
                    case R.id.flex_abs:
                        selectedType = TYPE_ABS;
                        break;
                    case R.id.flex_leg:
                        selectedType = TYPE_LEG;
                        break;
                    case R.id.flex_arm:
                        selectedType = TYPE_ARM;
                        break;
                    case R.id.flex_back:
                        selectedType = TYPE_BACK;
                        break;
                    case R.id.flex_buttocks:
                        selectedType = TYPE_BUTTOCKS;
                        break;
                    case R.id.flex_yoga:
                        selectedType = TYPE_YOGA;
                        break;
                }
            }
        });
    }

    private void bindDayViews() {
        for (int q=0; q<dayViews.length; q++) {
            final View button = dayViews[q];
            button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the view state changes here; the selection is read back when OK is pressed.
                boolean newStatus = !button.isSelected();
                button.setSelected(newStatus);
                }
            });
        }
    }
    private void selectToday() {
        Calendar cal = Calendar.getInstance();
        cal.setTime(cal.getTime());
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting one gives a 0–6 index
        // into dayViews.
        int actualDay = cal.get(Calendar.DAY_OF_WEEK) -1;
        dayViews[actualDay].setSelected(true);
    }

    public interface OnWorkoutCreatedListener {
        void onCreated();
    }
}
