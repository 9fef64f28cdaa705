package com.dormevia.jlm.es.view;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.Transformation;
import android.widget.ImageView;

/**
 * A tile that shows one drawable face down and the flipped drawable face up. A click turns it
 * over: the listener hears the new side first, then the view makes a half turn about the Y axis
 * (or the X axis) and swaps the drawable half-way, when it stands edge-on.
 */
public class FlipImageView extends ImageView {

	public interface OnFlipListener {
		void onClick(boolean flipped);
		void onFlipStart();
		void onFlipEnd();
	}

	private Drawable drawable = null;
	private Drawable flippedDrawable = null;
	private Interpolator interpolator = new AccelerateDecelerateInterpolator();
	private int duration = 0;
	private boolean rotationYEnabled = true;
	private boolean rotationReversed = false;
	private boolean flipped = false;
	private OnFlipListener listener = null;

	public FlipImageView(Context context) {
		super(context);

		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onClick(!flipped);
				setFlipped(!flipped, true);
			}
		});
	}

	public void setDrawable(Drawable d) {
		drawable = d;
		if (!flipped) setImageDrawable(d);
	}

	public void setFlippedDrawable(Drawable d) {
		flippedDrawable = d;
		if (flipped) setImageDrawable(d);
	}

	public void setInterpolator(Interpolator i) {
		interpolator = i;
	}

	public void setDuration(int ms) {
		duration = ms;
	}

	public void setRotationYEnabled(boolean b) {
		rotationYEnabled = b;
	}

	public void setRotationReversed(boolean b) {
		rotationReversed = b;
	}

	public boolean isFlipped() {
		return flipped;
	}

	/**
	 * Without animation the new side shows at once; with it the half turn runs and tells the
	 * listener when it starts and ends.
	 */
	public void setFlipped(boolean flipped, boolean animated) {
		this.flipped = flipped;
		if (animated) {
			startAnimation(new FlipAnimation());
		} else {
			setImageDrawable(flipped ? flippedDrawable : drawable);
		}
	}

	public void setOnFlipListener(OnFlipListener l) {
		listener = l;
	}

	/**
	 * Turns the view from 0 to 90 degrees on the old side, then from -90 back to 0 on the new side,
	 * so neither face is ever drawn mirrored.
	 */
	private class FlipAnimation extends Animation {

		private final Camera camera = new Camera();
		private float centerX = 0;
		private float centerY = 0;

		FlipAnimation() {
			setDuration(duration);
			setInterpolator(interpolator);
			setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
					listener.onFlipStart();
				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					listener.onFlipEnd();
				}
			});
		}

		@Override
		public void initialize(int width, int height, int parentWidth, int parentHeight) {
			super.initialize(width, height, parentWidth, parentHeight);
			centerX = width / 2f;
			centerY = height / 2f;
		}

		@Override
		protected void applyTransformation(float interpolatedTime, Transformation t) {
			float degrees = 180f * interpolatedTime;
			if (interpolatedTime >= 0.5f) {
				degrees -= 180f;
				setImageDrawable(flipped ? flippedDrawable : drawable);
			}
			if (rotationReversed) degrees = -degrees;

			Matrix matrix = t.getMatrix();
			camera.save();
			if (rotationYEnabled) {
				camera.rotateY(degrees);
			} else {
				camera.rotateX(degrees);
			}
			camera.getMatrix(matrix);
			camera.restore();
			matrix.preTranslate(-centerX, -centerY);
			matrix.postTranslate(centerX, centerY);
		}
	}
}
