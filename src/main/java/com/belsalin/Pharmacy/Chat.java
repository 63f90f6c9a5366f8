/*
 * Shows a group chat that polls the server every second and appends new messages to a ListView. A
 * TimerTask built in initData downloads the whole chat list, parses it into ChatUser objects and
 * posts them to handler. The handler converts entries into ChatMsgEntity rows, using the static
 * ChatVariable length to remember how many entries were already shown. Sending runs SendMessage on
 * a worker thread and adds the row locally only when the server answers "1". onDestroy cancels the
 * timer so polling stops with the activity.
 */
package com.belsalin.Pharmacy;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.belsalin.Pharmacy.service.SendMessage;
import com.belsalin.domain.ChatUser;
import com.belsalin.domain.ChatVariable;
import com.belsalin.domain.Head;
import com.belsalin.domain.User;
import com.belsalin.utils.StreamTools;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class Chat extends Activity implements View.OnClickListener {
	private Button mBtnSend;
	private EditText mEditTextContent;
	private ListView mListView;
	private ChatMsgViewAdapter mAdapter;
	protected static final int ERROR = 1;
	protected static final int CHANGE_UI = 2;
	protected static final int GET_DIALOG = 3;
	protected static final int DISMISS_DIALOG = 4;
	/**
	 * Created by initData, which must run before timer.schedule in onCreate or the schedule call
	 * gets a null task.
	 */
	private TimerTask task;
	Handler handler;
	/**
	 * A single Timer drives all polling; once cancelled in onDestroy it cannot be rescheduled.
	 */
	private final Timer timer = new Timer();
	/**
	 * 1 until the first poll has been shown in full, then 2 so later polls only append the new
	 * tail of the list.
	 */
	int first = 1;
	
	/**
	 * Backing list shared with mAdapter; it is only changed on the UI thread, from the handler or
	 * runOnUiThread.
	 */
	private List<ChatMsgEntity> mDataArrays = new ArrayList<ChatMsgEntity>();

	@SuppressLint("HandlerLeak")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//无标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.chat);
		initView();
		initData();
		// First poll after one second, then every second; the delay means the poll runs after
		// handler below is assigned in this same method.
		timer.schedule(task, 1000, 1000);
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case CHANGE_UI:
					List<ChatUser> chatuserlist = (List<ChatUser>) msg.obj;
					// First poll adds every entry, marking rows whose user id matches the
					// logged-in user as outgoing (msgType false) and the rest as incoming with a
					// sender name.
					if (first == 1) {
						int length = chatuserlist.size();
						ChatVariable.setLength(length);
						for (int i = 0; i < length; i++) {
							ChatMsgEntity entity = new ChatMsgEntity();
							entity.setDate(chatuserlist.get(i).getTime());	
							entity.setImageURL(chatuserlist.get(i).getImageURL());
							String id = User.getUser_id();
							if (chatuserlist.get(i).getUser_id().equals(id)) {
								entity.setMsgType(false);
							} else {
								entity.setName(chatuserlist.get(i).getName());
								entity.setMsgType(true);
							}
							entity.setMessage(chatuserlist.get(i).getContent());
							mDataArrays.add(entity);
							mAdapter.notifyDataSetChanged();
						}					
						// Falls straight into the next branch in the same message; there temp
						// equals length, so that loop runs zero times.
						first = 2;
					}
					if (first == 2) {
						// The server returns the full history each time, so only indices from the
						// stored length onward are new; e.g. stored 5 and now 7 means entries 5
						// and 6 are processed.
						int length = chatuserlist.size(); // 每次都会获取到一个总得集合长度
						int temp = ChatVariable.getLength(); // 按原来的位置继续查看
						ChatVariable.setLength(length);
						// If the list shrank, temp exceeds length and nothing is added, while the
						// stored length is still lowered to the new size.
						for (int i = temp; i < length; i++) {
							System.out.println(chatuserlist.get(i));
							ChatMsgEntity entity = new ChatMsgEntity();
							entity.setDate(chatuserlist.get(i).getTime());
							entity.setImageURL(chatuserlist.get(i).getImageURL());
							String id = User.getUser_id();
							System.out.println("第二次收到的消息");
							// In later polls only entries from other users are added; the user's
							// own messages appear through send() instead.
							if (chatuserlist.get(i).getUser_id().equals(id)) {
								entity.setMsgType(false);
							} else {
								entity.setName(chatuserlist.get(i).getName());
								entity.setMsgType(true);

								System.out.println(chatuserlist.get(i)
										.getContent());
								entity.setMessage(chatuserlist.get(i)
										.getContent());
								mDataArrays.add(entity);

								mAdapter.notifyDataSetChanged();
							}							
						}
					}
					break;
				}
			};
		};
		// The adapter is created after timer.schedule, but the first CHANGE_UI cannot arrive
		// before onCreate returns, so mAdapter is set in time.
		mAdapter = new ChatMsgViewAdapter(this, mDataArrays);
		mListView.setAdapter(mAdapter);
		// 定位到最后一条消息
		mListView.setSelection(mAdapter.getCount() - 1);
	}

	public void click(View view) {
		super.onBackPressed();
	}

	public void initView() {
		mListView = (ListView) findViewById(R.id.listview);
		mBtnSend = (Button) findViewById(R.id.btn_send);
		mBtnSend.setOnClickListener(this);
		mEditTextContent = (EditText) findViewById(R.id.et_sendmessage);
	}

	/**
	 * Builds the poll URL once from the current User credentials, so the same path is reused by
	 * every timer run.
	 */
	public void initData() {
		String telephone = User.getTelephone();
		String userpwd = User.getUserpwd();
		// Only the password is URL-encoded; the telephone is inserted as is.
		final String path = "http://www.pharmacy-server.example/tools/api.ashx?telphone="
				+ telephone + "&userpwd=" + URLEncoder.encode(userpwd) + "&first=0&action=chat_list";// 数据的路径
		// Runs on the Timer's background thread, so it only builds the list and leaves all view
		// changes to handler.
		task = new TimerTask() {
			public void run() {
				try {

					// 根据URL得到输入流

					URL url = new URL(path);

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
						// 从数据流中解析出实体类型

						String temp = StreamTools.readInputStream(is);
						// The whole response body is URL-decoded before JSON parsing, not each
						// field.
						String temp1 = URLDecoder.decode(temp);
						JSONObject object = new JSONObject(temp1);
						// As in the article API, "content" holds a JSON array in string form that
						// is parsed again below.
						String content = object.getString("content").toString();
						JSONArray array = new JSONArray(content);
						int length = array.length();
						List<ChatUser> chatuserlist = new ArrayList<ChatUser>();// 存放聊天记录
						for (int i = 0; i < length; i++) {
							ChatUser chatuser = new ChatUser();
							JSONObject object2 = (JSONObject) array.get(i);// 得到下面集合中一个json对象
							String name = object2.getString("name").toString();
							String content2 = object2.getString("contents")
									.toString();
							String time = object2.getString("time").toString();
							String user_id = object2.getString("userid")
									.toString();
							String avatar = object2.getString("avatar").toString();
							// The avatar value is appended directly after the host, so it is
							// expected to start with a slash.
							String imageurl = "http://www.pharmacy-server.example"+avatar;
							System.out.println("imageurl"+imageurl);
							chatuser.setImageURL(imageurl);
							chatuser.setName(name);
							chatuser.setContent(content2);
							chatuser.setTime(time);
							chatuser.setUser_id(user_id);
							chatuserlist.add(chatuser);
						}
						// A new list is sent on every successful poll; the handler keeps no
						// reference beyond the message.
						Message message = new Message();
						message.what = CHANGE_UI;
						message.obj = chatuserlist;
						handler.sendMessage(message);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
	}

	/**
	 * After sending, the soft keyboard is forced open again so the user can keep typing.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_send:
			send();
			InputMethodManager inputMethodManager = (InputMethodManager) this
					.getSystemService(Activity.INPUT_METHOD_SERVICE);
			inputMethodManager.showSoftInput(v, InputMethodManager.SHOW_FORCED);
			break;
		}
	}

	/**
	 * Builds the outgoing row up front, but it is added to mDataArrays only after the server
	 * confirms.
	 */
	private void send() {
		String contString = mEditTextContent.getText().toString();
		// Empty input is ignored with no feedback.
		if (contString.length() > 0) {
			final ChatMsgEntity entity = new ChatMsgEntity();
			final String name = User.getUser_name();
			entity.setDate(getDate());
			entity.setMessage(contString);
			String imageurl = "http://www.pharmacy-server.example/"+Head.getAvatar();
			entity.setImageURL(imageurl);
			// false marks the row as the user's own message, matching how polled rows with the
			// same user id are tagged.
			entity.setMsgType(false);
			final String telephone = User.getTelephone();
			final String userpassword = User.getUserpwd();
			final String user_id = User.getUser_id();
			final String content = contString;
			final String time = getDate();
			new Thread() {
				public void run() {
					String result = SendMessage.sendmessage(telephone,
							userpassword, user_id, content, time, name);
					System.out.println("111111111" + result);
					// "1" means accepted; any other result, including null, shows the
					// expired-or-muted toast and keeps the typed text.
					if ("1".equals(result)) {
						runOnUiThread(new Runnable() {

							@Override
							public void run() {

								mDataArrays.add(entity);
								mAdapter.notifyDataSetChanged();
								mEditTextContent.setText("");
							}
						});

					} else {
						runOnUiThread(new Runnable() {

							@Override
							public void run() {

								Toast.makeText(Chat.this, "会员过期或者此用户被禁言",
										Toast.LENGTH_SHORT).show();
							}
						});
					}
				}
			}.start();
		}
	}

	/**
	 * Format "yyyy-MM-dd HH:mm:ss", used both for the row's display date and the time sent to the
	 * server.
	 */
	private String getDate() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return format.format(new Date());
	}

	/**
	 * 隐藏软盘
	 */
	public void hideSoftInputView() {
		InputMethodManager manager = ((InputMethodManager) this
				.getSystemService(Activity.INPUT_METHOD_SERVICE));
		// Hides the keyboard only when the window is not already set to hide it and a view has
		// focus to supply a window token.
		if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if (getCurrentFocus() != null)
				manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	@Override
	protected void onDestroy() {
		hideSoftInputView();
		// Stops further polling; without this the TimerTask would keep posting to a destroyed
		// activity.
		timer.cancel();
		super.onDestroy();
	}

	// 再按一次退出应用包命名返回键回到home桌面
	long waitTime = 2000;
	/**
	 * Time of the last back press; starting at 0 makes the first press always show the toast.
	 */
	long touchTime = 0;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& KeyEvent.KEYCODE_BACK == keyCode) {
			long currentTime = System.currentTimeMillis();
			// Two back presses within 2000 ms leave: a press at t shows the toast, a second at
			// t+1500 finishes and opens the home screen, one at t+2500 only shows the toast again.
			if ((currentTime - touchTime) >= waitTime) {
				Toast.makeText(Chat.this, "再按一次退出", Toast.LENGTH_SHORT).show();
				touchTime = currentTime;
			} else {
				this.finish();
				Intent home = new Intent(Intent.ACTION_MAIN);
				home.addCategory(Intent.CATEGORY_HOME);
				startActivity(home);
			}
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

}
