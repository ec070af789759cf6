package com.lornerio.batterysaver.data;

/**
 * The saved settings of the advanced mode, kept as Gson JSON under the preference adMode_data.
 */
public class Advance_Mode_data {

	/**
	 * Screen brightness in percent.
	 */
	private int brightness;

	public int getBrightness() {
		return brightness;
	}

	public void setBrightness(int brightness) {
		this.brightness = brightness;
	}
}
