package it.nbf.gangicliente;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Rotates a view about the vertical axis through (centreX, centreY), from fromDeg to toDeg.
 */
class Flip3dAnimation extends Animation {

	private final float fromDeg;
	private final float toDeg;
	private final float centreX;
	private final float centreY;
	private final Camera camera = new Camera();

	Flip3dAnimation(float fromDeg, float toDeg, float centreX, float centreY) {
		this.fromDeg = fromDeg;
		this.toDeg = toDeg;
		this.centreX = centreX;
		this.centreY = centreY;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		Matrix matrix = t.getMatrix();
		camera.save();
		camera.rotateY(fromDeg + (toDeg - fromDeg) * interpolatedTime);
		camera.getMatrix(matrix);
		camera.restore();
		// The rotation is about the centre, not the top left corner.
		matrix.preTranslate(-centreX, -centreY);
		matrix.postTranslate(centreX, centreY);
	}
}
