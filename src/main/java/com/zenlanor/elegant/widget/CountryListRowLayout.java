/*
 * A list row that finds its check mark, photo and label child views once inflated, hands the photo
 * and label text to callers, and shows checked state through the check mark's selected state.
 */
package com.zenlanor.elegant.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.custom.RecyclingImageView;
import com.zenlanor.elegant.R;

public class CountryListRowLayout extends RelativeLayout implements Checkable{
	
	public CountryListRowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	private ImageView checkMark;

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Lookups come after the superclass call, once the XML children exist; until then these
		// fields stay null.
		checkMark = (ImageView) findViewById(R.id.check_mark);
		photo = (RecyclingImageView) findViewById(R.id.list_photo);
		label = (TextView) findViewById(R.id.list_label);
	}

	private RecyclingImageView photo;

	public final RecyclingImageView getPhoto() {
		return photo;
	}

	private TextView label;

	public final void setLabel(String label) {

		// The label is null before inflation finishes or when the layout lacks list_label, and the
		// text is then dropped.
		if (this.label != null) {
			this.label.setText(label);
		}
	}

	@Override
	public boolean isChecked() {
		return false;
	}

	@Override
	public void setChecked(boolean checked) {
		if(checkMark != null){
			// Checked state is only shown through the image view's selected state and is not
			// stored here.
			checkMark.setSelected(checked);
		}
	}

	@Override
	public void toggle() {
	}

}
