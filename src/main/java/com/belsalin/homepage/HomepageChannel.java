/*
 * Shows one channel screen. The launching intent supplies the layout, container and back-button
 * ids plus a JSON URL. A worker thread downloads and parses that JSON into a list of leaf articles
 * and two- or three-level category maps. A main-thread Handler turns the list into headings, grids
 * of clickable article titles and separator lines inside a scroll view. Arrays of views and
 * articles, indexed by each view's id, let the click listeners find the tapped article and open
 * Homepage_Channel_Detail with it. The views are built only when the CHANGE_UI message arrives,
 * and any failure ends in an ERROR toast.
 */
package com.belsalin.homepage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.belsalin.Pharmacy.R;
import com.belsalin.domain.Article;
import com.belsalin.utils.FixGridLayout;
import com.belsalin.utils.StreamTools;
import com.belsalin.utils.TextViewTools;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomepageChannel extends Activity {

	/**
	 * Message codes: the worker thread sends ERROR or CHANGE_UI, and handleMessage switches on
	 * them.
	 */
	protected static final int ERROR = 1;
	protected static final int CHANGE_UI = 2;
	protected static final int GET_DIALOG = 3;
	protected static final int DISMISS_DIALOG = 4;

	private LinearLayout linearLayout;
	private LinearLayout mLayout;
	private ImageView backImageView;
	private String channelPath;// 传进来的json数据的路径
	/**
	 * Replaced by a new grid for each category block, so it only ever refers to the latest one.
	 */
	private FixGridLayout changableLayout;
	/**
	 * Static, so it holds the width measured by the most recently created instance and can be read
	 * without an instance.
	 */
	public static int phoneWidth;
	/**
	 * Sized to the parsed list; slot i is filled only when list entry i is a leaf article, and
	 * that view's id is set to i so FirstClickListener can index firstArticles.
	 */
	private TextView[] firstTextViews;
	private Article[] firstArticles;
	/**
	 * Second- and third-level arrays are indexed by running counters across all categories, and
	 * those counters also become the ids of their views.
	 */
	private TextView[] secondTextViews;
	private Article[] secondArticles;
	private TextView[] thirdTextViews;
	private Article[] thirdArticles;
	/**
	 * Holds the most recently created heading view; its measured size becomes the cell size of the
	 * grid that follows it.
	 */
	private TextView mTextView;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// Layout and view ids arrive as intent extras, so the same activity can render differently
		// laid-out channel screens; a missing extra reads as 0.
		int layoutId=intent.getIntExtra("layoutId", 0);
		
		int linearLayoutId=intent.getIntExtra("linearLayoutId", 0);
		int backImageViewId=intent.getIntExtra("backImageViewId", 0);
		channelPath=intent.getStringExtra("channelPath");
		// Must come before findViewById, which looks the ids up in the content view set here.
		setContentView(layoutId);
		this.backImageView=(ImageView)findViewById(backImageViewId);
		this.backImageView.setOnClickListener(new backToHomepageClickListener());
		
		linearLayout = (LinearLayout) findViewById(linearLayoutId);
		linearLayout.setBackgroundColor(Color.WHITE);

		// 获取手机屏幕宽度
		getPhoneWidth();

		// Starts the download; the screen stays as inflated until the handler receives the result.
		initdata();
	}

	private void initdata() {
		final String path = channelPath;
		// Network access runs off the main thread; this thread touches no views and reports only
		// through handler messages.
		new Thread() {
			public void run() {
				URL url;
				try {
					url = new URL(path);
					HttpURLConnection conn = (HttpURLConnection) url
							.openConnection();
					conn.setRequestMethod("GET");
					// The 5000 ms limit applies to connecting only, not to reading the body.
					conn.setConnectTimeout(5000);
					conn.setRequestProperty("User-Agent","Mozilla/5.0 (compatible; MSIE 10.0; Windows NT 6.2; Trident/6.0)");
					int code = conn.getResponseCode();
					// Any status other than 200 is handled like a failure and sends ERROR.
					if (code == 200) {
						InputStream is = conn.getInputStream();
						String temp = StreamTools.readInputStream(is);
						// The whole body is URL-decoded as UTF-8 before JSON parsing, so percent
						// escapes become characters and any '+' becomes a space.
						String decodedString = URLDecoder.decode(temp,
								"utf-8");
						JSONObject object = new JSONObject(decodedString);
						// The top-level "content" value is turned into text and parsed again as an
						// array, which works whether it holds a nested JSON array or a string
						// containing one.
						String content = object.get("content").toString();
						JSONArray array = new JSONArray(content);
						int length = array.length();
						List<Object> diseaseList = new ArrayList<Object>();
						// Each entry is classified by its own "content": "" makes a leaf article,
						// an array of items without "content" makes a two-level category, and an
						// array whose items carry "content" makes a three-level one.
						for (int i = 0; i < length; i++) {
							JSONObject tempObject = (JSONObject) array.get(i);
							String tempContent = tempObject.get("content")
									.toString();
							String tempTitle = tempObject.get("title")
									.toString();
							if (!tempContent.equals("")) {
								JSONArray tempArray = new JSONArray(
										tempContent);
								// Only the first element is inspected to pick the shape, so the
								// others are read as having the same shape; an empty array makes
								// get(0) throw, which ends in the ERROR path.
								JSONObject temp2 = (JSONObject) tempArray.get(0);
								if (temp2.has("content")) {// 三级分类
									System.out.println(tempTitle  + "三级分类");
									List<Map<String, List<Article>>> thirdCategoryAll = new ArrayList<Map<String,List<Article>>>();
									for(int j=0;j<tempArray.length();j++){
										List<Article> thirdCategoryNameList = new ArrayList<Article>();
										JSONObject threeCategory = (JSONObject) tempArray.get(j);
										String threeCategory_title = threeCategory.get("title").toString();
										String threeCategory_content = threeCategory.get("content").toString();
										JSONArray threeCategory_array = new JSONArray(threeCategory_content);
										for(int k=0;k<threeCategory_array.length();k++){
											JSONObject articleObject = (JSONObject) threeCategory_array.get(k);
											Article article = new Article();
											article.setId(articleObject.get("id").toString());
											article.setTitle(articleObject.get("title").toString());
											thirdCategoryNameList.add(article);
										}
										// Each subcategory becomes its own single-entry map, so
										// the list keeps the subcategories in JSON order.
										Map<String, List<Article>> map = new HashMap<String, List<Article>>();
										map.put(threeCategory_title, thirdCategoryNameList);
										thirdCategoryAll.add(map);
									}
									// The map class works as the type tag: the handler recognizes
									// three-level categories by instanceof TreeMap and two-level
									// ones by HashMap, so swapping these classes would send
									// entries down the wrong branch.
									TreeMap<String, List<Map<String, List<Article>>>> map = new TreeMap<String, List<Map<String, List<Article>>>>();
									map.put(tempTitle, thirdCategoryAll);
									diseaseList.add(map);
								} else {// 二级分类
									System.out.println(tempTitle + "二级分类");
									List<Article> secondCategoryNameList = new ArrayList<Article>();
									for(int j=0;j<tempArray.length();j++){
										JSONObject object2 = (JSONObject) tempArray.get(j);
										Article article = new Article();
										article.setId(object2.get("id").toString());
										article.setTitle(object2.get("title").toString());
										secondCategoryNameList.add(article);
									}
									HashMap<String, List<Article>> map = new HashMap<String, List<Article>>();
									map.put(tempTitle, secondCategoryNameList);
									diseaseList.add(map);
								}

							} else {// 一级分类
								System.out.println(tempTitle + "一级分类");
								// Only leaves read an "id" at this level; a missing key throws and
								// ends in ERROR.
								String id = tempObject.get("id").toString();
								Article article = new Article();
								article.setId(id);
								article.setTitle(tempTitle);
								diseaseList.add(article);
							}
						}
						for (int i = 0; i < diseaseList.size(); i++) {
							System.out.println(diseaseList.get(i));
						}
						Message msg2 = new Message();
						msg2.what = CHANGE_UI;
						msg2.obj = diseaseList;
						// Hands the finished list to the main thread, where the handler builds the
						// views.
						handler.sendMessage(msg2);
					} else {
						Message msg = new Message();
						msg.what = ERROR;
						handler.sendMessage(msg);
					}
				} catch (Exception e) {
					// Any exception, from the network or from JSON at any depth, discards all
					// partial results and sends ERROR instead.
					Message msg = new Message();
					msg.what = ERROR;
					handler.sendMessage(msg);
					e.printStackTrace();
				}
			}
		}.start();

	}

	/**
	 * Created with the no-argument constructor while the activity object is built, so it binds to
	 * that thread's looper, the main thread, and handleMessage may touch views.
	 */
	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case ERROR:
				Toast.makeText(HomepageChannel.this, "无法显示333", Toast.LENGTH_SHORT).show();
				break;
			case CHANGE_UI:
				List<Object> tempDiseaseList = (List<Object>) msg.obj;
				ScrollView scrollView = new ScrollView(HomepageChannel.this);
				TextViewTools textViewTools = new TextViewTools(mLayout,mTextView);
				// All generated content goes into this vertical layout, which is wrapped in a
				// ScrollView and added to the container named by the intent.
				mLayout = textViewTools.createVerticalLL(HomepageChannel.this);
				scrollView.addView(mLayout);
				linearLayout.addView(scrollView);

				firstTextViews = new TextView[tempDiseaseList.size()];
				firstArticles = new Article[tempDiseaseList.size()];
				// j and k count second- and third-level articles across all categories, and each
				// value serves as both array slot and view id; two two-level categories with 3 and
				// 2 articles get ids 0 to 4.
				int j = 0, k = 0;
				// Fixed capacity: the whole channel can hold up to 1000 second-level and 1000
				// third-level articles.
				secondTextViews = new TextView[1000];
				secondArticles = new Article[1000];
				thirdTextViews = new TextView[1000];
				thirdArticles = new Article[1000];
				for (int i = 0; i < tempDiseaseList.size(); i++) {
					Object tempObject = tempDiseaseList.get(i);
					if (tempObject instanceof Article) {
						System.out.println("tempObject" + tempObject.toString());
						Article tempArticle = (Article) tempObject;
		                firstArticles[i] = tempArticle;
		                firstTextViews[i] = textViewTools.createFirstTextView(HomepageChannel.this,tempArticle.getTitle());
		                // Ids from different levels can repeat (a leaf and a second-level article
		                // may both have id 0); each listener class reads only its own array, so
		                // they still resolve correctly.
		                firstTextViews[i].setId(i);
		                firstTextViews[i].setOnClickListener(new FirstClickListener());//设置点击监听事件
		                mLayout.addView(firstTextViews[i]);
		                // A base_line image with 10 px side margins and 5 px vertical margins
		                // separates each leaf from the next item.
		                ImageView dynamicImageView1 = new ImageView(HomepageChannel.this);
		    			dynamicImageView1.setImageResource(R.drawable.base_line);
		    			LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
		    					LinearLayout.LayoutParams.WRAP_CONTENT,
		    					LinearLayout.LayoutParams.WRAP_CONTENT);
		    			linearLayoutParams.setMargins(10, 5, 10, 5);
		    			dynamicImageView1.setLayoutParams(linearLayoutParams);
						mLayout.addView(dynamicImageView1);
					} else if (tempObject instanceof HashMap) {
						// Two-level category: the map's single entry, a title mapped to an article
						// list, becomes a heading followed by a grid of article titles.
						Iterator<Map.Entry<String, List<Article>>> it = (((Map<String, List<Article>>) tempObject).entrySet()).iterator();
						while (it.hasNext()) {
							Map.Entry e = (Map.Entry) it.next();
							System.out.println(e.getKey() + "===" + e.getValue());
							List<Article> articleList = (List<Article>) e.getValue();
							mTextView=textViewTools.createFirstTextView(HomepageChannel.this,e.getKey().toString());
							mLayout.addView(mTextView);
							// A fresh grid for each category keeps each block's titles together
							// beneath their own heading.
							changableLayout = new FixGridLayout(HomepageChannel.this);
							for(int m=0;m<articleList.size();m++){
								Article secondArticle = articleList.get(m);
								secondArticles[j] = secondArticle;
								secondTextViews[j]=textViewTools.createThirdTextView(HomepageChannel.this,secondArticle.getTitle());
								secondTextViews[j].setId(j);
								secondTextViews[j].setOnClickListener(new SecondClickListener());
								// UNSPECIFIED specs measure the heading at its natural size, and
								// that width and height are passed to the grid as its cell width
								// and height.
								int w= View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);  
								int h= View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);  
								mTextView.measure(w, h);
								int height = mTextView.getMeasuredHeight();//获取textview的高度
								int width = mTextView.getMeasuredWidth();//获取textview的宽度
								changableLayout.setmCellHeight(height);
								changableLayout.setmCellWidth(width);
								changableLayout.addView(secondTextViews[j]);
								j++;
							}
							mLayout.addView(changableLayout);
							ImageView dynamicImageView2 = new ImageView(HomepageChannel.this);
			    			dynamicImageView2.setImageResource(R.drawable.base_line);
			    			LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
			    					LinearLayout.LayoutParams.WRAP_CONTENT,
			    					LinearLayout.LayoutParams.WRAP_CONTENT);
			    			linearLayoutParams.setMargins(10, 5, 10, 5);
			    			dynamicImageView2.setLayoutParams(linearLayoutParams);
							mLayout.addView(dynamicImageView2);
						}
					} else if (tempObject instanceof TreeMap) {
						// Three-level category: a top heading, then for each subcategory a smaller
						// heading and its own grid of article titles.
						System.out.println("treemap" + tempObject);
						Iterator<Map.Entry<String, List<Map<String, List<Article>>>>> it = (((Map<String, List<Map<String, List<Article>>>>) tempObject).entrySet()).iterator();
						while (it.hasNext()) {
							Map.Entry e = (Map.Entry) it.next();
							System.out.println(e.getKey() + "===" + e.getValue());
							List<Map<String, List<Article>>> tempList2 = (List<Map<String, List<Article>>>) e.getValue();
							mTextView=textViewTools.createFirstTextView(HomepageChannel.this,e.getKey().toString());
							mLayout.addView(mTextView);
							for (int l = 0; l < tempList2.size(); l++) {
								Iterator<Map.Entry<String, List<Article>>> it2 = tempList2.get(l).entrySet().iterator();
								while(it2.hasNext()){
									Map.Entry e2 = (Map.Entry) it2.next();
									System.out.println(e2.getKey() + "====" + e2.getValue());
									List<Article> thirdArticleList = (List<Article>) e2.getValue();
									// mTextView now refers to the subcategory heading, so the grid
									// cell size below is taken from it, not from the top heading.
									mTextView = textViewTools.createSecondTextView(HomepageChannel.this,e2.getKey().toString());
									mLayout.addView(mTextView);
									changableLayout = new FixGridLayout(HomepageChannel.this);
									for(int n=0;n<thirdArticleList.size();n++){
										Article thirdArticle = thirdArticleList.get(n);
										thirdArticles[k] = thirdArticle;
										thirdTextViews[k] = textViewTools.createThirdTextView(HomepageChannel.this, thirdArticle.getTitle());
										// k keeps counting across every subcategory of every
										// category, matching the thirdArticles slot.
										thirdTextViews[k].setId(k);
										thirdTextViews[k].setOnClickListener(new ThirdClickListener());
										int w= View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);  
										int h= View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);  
										mTextView.measure(w, h);
										int height = mTextView.getMeasuredHeight();//获取textview的高度
										int width = mTextView.getMeasuredWidth();//获取textview的宽度
										changableLayout.setmCellHeight(height);
										changableLayout.setmCellWidth(width);
										changableLayout.addView(thirdTextViews[k]);
										k++;
									}
									mLayout.addView(changableLayout);
								}
							}
							// One separator follows the whole top category, not each subcategory.
							ImageView dynamicImageView3 = new ImageView(HomepageChannel.this);
			    			dynamicImageView3.setImageResource(R.drawable.base_line);
			    			LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
			    					LinearLayout.LayoutParams.WRAP_CONTENT,
			    					LinearLayout.LayoutParams.WRAP_CONTENT);
			    			linearLayoutParams.setMargins(10, 5, 10, 5);
			    			dynamicImageView3.setLayoutParams(linearLayoutParams);
							mLayout.addView(dynamicImageView3);
						}
					}
				}
				// Sets linearLayout, which now holds the generated scroll view, as the activity's
				// content view.
				setContentView(linearLayout);
				break;
			default:
				break;
			}
		};
	};

	/**
	 * Leaf items only print their article; no screen is opened for them.
	 */
	private class FirstClickListener implements View.OnClickListener{

		public void onClick(View v) {
			// The view id is the firstArticles index assigned when the view was created.
			int id = v.getId();
			System.out.println(firstArticles[id]);
		}
	}
	
	private class SecondClickListener implements View.OnClickListener{

		public void onClick(View v) {
			// The id is the j value assigned at creation, so it indexes secondArticles directly.
			int id = v.getId();
			System.out.println(secondArticles[id]);
			Intent intent = new Intent();
			intent.setClass(HomepageChannel.this, Homepage_Channel_Detail.class);
			Bundle bundle = new Bundle();
	        // The article travels under the key "intentArticle"; putSerializable needs Article to
	        // be Serializable.
	        bundle.putSerializable("intentArticle", secondArticles[id]);
	        intent.putExtras(bundle);
			startActivity(intent);
		}
	}

	/**
	 * Works like SecondClickListener, but the id indexes thirdArticles.
	 */
	private class ThirdClickListener implements View.OnClickListener{
		public void onClick(View v) {
			int id = v.getId();
			System.out.println(thirdArticles[id]);
			Intent intent = new Intent();
			intent.setClass(HomepageChannel.this, Homepage_Channel_Detail.class);
			Bundle bundle = new Bundle();
	        bundle.putSerializable("intentArticle", thirdArticles[id]);
	        intent.putExtras(bundle);
			startActivity(intent);
		}
	}	
	
	
	// 获得手机屏幕宽度
	private void getPhoneWidth() {
		// Reads the default display's width in pixels into the static phoneWidth; onCreate calls
		// this before starting the download.
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		phoneWidth = metric.widthPixels; // 屏幕宽度（像素）
	}

	private class backToHomepageClickListener implements View.OnClickListener{
		
		public void onClick(View v) {
			// Acts like the system back key, which by default finishes this activity.
			onBackPressed();
		}
		
	}
	
	
}
