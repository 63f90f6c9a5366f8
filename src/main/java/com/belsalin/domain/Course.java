/*
 * Plain serializable holder for a course's id, title, teacher and time, all kept as unparsed
 * strings. Being Serializable, a whole Course can be put into an Intent extra or a Bundle.
 */
package com.belsalin.domain;

import java.io.Serializable;

/**
 * 课程：id、标题、授课人和时间
 */
public class Course implements Serializable {
	private String id;
	private String courseTitle;
	private String teacher;
	private String courseTime;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCourseTitle() {
		return courseTitle;
	}

	public void setCourseTitle(String courseTitle) {
		this.courseTitle = courseTitle;
	}

	public String getTeacher() {
		return teacher;
	}

	public void setTeacher(String teacher) {
		this.teacher = teacher;
	}

	public String getCourseTime() {
		return courseTime;
	}

	public void setCourseTime(String courseTime) {
		this.courseTime = courseTime;
	}
}
