/*
 * Extends ListView with pull-down refresh and pull-up load-more, all driven from onTouchEvent. A
 * drag at the top changes the header row's layout height, and a drag at the bottom grows the
 * footer content's bottom margin, each by finger travel divided by DRAG_RATE. On lift, the refresh
 * or load callback fires if the pull passed its threshold. One shared Scroller then slides the
 * released part back, frame by frame in computeScroll. refreshing and loadingMore stay true until
 * the owner calls stopRefresh or stopLoadMore, and while set they block further callbacks of that
 * kind.
 */
package com.my.student_for_androidphone.content.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Scroller;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载更多的列表
 * <p>
 * The header row (list position 0) grows as the first row is pulled down; let go past its full
 * height, it stays open and XListViewListener.onRefresh runs until stopRefresh. The footer row
 * (shown only after setPullLoadEnable(true)) loads more when pulled up far enough or tapped, until
 * stopLoadMore. Header and footer are built in code.
 */
public class XListView extends ListView {

	/** 下拉刷新和加载更多的回调 */
	public interface XListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	/** A drag moves the header or footer by the finger's distance divided by this. */
	private static final float DRAG_RATE = 1.8f;
	/**
	 * Milliseconds the Scroller takes to slide the header or footer back.
	 */
	private static final int RESET_DURATION = 400;
	/**
	 * Fixed height of the header content; pulling the header row taller than this arms a refresh.
	 */
	private static final int HEADER_HEIGHT_DP = 60;
	private static final int FOOTER_HEIGHT_DP = 50;
	/** Pull-up distance past which letting go loads more. */
	private static final int LOAD_MORE_DISTANCE_DP = 50;

	/**
	 * Shared by header and footer: NORMAL shows the pull hint, READY the release hint, LOADING the
	 * progress bar.
	 */
	private static final int STATE_NORMAL = 0;
	private static final int STATE_READY = 1;
	private static final int STATE_LOADING = 2;

	/**
	 * Drives both the header and footer animations; scrollingHeader records which one the current
	 * animation belongs to, so starting a new reset takes over the other.
	 */
	private final Scroller scroller;
	private boolean scrollingHeader;
	/**
	 * Raw screen Y of the previous event, or -1 between gestures; onTouchEvent seeds it from the
	 * current event when unset, so a gesture whose DOWN was not seen still gets a usable delta.
	 */
	private float lastY = -1;
	private XListViewListener listener;

	private final LinearLayout headerView;
	private final LinearLayout headerContent;
	private final TextView headerHintView;
	private final TextView headerTimeView;
	private final ProgressBar headerProgress;
	/**
	 * In pixels: at density 2.0, 60 dp gives 120 px.
	 */
	private final int headerContentHeight;
	private boolean pullRefreshEnabled = true;
	private boolean refreshing = false;
	/**
	 * Starts at -1, which matches no state, so the constructor's first
	 * setHeaderState(STATE_NORMAL) is not skipped and sets the hint text.
	 */
	private int headerState = -1;

	private final LinearLayout footerContent;
	private final TextView footerHintView;
	private final ProgressBar footerProgress;
	/**
	 * In pixels: at density 2.0, 50 dp gives 100 px.
	 */
	private final int loadMoreDistance;
	private boolean pullLoadEnabled = false;
	private boolean loadingMore = false;

