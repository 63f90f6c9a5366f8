/*
 * Shows one feedback message and its reply. onCreate binds the views and takes the Feedback passed
 * in the intentFeedback extra; initData then fetches that feedback's full record on a background
 * thread, copies its content, reply time and reply content into the same Feedback object, and
 * posts it to the UI-thread handler as CHANGE_UI. The handler fills the text views, using the
 * title, add time and reply status that the object already carried from the list screen. A failure
 * or a non-200 response posts ERROR, which shows a toast and leaves the views unfilled.
 */
package com.belsalin.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belsalin.Pharmacy.R;
import com.belsalin.domain.Feedback;
import com.belsalin.domain.User;
import com.belsalin.utils.StreamTools;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

public class FeedBacks_Detail_Activity extends Activity {
	private TextView titleTV;
	private TextView add_timeTV;
	private TextView contentTV;
	private TextView reply_timeTV;
	private TextView reply_contentTV;
	private ImageView backIV;
	private Feedback intentFeedback;
	private TextView replyStatusTV;
	/**
	 * Label views that are cleared when the feedback has no reply, so that only the message part
	 * shows.
	 */
	private TextView visible1;
	private TextView visible2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_feedbacks_detail);

		titleTV = (TextView) this.findViewById(R.id.mine_feedbacks_detail_title);

		add_timeTV = (TextView) this
				.findViewById(R.id.mine_feedbacks_detail_add_time);

		contentTV = (TextView) this
				.findViewById(R.id.mine_feedbacks_detail_content);

		reply_timeTV = (TextView) this
				.findViewById(R.id.mine_feedbacks_detail_reply_time);

		reply_contentTV = (TextView) this
				.findViewById(R.id.mine_feedbacks_detail_reply_content);

		replyStatusTV = (TextView) this
				.findViewById(R.id.mine_feedbacks_detail_reply_status);

		backIV = (ImageView) this.findViewById(R.id.mine_feedbacks_detail_back);
		backIV.setOnClickListener(new BackClickListener());

		visible1 = (TextView) this
				.findViewById(R.id.mine_feedbacks_detail_visible1);
		visible2 = (TextView) this
				.findViewById(R.id.mine_feedbacks_detail_visible2);

		Intent intent = getIntent();

		// Required: initData calls getFeedbackId on this object, so the screen fails there if
		// started without the extra.
		intentFeedback = (Feedback) intent.getSerializableExtra("intentFeedback");

		initData();

	}

	private void initData() {
		String telephone = User.getTelephone();
		String password = User.getUserpwd();

		// Built on the UI thread and captured by the thread below; the feedback is selected by its
		// id.
		final String path = "http://www.pharmacy-api.example/tools/api.ashx?"
				+ "telphone=" + telephone + "&userpwd=" + URLEncoder.encode(password)
				+ "&feedbackid=" + intentFeedback.getFeedbackId()
				+ "&action=allfeedback";

		new Thread() {
			@Override
			public void run() {
				URL url;
				try {
					url = new URL(path);
					HttpURLConnection conn = (HttpURLConnection) url
							.openConnection();
					conn.setRequestMethod("GET");
					conn.setConnectTimeout(5000);

					conn.setRequestProperty(
							"User-Agent",
							"Mozilla/5.0 (compatible; MSIE 10.0; Windows NT 6.2; Trident/6.0)");

					int code = conn.getResponseCode();
					if (code == 200) {
						InputStream is = conn.getInputStream();
						String temp = StreamTools.readInputStream(is);
						String decodedString = URLDecoder
								.decode(temp, "utf-8");

						JSONObject object = new JSONObject(decodedString);
						String content = object.get("content").toString();

						JSONArray array = new JSONArray(content);

						// Only the first element of the content array is read; an empty array
						// throws and ends in ERROR.
						JSONObject object2 = (JSONObject) array.get(0);
						String content2 = object2.get("content").toString();
						String reply_time = object2.get("reply_time")
								.toString();
						String reply_content = object2.get("reply_content")
								.toString();

						// Fills in the fields the list screen did not load, on this worker thread,
						// before the object is handed to the handler.
						intentFeedback.setContent(content2);
						intentFeedback.setReply_time(reply_time);
						intentFeedback.setReply_content(reply_content);

						Message message = new Message();
						message.what = CHANGE_UI;
						message.obj = intentFeedback;

						FeedBacks_Detail_Activity.this.handler
								.sendMessage(message);

					} else {
						// A status other than 200 is reported the same way as an exception, as
						// ERROR.
						Message msg = new Message();
						msg.what = ERROR;
						FeedBacks_Detail_Activity.this.handler.sendMessage(msg);
					}
				} catch (Exception e) {
					Message msg = new Message();
					msg.what = ERROR;
					FeedBacks_Detail_Activity.this.handler.sendMessage(msg);
					e.printStackTrace();
				}

			}
		}.start();
	}

	protected static final int ERROR = 1;
	protected static final int CHANGE_UI = 2;
	protected static final int GET_DIALOG = 3;
	protected static final int DISMISS_DIALOG = 4;
	/**
	 * Created on the UI thread, so handleMessage runs there and may set the text views.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case CHANGE_UI:
				Feedback feedback = (Feedback) msg.obj;
				titleTV.setText(feedback.getTitle());
				add_timeTV.setText(feedback.getAdd_time());

				contentTV.setText(feedback.getContent());

				// The reply status comes from the list screen's data; when it equals the fixed
				// unreplied text, the reply time, reply content and both labels are blanked, and
				// only the status shows.
				if (feedback.getReply().equals("未回复")) {
					reply_timeTV.setText("");
					reply_contentTV.setText("");
					replyStatusTV.setText(feedback.getReply());
					visible1.setText("");
					visible2.setText("");
				} else {
					// Otherwise the reply fields fetched in initData are shown, and the two labels
					// keep their layout text.
					reply_timeTV.setText(feedback.getReply_time());
					reply_contentTV.setText(feedback.getReply_content());
					replyStatusTV.setText(feedback.getReply());
				}

				break;
			case ERROR:
				Toast.makeText(FeedBacks_Detail_Activity.this, "无法显示",
						Toast.LENGTH_SHORT).show();
				break;

			default:
				break;
			}
		};
	};

	private class BackClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			FeedBacks_Detail_Activity.this.onBackPressed();
		}
	}
}
