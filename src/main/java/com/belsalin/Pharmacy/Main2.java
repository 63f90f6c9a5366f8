/*
 * Builds the home screen as a five-tab host and wires the home tab's category links to shared
 * listing screens. On creation it reads the signed-in user's saved profile from the "userInfo"
 * preferences and hands each value to static setters on User and Head. It then builds fifteen
 * category-list request URLs that carry the phone number and the URL-encoded password. Tab one
 * shows a view from this activity's own layout, while tabs two to five each host a separate
 * activity started from an Intent. Each category label, when tapped, opens a shared listing
 * activity and passes extras naming the layout, view ids and request URL, so one activity class
 * serves many categories.
 */
package com.belsalin.Pharmacy;

import android.annotation.SuppressLint;
import android.app.TabActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;

import com.belsalin.course.CourseActivity;
import com.belsalin.domain.Head;
import com.belsalin.domain.User;
import com.belsalin.homepage.Homepage_First_Category_Activity;
import com.belsalin.homepage.Homepage_Goods_Category_Activity;
import com.belsalin.homepage.Homepage_Search_Activity;
import com.belsalin.homepage.Homepage_Second_Category_Activity;

import java.net.URLEncoder;
import java.util.concurrent.ScheduledExecutorService;

public class Main2 extends TabActivity {

    /**
     * Found under the framework id android.R.id.tabhost, which is the id TabActivity expects its
     * content to use for the host.
     */
    TabHost tabHost;
    LayoutInflater mInflater;
    /**
     * Tab indicator views, one per tab, inflated in onCreate and handed to the matching TabSpec as
     * its custom indicator.
     */
    View v1, v2, v3, v4, v5;
    private ImageView searchIV;
    private ScheduledExecutorService scheduledExecutorService;

    /**
     * Home-tab category labels, each bound in onCreate to a listener that opens a listing screen
     * for that category.
     */
    private TextView paediatrics,gynaecology,skin_system,surgery,five_sense_organs,gastrointestinal_system,liver_and_gall_system,respiratory_tract,rheumatism,internal_secretion,heart_and_cerebral_vessels,urinary_system,nervous_system,andrology,others,goods_category;

