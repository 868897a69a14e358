/*
 * Mutable holder for four float readings (time, raw, roll, pitch), filled by setters and read by
 * getters; each is 0 until set.
 */
package com.evsalor.pancam.customer.type;

import java.util.Locale;

public class ICatchGLStablizationInfo {
	private float time;
	private float raw;
	private float roll;
	private float pitch;

	/**
	 * Uses the default locale with four decimals, so 1.5 prints as 1.5000 or 1,5000.
	 */
	@Override
	public String toString() {
		return String.format(Locale.getDefault(), "time: %.4f, raw: %.4f, roll: %.4f, pitch: %.4f", getTime(), getRaw(), getRoll(), getPitch());
	}

	public float getPitch() {
		return pitch;
	}

	public float getRaw() {
		return raw;
	}

	public float getRoll() {
		return roll;
	}

	public float getTime() {
		return time;
	}

	public void setPitch(float pitch) {
		this.pitch = pitch;
	}

	public void setRaw(float raw) {
		this.raw = raw;
	}

	public void setRoll(float roll) {
		this.roll = roll;
	}

	public void setTime(float time) {
		this.time = time;
	}
}
