/*
 * Shows the account's registration and expiration times from the static User holder and offers a
 * button that opens the payment screen.
 */
package com.belsalin.authorization;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belsalin.Pharmacy.R;
import com.belsalin.domain.User;
import com.belsalin.mine.Pay_Activity;

public class Authorzation extends Activity{
	TextView reg_time;
	TextView expiration_time;
	private Button button;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.authorzation);
		reg_time = (TextView)findViewById(R.id.reg_time);
		expiration_time = (TextView)findViewById(R.id.expiration_time);
		// Values are read once in onCreate, so later changes to User show only after the activity
		// is created again.
		reg_time.setText(User.getReg_time());
		expiration_time.setText(User.getExpiration_time());
		button = (Button) findViewById(R.id.pay_button);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(Authorzation.this, Pay_Activity.class);
				startActivity(intent);
			}
		});
	}

	/**
	 * Has the public (View) form that a layout onClick attribute needs, and goes back as the Back
	 * key would.
	 */
	public void click(View view) {
		onBackPressed();
	}
}
