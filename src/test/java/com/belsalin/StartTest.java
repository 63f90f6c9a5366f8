/*
 * Robolectric tests of start-up: the four-picture introduction shown only on the first launch, and
 * the auto-login box that sends the next Login straight to Main.
 */
package com.belsalin;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.ViewFlipper;

import com.belsalin.Pharmacy.FirstTimeInActivity;
import com.belsalin.Pharmacy.Login;
import com.belsalin.Pharmacy.Main;
import com.belsalin.Pharmacy.MainActivity;
import com.belsalin.Pharmacy.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTest {
	@Test
	public void firstLaunchShowsTheFourPicturesOnce() {
		Login login = start(Login.class);
		FirstTimeInActivity first = follow(login, FirstTimeInActivity.class);
		ViewFlipper flipper = (ViewFlipper) first.findViewById(R.id.viewflow);
		assertEquals(4, flipper.getChildCount());
		// Each of the first three clicks shows the next picture (1, 2, then 3) and leaves the
		// screen open; the fourth click finishes it.
		for (int shown = 1; shown < 4; shown++) {
			flipper.performClick();
			assertEquals(shown, flipper.getDisplayedChild());
			assertFalse(first.isFinishing());
		}
		flipper.performClick();
		assertTrue(first.isFinishing());

		// Later launches of Login and MainActivity start nothing, so the introduction is never
		// shown again.
		assertNull(shadowOf(start(Login.class)).getNextStartedActivity());
		assertNull(shadowOf(start(MainActivity.class)).getNextStartedActivity());
	}

	@Test
	public void autoLoginGoesStraightToMain() {
		Login login = start(Login.class);
		// The first Login start opens the introduction. Taking that intent out here keeps follow
		// from picking it up later.
		shadowOf(login).getNextStartedActivity();
		((CheckBox) login.findViewById(R.id.checkBox1)).setChecked(true);
		// Ticking the box stores AUTO_ISCHECK in the userInfo preferences at once, and a new Login
		// that reads it goes to Main.
		assertTrue(login.getSharedPreferences("userInfo", Context.MODE_PRIVATE).getBoolean("AUTO_ISCHECK", false));

		follow(start(Login.class), Main.class);
	}
}
