/*
 * Activity that only shows the date_time_picker layout; it attaches no listeners and returns no
 * result.
 */
package quasavio.everest.com.production.activities;

import android.app.Activity;
import android.os.Bundle;

import quasavio.everest.com.production.R;

public class DateTimePickerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.date_time_picker);

    }
}