	public XListView(Context context) {
		this(context, null);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		scroller = new Scroller(context, new DecelerateInterpolator());
		headerContentHeight = (int) (HEADER_HEIGHT_DP * density);
		loadMoreDistance = (int) (LOAD_MORE_DISTANCE_DP * density);

		// 列表头：可见高度从0开始，内容贴底
		headerView = new LinearLayout(context);
		headerView.setGravity(Gravity.BOTTOM);
		// Height 0 hides the header row. Dragging changes this height, while headerContent keeps
		// its fixed height and, with bottom gravity, is revealed from its bottom edge as the row
		// grows.
		headerView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, 0));
		headerContent = new LinearLayout(context);
		headerContent.setOrientation(LinearLayout.HORIZONTAL);
		headerContent.setGravity(Gravity.CENTER);
		headerProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		headerProgress.setVisibility(View.INVISIBLE);
		headerContent.addView(headerProgress);
		LinearLayout headerTexts = new LinearLayout(context);
		headerTexts.setOrientation(LinearLayout.VERTICAL);
		headerTexts.setGravity(Gravity.CENTER);
		headerTexts.setPadding((int) (10 * density), 0, 0, 0);
		headerHintView = new TextView(context);
		headerHintView.setTextColor(Color.DKGRAY);
		headerTimeView = new TextView(context);
		headerTimeView.setTextColor(Color.GRAY);
		headerTimeView.setTextSize(12);
		headerTimeView.setVisibility(View.GONE);
		headerTexts.addView(headerHintView);
		headerTexts.addView(headerTimeView);
		headerContent.addView(headerTexts);
		headerView.addView(headerContent, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				headerContentHeight));
		setHeaderState(STATE_NORMAL);
		// The header becomes list position 0, which onTouchEvent tests with
		// getFirstVisiblePosition() == 0.
		addHeaderView(headerView);

		// 列表尾：上拉时底边距变大
		LinearLayout footerView = new LinearLayout(context);
		footerView.setOrientation(LinearLayout.VERTICAL);
		footerContent = new LinearLayout(context);
		footerContent.setOrientation(LinearLayout.HORIZONTAL);
		footerContent.setGravity(Gravity.CENTER);
		footerProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		footerProgress.setVisibility(View.GONE);
		footerContent.addView(footerProgress);
		footerHintView = new TextView(context);
		footerHintView.setTextColor(Color.DKGRAY);
		footerHintView.setPadding((int) (10 * density), 0, 0, 0);
		footerContent.addView(footerHintView);
		footerView.addView(footerContent, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				(int) (FOOTER_HEIGHT_DP * density)));
		// Stays GONE until setPullLoadEnable(true), so the footer row takes no space.
		footerContent.setVisibility(View.GONE);
		// A tap loads more too; startLoadMore ignores it while disabled or already loading.
		footerContent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		setFooterState(STATE_NORMAL);
		// Added last and not selectable, so the footer is always at getCount() - 1, the position
		// onTouchEvent checks.
		addFooterView(footerView, null, false);
	}

	public void setXListViewListener(XListViewListener listener) {
		this.listener = listener;
	}

	/** 是否允许下拉刷新 */
	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnabled = enable;
		// The drag checks in onTouchEvent also require pullRefreshEnabled, so hiding the content
		// here also stops the header from opening.
		headerContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
	}

	/** 是否显示“查看更多”并允许上拉加载 */
	public void setPullLoadEnable(boolean enable) {
		pullLoadEnabled = enable;
		if (enable) {
			// Re-enabling clears a load left running, so the footer accepts pulls and taps again.
			loadingMore = false;
			setFooterState(STATE_NORMAL);
			footerContent.setVisibility(View.VISIBLE);
		} else {
			footerContent.setVisibility(View.GONE);
			// Disabling also drops any open pull margin at once, without animation.
			setFooterBottomMargin(0);
		}
	}

	/** 刷新结束：列表头收回 */
	public void stopRefresh() {
		// Does nothing unless a refresh is running.
		if (refreshing) {
			refreshing = false;
			setHeaderState(STATE_NORMAL);
			// With refreshing now false, the header slides from its current height to 0.
			resetHeaderHeight();
		}
	}

	/** 加载结束：列表尾回到“查看更多” */
	public void stopLoadMore() {
		// Only the text and progress bar change; the footer margin was already reset when the
		// finger lifted.
		if (loadingMore) {
			loadingMore = false;
			setFooterState(STATE_NORMAL);
		}
	}

	/** 上次刷新的时间，显示在列表头 */
	public void setRefreshTime(String time) {
		headerTimeView.setText("上次更新时间：" + time);
		headerTimeView.setVisibility(View.VISIBLE);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Seeds lastY for a gesture that began without a DOWN reaching this view.
		if (lastY == -1) {
			lastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			// Pull-down applies only while the header is the first visible position and either the
			// header is open or the finger moves down, so an upward move first closes an open
			// header before the list itself scrolls.
			if (pullRefreshEnabled && getFirstVisiblePosition() == 0
					&& (getHeaderHeight() > 0 || deltaY > 0)) {
				// Example: a 90 px downward move at DRAG_RATE 1.8 grows the header by 50 px;
				// setHeaderHeight clamps the result at 0.
				setHeaderHeight((int) (getHeaderHeight() + deltaY / DRAG_RATE));
				// While refreshing, the header keeps its loading text however far it is dragged.
				if (!refreshing) {
					setHeaderState(getHeaderHeight() > headerContentHeight ? STATE_READY : STATE_NORMAL);
				}
				// The header row itself grows, so the list must not scroll as well.
				setSelection(0);
				// Consuming the move keeps ListView from also handling it.
				return true;
			}
			// Pull-up applies only when the footer is visible, no load is running, and either the
			// margin is open or the finger moves up. deltaY is negative then, so subtracting it
			// grows the margin.
			if (pullLoadEnabled && !loadingMore && getLastVisiblePosition() == getCount() - 1
					&& (getFooterBottomMargin() > 0 || deltaY < 0)) {
				setFooterBottomMargin((int) (getFooterBottomMargin() - deltaY / DRAG_RATE));
				// At density 2.0 the threshold is 100 px of margin, so more than 180 px of upward
				// finger travel (100 × 1.8) shows the release hint.
				setFooterState(getFooterBottomMargin() > loadMoreDistance ? STATE_READY : STATE_NORMAL);
			}
			// Unlike the header case, this does not return, so the list still gets the move as
			// well.
			break;
		default:
			// ACTION_UP and ACTION_CANCEL
			lastY = -1;
			// Every other action, including up and cancel, ends the gesture. A header pulled past
			// its content height starts one refresh; resetHeaderHeight then settles it at full
			// height while refreshing, or at 0 otherwise.
			if (getFirstVisiblePosition() == 0 && getHeaderHeight() > 0) {
				if (pullRefreshEnabled && !refreshing && getHeaderHeight() > headerContentHeight) {
					refreshing = true;
					setHeaderState(STATE_LOADING);
					if (listener != null) {
						// Without a listener, the header still shows loading until stopRefresh is
						// called.
						listener.onRefresh();
					}
				}
				resetHeaderHeight();
			}
			// A footer pulled past loadMoreDistance starts a load; either way its margin slides
			// back to 0.
			if (getFooterBottomMargin() > 0) {
				if (pullLoadEnabled && getFooterBottomMargin() > loadMoreDistance) {
					startLoadMore();
				}
				resetFooterHeight();
			}
			break;
		}
		// Every event also reaches ListView, except the header-drag moves returned above.
		return super.onTouchEvent(ev);
	}

	@Override
	public void computeScroll() {
		// Runs during drawing. While the scroller is active, each frame applies its current Y to
		// the header height or footer margin, and postInvalidate asks for the next frame until
		// computeScrollOffset returns false.
		if (scroller.computeScrollOffset()) {
			if (scrollingHeader) {
				setHeaderHeight(scroller.getCurrY());
			} else {
				setFooterBottomMargin(scroller.getCurrY());
			}
			postInvalidate();
		}
		super.computeScroll();
	}

	private void startLoadMore() {
		// Guards both entry points, the release in onTouchEvent and a tap on the footer.
		if (!pullLoadEnabled || loadingMore) {
			return;
		}
		loadingMore = true;
		setFooterState(STATE_LOADING);
		if (listener != null) {
			listener.onLoadMore();
		}
	}

	private int getHeaderHeight() {
		// Reads the layout height rather than the measured height, so it returns what
		// setHeaderHeight wrote even before layout runs.
		return headerView.getLayoutParams().height;
	}

	private void setHeaderHeight(int height) {
		LayoutParams params = (LayoutParams) headerView.getLayoutParams();
		// Negative heights from an upward drag or a scroller overshoot become 0.
		params.height = Math.max(height, 0);
		headerView.setLayoutParams(params);
	}

	/** Slides the header back: to its full height while refreshing, else closed. */
	private void resetHeaderHeight() {
		int height = getHeaderHeight();
		// While refreshing, a header shorter than its content is left as it is rather than opened:
		// at 80 px with a 120 px content it stays at 80, while at 200 px it slides to 120.
		int target = refreshing ? headerContentHeight : 0;
		if (height == target || (refreshing && height < headerContentHeight)) {
			return;
		}
		scrollingHeader = true;
		// startScroll takes a start and a delta: from 200 px to 0 the delta is -200, and the
		// Scroller's Y runs from 200 to 0 over 400 ms.
		scroller.startScroll(0, height, 0, target - height, RESET_DURATION);
		// The redraw calls computeScroll, which starts applying the animation.
		invalidate();
	}

	private int getFooterBottomMargin() {
		// The footer's pull distance is the bottom margin of its content, which stretches the
		// footer row below the hint.
		return ((LinearLayout.LayoutParams) footerContent.getLayoutParams()).bottomMargin;
	}

	private void setFooterBottomMargin(int margin) {
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) footerContent.getLayoutParams();
		params.bottomMargin = Math.max(margin, 0);
		footerContent.setLayoutParams(params);
	}

	private void resetFooterHeight() {
		int margin = getFooterBottomMargin();
		// Nothing to animate when the margin is already 0.
		if (margin > 0) {
			scrollingHeader = false;
			scroller.startScroll(0, margin, 0, -margin, RESET_DURATION);
			invalidate();
		}
	}

	private void setHeaderState(int state) {
		// Repeated states are skipped, since onTouchEvent calls this on every move.
		if (state == headerState) {
			return;
		}
		headerState = state;
		switch (state) {
		case STATE_READY:
			headerHintView.setText("松开刷新数据");
			headerProgress.setVisibility(View.INVISIBLE);
			break;
		case STATE_LOADING:
			headerHintView.setText("正在加载...");
			headerProgress.setVisibility(View.VISIBLE);
			break;
		default:
			headerHintView.setText("下拉刷新");
			headerProgress.setVisibility(View.INVISIBLE);
			break;
		}
	}

	/**
	 * No repeat check here: the text and progress bar are set again on every call.
	 */
	private void setFooterState(int state) {
		switch (state) {
		case STATE_READY:
			footerHintView.setText("松开载入更多");
			footerProgress.setVisibility(View.GONE);
			break;
		case STATE_LOADING:
			footerHintView.setText("正在加载...");
			footerProgress.setVisibility(View.VISIBLE);
			break;
		default:
			footerHintView.setText("查看更多");
			footerProgress.setVisibility(View.GONE);
			break;
		}
	}
}
