/*
 * Keeps a verification string and a user password in static fields shared by the whole process;
 * each static setter call overwrites the value, and toString prints both current values whichever
 * instance calls it.
 */
package com.belsalin.domain;

public class RegisterVariable {
 public static String verification;
 public static String userpassword;
public static String getUserpassword() {
	 return userpassword;
}
public static void setUserpassword(String userpassword) {
	RegisterVariable.userpassword = userpassword;
}
public static String getVerification() {
	return verification;
}
public static void setVerification(String verification) {
	RegisterVariable.verification = verification;
}
@Override
public String toString() {
	return "RegisterVariable [verification=" + verification + ", userpassword=" + userpassword + "]";
}
 
}
