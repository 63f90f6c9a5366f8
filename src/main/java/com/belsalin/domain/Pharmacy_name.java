/*
 * Stores one pharmacy name in a static field, so every reader sees the last value given to the
 * static setter; instances carry no state.
 */
package com.belsalin.domain;

public class Pharmacy_name {
	public static String pharmacy_name;

	@Override
	public String toString() {
		return "Pharmacy_name [Pharmacy_name=" + pharmacy_name + "]";
	}

	public static String getPharmacy_name() {
		return pharmacy_name;
	}

	public static void setPharmacy_name(String pharmacy_name) {
		Pharmacy_name.pharmacy_name = pharmacy_name;
	}
	
}
