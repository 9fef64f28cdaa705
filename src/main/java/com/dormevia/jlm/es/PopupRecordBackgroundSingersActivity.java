/*
 * A yes-or-no popup drawn from the popup_record_background_singers layout.
 */
package com.dormevia.jlm.es;

public class PopupRecordBackgroundSingersActivity extends PopupYesNoActivity {

	public PopupRecordBackgroundSingersActivity() {
		super(R.layout.popup_record_background_singers);
	}
}
