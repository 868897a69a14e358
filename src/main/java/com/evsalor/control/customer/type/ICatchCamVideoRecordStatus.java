/*
 * Carries a card status code and a time split into years, months, days, hours, minutes and
 * seconds, and converts it to and from a flat JSON object with one integer field per value.
 * fromString and toString use the same seven key names, so a string produced by toString parses
 * back to the same seven values.
 */
package com.evsalor.control.customer.type;

import org.json.JSONException;
import org.json.JSONObject;

public class ICatchCamVideoRecordStatus {
	private int cardStatus;
	private int years;
	private int months;
	private int days;
	private int hours;
	private int minutes;
	private int seconds;
	
	
	/**
	 * Every one of the seven keys must be present and readable as an int, because getInt throws
	 * JSONException otherwise; for example, a string holding only {"cardStatus":1} yields null
	 * rather than a partly filled object.
	 */
	public static ICatchCamVideoRecordStatus fromString(String status){
		ICatchCamVideoRecordStatus videoRecordStatus = null;
		try {
			
			JSONObject object = new JSONObject(status);
			int cardStatus = object.getInt("cardStatus");
			int years  = object.getInt("years");
			int months = object.getInt("months");
			int days = object.getInt("days");
			int hours = object.getInt("hours");
			int minutes = object.getInt("minutes");
			int seconds = object.getInt("seconds");
			videoRecordStatus = new ICatchCamVideoRecordStatus();
			videoRecordStatus.setCardStatus(cardStatus);
			videoRecordStatus.setYears(years);
			videoRecordStatus.setMonths(months);
			videoRecordStatus.setDays(days);
			videoRecordStatus.setHours(hours);
			videoRecordStatus.setMinutes(minutes);
			videoRecordStatus.setSeconds(seconds);
		} catch (JSONException e) {
			// Parse failures are printed and reported as a null result instead of being thrown, so
			// callers must check for null before using the status.
			e.printStackTrace();
			return null;
		}
		return videoRecordStatus;
	}
	
	@Override
	public String toString() {
		// Uses the same key names that fromString reads; on a JSONException the method returns
		// null, not an empty string.
		String infoProxy = null;
		try {
			
			JSONObject object = new JSONObject();
			object.put("cardStatus", cardStatus);
			object.put("years", years);
			object.put("months", months);
			object.put("days", days);
			object.put("hours", hours);
			object.put("minutes", minutes);
			object.put("seconds", seconds);
			infoProxy = object.toString();
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return infoProxy;
	}
	
	
	public int getCardStatus() {
		return cardStatus;
	}
	public int getDays() {
		return days;
	}
	public int getHours() {
		return hours;
	}
	public int getMinutes() {
		return minutes;
	}
	public int getMonths() {
		return months;
	}
	public int getSeconds() {
		return seconds;
	}
	public int getYears() {
		return years;
	}
	public void setCardStatus(int cardStatus) {
		this.cardStatus = cardStatus;
	}
	public void setDays(int days) {
		this.days = days;
	}
	public void setHours(int hours) {
		this.hours = hours;
	}
	public void setMinutes(int minutes) {
		this.minutes = minutes;
	}
	public void setMonths(int months) {
		this.months = months;
	}
	public void setSeconds(int seconds) {
		this.seconds = seconds;
	}
	public void setYears(int years) {
		this.years = years;
	}
	
	

}
