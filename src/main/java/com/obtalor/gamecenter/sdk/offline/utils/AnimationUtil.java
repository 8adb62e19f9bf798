/*
 * Starts view animations of two kinds: tweened rotate, scale (optionally with a fade) and
 * translate animations, and endless property animators that move a view around a circle by feeding
 * precomputed keyframes to translationX and translationY. The two circle methods first store the
 * center and radius in the shared fields of the singleton. They then build every keyframe through
 * getCircleY, which reads those fields, so all keyframes are computed before any later call can
 * overwrite them. The animation methods start their animation at once and return nothing, so
 * callers get no handle to the running animation.
 */
package com.obtalor.gamecenter.sdk.offline.utils;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

/**
 * 动画
 */
public class AnimationUtil {
	/**
	 * Values of locationType for startAnimation; each picks where on the circle the loop begins
	 * and which way it turns. Any other value leaves every keyframe null.
	 */
	private static final int LOCATION_A = 0;
	
	private static final int LOCATION_B = 1;
	
	private static final int LOCATION_C = 2;
	
	private static final int LOCATION_D = 3;
	
	/**
	 * Single shared instance created lazily by getInstance, so the circle fields below are shared
	 * by all callers.
	 */
	private static AnimationUtil instance = null;

	/**
	 * Center and radius of the circle being built, written at the start of startAnimation and
	 * startAnimationRomate and read by getCircleY.
	 */
	private float centerX = 0;
	private float centerY = 0;
	private float radius = 0;
	private int count;
	
	private AnimationUtil() {}
	
	/**
	 * Solves (x - centerX)² + (y - centerY)² = radius² for y, adding the root when isUpCircle is
	 * true and subtracting it otherwise. Example: center (0, 0), radius 5 and x = 3 give 4 or -4.
	 * An x farther than radius from centerX makes the root NaN.
	 */
	private float getCircleY(float x, boolean isUpCircle) {
		return isUpCircle ? (float) (centerY + Math.sqrt(radius * radius - (x - centerX) * (x - centerX))) : (float) (centerY - Math.sqrt(radius * radius - (x - centerX) * (x - centerX)));
	}
	
	public static AnimationUtil getInstance() {
		if (instance == null) {
			instance = new AnimationUtil();
		}
		
		return instance;
	}
	
