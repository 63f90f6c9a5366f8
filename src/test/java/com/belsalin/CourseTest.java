/*
 * Robolectric tests of the course screens: the paged course list, its detail page and the course
 * search. Each is driven by clicks and typed text and checked once the awaited rows or toast
 * appear.
 */
package com.belsalin;

import android.widget.ListView;

import com.belsalin.Pharmacy.R;
import com.belsalin.course.CourseActivity;
import com.belsalin.course.CourseDetailActivity;
import com.belsalin.course.SearchCourseActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class CourseTest extends AppTest {
	@Test
	public void coursesLoadTenAPageAndOpenTheDetail() throws Exception {
		member("13900000021", false);
		CourseActivity courses = withoutWaiting(() -> start(CourseActivity.class));
		ListView lv = (ListView) courses.findViewById(R.id.courses_listview);
		waitFor(() -> rows(lv) == 10);
		// The first page holds ten rows. Selecting row 9 and laying the list out on each poll
		// applies the selection and loads the rest, twelve rows in all, so row 11 lies on the
		// second page.
		lv.setSelection(9);
		waitFor(() -> {
			lv.layout(0, 0, 320, 470);
			return rows(lv) == 12;
		});

		lv.performItemClick(null, 11, 11);
		// The detail page must show the text, title, teacher and time of the row that was clicked.
		CourseDetailActivity detail = follow(courses, CourseDetailActivity.class);
		assertTrue(html(detail, R.id.courses_detail_webview).contains("药品储存规范"));
		assertEquals("药品储存规范", text(detail, R.id.courses_detail_course_title));
		assertEquals("王老师", text(detail, R.id.courses_detail_teacher));
		assertEquals("2026-01-10 19:30:00", text(detail, R.id.courses_detail_course_time));
	}

	@Test
	public void courseSearchFindsTitlesOrSaysNothingWasFound() {
		CourseActivity courses = start(CourseActivity.class);
		click(courses, R.id.click_me_to_search);
		SearchCourseActivity search = follow(courses, SearchCourseActivity.class);
		ListView lv = (ListView) search.findViewById(R.id.courses_search_lv);
		type(search, R.id.courses_search_et, "用药");
		click(search, R.id.courses_search_iv);
		waitFor(() -> rows(lv) == 2);
		lv.performItemClick(null, 0, 0);
		follow(search, CourseDetailActivity.class);

		// The new term replaces the earlier one on the same search screen. When it matches
		// nothing, the search ends in the quoted toast instead of rows.
		type(search, R.id.courses_search_et, "没有这门课");
		click(search, R.id.courses_search_iv);
		waitFor(() -> "未搜到相关数据".equals(ShadowToast.getTextOfLatestToast()));
	}
}
