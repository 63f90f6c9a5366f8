/*
 * Shows the launch layout and, only on the first ever launch, opens FirstTimeInActivity, using a
 * "first" flag in the "config" preferences to remember that it has run.
 */
package com.belsalin.Pharmacy;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;

public class MainActivity extends Activity {

    private SharedPreferences sp2;
    private final int SPLASH_DISPLAY_LENGHT = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        sp2 = this.getSharedPreferences("config", MODE_PRIVATE);
        Editor editor2= sp2.edit();
        // The flag is absent on a first launch and reads as "", so that branch runs once.
        String firstValue = sp2.getString("first","");
        // 1.读取sharedPreferences
        if (firstValue.equals("")) {
            editor2.putString("first", "yes");
            // commit writes the flag synchronously before the first-time screen starts, so later
            // launches find "yes" and skip it.
            editor2.commit();
            startActivity(new Intent(this, FirstTimeInActivity.class));
        }

    }

}
