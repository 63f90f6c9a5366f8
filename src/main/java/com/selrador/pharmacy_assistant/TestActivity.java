/*
 * Activity that shows the paediatrics layout and attaches a click listener to the title3 text
 * view.
 */
package com.selrador.pharmacy_assistant;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belsalin.Pharmacy.R;

public class TestActivity extends Activity {
	TextView t1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.paediatrics);
		
		t1 = (TextView)findViewById(R.id.title3);
		t1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent it = new Intent();
			}
		});

	}
}