    /**
     * The NewApi suppression silences lint's API-level check for the whole method, which covers
     * the getLoaderManager call below.
     */
    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.under_tabhost2);

        // Every key defaults to the empty string, so a missing profile leaves the User and Head
        // values and the request URLs empty rather than null.
        SharedPreferences sp = getSharedPreferences("userInfo", MODE_PRIVATE);
        String username;
        username = sp.getString("user_name", "").toString();
        String id = sp.getString("id", "").toString();
        String userpwd = sp.getString("PASSWORD", "").toString();
        // The phone number is read from "USER_NAME", a different key from "user_name" read above,
        // because preference keys are case-sensitive.
        String userphone = sp.getString("USER_NAME", "").toString();
        String user_icon = sp.getString("avatar", "").toString();
        String groupid = sp.getString("group_id", "").toString();
        String regtime = sp.getString("reg_time", "").toString();
        String exptime = sp.getString("expiration_time", "").toString();
        String pharmacy_name = sp.getString("pharmacy_name", "").toString();

        System.out.println(username + id + user_icon + userphone + groupid + regtime + exptime + pharmacy_name);

        // The setters receive the raw password, because the URL encoding below reassigns only the
        // local variable after these calls.
        User.setTelephone(userphone);
        User.setUserpwd(userpwd);
        User.setGroup_id(groupid);
        User.setReg_time(regtime);
        User.setExpiration_time(exptime);
        Head.setAvatar(user_icon);
        System.out.println("ashdagsudgausgdugasudgausgdyasgduy+++++++++++++++++++++++" + Head.getAvatar());
        User.setUser_id(id);
        User.setUser_name(username);
        User.setPharmacy_name(pharmacy_name);
        // Encoding keeps the password from breaking the query string. For example "a&b c" becomes
        // "a%26b+c", so the server sees one userpwd value instead of a stray parameter. The phone
        // number is inserted without encoding.
        userpwd = URLEncoder.encode(userpwd);

        // These URLs are declared final so the anonymous click listeners below can capture them.
        // They differ only in parent_id, and each category listener passes exactly one of them
        // under the "channelPath" extra.
        final  String channelPath = "http://api.example:8080/tools/api.ashx?telphone="+userphone+"&userpwd="+userpwd+"&channel_id=6&parent_id=33&action=get_category_list";
        final String channelPath_2 = "http://api.example:8080/tools/api.ashx?telphone="+userphone+"&userpwd="+userpwd+"&channel_id=6&parent_id=38&action=get_category_list";
        final String channelPath_3 = "http://api.example:8080/tools/api.ashx?telphone="+userphone+"&userpwd="+userpwd+"&channel_id=6&parent_id=47&action=get_category_list";
        final String channelPath_4 = "http://api.example:8080/tools/api.ashx?telphone="+userphone+"&userpwd="+userpwd+"&channel_id=6&parent_id=42&action=get_category_list";
        final String channelPath_5 = "http://api.example:8080/tools/api.ashx?telphone="+userphone+"&userpwd="+userpwd+"&channel_id=6&parent_id=49&action=get_category_list";
        final String channelPath_6 = "http://api.example:8080/tools/api.ashx?telphone="+userphone+"&userpwd="+userpwd+"&channel_id=6&parent_id=44&action=get_category_list";
        final String channelPath_7 = "http://api.example:8080/tools/api.ashx?telphone="+userphone+"&userpwd="+userpwd+"&channel_id=6&parent_id=43&action=get_category_list";
        final String channelPath_8 = "http://api.example:8080/tools/api.ashx?telphone="+userphone+"&userpwd="+userpwd+"&channel_id=6&parent_id=45&action=get_category_list";
        final String channelPath_9 = "http://api.example:8080/tools/api.ashx?telphone="+userphone+"&userpwd="+userpwd+"&channel_id=6&parent_id=41&action=get_category_list";
        final String channelPath_10 = "http://api.example:8080/tools/api.ashx?telphone="+userphone+"&userpwd="+userpwd+"&channel_id=6&parent_id=51&action=get_category_list";
        final String channelPath_11 = "http://api.example:8080/tools/api.ashx?telphone="+userphone+"&userpwd="+userpwd+"&channel_id=6&parent_id=50&action=get_category_list";
        final String channelPath_12 = "http://api.example:8080/tools/api.ashx?telphone="+userphone+"&userpwd="+userpwd+"&channel_id=6&parent_id=46&action=get_category_list";
        final String channelPath_13 = "http://api.example:8080/tools/api.ashx?telphone="+userphone+"&userpwd="+userpwd+"&channel_id=6&parent_id=48&action=get_category_list";
        final String channelPath_14 = "http://api.example:8080/tools/api.ashx?telphone="+userphone+"&userpwd="+userpwd+"&channel_id=6&parent_id=39&action=get_category_list";
        final String channelPath_15 = "http://api.example:8080/tools/api.ashx?telphone="+userphone+"&userpwd="+userpwd+"&channel_id=6&parent_id=52&action=get_category_list";
        // The indicators are inflated with a null parent, so no parent layout is attached at
        // inflation time and the TabWidget supplies one when each tab is added.
        mInflater = LayoutInflater.from(this);
        v1 = mInflater.inflate(R.layout.tab1, null);
        v2 = mInflater.inflate(R.layout.tab2, null);
        v3 = mInflater.inflate(R.layout.tab3, null);
        v4 = mInflater.inflate(R.layout.tab4, null);
        v5 = mInflater.inflate(R.layout.tab5, null);

        tabHost = (TabHost) findViewById(android.R.id.tabhost);
        // Stores the LoaderManager as the host's tag, so any code holding the TabHost can fetch it
        // with getTag and a cast.
        tabHost.setTag(this.getLoaderManager());

        // The first tab's content is the view with id tab1 inside this activity's own layout,
        // unlike the other tabs, which embed whole activities.
        TabSpec t1 = tabHost.newTabSpec("one");
        t1.setIndicator(v1);
        t1.setContent(R.id.tab1);
        tabHost.addTab(t1);

        // Tabs two to five take an Intent as content, so TabActivity starts and embeds each target
        // activity inside the tab area.
        TabSpec t2 = tabHost.newTabSpec("two");
        t2.setIndicator(v2);
        Intent intent2 = new Intent(Main2.this, Chat.class);
        t2.setContent(intent2);
        tabHost.addTab(t2);

        TabSpec t3 = tabHost.newTabSpec("three");
        t3.setIndicator(v3);
        Intent intent3 = new Intent(Main2.this, Feedback.class);
        t3.setContent(intent3);
        tabHost.addTab(t3);

        TabSpec t4 = tabHost.newTabSpec("four");
        t4.setIndicator(v4);
        Intent intent4 = new Intent(Main2.this, CourseActivity.class);
        t4.setContent(intent4);
        tabHost.addTab(t4);

        TabSpec t5 = tabHost.newTabSpec("five");
        t5.setIndicator(v5);
        Intent intent5 = new Intent(Main2.this, Mine.class);
        t5.setContent(intent5);
        tabHost.addTab(t5);

        // The search icon opens the search screen as a separate activity on top of the tab host,
        // not inside a tab.
        searchIV = (ImageView) findViewById(R.id.homepage_search_iv);
        searchIV.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent=new Intent();
                intent.setClass(Main2.this, Homepage_Search_Activity.class);
                startActivity(intent);

            }
        });

        // All category views are looked up in this activity's layout, so under_tabhost2 must
        // contain each id, or findViewById returns null and setOnClickListener throws.
        paediatrics = (TextView) findViewById(R.id.paediatrics);
        paediatrics.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Builds an explicit intent for the shared first-style listing activity, which
                // learns everything category-specific from the extras added below.
                Intent intent=new Intent();
                intent.setClass(Main2.this,Homepage_First_Category_Activity.class);
                // The layout id and the three view ids are passed as plain ints, so the target
                // inflates this category's layout and finds its back button, container and list by
                // these ids.
                int layoutId = R.layout.homepage_paediatrics_channel;
                int linearLayoutId = R.id.homepage_paediatrics_channel_ll;
                int backImageViewId = R.id.homepage_paediatrics_channel_back;
                int listViewId = R.id.homepage_paediatrics_listview;
                intent.putExtra("backImageViewId", backImageViewId);
                intent.putExtra("layoutId", layoutId);
                intent.putExtra("linearLayoutId", linearLayoutId);
                intent.putExtra("listViewId", listViewId);
                // The first URL goes with this category. Pairing the wrong URL with a layout would
                // list another category's data under this screen.
                intent.putExtra("channelPath", channelPath);
                Main2.this.startActivity(intent);
            }
        });

        // Same extras pattern as the category above, with the gynaecology layout ids and the
        // second URL.
        gynaecology = (TextView) findViewById(R.id.gynaecology);
        gynaecology.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent=new Intent();
                intent.setClass(Main2.this,Homepage_First_Category_Activity.class);
                int layoutId = R.layout.homepage_gynaecology_channel;
                int linearLayoutId = R.id.homepage_gynaecology_channel_ll;
                int backImageViewId = R.id.homepage_gynaecology_channel_back;
                int listViewId = R.id.homepage_gynaecology_listview;
                intent.putExtra("backImageViewId", backImageViewId);
                intent.putExtra("layoutId", layoutId);
                intent.putExtra("linearLayoutId", linearLayoutId);
                intent.putExtra("listViewId", listViewId);
                intent.putExtra("channelPath", channelPath_2);
                Main2.this.startActivity(intent);
            }
        });

        // Unlike most categories, this one opens Homepage_Second_Category_Activity, while the
        // extras still use the same four keys.
        skin_system = (TextView) findViewById(R.id.skin_system);
        skin_system.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent=new Intent();
                intent.setClass(Main2.this,Homepage_Second_Category_Activity.class);
                int layoutId = R.layout.homepage_skin_system_channel;
                int linearLayoutId = R.id.homepage_skin_system_channel_ll;
                int backImageViewId = R.id.homepage_skin_system_channel_back;
                int listViewId = R.id.homepage_skin_system_listview;
                intent.putExtra("backImageViewId", backImageViewId);
                intent.putExtra("layoutId", layoutId);
                intent.putExtra("linearLayoutId", linearLayoutId);
                intent.putExtra("listViewId", listViewId);
                // The third URL goes with the skin-system layout.
                intent.putExtra("channelPath", channelPath_3);
                Main2.this.startActivity(intent);
            }
        });

        // Surgery returns to the first-style listing activity and is paired with the fourth URL.
        surgery = (TextView) findViewById(R.id.surgery);
        surgery.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent=new Intent();
                intent.setClass(Main2.this,Homepage_First_Category_Activity.class);
                int layoutId = R.layout.homepage_surgery_channel;
                int linearLayoutId = R.id.homepage_surgery_channel_ll;
                int backImageViewId = R.id.homepage_surgery_channel_back;
                int listViewId = R.id.homepage_surgery_listview;
                intent.putExtra("backImageViewId", backImageViewId);
                intent.putExtra("layoutId", layoutId);
                intent.putExtra("linearLayoutId", linearLayoutId);
                intent.putExtra("listViewId", listViewId);
                intent.putExtra("channelPath", channelPath_4);
                Main2.this.startActivity(intent);
            }
        });

        // Five-sense-organs also uses the second-style listing activity, like skin system and
        // others.
        five_sense_organs = (TextView) findViewById(R.id.five_sense_organs);
        five_sense_organs.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent=new Intent();
                intent.setClass(Main2.this,Homepage_Second_Category_Activity.class);
                int layoutId = R.layout.homepage_five_sense_organs_channel;
                int linearLayoutId = R.id.homepage_five_sense_organs_channel_ll;
                int backImageViewId = R.id.homepage_five_sense_organs_channel_back;
                int listViewId = R.id.homepage_five_sense_organs_listview;
                intent.putExtra("backImageViewId", backImageViewId);
                intent.putExtra("layoutId", layoutId);
                intent.putExtra("linearLayoutId", linearLayoutId);
                intent.putExtra("listViewId", listViewId);
                // The fifth URL goes with this layout.
                intent.putExtra("channelPath", channelPath_5);
                Main2.this.startActivity(intent);
            }
        });

        // The gastrointestinal category uses the first-style activity with the sixth URL.
        gastrointestinal_system = (TextView) findViewById(R.id.gastrointestinal_system);
        gastrointestinal_system.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent=new Intent();
                intent.setClass(Main2.this,Homepage_First_Category_Activity.class);
                int layoutId = R.layout.homepage_gastrointestinal_system_channel;
                int linearLayoutId = R.id.homepage_gastrointestinal_system_channel_ll;
                int backImageViewId = R.id.homepage_gastrointestinal_system_channel_back;
                int listViewId = R.id.homepage_gastrointestinal_system_listview;
                intent.putExtra("backImageViewId", backImageViewId);
                intent.putExtra("layoutId", layoutId);
                intent.putExtra("linearLayoutId", linearLayoutId);
                intent.putExtra("listViewId", listViewId);
                intent.putExtra("channelPath", channelPath_6);
                Main2.this.startActivity(intent);
            }
        });

        // The liver-and-gall category uses the first-style activity with the seventh URL.
        liver_and_gall_system = (TextView) findViewById(R.id.liver_and_gall_system);
        liver_and_gall_system.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent=new Intent();
                intent.setClass(Main2.this,Homepage_First_Category_Activity.class);
                int layoutId = R.layout.homepage_liver_and_gall_system_channel;
                int linearLayoutId = R.id.homepage_liver_and_gall_system_channel_ll;
                int backImageViewId = R.id.homepage_liver_and_gall_system_channel_back;
                int listViewId = R.id.homepage_liver_and_gall_system_listview;
                intent.putExtra("backImageViewId", backImageViewId);
                intent.putExtra("layoutId", layoutId);
                intent.putExtra("linearLayoutId", linearLayoutId);
                intent.putExtra("listViewId", listViewId);
                intent.putExtra("channelPath", channelPath_7);
                Main2.this.startActivity(intent);
            }
        });

        // The respiratory-tract category uses the first-style activity with the eighth URL.
        respiratory_tract = (TextView) findViewById(R.id.respiratory_tract);
        respiratory_tract.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent=new Intent();
                intent.setClass(Main2.this,Homepage_First_Category_Activity.class);
                int layoutId = R.layout.homepage_respiratory_tract_channel;
                int linearLayoutId = R.id.homepage_respiratory_tract_channel_ll;
                int backImageViewId = R.id.homepage_respiratory_tract_channel_back;
                int listViewId = R.id.homepage_respiratory_tract_listview;
                intent.putExtra("backImageViewId", backImageViewId);
                intent.putExtra("layoutId", layoutId);
                intent.putExtra("linearLayoutId", linearLayoutId);
                intent.putExtra("listViewId", listViewId);
                intent.putExtra("channelPath", channelPath_8);
                Main2.this.startActivity(intent);
            }
        });

        // The rheumatism category uses the first-style activity with the ninth URL.
        rheumatism = (TextView) findViewById(R.id.rheumatism);
        rheumatism.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent=new Intent();
                intent.setClass(Main2.this,Homepage_First_Category_Activity.class);
                int layoutId = R.layout.homepage_rheumatism_channel;
                int linearLayoutId = R.id.homepage_rheumatism_channel_ll;
                int backImageViewId = R.id.homepage_rheumatism_channel_back;
                int listViewId = R.id.homepage_rheumatism_listview;
                intent.putExtra("backImageViewId", backImageViewId);
                intent.putExtra("layoutId", layoutId);
                intent.putExtra("linearLayoutId", linearLayoutId);
                intent.putExtra("listViewId", listViewId);
                intent.putExtra("channelPath", channelPath_9);
                Main2.this.startActivity(intent);
            }
        });

        // The internal-secretion category uses the first-style activity with the tenth URL.
        internal_secretion = (TextView) findViewById(R.id.internal_secretion);
        internal_secretion.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent=new Intent();
                intent.setClass(Main2.this,Homepage_First_Category_Activity.class);
                int layoutId = R.layout.homepage_internal_secretion_channel;
                int linearLayoutId = R.id.homepage_internal_secretion_channel_ll;
                int backImageViewId = R.id.homepage_internal_secretion_channel_back;
                int listViewId = R.id.homepage_internal_secretion_listview;
                intent.putExtra("backImageViewId", backImageViewId);
                intent.putExtra("layoutId", layoutId);
                intent.putExtra("linearLayoutId", linearLayoutId);
                intent.putExtra("listViewId", listViewId);
                intent.putExtra("channelPath", channelPath_10);
                Main2.this.startActivity(intent);
            }
        });

        // The heart-and-cerebral-vessels category uses the first-style activity with the eleventh
        // URL.
        heart_and_cerebral_vessels = (TextView) findViewById(R.id.heart_and_cerebral_vessels);
        heart_and_cerebral_vessels.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent=new Intent();
                intent.setClass(Main2.this,Homepage_First_Category_Activity.class);
                int layoutId = R.layout.homepage_heart_and_cerebral_vessels_channel;
                int linearLayoutId = R.id.homepage_heart_and_cerebral_vessels_channel_ll;
                int backImageViewId = R.id.homepage_heart_and_cerebral_vessels_channel_back;
                int listViewId = R.id.homepage_heart_and_cerebral_vessels_listview;
                intent.putExtra("backImageViewId", backImageViewId);
                intent.putExtra("layoutId", layoutId);
                intent.putExtra("linearLayoutId", linearLayoutId);
                intent.putExtra("listViewId", listViewId);
                intent.putExtra("channelPath", channelPath_11);
                Main2.this.startActivity(intent);
            }
        });

        // The urinary-system category uses the first-style activity with the twelfth URL.
        urinary_system = (TextView) findViewById(R.id.urinary_system);
        urinary_system.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent=new Intent();
                intent.setClass(Main2.this,Homepage_First_Category_Activity.class);
                int layoutId = R.layout.homepage_urinary_system_channel;
                int linearLayoutId = R.id.homepage_urinary_system_channel_ll;
                int backImageViewId = R.id.homepage_urinary_system_channel_back;
                int listViewId = R.id.homepage_urinary_system_listview;
                intent.putExtra("backImageViewId", backImageViewId);
                intent.putExtra("layoutId", layoutId);
                intent.putExtra("linearLayoutId", linearLayoutId);
                intent.putExtra("listViewId", listViewId);
                intent.putExtra("channelPath", channelPath_12);
                Main2.this.startActivity(intent);
            }
        });

        // The nervous-system category uses the first-style activity with the thirteenth URL.
        nervous_system = (TextView) findViewById(R.id.nervous_system);
        nervous_system.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent=new Intent();
                intent.setClass(Main2.this,Homepage_First_Category_Activity.class);
                int layoutId = R.layout.homepage_nervous_system_channel;
                int linearLayoutId = R.id.homepage_nervous_system_channel_ll;
                int backImageViewId = R.id.homepage_nervous_system_channel_back;
                int listViewId = R.id.homepage_nervous_system_listview;
                intent.putExtra("backImageViewId", backImageViewId);
                intent.putExtra("layoutId", layoutId);
                intent.putExtra("linearLayoutId", linearLayoutId);
                intent.putExtra("listViewId", listViewId);
                intent.putExtra("channelPath", channelPath_13);
                Main2.this.startActivity(intent);
            }
        });

        // The andrology category uses the first-style activity with the fourteenth URL.
        andrology = (TextView) findViewById(R.id.andrology);
        andrology.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent=new Intent();
                intent.setClass(Main2.this,Homepage_First_Category_Activity.class);
                int layoutId = R.layout.homepage_andrology_channel;
                int linearLayoutId = R.id.homepage_andrology_channel_ll;
                int backImageViewId = R.id.homepage_andrology_channel_back;
                int listViewId = R.id.homepage_andrology_listview;
                intent.putExtra("backImageViewId", backImageViewId);
                intent.putExtra("layoutId", layoutId);
                intent.putExtra("linearLayoutId", linearLayoutId);
                intent.putExtra("listViewId", listViewId);
                intent.putExtra("channelPath", channelPath_14);
                Main2.this.startActivity(intent);
            }
        });

        // The last listing category opens the second-style activity with the fifteenth URL, so
        // three categories in all use that activity.
        others = (TextView) findViewById(R.id.others);
        others.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent=new Intent();
                intent.setClass(Main2.this,Homepage_Second_Category_Activity.class);
                int layoutId = R.layout.homepage_others_channel;
                int linearLayoutId = R.id.homepage_others_channel_ll;
                int backImageViewId = R.id.homepage_others_channel_back;
                int listViewId = R.id.homepage_others_listview;
                intent.putExtra("backImageViewId", backImageViewId);
                intent.putExtra("layoutId", layoutId);
                intent.putExtra("linearLayoutId", linearLayoutId);
                intent.putExtra("listViewId", listViewId);
                intent.putExtra("channelPath", channelPath_15);
                Main2.this.startActivity(intent);
            }
        });

        // The goods-category label starts its own activity with no extras, so that screen does not
        // depend on the ids or URLs built above.
        goods_category = (TextView) findViewById(R.id.goods_category);
        goods_category.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent=new Intent();
                intent.setClass(Main2.this,Homepage_Goods_Category_Activity.class);
                Main2.this.startActivity(intent);
            }
        });

    }

}
