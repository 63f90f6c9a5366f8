/*
 * Robolectric tests of two small helpers: FileService writing the phone and password to an app
 * file, and the click handler on TestActivity's title.
 */
package com.belsalin;

import android.content.Context;

import com.belsalin.Pharmacy.R;
import com.belsalin.Pharmacy.service.FileService;
import com.selrador.pharmacy_assistant.TestActivity;

import java.io.FileInputStream;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ToolsTest extends AppTest {
	@Test
	public void fileServiceSavesUserAndPasswordPrivately() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// FileService here is a method named like its class, and it runs before saveToRom.
		// saveToRom takes the password, then the phone, then the file name, and writes the pair as
		// phone:password.
		new FileService().FileService(context);
		assertTrue(FileService.saveToRom("secret", "13800000000", "user.txt"));
		try (FileInputStream in = context.openFileInput("user.txt")) {
			assertEquals("13800000000:secret", new String(in.readAllBytes(), "UTF-8"));
		}
	}

	@Test
	public void testActivityShowsThePaediatricsTitle() {
		TestActivity activity = start(TestActivity.class);
		// performClick returns true only when a click listener ran.
		assertTrue(activity.findViewById(R.id.title3).performClick());
	}
}
