/*
 * Builds the app's home screen as a five-tab host and sends taps on its category labels to the
 * channel screens. onCreate first reads the saved login profile from the "userInfo" preferences
 * into static setters on User and Head. It then builds one category-list URL per medical category
 * from the stored phone number and encoded password, and wires up the tabs and click listeners.
 * Each category listener checks Register_first.getNum() and User's expiration time on every tap,
 * then opens either Pay_Activity or a category activity that gets layout ids, view ids and the URL
 * as extras. onKeyDown requires two back presses within waitTime before leaving the app.
 */
package com.belsalin.Pharmacy;

import android.annotation.SuppressLint;
import android.app.TabActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;
import android.widget.Toast;

import com.belsalin.course.CourseActivity;
import com.belsalin.domain.Head;
import com.belsalin.domain.Register_first;
import com.belsalin.domain.User;
import com.belsalin.homepage.Homepage_First_Category_Activity;
import com.belsalin.homepage.Homepage_Goods_Category_Activity;
import com.belsalin.homepage.Homepage_Search_Activity;
import com.belsalin.homepage.Homepage_Second_Category_Activity;
import com.belsalin.mine.Pay_Activity;

import java.net.URLEncoder;
import java.util.concurrent.ScheduledExecutorService;

/**
 * Extends TabActivity so that tabs two to five can each host a whole activity, while tab one shows
 * a view from this activity's own layout.
 */
public class Main extends TabActivity {
	/**
	 * TabActivity expects the layout to contain a TabHost with the framework id
	 * android.R.id.tabhost, which is how this field is found.
	 */
	TabHost tabHost;// 选项卡主机
	/**
	 * Created from this activity in onCreate and used only there, to inflate the five tab
	 * indicator views.
	 */
	LayoutInflater mInflater;
	/**
	 * Custom indicator views for tabs one to five, inflated from tab1 to tab5 and passed to
	 * setIndicator in the same order.
	 */
	View v1, v2, v3, v4, v5;
	private ScheduledExecutorService scheduledExecutorService;
	private ImageView searchIV;
	/**
	 * Labels on the first tab's page; each is looked up once in onCreate and gets its own
	 * listener, and all but goods_category go through the payment check.
	 */
	private TextView paediatrics, gynaecology, skin_system, surgery, five_sense_organs, gastrointestinal_system,
			liver_and_gall_system, respiratory_tract, rheumatism, internal_secretion, heart_and_cerebral_vessels,
			urinary_system, nervous_system, andrology, others, goods_category;
	/**
	 * Window in milliseconds for the second back press; a press after a longer gap only shows the
	 * hint again.
	 */
	long waitTime = 2000;
	/**
	 * Time of the last back press that showed the hint. Its starting value of 0 means the first
	 * press always shows the hint, because the current time is far more than 2000 ms past zero.
	 */
	long touchTime = 0;

