/*
 * Robolectric tests of the two home screens, Main and Main2. They check where membership state
 * sends a member and what each tab and category button starts. They also check that two quick back
 * presses leave Main. Two start-up cases cover a password with reserved characters and the mode
 * used to open preferences. The second argument of member is true for a paid-up member and false
 * for an unpaid one.
 */
package com.belsalin;

import android.content.Intent;
import android.os.Build;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TabHost;

import com.belsalin.Pharmacy.Chat;
import com.belsalin.Pharmacy.Feedback;
import com.belsalin.Pharmacy.Main;
import com.belsalin.Pharmacy.Mine;
import com.belsalin.course.CourseActivity;
import com.belsalin.Pharmacy.Main2;
import com.belsalin.Pharmacy.R;
import com.belsalin.homepage.Homepage_First_Category_Activity;
import com.belsalin.homepage.Homepage_Goods_Category_Activity;
import com.belsalin.homepage.Homepage_Search_Activity;
import com.belsalin.homepage.Homepage_Second_Category_Activity;
import com.belsalin.mine.Pay_Activity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends AppTest {
	@Test
	public void unpaidMemberIsSentToThePaymentPage() throws Exception {
		Main main = member("13900000001", false);
		click(main, R.id.paediatrics);
		// An unpaid member who taps a category lands on the payment page, and its back image
		// closes that page.
		Pay_Activity pay = follow(main, Pay_Activity.class);
		assertTrue(html(pay, R.id.pay_webview).contains("会员付费说明"));
		click(pay, R.id.pay_iv);
		assertTrue(pay.isFinishing());
	}

	@Test
	public void paidMemberOpensTheCategoryScreensMainNames() throws Exception {
		Main main = member("13900000002", true);
		TabHost tabs = (TabHost) main.findViewById(android.R.id.tabhost);
		// Tags and screens pair by index: tab "two" must hold Chat, "three" Feedback, "four" the
		// course list and "five" Mine.
		String[] tags = { "two", "three", "four", "five" };
		Class<?>[] screens = { Chat.class, Feedback.class, CourseActivity.class, Mine.class };
		for (int i = 0; i < tags.length; i++) {
			Intent content = shadowOf(shadowOf(tabs).getSpecByTag(tags[i])).getContentAsIntent();
			assertEquals(screens[i].getName(), content.getComponent().getClassName());
		}

		// Each category button passes the layout to use and a category URL, and the parent id in
		// that URL selects the list: 33 for paediatrics, 47 for the skin system. The trailing & in
		// the check stops a longer id such as 330 from matching.
		click(main, R.id.paediatrics);
		Intent first = shadowOf(main).getNextStartedActivity();
		assertEquals(Homepage_First_Category_Activity.class.getName(), first.getComponent().getClassName());
		assertEquals(R.layout.homepage_paediatrics_channel, first.getIntExtra("layoutId", 0));
		assertTrue(first.getStringExtra("channelPath").contains("parent_id=33&"));
		click(main, R.id.skin_system);
		Intent second = shadowOf(main).getNextStartedActivity();
		assertEquals(Homepage_Second_Category_Activity.class.getName(), second.getComponent().getClassName());
		assertTrue(second.getStringExtra("channelPath").contains("parent_id=47&"));

		click(main, R.id.homepage_search_iv);
		follow(main, Homepage_Search_Activity.class);
		click(main, R.id.goods_category);
		Homepage_Goods_Category_Activity goods = follow(main, Homepage_Goods_Category_Activity.class);
		assertTrue(html(goods, R.id.homepage_goods_category_detail_webview).contains("非处方药"));

		// The first back press does not finish Main; a second press right after it does.
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertFalse(main.isFinishing());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(main.isFinishing());
	}

	@Test
	public void memberWithReservedCharactersInThePasswordOpensACategory() throws Exception {
		// The password holds #, & and +. In a URL these end the query, split its pairs and stand
		// for a space, so the password reaches the server intact only if the app encodes it. The
		// list loading three rows shows that both the membership check and the list request passed
		// with it.
		register("13900000004", "p#1&2+", "王五");
		server.setExpiration("13900000004", "2099-01-01 00:00:00");
		Main main = follow(login("13900000004", "p#1&2+"), Main.class);
		click(main, R.id.paediatrics);
		Homepage_First_Category_Activity list = follow(main, Homepage_First_Category_Activity.class);
		waitFor(() -> rows((ListView) list.findViewById(R.id.homepage_paediatrics_listview)) == 3);
	}

	/** As when the system brings Main back in a new process, before Login has opened the preferences. */
	@Test
	public void mainOpensWhereTheTargetRefusesWorldReadablePreferences() {
		// When the target is Android N or later, opening preferences as MODE_WORLD_READABLE or
		// MODE_WORLD_WRITEABLE throws SecurityException. Starting Main therefore passes only if it
		// opens them in another mode.
		RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion = Build.VERSION_CODES.N;
		start(Main.class);
	}

	@Test
	public void main2OpensCategoriesWithoutThePaymentCheck() throws Exception {
		// An unpaid member still reaches both kinds of category screen from Main2.
		member("13900000003", false);
		Main2 main2 = start(Main2.class);
		click(main2, R.id.others);
		follow(main2, Homepage_Second_Category_Activity.class);
		click(main2, R.id.gynaecology);
		follow(main2, Homepage_First_Category_Activity.class);
	}
}
