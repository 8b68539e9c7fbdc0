package com.my.student_for_androidphone.content.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 手写板：手指画出的笔画，可撤销、恢复和清空
 * <p>
 * savepath() holds the strokes on the pad in drawing order, deletepath() the undone ones that redo
 * puts back (a new stroke empties it). clear(true) keeps the cleared strokes so that undo, once the
 * pad is empty, brings them back; clear_num counts such clears.
 */
public class PaintView extends View {

	/** Clears that undo can still bring back. */
	int clear_num = 0;

	private final List<Path> savePath = new ArrayList<Path>();
	private final List<Path> deletePath = new ArrayList<Path>();
	private final List<List<Path>> clearedPaths = new ArrayList<List<Path>>();
	private final Paint paint;
	private final Bitmap bitmap;
	private final Canvas bitmapCanvas;
	private Path currentPath;
	private float lastX;
	private float lastY;

	public PaintView(Context context, int width, int height) {
		super(context);
		setFocusable(true);
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.BLACK);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeWidth(6 * context.getResources().getDisplayMetrics().density);
		bitmap = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
		bitmapCanvas = new Canvas(bitmap);
	}

	public List<Path> savepath() {
		return savePath;
	}

	public List<Path> deletepath() {
		return deletePath;
	}

	/** 撤销：拿掉最后一笔；板上无笔画时恢复最近一次清空的内容 */
	public void undo() {
		if (!savePath.isEmpty()) {
			deletePath.add(savePath.remove(savePath.size() - 1));
		} else if (clear_num > 0) {
			savePath.addAll(clearedPaths.remove(clearedPaths.size() - 1));
			clear_num--;
		}
		redraw();
	}

	/** 恢复：放回最后撤销的一笔 */
	public void redo() {
		if (!deletePath.isEmpty()) {
			savePath.add(deletePath.remove(deletePath.size() - 1));
			redraw();
		}
	}

	/** 清空；undoable 为 true 时清掉的笔画可由撤销恢复 */
	public void clear(boolean undoable) {
		if (undoable && !savePath.isEmpty()) {
			clearedPaths.add(new ArrayList<Path>(savePath));
			clear_num++;
		}
		savePath.clear();
		deletePath.clear();
		redraw();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(Color.WHITE);
		canvas.drawBitmap(bitmap, 0, 0, null);
		if (currentPath != null) {
			canvas.drawPath(currentPath, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			currentPath = new Path();
			currentPath.moveTo(x, y);
			lastX = x;
			lastY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			if (currentPath != null) {
				// Smooths the line through the midpoints of the touch points.
				currentPath.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
				lastX = x;
				lastY = y;
			}
			break;
		case MotionEvent.ACTION_UP:
			if (currentPath != null) {
				currentPath.lineTo(x, y);
				bitmapCanvas.drawPath(currentPath, paint);
				savePath.add(currentPath);
				deletePath.clear();
				currentPath = null;
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			currentPath = null;
			break;
		default:
			break;
		}
		invalidate();
		return true;
	}

	/** Draws the kept strokes again after one was taken away or put back. */
	private void redraw() {
		bitmap.eraseColor(Color.TRANSPARENT);
		for (Path path : savePath) {
			bitmapCanvas.drawPath(path, paint);
		}
		invalidate();
	}
}
