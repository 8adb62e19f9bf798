/*
 * A grey bitmap with a hint text is built at each size change and drawn over the view's own
 * content in onDraw. Each touch event draws the current stroke's path into that bitmap with a
 * clearing paint, which opens holes, while markCells records the grid cells the brush reached.
 * When the finger lifts, checkComplete compares the count with the threshold. Once it is met, the
 * cover is no longer drawn and touches are declined.
 */
package com.obtalor.gamecenter.sdk.offline.ui.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.MotionEvent;
import android.view.View;

import com.obtalor.gamecenter.sdk.offline.ui.dialog.NewYearDialog;

/**
 * 刮刮卡：灰色涂层盖住下面的签到图，手指划过处被擦掉。
 * The first touch hides the dialog's pointing hand (refreshIvHander). The view is split into a
 * GRID x GRID net of cells; once half of the cells have been touched the cover is removed and the
 * day's award is claimed once (getAward).
 */
public class GuaGuaKaView extends View {

	private static final int GRID = 8;

	private float mScale;
	private Bitmap mCover = null;
	private Canvas mCoverCanvas = null;
	private Paint mErasePaint;
	private Path mPath;
	private float lastX, lastY;
	private boolean[] touchedCells = new boolean[GRID * GRID];
	private int touchedCount = 0;
	private boolean isTouched = false;
	private boolean isComplete = false;

	public GuaGuaKaView(Context context, float scale) {
		super(context);
		this.mScale = scale;
		mErasePaint = new Paint();
		mErasePaint.setAntiAlias(true);
		mErasePaint.setStyle(Paint.Style.STROKE);
		mErasePaint.setStrokeJoin(Paint.Join.ROUND);
		mErasePaint.setStrokeCap(Paint.Cap.ROUND);
		// The stroke is twice the radius, so the erased band matches the reach used for counting
		// cells. At scale 1 the radius is 60 and the stroke is 120 pixels.
		mErasePaint.setStrokeWidth(getBrush() * 2);
		mErasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		mPath = new Path();
	}

	/** 笔刷半径 */
	private float getBrush() {
		return 60 * mScale;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (w <= 0 || h <= 0) {
			return;
		}
		// A new size starts from a fully grey cover, and earlier erased strokes are not carried
		// over.
		mCover = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		mCoverCanvas = new Canvas(mCover);
		mCoverCanvas.drawColor(Color.GRAY);
		Paint textPaint = new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setColor(Color.WHITE);
		textPaint.setTextSize(h / 8f);
		textPaint.setTextAlign(Paint.Align.CENTER);
		mCoverCanvas.drawText("刮开领取", w / 2f, h / 2f, textPaint);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (!isComplete && mCover != null) {
			canvas.drawBitmap(mCover, 0, 0, null);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false after completion leaves the touches unconsumed, so the parent can handle
		// them.
		if (isComplete) {
			return false;
		}
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (!isTouched) {
				isTouched = true;
				if (NewYearDialog.newYearDialog != null) {
					NewYearDialog.newYearDialog.refreshIvHander();
				}
			}
			// Each new stroke starts a fresh path, and earlier holes survive because they are
			// already cleared in the bitmap.
			mPath.reset();
			mPath.moveTo(x, y);
			markCells(x, y);
			break;
		case MotionEvent.ACTION_MOVE:
			mPath.lineTo(x, y);
			// Points between two move events are marked too, so a fast stroke leaves no gaps.
			float dist = (float) Math.hypot(x - lastX, y - lastY);
			// With a brush radius of 60 and a jump of 150 pixels, 150/60 = 2, plus 1, gives 3
			// points: at one third, at two thirds and at the end point.
			int steps = (int) (dist / getBrush()) + 1;
			for (int i = 1; i <= steps; i++) {
				markCells(lastX + (x - lastX) * i / steps, lastY + (y - lastY) * i / steps);
			}
			break;
		case MotionEvent.ACTION_UP:
			checkComplete();
			break;
		}
		lastX = x;
		lastY = y;
		if (mCoverCanvas != null) {
			mCoverCanvas.drawPath(mPath, mErasePaint);
		}
		invalidate();
		return true;
	}

	/**
	 * 标记笔刷覆盖的格子
	 */
	private void markCells(float x, float y) {
		int w = getWidth();
		int h = getHeight();
		if (w <= 0 || h <= 0) {
			return;
		}
		float r = getBrush();
		for (int row = 0; row < GRID; row++) {
			for (int col = 0; col < GRID; col++) {
				// A cell counts when the brush circle covers its centre. On a 400-pixel-wide view,
				// column 0 centres at 25 and column 7 at 375.
				float cx = (col + 0.5f) * w / GRID;
				float cy = (row + 0.5f) * h / GRID;
				int index = row * GRID + col;
				// The flag keeps a cell from being counted twice, so touchedCount stays at most
				// 64.
				if (!touchedCells[index] && Math.hypot(cx - x, cy - y) <= r) {
					touchedCells[index] = true;
					touchedCount++;
				}
			}
		}
	}

	private void checkComplete() {
		// With 64 cells the test needs 32. It runs only when the finger lifts, and once isComplete
		// is set touches are refused, so getAward is reached at most once per view.
		if (touchedCount * 2 >= GRID * GRID) {
			isComplete = true;
			if (NewYearDialog.newYearDialog != null) {
				NewYearDialog.newYearDialog.getAward();
			}
		}
	}
}
