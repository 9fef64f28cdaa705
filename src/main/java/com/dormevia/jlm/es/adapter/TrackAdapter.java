/*
 * Shows a list of Track objects as rows. Each row has the track's display name, a delete button,
 * and a background and text colour set by the track's selected flag. A tap on delete goes through
 * onDelete to the hosting MySongsActivity, which gets the row position.
 */
package com.dormevia.jlm.es.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormevia.jlm.es.MySongsActivity;
import com.dormevia.jlm.es.R;
import com.dormevia.jlm.es.model.Track;

import java.util.ArrayList;

public class TrackAdapter extends ArrayAdapter<Track> {

	private MySongsActivity parentActivity = null;

	private ArrayList<Track> items = null;
	private Track item = null;

	private LinearLayout contentLinearLayout = null;
	private TextView nameTextView = null;
	private Button deleteButton = null;

	public TrackAdapter(Context context, int textViewResourceId,
			ArrayList<Track> items) {
		super(context, textViewResourceId, items);

		// The context must be a MySongsActivity, or the cast throws ClassCastException; a null
		// context leaves parentActivity null, which onDelete checks.
		this.parentActivity = (MySongsActivity) context;
		this.items = items;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater li = (LayoutInflater) parentActivity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Each call inflates a fresh row with no parent, so the item and view fields below hold
		// only the row built last.
		View v = li.inflate(R.layout.track_row, null);

		item = items.get(position);

		contentLinearLayout = (LinearLayout) v
				.findViewById(R.id.contentLinearLayout);
		nameTextView = (TextView) v.findViewById(R.id.nameTextView);
		nameTextView.setText(item.getDisplayname());

		// Unselected rows get the normal box and black text; selected rows get the pressed box and
		// white text.
		if (item.isSelected() == false) {

			contentLinearLayout
					.setBackgroundResource(R.drawable.bg_track_box_normal_handset);
			nameTextView.setTextColor(Color.BLACK);

		} else {

			contentLinearLayout
					.setBackgroundResource(R.drawable.bg_track_box_pressed_handset);
			nameTextView.setTextColor(Color.WHITE);
		}

		deleteButton = (Button) v.findViewById(R.id.deleteButton);
		deleteButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// position is the final parameter captured when this row was built, so the button
				// reports this row's index.
				onDelete(position);
			}
		});

		return v;
	}

	public void onDelete(int position) {

		if (parentActivity != null) {

			parentActivity.removeTrack(position);
		}
	}

	/**
	 * getView reads each row's Track from the list set here.
	 */
	public void setItems(ArrayList<Track> items) {

		this.items = items;
	}
}
