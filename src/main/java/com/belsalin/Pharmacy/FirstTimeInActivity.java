/*
 * Shows the pages of the layout's ViewFlipper one tap at a time and closes the screen on a tap at
 * the last page.
 */
package com.belsalin.Pharmacy;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ViewFlipper;

/**
 * 第一次进入时的引导图，点击显示下一张，最后一张点击后关闭
 */
public class FirstTimeInActivity extends Activity {
	private ViewFlipper flipper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_first_time_in);
		flipper = (ViewFlipper) findViewById(R.id.viewflow);
		flipper.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// With three pages the indices run 0 to 2, so a tap while page 2 shows finishes
				// the activity instead of flipping back to 0.
				if (flipper.getDisplayedChild() == flipper.getChildCount() - 1) {
					finish();
				} else {
					flipper.showNext();
				}
			}
		});
	}
}
