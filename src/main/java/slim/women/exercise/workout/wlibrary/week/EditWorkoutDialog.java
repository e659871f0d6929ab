/*
 * Edits an existing stored workout: it pre-selects the weekday toggles and the focus radio button
 * from the values passed in, and lets the user change them. On OK it writes the name, days, focus
 * type and note back through WorkoutDao.update2 for the given store id. Weekdays travel as a
 * string of digits, each 0 for Sunday through 6 for Saturday, and are saved as the integer formed
 * from those digits. flexType holds the focus choice; it starts from the passed index and is
 * updated by the radio group listener.
 */
package slim.women.exercise.workout.wlibrary.week;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import exercise.girls.fitness.weightloss.R;

import slim.women.exercise.workout.db.dao.WorkoutDao;
import slim.women.exercise.workout.dialog.BaseDialog;

public class EditWorkoutDialog extends BaseDialog {
    private TextView okButton;
    private EditText nameInput;
    public EditText noteInput;
    private TextView sunView, monView, tueView, wedView, thuView, friView, satView;
    private View[] dayViews;
    private OnSavedListener listener;
    private RadioButton fullBodyButton, absButton, legButton, armButton, backButton,buttocksButton,yogaButton;
    private FlowRadioGroup flowGroup;
    /**
     * Focus type codes stored with the workout; applyFlexSelection maps the same numbers 0 to 6
     * back to buttons.
     */
    public static int FULL_BODY=0,ABS=1,LEG=2,ARM=3,BACK=4,BUTTOCKS=5,YOGA=6;
    public int flexType;
    public int flexIndex;
    public String weekDays;
    public String defaultNote;
    /**
     * Integer form of the chosen days, built by collectSelectedDays. That method can never produce
     * 100, because 100 would need the digit 0 twice.
     */
    private int selectedDays;

