/*
 * Draws a square drawer indicator whose look depends on one parameter. Each of three strokes is
 * interpolated linearly between its bar position and its arrow position, and the whole path is
 * turned about the square's center by 180 degrees times the parameter. The flip flag chooses the
 * direction of that turn. Every setter invalidates, so the next draw shows the new colour,
 * parameter, flip, alpha or filter.
 */
package com.milevio.phtrafficcam.v2;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * The drawer indicator: three bars (the menu sign) at parameter 0 that morph into an arrow at
 * parameter 1 while turning half a circle. Flipped, it turns the other way, so a closing drawer
 * turns the arrow back from the other side.
 */
public class DrawerArrowDrawable extends Drawable {

	private static final float SIZE_DP = 24;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path path = new Path();
	private final float size;
	/**
	 * Not clamped: a value outside 0 to 1 extrapolates beyond the bars or the arrow and turns
	 * further than half a circle.
	 */
	private float parameter;
	private boolean flip;

	public DrawerArrowDrawable(Resources resources) {
		// 24 dp in pixels, for example 48 px at density 2. The value is the side of the drawn
		// square and the intrinsic width and height, and the stroke width is a twelfth of it, 4 px
		// in that example.
		size = SIZE_DP * resources.getDisplayMetrics().density;
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeWidth(size / 12);
	}

	public void setStrokeColor(int color) {
		paint.setColor(color);
		invalidateSelf();
	}

	public void setParameter(float parameter) {
		this.parameter = parameter;
		invalidateSelf();
	}

	public void setFlip(boolean flip) {
		this.flip = flip;
		invalidateSelf();
	}

	@Override
	public void draw(Canvas canvas) {
		// Bars run from x .15 to .85 at y .25, .5 and .75 (in units of size); at parameter 1 the
		// outer bars become the two strokes of an arrow head at the right end of the middle bar.
		path.rewind();
		bar(.15f, .5f, .85f, .5f, .15f, .5f, .85f, .5f);
		// At parameter .5 the top stroke runs from (.325, .225) to (.85, .375), times size, which
		// is halfway from its bar to its arrow stroke.
		bar(.15f, .25f, .85f, .25f, .5f, .2f, .85f, .5f);
		bar(.15f, .75f, .85f, .75f, .5f, .8f, .85f, .5f);

		Rect bounds = getBounds();
		// save and restore keep this translation and rotation from affecting whatever the canvas
		// draws next.
		canvas.save();
		// Centers the square in the bounds, so larger bounds leave equal margins while the path
		// keeps coordinates from 0 to size.
		canvas.translate(bounds.left + (bounds.width() - size) / 2,
				bounds.top + (bounds.height() - size) / 2);
		// The turn is about the square's center. The arrow is built pointing right, with its head
		// at x .85, so at parameter 1 it points left.
		canvas.rotate((flip ? -180 : 180) * parameter, size / 2, size / 2);
		canvas.drawPath(path, paint);
		canvas.restore();
	}

	private void bar(float x0, float y0, float x1, float y1,
			float arrowX0, float arrowY0, float arrowX1, float arrowY1) {
		path.moveTo(lerp(x0, arrowX0), lerp(y0, arrowY0));
		path.lineTo(lerp(x1, arrowX1), lerp(y1, arrowY1));
	}

	private float lerp(float bars, float arrow) {
		// Interpolates one coordinate and scales it to pixels. For example, bars .25, arrow .2 and
		// parameter 1 give .2 × size.
		return (bars + (arrow - bars) * parameter) * size;
	}

	@Override
	public int getIntrinsicWidth() {
		return (int) size;
	}

	@Override
	public int getIntrinsicHeight() {
		return (int) size;
	}

	@Override
	public void setAlpha(int alpha) {
		paint.setAlpha(alpha);
		invalidateSelf();
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
		paint.setColorFilter(colorFilter);
		invalidateSelf();
	}

	@Override
	public int getOpacity() {
		// Always translucent, because the strokes cover only part of the square and the alpha can
		// be lowered.
		return PixelFormat.TRANSLUCENT;
	}
}
