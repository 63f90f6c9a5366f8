/*
 * Turns a server's category response into a list for the home page, and reads the screen width.
 * initdata reads the connection body with StreamTools, URL-decodes it as UTF-8 and parses it as
 * JSON. It then walks the top-level "content" array in order and adds one entry per category. An
 * entry is an Article for a leaf, a HashMap from title to Articles for a two-level category, or a
 * TreeMap from title to a list of single-key maps for a three-level one. The returned list is
 * therefore mixed, and items must be told apart by their type.
 */
package com.belsalin.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

import com.belsalin.domain.Article;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomepageTools {
	/**
	 * 获取手机的宽度值
	 * @param activity
	 * @return
	 */
	public int getPhoneWidth(Activity activity) {
		 
	     // getMetrics fills this from the default display, so the width follows the current
	     // orientation.
	     DisplayMetrics  metric = new DisplayMetrics();
	     activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
	     int phoneWidth = metric.widthPixels;     // 屏幕宽度（像素）

	    
	     return phoneWidth;
	}
	
	/**
	 * 获取主页疾病分类数据
	 * @param conn
	 * @return
	 * @throws Exception
	 */
	public List<Object> initdata(HttpURLConnection conn) throws Exception{
		
		/*
		 * 获取网络信息
		 */
		InputStream is = conn.getInputStream();
		String temp = StreamTools.readInputStream(is);
		// The whole body is URL-decoded before parsing, so a literal '+' in the JSON becomes a
		// space and a stray '%' makes decode throw IllegalArgumentException.
		temp = URLDecoder.decode(temp, "utf-8");
		JSONObject rootObject = new JSONObject(temp);
		
		/*
		 * 获取一级分类
		 */
		String content = rootObject.get("content").toString();
		// "content" is turned back into text and then parsed again, so it can be either a nested
		// array or a JSON-encoded string.
		JSONArray array = new JSONArray(content);
		int length = array.length();
		
		/*
		 * 定义一系列数据类型
		 */
		List<Object> diseaseList = new ArrayList<Object>();
		
		
		/*
		 * 循环所有一级分类
		 */
		for (int i = 0; i < length; i++) {
		
			JSONObject categoryObject = (JSONObject) array.get(i);
			String content2 = categoryObject.get("content").toString();
			String title = categoryObject.get("title").toString();
	
			/*
			 * 如果此一级分类下没有内容，则为一级分类，并将名称和ID存入diseaseList
			 */
			if (content2.equals("")) {
				System.out.println(title + "一级分类");
				String id = categoryObject.get("id").toString();
				Article article = new Article();
				article.setId(id);
				article.setTitle(title);
				diseaseList.add(article);
			}else{
				/*
				 * 如果此一级分类下有内容，则不为一级分类
				 * 从有内容的一级分类中获取到二级分类，若该二级分类中有子目录(content字段)则该二级分类为二级分类
				 * 若没有子目录(content字段)，则该二级分类为一级分类
				 */
				JSONArray array2 = new JSONArray(content2);
				JSONObject firstSubCategory = (JSONObject) array2.get(0);
				if (firstSubCategory.has("content")) {
					System.out.println(title + "三级分类");
					
					// Each second-level child gets its own one-key map, so the list keeps the
					// children in server order even when titles repeat.
					List<Map<String, List<Article>>> thirdCategoryAll = new ArrayList<Map<String, List<Article>>>();
					
					/*
					 * 创建循环，循环所有二级分类,将每个分类的子目录（content字段）存入list，并放入thirdCategoryAll中
					 */
					for (int j = 0; j < array2.length(); j++) {
						List<Article> thirdCategoryNameList = new ArrayList<Article>();
						
						JSONObject subCategory = (JSONObject) array2.get(j);
						String title2 = subCategory.get("title").toString();
						String content3 = subCategory.get("content").toString();
						
						JSONArray array3 = new JSONArray(content3);
						for (int k = 0; k < array3.length(); k++) {
							JSONObject articleObject = (JSONObject) array3.get(k);
							
							Article article = new Article();
							article.setId(articleObject.get("id").toString());
							article.setTitle(articleObject.get("title").toString());
							thirdCategoryNameList.add(article);
							
						}
						
						Map<String, List<Article>> map = new HashMap<String, List<Article>>();
						map.put(title2, thirdCategoryNameList);
						thirdCategoryAll.add(map);
					}//for(int j = 0;j<array2.length();j++)
					
					/*
					 * 将二级分类及其子目录保存到diseaseList中
					 */
					TreeMap<String, List<Map<String, List<Article>>>> map = new TreeMap<String, List<Map<String, List<Article>>>>();
					map.put(title, thirdCategoryAll);
					diseaseList.add(map);
				}else{
					System.out.println(title + "二级分类");
					
					List<Article> secondCategoryNameList = new ArrayList<Article>();
					/*
					 * 循环二级分类内的内容
					 */
					for (int j = 0; j < array2.length(); j++) {
						JSONObject subCategory = (JSONObject) array2.get(j);
						
						Article article = new Article();
						article.setId(subCategory.get("id").toString());
						article.setTitle(subCategory.get("title").toString());
						secondCategoryNameList.add(article);
						
					}
					/*
					 * 将二级分类名称存到diseaseList中
					 */
					HashMap<String, List<Article>> map = new HashMap<String, List<Article>>();
					map.put(title, secondCategoryNameList);
					diseaseList.add(map);
				}//else
			}//else
		}//for (int i = 0; i < length; i++)
		
		return diseaseList;
	}
}
