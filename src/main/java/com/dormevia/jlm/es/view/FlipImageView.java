package com.dormevia.jlm.es.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.animation.Interpolator;
import android.widget.ImageView;

// SKELETON: to be written (issue 9)
public class FlipImageView extends ImageView {
	public interface OnFlipListener {
		void onClick(boolean flipped);
		void onFlipStart();
		void onFlipEnd();
	}
	public FlipImageView(Context context) { super(context); }
	public void setDrawable(Drawable d) {}
	public void setFlippedDrawable(Drawable d) {}
	public void setInterpolator(Interpolator i) {}
	public void setDuration(int ms) {}
	public void setRotationYEnabled(boolean b) {}
	public void setRotationReversed(boolean b) {}
	public boolean isFlipped() { return false; }
	public void setFlipped(boolean flipped, boolean animated) {}
	public void setOnFlipListener(OnFlipListener l) {}
}
