/*
 * Robolectric tests that drive the article screens from end to end. They cover the category lists
 * reached from Main, the channel page that draws one-, two- and three-level entries, the disease
 * search, and the parser behind the channel page. Each test signs a member in, clicks or types as
 * a user would, follows the activity that action starts and checks what it shows. Rows arrive only
 * after a network answer, so checks on them wait on a condition instead of asserting at once. The
 * second argument of member is true for a paid-up member, which these screens need.
 */
package com.belsalin;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.belsalin.Pharmacy.Main;
import com.belsalin.Pharmacy.R;
import com.belsalin.domain.Article;
import com.belsalin.homepage.HomepageChannel;
import com.belsalin.homepage.Homepage_Channel_Detail;
import com.belsalin.homepage.Homepage_First_Category_Activity;
import com.belsalin.homepage.Homepage_Search_Activity;
import com.belsalin.homepage.Homepage_Second_Category_Activity;
import com.belsalin.homepage.Homepage_Second_Category_ListView_Activity;
import com.belsalin.utils.FixGridLayout;
import com.belsalin.utils.HomepageTools;
import com.selrador.pharmacy_assistant.TestActivity;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ContentTest extends AppTest {
	/**
	 * The category list for parent 40 in channel 6. Both the channel screen and the parser test
	 * read it, and both expect its answer to hold one single article, a two-level group and a
	 * three-level group.
	 */
	private static final String CHANNEL_40 = "http://app.example/tools/api.ashx?channel_id=6&parent_id=40&action=get_category_list";

	@Test
	public void firstLevelListOpensTheArticle() throws Exception {
		Main main = member("13900000011", true);
		click(main, R.id.paediatrics);
		Homepage_First_Category_Activity list = follow(main, Homepage_First_Category_Activity.class);
		ListView lv = (ListView) list.findViewById(R.id.homepage_paediatrics_listview);
		waitFor(() -> rows(lv) == 3);
		// A null view is passed; the handler gets position 1, the second of the three rows, whose
		// article page must contain the quoted text.
		lv.performItemClick(null, 1, 1);
		Homepage_Channel_Detail detail = follow(list, Homepage_Channel_Detail.class);
		assertTrue(html(detail, R.id.homepage_article_detail_webview).contains("小儿腹泻"));
	}

	@Test
	public void secondLevelListOpensArticlesAndGroups() throws Exception {
		Main main = member("13900000012", true);
		click(main, R.id.skin_system);
		Homepage_Second_Category_Activity list = follow(main, Homepage_Second_Category_Activity.class);
		ListView lv = (ListView) list.findViewById(R.id.homepage_skin_system_listview);
		// The four rows mix single articles and groups. Row 0 is an article, so it starts the
		// detail screen directly and carries the Article as a serializable extra.
		waitFor(() -> rows(lv) == 4);

		lv.performItemClick(null, 0, 0);
		Intent direct = shadowOf(list).getNextStartedActivity();
		assertEquals("湿疹", ((Article) direct.getSerializableExtra("intentArticle")).getTitle());

		// Row 3 is a group. It opens a further list that holds its two articles, and the second of
		// those leads to the detail page.
		lv.performItemClick(null, 3, 3);
		Homepage_Second_Category_ListView_Activity group = follow(list, Homepage_Second_Category_ListView_Activity.class);
		ListView groupList = (ListView) group.findViewById(R.id.homepage_second_category_listview);
		assertEquals(2, rows(groupList));
		groupList.performItemClick(null, 1, 1);
		Homepage_Channel_Detail detail = follow(group, Homepage_Channel_Detail.class);
		assertTrue(html(detail, R.id.homepage_article_detail_webview).contains("体癣"));
	}

	@Test
	public void aFailedLoadClosesTheLoadingDialog() throws Exception {
		Main main = member("13900000014", true);
		click(main, R.id.paediatrics);
		// The server stops after the click but before the list screen is followed, so the list's
		// first load fails. The screen must then show the quoted toast and dismiss its loading
		// dialog.
		server.stop();
		follow(main, Homepage_First_Category_Activity.class);
		waitFor(() -> "无法显示".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		// Clearing the recorded toasts keeps the next wait from being met by the list screen's
		// toast, so the detail screen must fail the same way on its own.
		ShadowToast.reset();
		Article article = new Article();
		article.setId("1000");
		start(Homepage_Channel_Detail.class, new Intent().putExtra("intentArticle", article));
		waitFor(() -> "无法显示".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	/**
	 * Collects every TextView under a view, depth first and in child order, so the list follows
	 * the layout's order; subclasses such as Button count too. A leaf that is not a TextView adds
	 * nothing. The list it was given is returned, so a caller can pass a fresh one inline.
	 */
	private static List<TextView> texts(View view, List<TextView> into) {
		if (view instanceof TextView) {
			into.add((TextView) view);
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), into);
			}
		}
		return into;
	}

	/** Native graphics, so that text is measured as a device measures it. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void channelDrawsOneTwoAndThreeLevelEntries() {
		// The channel screen takes from its extras the ids of its layout, container and back
		// button, as well as the category URL it loads.
		Intent intent = new Intent().putExtra("layoutId", R.layout.homepage_others_channel)
				.putExtra("linearLayoutId", R.id.homepage_others_channel_ll)
				.putExtra("backImageViewId", R.id.homepage_others_channel_back).putExtra("channelPath", CHANNEL_40);
		HomepageChannel channel = start(HomepageChannel.class, intent);
		View root = channel.findViewById(R.id.homepage_others_channel_ll);
		// Any text under the container means the answer has been drawn. The walk is done again
		// below because this first list is thrown away.
		waitFor(() -> texts(root, new ArrayList<TextView>()).size() > 0);
		List<String> shown = new ArrayList<String>();
		TextView flu = null, arrhythmia = null;
		for (TextView tv : texts(root, new ArrayList<TextView>())) {
			shown.add(tv.getText().toString());
			if (tv.getText().toString().equals("流感")) flu = tv;
			if (tv.getText().toString().equals("心律失常")) arrhythmia = tv;
		}
		// The order shows the structure. The single article comes first. Next comes the two-level
		// group: its heading and two entries. Last comes the three-level group: its heading, then
		// two sub-headings with their entries, two under the first and one under the second.
		assertEquals(List.of("常见病用药须知", "季节性疾病", "流感", "花粉过敏", "慢性病", "心血管疾病", "心律失常", "动脉硬化", "代谢性疾病", "骨质疏松"), shown);
		// Entries below the top level sit in FixGridLayout rows.
		assertTrue(flu.getParent() instanceof FixGridLayout);
		for (TextView tv : texts(root, new ArrayList<TextView>())) {
			if (tv.getParent() instanceof FixGridLayout) {
				// The width the layout gave must be read before measure, because measure
				// overwrites the measured width. An unlimited measure yields the width the text
				// needs. If that is no more than the width given, the entry is not clipped; a
				// width of zero would fail the check as well.
				int shownWidth = tv.getMeasuredWidth();
				tv.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
				assertTrue(tv.getText() + " is cut", shownWidth > 0 && tv.getMeasuredWidth() <= shownWidth);
			}
		}

		// For the two-level entry only the intent it starts is checked; the three-level entry is
		// followed into the detail page.
		flu.performClick();
		assertEquals("流感", ((Article) shadowOf(channel).getNextStartedActivity().getSerializableExtra("intentArticle")).getTitle());
		arrhythmia.performClick();
		Homepage_Channel_Detail detail = follow(channel, Homepage_Channel_Detail.class);
		assertTrue(html(detail, R.id.homepage_article_detail_webview).contains("心律失常"));
	}

	@Test
	public void homepageToolsParsesAChannelAnswer() throws Exception {
		// initdata reads the answer from a connection that is already opened and returns three
		// parts. Index 0 is the single Article. Index 1 is a HashMap from a two-level heading to
		// its Articles. Index 2 is a TreeMap from a three-level heading to its sub-groups, of
		// which the quoted heading has two.
		List<Object> entries = new HomepageTools().initdata((HttpURLConnection) new URL(CHANNEL_40).openConnection());
		assertTrue(entries.get(0) instanceof Article);
		assertEquals("流感", ((HashMap<String, List<Article>>) entries.get(1)).get("季节性疾病").get(0).getTitle());
		assertEquals(2, ((TreeMap<String, List<?>>) entries.get(2)).get("慢性病").size());

		TestActivity activity = start(TestActivity.class);
		// getPhoneWidth must report the display's width in pixels.
		assertEquals(activity.getResources().getDisplayMetrics().widthPixels, new HomepageTools().getPhoneWidth(activity));
	}

	@Test
	public void diseaseSearchPagesAndSaysWhenNothingIsFound() throws Exception {
		// Only the sign-in matters here; the Main screen it returns is not used.
		member("13900000013", true);
		Homepage_Search_Activity search = start(Homepage_Search_Activity.class);
		ListView lv = (ListView) search.findViewById(R.id.diseases_search_lv);
		// A search with the field left empty fills the list, and the first load holds twenty rows.
		withoutWaiting(() -> { click(search, R.id.diseases_search_iv); return search; });
		waitFor(() -> rows(lv) == 20);
		// The last loaded row, index 19, is selected. A ListView applies a selection during
		// layout, so the list is laid out on each poll; that scrolls it to the end and triggers
		// the next load, which brings the list to thirty rows.
		lv.setSelection(19);
		waitFor(() -> {
			lv.layout(0, 0, 320, 470);
			return rows(lv) == 30;
		});
		// Row 25 lies in the later load, so rows added by scrolling must open an Article too.
		lv.performItemClick(null, 25, 25);
		assertTrue(shadowOf(search).getNextStartedActivity().getSerializableExtra("intentArticle") instanceof Article);

		// A term that matches nothing must say so. showedToast looks at every toast shown, not
		// only the latest one.
		type(search, R.id.diseases_search_et, "没有这种病");
		click(search, R.id.diseases_search_iv);
		waitFor(() -> ShadowToast.showedToast("未搜到相关数据"));

		// A new search replaces the list instead of adding to it: thirty rows before, two after.
		type(search, R.id.diseases_search_et, "感冒");
		click(search, R.id.diseases_search_iv);
		waitFor(() -> rows(lv) == 2);
	}
}
