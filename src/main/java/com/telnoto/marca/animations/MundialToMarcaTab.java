/*
 * Flips the two-picture layout from 180 back to 0 degrees and then opens MarcaTabWidgetLauncher.
 * onSelect hides both pictures and, 100 ms later, rotates the container from 180 to 90, showing
 * picture2 as that stage starts. SwapViews, given position -1, then hides picture2, shows picture1
 * and rotates from 90 down to 0. After that, SetNewContent starts the launcher and finishes the
 * activity.
 */
package com.telnoto.marca.animations;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import com.quanoza.tabwidget.Tab;
import com.telnoto.marca.MarcaTabWidgetLauncher;
import com.telnoto.marca.R;

public class MundialToMarcaTab extends Tab {

	private ImageView mImageView1;
	private ImageView mImageView2;
	private ViewGroup mContainer;

	public MundialToMarcaTab(Activity context, String tabTag) {
		super(context, tabTag);
	}

	@Override
	public boolean onSelect() {
		context.setContentView(R.layout.animations_main_screen);

		mImageView1 = (ImageView) context.findViewById(R.id.picture1);
		mImageView2 = (ImageView) context.findViewById(R.id.picture2);
		mContainer = (ViewGroup) context.findViewById(R.id.container);
		
		// Hide both views until the rotation starts.
		mImageView1.setVisibility(View.GONE);
		mImageView2.setVisibility(View.GONE);

		mContainer.setPersistentDrawingCache(ViewGroup.PERSISTENT_ANIMATION_CACHE);

		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// Position -1 sends SwapViews into its else branch, so stage two rotates from 90
				// to 0 and ends with picture1 visible.
				applyRotation(-1, 180, 90);
			}
		}, 100);

		return true;
	}

	private void applyRotation(int position, float start, float end) {
		// Find the center of the container
		final float centerX = mContainer.getWidth() / 2.0f;
		// Width and height are read when this runs, not in onSelect; a 480 by 800 container pivots
		// at (240, 400).
		final float centerY = mContainer.getHeight() / 2.0f;

		// Create a new 3D rotation with the supplied parameter
		// The animation listener is used to trigger the next animation
		final Rotate3dAnimation rotation = new Rotate3dAnimation(start, end, centerX, centerY, 310.0f, true);
		rotation.setDuration(500);
		// Holds the 90-degree state until SwapViews starts the second stage.
		rotation.setFillAfter(true);
		rotation.setInterpolator(new AccelerateInterpolator());
		rotation.setAnimationListener(new DisplayNextView(position));

		mContainer.startAnimation(rotation);
	}

	private final class DisplayNextView implements Animation.AnimationListener {
		private final int mPosition;

		private DisplayNextView(int position) {
			mPosition = position;
		}

		@Override
		public void onAnimationStart(Animation animation) {
			mImageView2.setVisibility(View.VISIBLE);
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			// Posting defers the swap until this end callback has returned.
			mContainer.post(new SwapViews(mPosition));
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}
	}

	private final class SwapViews implements Runnable {
		private final int mPosition;

		public SwapViews(int position) {
			mPosition = position;
		}

		@Override
		public void run() {
			final float centerX = mContainer.getWidth() / 2.0f;
			final float centerY = mContainer.getHeight() / 2.0f;
			Rotate3dAnimation rotation;

			// Only -1 is passed in this class, so this branch is not taken here.
			if (mPosition > -1) {
				mImageView1.setVisibility(View.GONE);
				mImageView2.setVisibility(View.VISIBLE);
				mImageView2.requestFocus();

				rotation = new Rotate3dAnimation(90, 180, centerX, centerY, 310.0f, false);
			} else {
				mImageView2.setVisibility(View.GONE);
				mImageView1.setVisibility(View.VISIBLE);
				mImageView1.requestFocus();

				rotation = new Rotate3dAnimation(90, 0, centerX, centerY, 310.0f, false);
			}

			rotation.setDuration(500);
			rotation.setFillAfter(true);
			rotation.setInterpolator(new DecelerateInterpolator());
			rotation.setAnimationListener(new SetNewContent(0));

			mContainer.startAnimation(rotation);
		}
	}

	private final class SetNewContent implements Animation.AnimationListener {
		private SetNewContent(int position) {

		}

		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			Intent i = new Intent(context, MarcaTabWidgetLauncher.class);
			context.startActivity(i);
			// finish() removes this animation screen, so going back does not return to it.
			context.finish();
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}
	}
}
