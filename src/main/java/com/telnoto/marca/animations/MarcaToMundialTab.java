/*
 * A tab that, when selected, replaces the activity's content with a two-picture layout, flips it
 * in two stages, then opens MundialMarcaTabWidgetLauncher. onSelect finds the views and, 100 ms
 * later, starts a rotation from 0 to 90. When that ends, DisplayNextView posts SwapViews, which
 * hides picture1, shows picture2 and rotates from 90 to 180. When the second stage ends,
 * SetNewContent starts the launcher and finishes this activity. The view fields are set in
 * onSelect and read by every later stage.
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
import com.telnoto.marca.MundialMarcaTabWidgetLauncher;
import com.telnoto.marca.R;

public class MarcaToMundialTab extends Tab {
	
	private ImageView mImageView1;
    private ImageView mImageView2;
    private ViewGroup mContainer;
    
	public MarcaToMundialTab(Activity context, String tabTag) {
		super(context, tabTag);
	}
	
	@Override
	public boolean onSelect() {
		context.setContentView(R.layout.animations_main_screen);
        
        mImageView1 = (ImageView) context.findViewById(R.id.picture1);
        mImageView2 = (ImageView) context.findViewById(R.id.picture2);
        mContainer = (ViewGroup) context.findViewById(R.id.container);

        mContainer.setPersistentDrawingCache(ViewGroup.PERSISTENT_ANIMATION_CACHE);
        
        // Delaying the first stage means the pivot is read after the new layout has had a chance
        // to be laid out.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
            	applyRotation(0, 0, 90);
            }
        }, 100);
        
        return true;
	}
	
	private void applyRotation(int position, float start, float end) {
        // Find the center of the container
        final float centerX = mContainer.getWidth() / 2.0f;
        final float centerY = mContainer.getHeight() / 2.0f;

        // Create a new 3D rotation with the supplied parameter
        // The animation listener is used to trigger the next animation
        final Rotate3dAnimation rotation = new Rotate3dAnimation(start, end, centerX, centerY, 310.0f, true);
        rotation.setDuration(500);
        // Holds the 90-degree end state until SwapViews starts the next stage, so the container
        // does not snap back between stages.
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

        public void onAnimationStart(Animation animation) {
        }

        public void onAnimationEnd(Animation animation) {
            // Posted rather than run inside the callback, so the swap and the next animation start
            // after this animation has finished dispatching.
            mContainer.post(new SwapViews(mPosition));
        }
        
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

            // Position 0, as passed from onSelect, takes this branch. Position -1 would show
            // picture1 and rotate back to 0 instead.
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
        public void onAnimationStart(Animation animation) {
        }

        /**
         * Finishing after starting the launcher removes this animation screen, so going back does
         * not return to it.
         */
        public void onAnimationEnd(Animation animation) {
        	Intent i = new Intent(context, MundialMarcaTabWidgetLauncher.class);
			context.startActivity(i);
			context.finish();
        }
        
        public void onAnimationRepeat(Animation animation) {
        }
    }
}