    public EditWorkoutDialog(Context context, String hint, String weekSelected,int flexIndex,String defaultNote,  int zStoreId, OnSavedListener listener) {
        super(context);
        setContentView(R.layout.dialog_create_workout);
        this.listener = listener;
        //默认星期几显示
        this.weekDays = weekSelected;
        //默认FLEX显示
        this.flexIndex = flexIndex;
        // flexType starts equal to flexIndex, so saving without touching the radio group keeps the
        // original focus.
        this.flexType = flexIndex;
        //默认备注提示显示
        this.defaultNote = defaultNote;
        okButton = findViewById(R.id.add_my_workout_ok_btn);
        okButton.setText(R.string.common_ok);
        sunView = findViewById(R.id.radio_button_sun);
        monView = findViewById(R.id.radio_button_mon);
        tueView = findViewById(R.id.radio_button_tue);
        wedView = findViewById(R.id.radio_button_wed);
        thuView = findViewById(R.id.radio_button_thu);
        friView = findViewById(R.id.radio_button_fri);
        satView = findViewById(R.id.radio_button_sat);
        dayViews = new View[]{sunView, monView, tueView, wedView, thuView, friView, satView};
        //默认星期和FLEX显示
        flowGroup = findViewById(R.id.flow_radio);
        fullBodyButton = findViewById(R.id.flex_full_body);
        absButton  = findViewById(R.id.flex_abs);
        legButton  = findViewById(R.id.flex_leg);
        armButton  = findViewById(R.id.flex_arm);
        backButton  = findViewById(R.id.flex_back);
        buttocksButton  =findViewById(R.id.flex_buttocks);
        yogaButton  =  findViewById(R.id.flex_yoga);
        noteInput = findViewById(R.id.edit_note);

        //100表示没有选择任何日期
        selectedDays = 100;
        // Must run after dayViews is built, since it indexes into that array.
        applyWeekSelection();
        bindDayViews();

        // The button is checked before the listener is bound, so pre-selecting does not go through
        // onCheckedChanged; flexType already holds the same value.
        applyFlexSelection();
        bindFlexGroup();

        nameInput = findViewById(R.id.add_my_workout_name_input);
        nameInput.setHint(hint);
        // The value "none" means there is no default note, so the layout's own hint stays.
        if(!this.defaultNote.equals("none")){
            noteInput.setHint(this.defaultNote);
        }
        findViewById(R.id.add_my_workout_cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        findViewById(R.id.add_my_workout_ok_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Days are gathered only on OK; tapping a day changes just that view's selected
                // state.
                collectSelectedDays();
                // With no day selected, this shows a toast and keeps the dialog open without
                // saving.
                if(selectedDays == 100){
                    Toast.makeText(context,"锻炼日期不能为空",Toast.LENGTH_LONG).show();
                    return;
                }
                String name = nameInput.getText().toString().trim();
                if (name.length() == 0) {
                    // An empty name falls back to the hint passed to the constructor, and that
                    // hint is saved as the name.
                    name = nameInput.getHint().toString();
                }
                String note = noteInput.getText().toString().trim();
                if (note.length() == 0) {
                    // An empty note saves defaultNote, which may be the literal "none".
                    note = defaultNote;
                }
                WorkoutDao.update2(name, selectedDays, flexType, note, zStoreId);
                if (EditWorkoutDialog.this.listener != null) {
                    EditWorkoutDialog.this.listener.onSaved();
                }
                dismiss();
            }
        });
    }

    private void collectSelectedDays() {
        String totalWeekSelected="";
        // Walking from Saturday down to Sunday puts the highest index first and Sunday's 0 last,
        // so parseInt does not drop it as a leading zero. For example, Sunday, Tuesday and Friday
        // give "520" and then 520; Sunday alone gives 0.
        for(int i=this.dayViews.length-1;i>-1;i--){
            if (this.dayViews[i].isSelected()){
                totalWeekSelected += String.valueOf(i);
                Log.d("hhhhhh", "getWeekSelected: " + i);
            }
        }
        Log.d("hhhhhh", "getTotalWeekSelected: " + totalWeekSelected);
        // With nothing selected the string stays empty and selectedDays keeps its previous value.
        if(totalWeekSelected.length() != 0){
            selectedDays =Integer.parseInt(totalWeekSelected);
        }

    }

    private void bindFlexGroup(){

        flowGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId){
                    case R.id.flex_full_body:
                        flexType = FULL_BODY;
                        break;
                    case R.id.flex_abs:
                        flexType = ABS;
                        break;
                    case R.id.flex_leg:
                        flexType = LEG;
                        break;
                    case R.id.flex_arm:
                        flexType = ARM;
                        break;
                    case R.id.flex_back:
                        flexType = BACK;
                        break;
                    case R.id.flex_buttocks:
                        flexType = BUTTOCKS;
                        break;
                    case R.id.flex_yoga:
                        flexType =  YOGA;
                        break;
                }
            }
        });
    }
    private void bindDayViews() {
        //点击效果
        for (int i = 0; i < this.dayViews.length; i++) {
            final View dayView = this.dayViews[i];
            dayView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each day view toggles independently; collectSelectedDays later reads this
                    // selected state.
                    boolean newSelected = !dayView.isSelected();
                    dayView.setSelected(newSelected);
                }
            });
        }

    }

    private void applyWeekSelection(){
        //模拟进入后原有的星期几状态
        int day_length = this.weekDays.length();
        Log.d("ooooo", "day_length: "+day_length);
        Log.d("ooooo", "WeekSelected: " + weekDays);
        // Each character must be a digit from 0 to 6: a non-digit throws NumberFormatException,
        // and 7 to 9 run past the seven day views. For example, "31" selects Wednesday and Monday.
        for(int i = 0; i < day_length; ++i) {
            String day_selected = weekDays.substring(i, i + 1);
            int day_position = Integer.parseInt(day_selected);
            Log.d("ooooo", "setWeekBtnSelected: " + day_position);
            dayViews[day_position].setSelected(true);
        }
    }

    private void applyFlexSelection(){
        // Indexes outside 0 to 6 check no button, leaving the group as the layout set it.
        switch (this.flexIndex) {
            case 0:
                fullBodyButton.setChecked(true);
                break;
            case 1:
                absButton.setChecked(true);
                break;
            case 2:
                legButton.setChecked(true);
                break;
            case 3:
                armButton.setChecked(true);
                break;
            case 4:
                backButton.setChecked(true);
                break;
            case 5:
                buttocksButton.setChecked(true);
                break;
            case 6:
                yogaButton.setChecked(true);
                break;
        }
    }

    public interface OnSavedListener {
        void onSaved();
    }

}