	public void rotateView(View view, int fromDegrees, int toDegrees, int duration, int pivotWidth, int pivotHeight, boolean repeat) {
		try {
			// The pivot is in absolute pixels at half the given size, with integer division:
			// pivotWidth 101 gives 50.
			RotateAnimation ra = new RotateAnimation(fromDegrees, toDegrees, pivotWidth / 2, pivotHeight / 2);
			ra.setDuration(duration);
			if (repeat) {
				ra.setRepeatCount(RotateAnimation.INFINITE);
			}
			
			// The set does not share its interpolator, so the rotation keeps its own linear
			// interpolator and turns at a constant speed.
			AnimationSet as = new AnimationSet(false);
			LinearInterpolator lir = new LinearInterpolator();
			ra.setInterpolator(lir);
			as.addAnimation(ra);
			if (view != null) {
				view.startAnimation(as);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 缩放动画
	 * @param view
	 * @param scale
	 * @param pivotX
	 * @param duration
	 * @param toAlpha
	 * @param withAlpha 是否同时加入透明度动画
	 * @param reverse
	 * @param repeat
	 */
	public void scaleView(View view, float scale, float pivotX, long duration, float toAlpha, boolean withAlpha, boolean reverse, boolean repeat) {
		try {
			// Scales both axes from 1 to scale around the absolute point (pivotX, pivotX); the one
			// value serves as both pivot coordinates.
			ScaleAnimation sa = new ScaleAnimation(1.0f, scale, 1.0f, scale, Animation.ABSOLUTE, pivotX, Animation.ABSOLUTE, pivotX);
			sa.setDuration(duration);
			if (repeat) {
				sa.setRepeatCount(ScaleAnimation.INFINITE);
			}
			if (reverse) {
				// Reverse mode only shows while the animation repeats, that is, when repeat is
				// also true.
				sa.setRepeatMode(ScaleAnimation.REVERSE);
			}
			LinearInterpolator lir = new LinearInterpolator();
			sa.setInterpolator(lir);
			
			AlphaAnimation aa = new AlphaAnimation(1f, toAlpha);
			// The fade lasts twice as long as the scale and has no reverse mode, so when both
			// repeat it jumps back to full opacity at each cycle.
			aa.setDuration(duration * 2);
			if (repeat) {
				aa.setRepeatCount(ScaleAnimation.INFINITE);
			}
			
			AnimationSet as = new AnimationSet(false);
			// Fill-after keeps the last frame on screen once a non-repeating animation ends.
			as.setFillAfter(true);
			as.setFillBefore(false);
			as.addAnimation(sa);
			if (withAlpha) {
				as.addAnimation(aa);
			}
			if (view != null) {
				view.startAnimation(as);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 开始属性动画
	 * @param animView
	 * @param locationType
	 * @param animDuration
	 * @param params 0为原点坐标X，1为原点坐标Y，2为原点半径
	 */
	@SuppressLint("NewApi")
	public void startAnimation(final View animView, final int locationType, final long animDuration , final float[] params) {
		// params needs at least three values. The center is in translation units, which are
		// offsets from the view's laid-out position.
		centerX = params[0];
		centerY = params[1];
		radius = params[2];
		// Four keyframes per unit of radius, truncated: radius 10 gives 40 keyframes and keyStep
		// 0.025, with fractions from 0.025 up to about 1.0. x moves one unit per keyframe.
		count = (int) (radius * 4);
		Keyframe[] kfs1 = new Keyframe[count];
		Keyframe[] kfs2 = new Keyframe[count];
		float key1 = 0;
		float keyStep = 1.f / count;
		key1 = keyStep;
		for (int i = 0; i < count; i ++) {
			if (locationType == LOCATION_A) {
				// A: the first half walks x up from centerX - radius on the + root, and the second
				// half walks back down from centerX + radius on the - root. With radius 10, i
				// 0..19 gives x = cx-10..cx+9 and i 20..39 gives cx+10..cx-9.
				if (i < count / 2) {
					kfs1[i] = Keyframe.ofFloat(key1, i + centerX - radius);
					kfs2[i] = Keyframe.ofFloat(key1, getCircleY(i + centerX - radius, true));
					Log.i("AnimationUtil", "key1 = "+key1+" keyStep="+keyStep);
				} else {
					kfs1[i] = Keyframe.ofFloat(key1, centerX + radius - (i - radius * 2));
					kfs2[i] = Keyframe.ofFloat(key1, getCircleY(centerX + radius - (i - radius * 2), false));
					Log.i("AnimationUtil", "key2 = "+key1+" keyStep="+keyStep);
				}
			} else if (locationType == LOCATION_B) {
				// B starts at centerX. The first quarter goes right on the + root and the middle
				// half goes left from centerX + radius on the - root. The last quarter returns to
				// centerX on the + root. With radius 10, i 10 gives cx+10, i 29 gives cx-9 and i
				// 30 gives cx-10.
				if (i < count / 4) {
					kfs1[i] = Keyframe.ofFloat(key1, i + centerX);
					kfs2[i] = Keyframe.ofFloat(key1, getCircleY(i + centerX, true));
				} else if (i >= count  / 4 && i < 3 * count / 4) {
					kfs1[i] = Keyframe.ofFloat(key1, centerX + radius * 2 - i);
					kfs2[i] = Keyframe.ofFloat(key1, getCircleY(centerX + radius * 2 - i, false));
				} else {
					kfs1[i] = Keyframe.ofFloat(key1, centerX - radius * 4 + i);
					kfs2[i] = Keyframe.ofFloat(key1, getCircleY(centerX - radius * 4 + i, true));
				}
			} else if (locationType == LOCATION_C) {
				// C starts at centerX + radius and goes left on the - root for the first half,
				// then goes right from centerX - radius on the + root.
				if (i >= count / 2) {
					kfs1[i] = Keyframe.ofFloat(key1, i + centerX - radius * 3);
					kfs2[i] = Keyframe.ofFloat(key1, getCircleY(i + centerX - radius * 3, true));
				} else {
					kfs1[i] = Keyframe.ofFloat(key1, centerX + radius - i);
					kfs2[i] = Keyframe.ofFloat(key1, getCircleY(centerX + radius - i, false));
				}
			} else if (locationType == LOCATION_D) {
				// D mirrors B. The first quarter goes left from centerX on the - root and the
				// middle half goes right from centerX - radius on the + root. The last quarter
				// goes from centerX + radius back toward centerX on the - root.
				if (i < count / 4) {
					kfs1[i] = Keyframe.ofFloat(key1, centerX - i);
					kfs2[i] = Keyframe.ofFloat(key1, getCircleY(centerX - i, false));
				} else if (i >= count  / 4 && i < 3 * count / 4) {
					kfs1[i] = Keyframe.ofFloat(key1, centerX + i - radius * 2);
					kfs2[i] = Keyframe.ofFloat(key1, getCircleY(centerX + i - radius * 2, true));
				} else {
					kfs1[i] = Keyframe.ofFloat(key1, centerX + radius * 4 - i);
					kfs2[i] = Keyframe.ofFloat(key1, getCircleY(centerX + radius * 4 - i, false));
				}
			}
			
			key1 += keyStep;
		}
		
		PropertyValuesHolder pvh1 = PropertyValuesHolder.ofKeyframe("translationX", kfs1);
		PropertyValuesHolder pvh2 = PropertyValuesHolder.ofKeyframe("translationY", kfs2);
		// Infinite repeat with linear interpolation gives each keyframe equal time, so the view
		// circles at a steady pace.
		ObjectAnimator oa = ObjectAnimator.ofPropertyValuesHolder(animView, pvh2, pvh1).setDuration(animDuration);
		oa.setRepeatCount(ObjectAnimator.INFINITE);
		oa.setInterpolator(new LinearInterpolator());
		oa.start();
	}
	
	@SuppressLint("NewApi")
	public void startAnimationRomate(final View animView, final int locationType, final long animDuration , final float[] params, int startAngle) {
		centerX = params[0];
		centerY = params[1];
		radius = params[2];
		// One keyframe per degree, 360 in all.
		count = 360;
		Keyframe[] kfs1 = new Keyframe[count];
		Keyframe[] kfs2 = new Keyframe[count];
		float key1 = 0;
		float keyStep = 1.f / count;
		key1 = keyStep;
		for (int i = 0; i < count; i++) {
			// The angle is startAngle plus i degrees converted to radians; startAngle is added
			// unconverted, so it acts in radians. Example: startAngle 0 and i 90 give π/2, so x =
			// centerX and y = centerY + radius.
			kfs1[i] = Keyframe.ofFloat(key1, centerX + (float) (radius * Math.cos(startAngle+Math.PI/180*i)));
			kfs2[i] = Keyframe.ofFloat(key1, centerY + (float) (radius * Math.sin(startAngle+Math.PI/180*i)));
			key1 += keyStep;
		}
		PropertyValuesHolder pvh1 = PropertyValuesHolder.ofKeyframe("translationX", kfs1);
		PropertyValuesHolder pvh2 = PropertyValuesHolder.ofKeyframe("translationY", kfs2);
		ObjectAnimator oa = ObjectAnimator.ofPropertyValuesHolder(animView, pvh2, pvh1).setDuration(animDuration);
		oa.setRepeatCount(ObjectAnimator.INFINITE);
		oa.setInterpolator(new LinearInterpolator());
		oa.start();
	}
	
	/**
	 * 移动动画
	 * @param view
	 * @param fromXDelta
	 * @param toXDelta
	 * @param fromYDelta
	 * @param toYDelta
	 * @param duration
	 * @param reverse
	 * @param repeat
	 */
	public void translateAnimation(View view, float fromXDelta, float toXDelta, float fromYDelta, float toYDelta, int duration, boolean reverse, boolean repeat) {
		try {
			TranslateAnimation translate = new TranslateAnimation(
					fromXDelta,
					toXDelta,
					fromYDelta,
					toYDelta
					);
			translate.setDuration(duration);
			// Each call adds a random start delay of 0 to 999 ms, so views started together do not
			// move in step.
			translate.setStartOffset((long) (Math.random() * 1000));
			if (reverse) {
				translate.setRepeatMode(TranslateAnimation.REVERSE);
			}
			// A non-repeating translation leaves the view at its end offset.
			translate.setFillAfter(true);
			translate.setFillBefore(false);
			if (repeat) {
				translate.setRepeatCount(TranslateAnimation.INFINITE);
			}
			
			AnimationSet as = new AnimationSet(false);
			LinearInterpolator lir = new LinearInterpolator();
			translate.setInterpolator(lir);
			as.addAnimation(translate);
			
			if (view != null) {
				view.startAnimation(translate);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
