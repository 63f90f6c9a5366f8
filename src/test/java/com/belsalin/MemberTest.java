/*
 * Robolectric tests of the member features: group chat between two members, feedback with its
 * list, detail and reply, the Mine page, browsing history and the membership page. The member
 * helper makes paid and unpaid members. The server is driven directly where a test needs state
 * that no screen can make, such as a reply or many feedbacks. pause keeps the main looper turning
 * for a fixed time so that Chat's timer can refresh the list.
 */
package com.belsalin;

import android.content.Intent;
import android.widget.ListView;

import com.belsalin.Pharmacy.Chat;
import com.belsalin.Pharmacy.ChatMsgEntity;
import com.belsalin.Pharmacy.Feedback;
import com.belsalin.Pharmacy.Mine;
import com.belsalin.Pharmacy.R;
import com.belsalin.Pharmacy.service.FeedbackkService;
import com.belsalin.authorization.Authorzation;
import com.belsalin.domain.Article;
import com.belsalin.domain.User;
import com.belsalin.homepage.Homepage_Channel_Detail;
import com.belsalin.mine.Browsing_History_Activity;
import com.belsalin.mine.FeedBacks_Detail_Activity;
import com.belsalin.mine.FeedbacksActivity;
import com.belsalin.mine.Pay_Activity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MemberTest extends AppTest {
	/** Runs the main looper for this long, while Chat's timer refreshes the list each second. */
	private static void pause(long millis) {
		// The deadline is taken once, before any polling, so the wait lasts millis from the call
		// however long each poll takes.
		long end = System.currentTimeMillis() + millis;
		waitFor(() -> System.currentTimeMillis() > end);
	}

	private static void send(Chat chat, String message) {
		type(chat, R.id.et_sendmessage, message);
		click(chat, R.id.btn_send);
	}

	@Test
	public void chatShowsEveryMessageAndSendsOwnOnTheRight() throws Exception {
		member("13700000001", true);
		ActivityController<Chat> firstScreen = Robolectric.buildActivity(Chat.class).setup();
		Chat first = firstScreen.get();
		pause(1500);
		send(first, "大家好");
		waitFor(() -> rows((ListView) first.findViewById(R.id.listview)) == 1);
		// The input field is cleared once the message is sent.
		assertEquals("", text(first, R.id.et_sendmessage));
		// After two and a half more seconds of refreshes the list still holds one row, so a
		// refresh never adds the member's own message a second time.
		pause(2500);
		assertEquals(1, rows((ListView) first.findViewById(R.id.listview)));
		// The first screen is destroyed but still referenced, so its list can be checked at the
		// end.
		firstScreen.pause().stop().destroy();

		member("13700000002", true);
		Chat chat = start(Chat.class);
		ListView lv = (ListView) chat.findViewById(R.id.listview);
		waitFor(() -> rows(lv) == 1);
		// The second member sees the first member's message. getMsgType is true for a message from
		// someone else and, as checked below, false for one's own.
		ChatMsgEntity other = (ChatMsgEntity) lv.getAdapter().getItem(0);
		assertTrue(other.getMsgType());
		assertEquals("王五", other.getName());
		assertEquals("大家好", other.getMessage());

		send(chat, "你好");
		waitFor(() -> rows(lv) == 2);
		assertFalse(((ChatMsgEntity) lv.getAdapter().getItem(1)).getMsgType());
		// More than a second later the destroyed first screen still shows one row, so its timer
		// stopped refreshing along with the screen.
		pause(1500);
		assertEquals(1, rows((ListView) first.findViewById(R.id.listview)));
	}

	@Test
	public void unpaidMemberCannotChat() throws Exception {
		member("13700000003", false);
		Chat chat = start(Chat.class);
		send(chat, "你好");
		// A refused send shows the quoted toast and adds no row.
		waitFor(() -> "会员过期或者此用户被禁言".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, rows((ListView) chat.findViewById(R.id.listview)));
	}

	@Test
	public void feedbackIsSubmittedAndItsReplyShown() throws Exception {
		member("13700000004", true);
		Feedback feedback = start(Feedback.class);
		// The fields are checked title first, then description, and each empty field has its own
		// toast, shown at once without waiting.
		click(feedback, "提交");
		assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());
		type(feedback, R.id.title, "缺货");
		click(feedback, "提交");
		assertEquals("描述不能为空", ShadowToast.getTextOfLatestToast());
		type(feedback, R.id.cotent, "板蓝根缺货");
		click(feedback, "提交");
		waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
		// Both fields are cleared after a successful submit.
		assertEquals("", text(feedback, R.id.title));
		assertEquals("", text(feedback, R.id.cotent));

		FeedbacksActivity mine = withoutWaiting(() -> start(FeedbacksActivity.class));
		ListView lv = (ListView) mine.findViewById(R.id.mine_feedbacks_listview);
		waitFor(() -> rows(lv) == 1);
		lv.performItemClick(null, 0, 0);
		FeedBacks_Detail_Activity detail = follow(mine, FeedBacks_Detail_Activity.class);
		waitFor(() -> text(detail, R.id.mine_feedbacks_detail_content).equals("板蓝根缺货"));
		assertEquals("未回复", text(detail, R.id.mine_feedbacks_detail_reply_status));
		// The reply line stays empty while no reply exists.
		assertEquals("", text(detail, R.id.mine_feedbacks_detail_visible1));

		// The reply is written on the server, and a freshly started list and detail must pick it
		// up, showing the reply text and the replied status.
		server.reply("1", "已到货");
		mine = start(FeedbacksActivity.class);
		ListView replied = (ListView) mine.findViewById(R.id.mine_feedbacks_listview);
		waitFor(() -> rows(replied) == 1);
		replied.performItemClick(null, 0, 0);
		FeedBacks_Detail_Activity answered = follow(mine, FeedBacks_Detail_Activity.class);
		waitFor(() -> text(answered, R.id.mine_feedbacks_detail_reply_content).equals("已到货"));
		assertEquals("已回复", text(answered, R.id.mine_feedbacks_detail_reply_status));
	}

	@Test
	public void myFeedbacksLoadTheRestOnScrolling() throws Exception {
		member("13700000009", true);
		// Twenty-five feedbacks are added through the service directly, under the signed-in user's
		// id. The list first shows twenty, and scrolling to row 19 loads the last five.
		for (int i = 0; i < 25; i++) {
			FeedbackkService.feedback(User.getUser_id(), "13700000009", "缺货" + i, "板蓝根缺货", "2026/12/16 10:00:00", "pw");
		}
		FeedbacksActivity mine = start(FeedbacksActivity.class);
		ListView lv = (ListView) mine.findViewById(R.id.mine_feedbacks_listview);
		waitFor(() -> rows(lv) == 20);
		lv.setSelection(19);
		waitFor(() -> {
			lv.layout(0, 0, 320, 470);
			return rows(lv) == 25;
		});
	}

	@Test
	public void unpaidMemberCannotSendFeedback() throws Exception {
		member("13700000005", false);
		Feedback feedback = start(Feedback.class);
		type(feedback, R.id.title, "缺货");
		type(feedback, R.id.cotent, "板蓝根缺货");
		click(feedback, "提交");
		waitFor(() -> "会员已过期".equals(ShadowToast.getTextOfLatestToast()));
		// A refused feedback keeps what was typed; only a successful one clears the fields.
		assertEquals("缺货", text(feedback, R.id.title));
	}

	@Test
	public void mineShowsTheUserAndOpensItsRows() throws Exception {
		register("13700000006", "pw", "王五");
		// The pharmacy name is set on the server before login, so it is in place by the time Mine
		// is shown.
		server.setPharmacy("13700000006", "仁济大药房");
		follow(login("13700000006", "pw"), com.belsalin.Pharmacy.Main.class);
		Mine mine = start(Mine.class);
		assertEquals("王五", text(mine, R.id.name_textView1));
		assertEquals("仁济大药房", text(mine, R.id.name_textView2));
		ListView rows = (ListView) mine.findViewById(R.id.mine_listview);
		// Rows 0, 1 and 2 must open the history, the feedback list and the authorization screen,
		// in that order.
		Class<?>[] opens = { Browsing_History_Activity.class, FeedbacksActivity.class, Authorzation.class };
		for (int i = 0; i < opens.length; i++) {
			rows.performItemClick(null, i, i);
			assertEquals(opens[i].getName(), shadowOf(mine).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void historyListsTheOpenedArticlesNewestFirst() throws Exception {
		member("13700000007", true);
		// Articles 1000 and 1003 are opened in that order, and the history must list them newest
		// first: 1003's title at row 0, then 1000's.
		for (String id : new String[] { "1000", "1003" }) {
			Article article = new Article();
			article.setId(id);
			Homepage_Channel_Detail detail = start(Homepage_Channel_Detail.class, new Intent().putExtra("intentArticle", article));
			html(detail, R.id.homepage_article_detail_webview);
		}
		Browsing_History_Activity history = withoutWaiting(() -> start(Browsing_History_Activity.class));
		ListView lv = (ListView) history.findViewById(R.id.mine_browsing_history_listview);
		waitFor(() -> rows(lv) == 2);
		assertEquals("月经不调", lv.getAdapter().getItem(0));
		assertEquals("小儿感冒", lv.getAdapter().getItem(1));
	}

	@Test
	public void authorizationShowsTheMembershipAndOpensPayment() throws Exception {
		member("13700000008", true);
		Authorzation auth = start(Authorzation.class);
		// The registration time shown must match the value User holds after sign-in.
		assertEquals(User.getReg_time(), text(auth, R.id.reg_time));
		assertEquals("2099-01-01 00:00:00", text(auth, R.id.expiration_time));
		click(auth, R.id.pay_button);
		follow(auth, Pay_Activity.class);
	}
}