	/**
	 * The annotation turns off lint's API-level check for this method, which calls
	 * getLoaderManager.
	 */
	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.under_tabhost);
		// Every value below defaults to an empty string when its key was never saved, so a fresh
		// install gives empty credentials and an empty expiration time, which the category
		// listeners treat as needing payment.
		SharedPreferences sp = getSharedPreferences("userInfo", MODE_PRIVATE);
		String name = sp.getString("user_name", "").toString();
		String user_id = sp.getString("id", "").toString();
		String userpwd = sp.getString("PASSWORD", "").toString();
		// Keys are case sensitive: "USER_NAME" holds the value used as the phone number in every
		// URL, and it is separate from "user_name" above.
		String telephone = sp.getString("USER_NAME", "").toString();
		String avatar = sp.getString("avatar", "").toString();
		String group_id = sp.getString("group_id", "").toString();
		String reg_time = sp.getString("reg_time", "").toString();
		String expiration_time = sp.getString("expiration_time", "").toString();
		String pharmacy_name = sp.getString("pharmacy_name", "").toString();
		System.out.println(name + user_id + avatar + telephone + group_id + reg_time + expiration_time+pharmacy_name);

		// Copies the profile into static setters so other screens and the handlers below can read
		// it without opening the preferences again; the handlers read the expiration time from
		// User on each tap, not from the local variable.
		User.setTelephone(telephone);
		// User keeps the password as stored; only the local copy is encoded below, for use in the
		// URLs.
		User.setUserpwd(userpwd);
		User.setGroup_id(group_id);
		User.setReg_time(reg_time);
		User.setExpiration_time(expiration_time);
		Head.setAvatar(avatar);
		System.out.println("ashdagsudgausgdugasudgausgdyasgduy+++++++++++++++++++++++" + Head.getAvatar());
		User.setUser_id(user_id);
		User.setUser_name(name);
		User.setPharmacy_name(pharmacy_name);
		// Percent-encodes the password with the platform default charset so characters such as &
		// or = cannot split the query string. This must run before the paths are built, because
		// they concatenate userpwd.
		userpwd = URLEncoder.encode(userpwd);
		/**
		 * 各分类的接口地址
		 */
		final String paediatricsPath = "http://app.example/tools/api.ashx?telphone=" + telephone + "&userpwd="
				+ userpwd + "&channel_id=6&parent_id=33&action=get_category_list";
		String gynaecologyPath = "http://app.example/tools/api.ashx?telphone=" + telephone + "&userpwd=" + userpwd
				+ "&channel_id=6&parent_id=38&action=get_category_list";
		String skin_systemPath = "http://app.example/tools/api.ashx?telphone=" + telephone + "&userpwd=" + userpwd
				+ "&channel_id=6&parent_id=47&action=get_category_list";
		String surgeryPath = "http://app.example/tools/api.ashx?telphone=" + telephone + "&userpwd=" + userpwd
				+ "&channel_id=6&parent_id=42&action=get_category_list";
		String five_sense_organsPath = "http://app.example/tools/api.ashx?telphone=" + telephone + "&userpwd="
				+ userpwd + "&channel_id=6&parent_id=49&action=get_category_list";
		String gastrointestinal_systemPath = "http://app.example/tools/api.ashx?telphone=" + telephone + "&userpwd="
				+ userpwd + "&channel_id=6&parent_id=44&action=get_category_list";
		String liver_and_gall_systemPath = "http://app.example/tools/api.ashx?telphone=" + telephone + "&userpwd="
				+ userpwd + "&channel_id=6&parent_id=43&action=get_category_list";
		String respiratory_tractPath = "http://app.example/tools/api.ashx?telphone=" + telephone + "&userpwd="
				+ userpwd + "&channel_id=6&parent_id=45&action=get_category_list";
		String rheumatismPath = "http://app.example/tools/api.ashx?telphone=" + telephone + "&userpwd=" + userpwd
				+ "&channel_id=6&parent_id=41&action=get_category_list";
		String internal_secretionPath = "http://app.example/tools/api.ashx?telphone=" + telephone + "&userpwd="
				+ userpwd + "&channel_id=6&parent_id=51&action=get_category_list";
		String heart_and_cerebral_vesselsPath = "http://app.example/tools/api.ashx?telphone=" + telephone
				+ "&userpwd=" + userpwd + "&channel_id=6&parent_id=50&action=get_category_list";
		String urinary_systemPath = "http://app.example/tools/api.ashx?telphone=" + telephone + "&userpwd=" + userpwd
				+ "&channel_id=6&parent_id=46&action=get_category_list";
		String nervous_systemPath = "http://app.example/tools/api.ashx?telphone=" + telephone + "&userpwd=" + userpwd
				+ "&channel_id=6&parent_id=48&action=get_category_list";
		String andrologyPath = "http://app.example/tools/api.ashx?telphone=" + telephone + "&userpwd=" + userpwd
				+ "&channel_id=6&parent_id=39&action=get_category_list";
		String othersPath = "http://app.example/tools/api.ashx?telphone=" + telephone + "&userpwd=" + userpwd
				+ "&channel_id=6&parent_id=52&action=get_category_list";

		// Indicator layouts are inflated with a null parent, so the tab widget lays them out when
		// they are added.
		mInflater = LayoutInflater.from(this);
		v1 = mInflater.inflate(R.layout.tab1, null);
		v2 = mInflater.inflate(R.layout.tab2, null);
		v3 = mInflater.inflate(R.layout.tab3, null);
		v4 = mInflater.inflate(R.layout.tab4, null);
		v5 = mInflater.inflate(R.layout.tab5, null);

		// Must be looked up after setContentView, because under_tabhost is the layout that
		// supplies the tab host.
		tabHost = (TabHost) findViewById(android.R.id.tabhost);
		// Stores the activity's loader manager as the host's tag, where anything holding the
		// TabHost can read it back with getTag.
		tabHost.setTag(getLoaderManager());

		// Tab one shows the view R.id.tab1 from this activity's own layout instead of launching an
		// activity, so its widgets stay reachable through this activity's findViewById.
		TabSpec t1 = tabHost.newTabSpec("one");
		t1.setIndicator(v1);
		t1.setContent(R.id.tab1);
		tabHost.addTab(t1);

		// Tabs two to five each start a separate activity inside the host. Tags "one" to "five"
		// identify the tabs, and adding them in this order gives them positions 0 to 4.
		TabSpec t2 = tabHost.newTabSpec("two");
		t2.setIndicator(v2);
		t2.setContent(new Intent(this, Chat.class));
		tabHost.addTab(t2);

		TabSpec t3 = tabHost.newTabSpec("three");
		t3.setIndicator(v3);
		t3.setContent(new Intent(this, Feedback.class));
		tabHost.addTab(t3);

		TabSpec t4 = tabHost.newTabSpec("four");
		t4.setIndicator(v4);
		t4.setContent(new Intent(this, CourseActivity.class));
		tabHost.addTab(t4);

		TabSpec t5 = tabHost.newTabSpec("five");
		t5.setIndicator(v5);
		t5.setContent(new Intent(this, Mine.class));
		tabHost.addTab(t5);

		searchIV = (ImageView) findViewById(R.id.homepage_search_iv);
		// Search opens with no payment check, unlike the category labels.
		searchIV.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(Main.this, Homepage_Search_Activity.class);
				startActivity(intent);
			}
		});
		// Every category handler below has this shape. Because the check runs on each tap, a
		// change to Register_first or User after onCreate takes effect without recreating the
		// activity.
		paediatrics = (TextView) findViewById(R.id.paediatrics);
		paediatrics.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens Pay_Activity when getNum() returns "1" or when no expiration time is
				// stored; the category opens only when both tests fail. For example, num "0" with
				// an expiration time set opens the channel, while num "0" with an empty expiration
				// time opens Pay_Activity.
				if (Register_first.getNum().equals("1") || User.getExpiration_time().equals("")) {
					Intent intent = new Intent();
					intent.setClass(Main.this, Pay_Activity.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent();
					intent.setClass(Main.this, Homepage_First_Category_Activity.class);
					// The target activity gets resource ids instead of a fixed layout, so one
					// activity class serves many channels: it is told which layout to inflate,
					// which container, back image and list view ids to find, and which channel URL
					// to use.
					int layoutId = R.layout.homepage_paediatrics_channel;
					int linearLayoutId = R.id.homepage_paediatrics_channel_ll;
					int backImageViewId = R.id.homepage_paediatrics_channel_back;
					int listViewId = R.id.homepage_paediatrics_listview;
					// Extras are looked up by key string, so these names must stay identical to
					// the ones the receiving activity reads.
					intent.putExtra("backImageViewId", backImageViewId);
					intent.putExtra("layoutId", layoutId);
					intent.putExtra("linearLayoutId", linearLayoutId);
					intent.putExtra("listViewId", listViewId);
					intent.putExtra("channelPath", paediatricsPath);
					startActivity(intent);
				}
			}
		});

		gynaecology = (TextView) findViewById(R.id.gynaecology);
		gynaecology.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (Register_first.getNum().equals("1") || User.getExpiration_time().equals("")) {
					Intent intent = new Intent();
					intent.setClass(Main.this, Pay_Activity.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent();
					intent.setClass(Main.this, Homepage_First_Category_Activity.class);
					int layoutId = R.layout.homepage_gynaecology_channel;
					int linearLayoutId = R.id.homepage_gynaecology_channel_ll;
					int backImageViewId = R.id.homepage_gynaecology_channel_back;
					int listViewId = R.id.homepage_gynaecology_listview;
					intent.putExtra("backImageViewId", backImageViewId);
					intent.putExtra("layoutId", layoutId);
					intent.putExtra("linearLayoutId", linearLayoutId);
					intent.putExtra("listViewId", listViewId);
					intent.putExtra("channelPath", gynaecologyPath);
					startActivity(intent);
				}
			}
		});

		skin_system = (TextView) findViewById(R.id.skin_system);
		skin_system.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (Register_first.getNum().equals("1") || User.getExpiration_time().equals("")) {
					Intent intent = new Intent();
					intent.setClass(Main.this, Pay_Activity.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent();
					// Skin system opens Homepage_Second_Category_Activity, as do five sense organs
					// and others; the remaining categories use Homepage_First_Category_Activity
					// with the same extra keys.
					intent.setClass(Main.this, Homepage_Second_Category_Activity.class);
					int layoutId = R.layout.homepage_skin_system_channel;
					int linearLayoutId = R.id.homepage_skin_system_channel_ll;
					int backImageViewId = R.id.homepage_skin_system_channel_back;
					int listViewId = R.id.homepage_skin_system_listview;
					intent.putExtra("backImageViewId", backImageViewId);
					intent.putExtra("layoutId", layoutId);
					intent.putExtra("linearLayoutId", linearLayoutId);
					intent.putExtra("listViewId", listViewId);
					intent.putExtra("channelPath", skin_systemPath);
					startActivity(intent);
				}
			}
		});

		surgery = (TextView) findViewById(R.id.surgery);
		surgery.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (Register_first.getNum().equals("1") || User.getExpiration_time().equals("")) {
					Intent intent = new Intent();
					intent.setClass(Main.this, Pay_Activity.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent();
					intent.setClass(Main.this, Homepage_First_Category_Activity.class);
					int layoutId = R.layout.homepage_surgery_channel;
					int linearLayoutId = R.id.homepage_surgery_channel_ll;
					int backImageViewId = R.id.homepage_surgery_channel_back;
					int listViewId = R.id.homepage_surgery_listview;
					intent.putExtra("backImageViewId", backImageViewId);
					intent.putExtra("layoutId", layoutId);
					intent.putExtra("linearLayoutId", linearLayoutId);
					intent.putExtra("listViewId", listViewId);
					// The path was built in onCreate from the phone number and password read at
					// that time, so a later change to the saved profile is not seen until the
					// activity is created again.
					intent.putExtra("channelPath", surgeryPath);
					startActivity(intent);
				}
			}
		});

		five_sense_organs = (TextView) findViewById(R.id.five_sense_organs);
		five_sense_organs.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (Register_first.getNum().equals("1") || User.getExpiration_time().equals("")) {
					Intent intent = new Intent();
					intent.setClass(Main.this, Pay_Activity.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent();
					// Same second-category target as skin system, with this channel's own layout,
					// view ids and path.
					intent.setClass(Main.this, Homepage_Second_Category_Activity.class);
					int layoutId = R.layout.homepage_five_sense_organs_channel;
					int linearLayoutId = R.id.homepage_five_sense_organs_channel_ll;
					int backImageViewId = R.id.homepage_five_sense_organs_channel_back;
					int listViewId = R.id.homepage_five_sense_organs_listview;
					intent.putExtra("backImageViewId", backImageViewId);
					intent.putExtra("layoutId", layoutId);
					intent.putExtra("linearLayoutId", linearLayoutId);
					intent.putExtra("listViewId", listViewId);
					intent.putExtra("channelPath", five_sense_organsPath);
					startActivity(intent);
				}
			}
		});

		gastrointestinal_system = (TextView) findViewById(R.id.gastrointestinal_system);
		gastrointestinal_system.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (Register_first.getNum().equals("1") || User.getExpiration_time().equals("")) {
					Intent intent = new Intent();
					intent.setClass(Main.this, Pay_Activity.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent();
					intent.setClass(Main.this, Homepage_First_Category_Activity.class);
					int layoutId = R.layout.homepage_gastrointestinal_system_channel;
					int linearLayoutId = R.id.homepage_gastrointestinal_system_channel_ll;
					int backImageViewId = R.id.homepage_gastrointestinal_system_channel_back;
					int listViewId = R.id.homepage_gastrointestinal_system_listview;
					intent.putExtra("backImageViewId", backImageViewId);
					intent.putExtra("layoutId", layoutId);
					intent.putExtra("linearLayoutId", linearLayoutId);
					intent.putExtra("listViewId", listViewId);
					intent.putExtra("channelPath", gastrointestinal_systemPath);
					startActivity(intent);
				}
			}
		});

		liver_and_gall_system = (TextView) findViewById(R.id.liver_and_gall_system);
		liver_and_gall_system.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (Register_first.getNum().equals("1") || User.getExpiration_time().equals("")) {
					Intent intent = new Intent();
					intent.setClass(Main.this, Pay_Activity.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent();
					intent.setClass(Main.this, Homepage_First_Category_Activity.class);
					int layoutId = R.layout.homepage_liver_and_gall_system_channel;
					int linearLayoutId = R.id.homepage_liver_and_gall_system_channel_ll;
					int backImageViewId = R.id.homepage_liver_and_gall_system_channel_back;
					int listViewId = R.id.homepage_liver_and_gall_system_listview;
					intent.putExtra("backImageViewId", backImageViewId);
					intent.putExtra("layoutId", layoutId);
					intent.putExtra("linearLayoutId", linearLayoutId);
					intent.putExtra("listViewId", listViewId);
					intent.putExtra("channelPath", liver_and_gall_systemPath);
					startActivity(intent);
				}
			}
		});

		respiratory_tract = (TextView) findViewById(R.id.respiratory_tract);
		respiratory_tract.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (Register_first.getNum().equals("1") || User.getExpiration_time().equals("")) {
					Intent intent = new Intent();
					intent.setClass(Main.this, Pay_Activity.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent();
					intent.setClass(Main.this, Homepage_First_Category_Activity.class);
					int layoutId = R.layout.homepage_respiratory_tract_channel;
					int linearLayoutId = R.id.homepage_respiratory_tract_channel_ll;
					int backImageViewId = R.id.homepage_respiratory_tract_channel_back;
					int listViewId = R.id.homepage_respiratory_tract_listview;
					intent.putExtra("backImageViewId", backImageViewId);
					intent.putExtra("layoutId", layoutId);
					intent.putExtra("linearLayoutId", linearLayoutId);
					intent.putExtra("listViewId", listViewId);
					intent.putExtra("channelPath", respiratory_tractPath);
					startActivity(intent);
				}
			}
		});

		rheumatism = (TextView) findViewById(R.id.rheumatism);
		rheumatism.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (Register_first.getNum().equals("1") || User.getExpiration_time().equals("")) {
					Intent intent = new Intent();
					intent.setClass(Main.this, Pay_Activity.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent();
					intent.setClass(Main.this, Homepage_First_Category_Activity.class);
					int layoutId = R.layout.homepage_rheumatism_channel;
					int linearLayoutId = R.id.homepage_rheumatism_channel_ll;
					int backImageViewId = R.id.homepage_rheumatism_channel_back;
					int listViewId = R.id.homepage_rheumatism_listview;
					intent.putExtra("backImageViewId", backImageViewId);
					intent.putExtra("layoutId", layoutId);
					intent.putExtra("linearLayoutId", linearLayoutId);
					intent.putExtra("listViewId", listViewId);
					intent.putExtra("channelPath", rheumatismPath);
					startActivity(intent);
				}
			}
		});

		internal_secretion = (TextView) findViewById(R.id.internal_secretion);
		internal_secretion.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (Register_first.getNum().equals("1") || User.getExpiration_time().equals("")) {
					Intent intent = new Intent();
					intent.setClass(Main.this, Pay_Activity.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent();
					intent.setClass(Main.this, Homepage_First_Category_Activity.class);
					int layoutId = R.layout.homepage_internal_secretion_channel;
					int linearLayoutId = R.id.homepage_internal_secretion_channel_ll;
					int backImageViewId = R.id.homepage_internal_secretion_channel_back;
					int listViewId = R.id.homepage_internal_secretion_listview;
					intent.putExtra("backImageViewId", backImageViewId);
					intent.putExtra("layoutId", layoutId);
					intent.putExtra("linearLayoutId", linearLayoutId);
					intent.putExtra("listViewId", listViewId);
					intent.putExtra("channelPath", internal_secretionPath);
					startActivity(intent);
				}
			}
		});

		heart_and_cerebral_vessels = (TextView) findViewById(R.id.heart_and_cerebral_vessels);
		heart_and_cerebral_vessels.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (Register_first.getNum().equals("1") || User.getExpiration_time().equals("")) {
					Intent intent = new Intent();
					intent.setClass(Main.this, Pay_Activity.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent();
					intent.setClass(Main.this, Homepage_First_Category_Activity.class);
					int layoutId = R.layout.homepage_heart_and_cerebral_vessels_channel;
					int linearLayoutId = R.id.homepage_heart_and_cerebral_vessels_channel_ll;
					int backImageViewId = R.id.homepage_heart_and_cerebral_vessels_channel_back;
					int listViewId = R.id.homepage_heart_and_cerebral_vessels_listview;
					intent.putExtra("backImageViewId", backImageViewId);
					intent.putExtra("layoutId", layoutId);
					intent.putExtra("linearLayoutId", linearLayoutId);
					intent.putExtra("listViewId", listViewId);
					intent.putExtra("channelPath", heart_and_cerebral_vesselsPath);
					startActivity(intent);
				}
			}
		});

		urinary_system = (TextView) findViewById(R.id.urinary_system);
		urinary_system.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (Register_first.getNum().equals("1") || User.getExpiration_time().equals("")) {
					Intent intent = new Intent();
					intent.setClass(Main.this, Pay_Activity.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent();
					intent.setClass(Main.this, Homepage_First_Category_Activity.class);
					int layoutId = R.layout.homepage_urinary_system_channel;
					int linearLayoutId = R.id.homepage_urinary_system_channel_ll;
					int backImageViewId = R.id.homepage_urinary_system_channel_back;
					int listViewId = R.id.homepage_urinary_system_listview;
					intent.putExtra("backImageViewId", backImageViewId);
					intent.putExtra("layoutId", layoutId);
					intent.putExtra("linearLayoutId", linearLayoutId);
					intent.putExtra("listViewId", listViewId);
					intent.putExtra("channelPath", urinary_systemPath);
					startActivity(intent);
				}
			}
		});

		nervous_system = (TextView) findViewById(R.id.nervous_system);
		nervous_system.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (Register_first.getNum().equals("1") || User.getExpiration_time().equals("")) {
					Intent intent = new Intent();
					intent.setClass(Main.this, Pay_Activity.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent();
					intent.setClass(Main.this, Homepage_First_Category_Activity.class);
					int layoutId = R.layout.homepage_nervous_system_channel;
					int linearLayoutId = R.id.homepage_nervous_system_channel_ll;
					int backImageViewId = R.id.homepage_nervous_system_channel_back;
					int listViewId = R.id.homepage_nervous_system_listview;
					intent.putExtra("backImageViewId", backImageViewId);
					intent.putExtra("layoutId", layoutId);
					intent.putExtra("linearLayoutId", linearLayoutId);
					intent.putExtra("listViewId", listViewId);
					intent.putExtra("channelPath", nervous_systemPath);
					startActivity(intent);
				}
			}
		});

		andrology = (TextView) findViewById(R.id.andrology);
		andrology.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (Register_first.getNum().equals("1") || User.getExpiration_time().equals("")) {
					Intent intent = new Intent();
					intent.setClass(Main.this, Pay_Activity.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent();
					intent.setClass(Main.this, Homepage_First_Category_Activity.class);
					int layoutId = R.layout.homepage_andrology_channel;
					int linearLayoutId = R.id.homepage_andrology_channel_ll;
					int backImageViewId = R.id.homepage_andrology_channel_back;
					int listViewId = R.id.homepage_andrology_listview;
					intent.putExtra("backImageViewId", backImageViewId);
					intent.putExtra("layoutId", layoutId);
					intent.putExtra("linearLayoutId", linearLayoutId);
					intent.putExtra("listViewId", listViewId);
					intent.putExtra("channelPath", andrologyPath);
					startActivity(intent);
				}
			}
		});

		others = (TextView) findViewById(R.id.others);
		others.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (Register_first.getNum().equals("1") || User.getExpiration_time().equals("")) {
					Intent intent = new Intent();
					intent.setClass(Main.this, Pay_Activity.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent();
					// Others also goes to the second-category activity; its path uses parent_id
					// 52.
					intent.setClass(Main.this, Homepage_Second_Category_Activity.class);
					int layoutId = R.layout.homepage_others_channel;
					int linearLayoutId = R.id.homepage_others_channel_ll;
					int backImageViewId = R.id.homepage_others_channel_back;
					int listViewId = R.id.homepage_others_listview;
					intent.putExtra("backImageViewId", backImageViewId);
					intent.putExtra("layoutId", layoutId);
					intent.putExtra("linearLayoutId", linearLayoutId);
					intent.putExtra("listViewId", listViewId);
					intent.putExtra("channelPath", othersPath);
					startActivity(intent);
				}
			}
		});

		// Goods category skips the payment check and passes no extras, unlike the medical
		// categories above.
		goods_category = (TextView) findViewById(R.id.goods_category);
		goods_category.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(Main.this, Homepage_Goods_Category_Activity.class);
				startActivity(intent);
			}
		});
	}

	/**
	 * Implements press-back-twice-to-exit. Example: a press at 10,000 ms with touchTime 0 gives a
	 * gap of 10,000, which is at least 2000, so it shows the hint and sets touchTime to 10,000. A
	 * press at 11,500 gives a gap of 1500, so it finishes and shows the home screen; a press at
	 * 12,500 instead gives 2500 and shows the hint again.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean onkeydown = false;
		// 当按下的是返回键的时候
		if (event.getAction() == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_BACK == keyCode) {
			long currentTime = System.currentTimeMillis();
			if ((currentTime - touchTime) >= waitTime) {
				Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
				// Only the press that shows the hint resets the window; the exit branch leaves
				// touchTime alone.
				touchTime = currentTime;
			} else {
				// 结束程序，退回到Home界面
				finish();
				// Finishing alone would show whatever activity sits below in the task, so this
				// home intent then brings the launcher forward.
				Intent i = new Intent(Intent.ACTION_MAIN);
				i.addCategory(Intent.CATEGORY_HOME);
				startActivity(i);
			}
			// Consumes the event in both branches, so the default back handling never also runs
			// for this press.
			return true;

		} else {
			// Other keys keep the framework's default behaviour, and its result is returned
			// unchanged.
			onkeydown = super.onKeyDown(keyCode, event);
		}
		return onkeydown;
	}

}
