/*
 * Lists the days of the meal plan in a two-column grid and opens DailyDietActivity for the tapped
 * day. onCreate sets up the grid and adapter, then reads the diet column of the results table.
 * When AppUtils.isInstalledOverDays(0) returns true, it also loads a full-screen ad, which
 * onBackPressed may show before leaving. The ad manager sits in a static field that onDestroy
 * clears.
 */
package slim.women.exercise.workout.meal;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import exercise.girls.fitness.weightloss.R;

import java.util.ArrayList;

import slim.women.exercise.workout.BaseActivity;
import slim.women.exercise.workout.base.AppUtils;
import slim.women.exercise.workout.base.ChannelConfig;
import slim.women.exercise.workout.base.ads.FullScreenVideoManager;

public class MealplanActivity extends BaseActivity implements DietAdapter.OnDayClickListener {

    private RecyclerView dayList;

    /**
     * Filled by loadResults with the diet value of each results row, in query order.
     */
    private ArrayList<Integer> dietValues = new ArrayList<>();

    private View backArrow;

    /**
     * Static field set in onCreate when the install-age check passes and reset to null in
     * onDestroy; onBackPressed checks it for null before use.
     */
    public static FullScreenVideoManager interstitialAd;


    /**
     * Opens the shared connection, reads every row, then closes the cursor and the connection. An
     * empty table adds nothing, because moveToFirst returns false.
     */
    private void loadResults() {
        SQLiteDatabase database = DietDatabase.openDatabase(this);
        Cursor query = database.query("results", null, null, null, null, null, null);
        if (query.moveToFirst()) {
            int columnIndex = query.getColumnIndex("diet");
            while (true) {
                // Reads the current row before advancing, so the row positioned by moveToFirst is
                // included.
                this.dietValues.add(Integer.valueOf(query.getInt(columnIndex)));
                if (!query.moveToNext()) {
                    break;
                }
            }
        }
        query.close();
        DietDatabase.closeDatabase();
    }

    private void initTitleBar() {
        this.backArrow = findViewById(R.id.title_bar_arrow);
        TextView title = findViewById(R.id.title_bar_text);
        this.backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MealplanActivity.this.onBackPressed();
            }
        });
        title.setText(getString(R.string.nav_meal));
    }

    @Override
    public void onDayClick(int day) {
        Intent intent = new Intent(this, DailyDietActivity.class);
        // The adapter position is passed unchanged, so DailyDietActivity receives a 0-based day.
        intent.putExtra("diet_day", day);
        // Started for a result with request code 11.
        startActivityForResult(intent, 11);
    }


    @Override
    public void onBackPressed() {
        // The ad is shown only when it exists and AppUtils.shouldShowHalfScreen allows it; the
        // activity finishes either way.
        if (interstitialAd != null && AppUtils.shouldShowHalfScreen(this)){
            interstitialAd.showAd();
        }
        super.onBackPressed();
    }

    @SuppressLint({"WrongConstant"})
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.color_status_purple));
        }
        setContentView(R.layout.activity_meal_plan);
        this.dayList = findViewById(R.id.rv_diet_days);
        this.dayList.setHasFixedSize(true);
        ViewCompat.setNestedScrollingEnabled(this.dayList, false);
        // Two spans, orientation 1 (vertical), not reversed.
        this.dayList.setLayoutManager(new GridLayoutManager(this, 2, 1, false));
        DietAdapter dietAdapter = new DietAdapter(this, this.dietValues);
        this.dayList.setAdapter(dietAdapter);
        // Set after the adapter is attached; taps reach onDayClick only from this point on.
        dietAdapter.setListener(this);
        initTitleBar();
        loadResults();
        if(AppUtils.isInstalledOverDays(0)){
            interstitialAd = new FullScreenVideoManager(this, ChannelConfig.MEAL_PLAN_AD_ID);
            interstitialAd.loadAd();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        interstitialAd = null;
    }

}
