/*
 * Process-wide record of the current user: every field is static, so all code sees one set of
 * values and any setter call replaces it for everyone. Most accessors are static, but the group id
 * getter and the email, address and avatar accessors are instance methods, so they need a User
 * object even though they read and write the same static fields. toString prints every field's
 * current value.
 */
package com.belsalin.domain;

public class User {
	/**
	 * Starts as an empty string, while every other field stays null until its setter runs.
	 */
	public static String userpwd = "";
	public static String user_id;// 用户id
	public static String telephone;// 用户电话
	public static String group_id;// 用户组id
	public static String user_name;// 用户名
	public static String email;// 邮箱
	public static String address;// 地址
	public static String avatar;// 头像
	public static String reg_time;// 注册时间
	public static String pharmacy_name;
	public static String expiration_time;// 过期时间
	public static String content;
	public static String getContent() {
		return content;
	}
	public static void setContent(String content) {
		User.content = content;
	}
	public static String getUserpwd() {
		return userpwd;
	}
	public static void setUserpwd(String userpwd) {
		User.userpwd = userpwd;
	}
	public static String getUser_id() {
		return user_id;
	}
	public static void setUser_id(String user_id) {
		User.user_id = user_id;
	}
	public static String getTelephone() {
		return telephone;
	}
	public static void setTelephone(String telephone) {
		User.telephone = telephone;
	}
	public String getGroup_id() {
		return group_id;
	}
	public static void setGroup_id(String group_id) {
		User.group_id = group_id;
	}
	public static String getUser_name() {
		return user_name;
	}
	public static void setUser_name(String user_name) {
		User.user_name = user_name;
	}
	public String getEmail() {
		return email;
	}
	/**
	 * Although this is an instance method, it writes the static field, so calling it on any User
	 * changes the email that every User reports.
	 */
	public void setEmail(String email) {
		User.email = email;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		User.address = address;
	}
	public String getAvatar() {
		return avatar;
	}
	public void setAvatar(String avatar) {
		User.avatar = avatar;
	}
	public static String getReg_time() {
		return reg_time;
	}
	public static void setReg_time(String reg_time) {
		User.reg_time = reg_time;
	}
	public static String getPharmacy_name() {
		return pharmacy_name;
	}
	public static void setPharmacy_name(String pharmacy_name) {
		User.pharmacy_name = pharmacy_name;
	}
	public static String getExpiration_time() {
		return expiration_time;
	}
	public static void setExpiration_time(String expiration_time) {
		User.expiration_time = expiration_time;
	}
	@Override
	public String toString() {
		// Reads only static fields, so every instance prints the same text.
		return "User [user_id=" + user_id + ", telephone=" + telephone + ", group_id=" + group_id + ", user_name="
				+ user_name + ", email=" + email + ", address=" + address + ", avatar=" + avatar + ", reg_time="
				+ reg_time + ", reg_ip=" + pharmacy_name + ", expiration_time=" + expiration_time + ", userpwd="
				+ userpwd + ", content=" + content + "]";
	}

	
	

}
