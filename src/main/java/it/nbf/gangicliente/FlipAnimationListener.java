package it.nbf.gangicliente;

import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * End of the first half of a flip (the shown face turned edge-on): hides that face, shows the
 * other one and turns it from edge-on back to flat. The code button and retroImage sit in
 * retroLayout, so they turn and hide with it.
 */
class FlipAnimationListener implements Animation.AnimationListener {

	private final boolean frontShown;
	private final ImageView frontImage;
	private final RelativeLayout retroLayout;

	FlipAnimationListener(boolean frontShown, ImageView frontImage, ImageView retroImage, ImageView codeButton, RelativeLayout retroLayout) {
		this.frontShown = frontShown;
		this.frontImage = frontImage;
		this.retroLayout = retroLayout;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		View shown = frontShown ? frontImage : retroLayout;
		View other = frontShown ? retroLayout : frontImage;
		Flip3dAnimation secondHalf = new Flip3dAnimation(frontShown ? -90 : 90, 0, frontImage.getWidth() / 2.0f, frontImage.getHeight() / 2.0f);
		secondHalf.setDuration(500);
		secondHalf.setFillAfter(true);
		secondHalf.setInterpolator(new AccelerateInterpolator());
		shown.clearAnimation();
		shown.setVisibility(View.GONE);
		other.setVisibility(View.VISIBLE);
		other.startAnimation(secondHalf);
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
