/*
 * Base activity that answers every getResources call with the resources of the context held by
 * LanguageManager, so subclasses resolve strings and layouts through that context.
 */
package slim.women.exercise.workout;

import android.content.res.Resources;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import slim.women.exercise.workout.language.LanguageManager;

public class BaseActivity extends AppCompatActivity {

    @Override
    public Resources getResources() {
        return LanguageManager.getInstance().getContext().getResources();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

}
