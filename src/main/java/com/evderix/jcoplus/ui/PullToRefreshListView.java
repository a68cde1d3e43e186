/*
 * A ListView with a hidden header and footer that the user drags into view at the top or bottom of
 * the list to ask for a refresh or for more items. The header and footer each run their own state
 * machine, mState and mLoadState. Touch moves take a state from DONE to PULL_To_REFRESH to
 * RELEASE_To_REFRESH, and lifting the finger in RELEASE_To_REFRESH moves it to REFRESHING and
 * calls the listener. The owner must then call onRefreshComplete or onLoadMoreComplete to return
 * to DONE. onScroll saves the item counts that onTouchEvent reads to tell whether the list sits at
 * its top or bottom, and it also reports scroll direction to an optional callback. One extra view
 * can be placed inside the header; it adds to the hidden height and can stay half-revealed after a
 * short pull.
 */
package com.evderix.jcoplus.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evderix.caihongyun.R;

/**
 * 带有下拉刷新,上拉刷新操作的 ListView .
 */
public class PullToRefreshListView extends ListView implements
        AbsListView.OnScrollListener {

    /**
     * State codes shared by mState and mLoadState. Both REFRESHING and LOADING block any further
     * drag handling and any release handling for that state machine.
     */
    private static final int RELEASE_To_REFRESH = 0;
    private static final int PULL_To_REFRESH = 1;
    private static final int REFRESHING = 2;
    private static final int DONE = 3;
    private static final int LOADING = 4;

    /**
     * Drag distance is divided by this before it is turned into padding, so a 200px finger move
     * reveals 100px of header or footer.
     */
    private static final float RATIO = 2.0f; // 手势移动倍数

    private LayoutInflater mInflater;

    /**
     * The top child's offset must change by more than this within the same row before onScroll
     * reports a direction. It stays 0 until setScrollThreshold is called.
     */
    private int mScrollThreshold;

    private ProgressBar mProgressBar;
    private TextView mTipsTextview; // 下拉/释放刷新提示
    private ImageView mArrowImageView; // 下拉/释放刷新图标

    private RotateAnimation mAnimation; // 释放刷新动画
    private RotateAnimation mReverseAnimation; // 反转动画

    private LinearLayout mHeadView; // 下拉/释放刷新
    /**
     * Includes any attached view's height. The header's top padding is set to the negative of this
     * value to hide it completely.
     */
    private int mHeadContentHeight; // 下拉/释放刷新高度

    private ProgressBar mLoadMoreProgressBar;
    private TextView mLoadMoreTipsTextview; // 上拉/释放加载更多提示
    private ImageView mLoadMoreArrowImageView; // 上拉/释放加载更多图标

    private RotateAnimation mLoadMoreAnimation; // 释放加载更多动画
    private RotateAnimation mLoadMoreReverseAnimation; // 反转动画

    private LinearLayout mFooterView; // 上拉/释放加载更多
    /**
     * The footer is hidden by setting its bottom padding to the negative of this value.
     */
    private int mFooterContentHeight; // 上拉/释放加载更多高度

    /**
     * Last values from onScroll. onTouchEvent treats the list as at its top when mFirstItemIndex
     * is 0, and at its bottom when first plus visible equals total.
     */
    private int mFirstItemIndex;
    private int mVisiableCount;
    private int mTotalCount;

    private int mState;
    private int mLoadState;

    /**
     * mAllPullToRefresh gates all header dragging. setOnRefreshListener sets it true only for a
     * non-null listener.
     */
    private boolean mAllowLoadMore;
    private boolean mAllPullToRefresh;

    /**
     * The record flags mark that the current gesture started at the bottom or top, with mStartY as
     * its origin. mIsBack is set on entering RELEASE_To_REFRESH so that a later move back to
     * PULL_To_REFRESH plays the reverse arrow animation.
     */
    private boolean mIsLoadRecord;
    private boolean mIsRefreshRecord;
    private boolean mIsBack;

    /**
     * Y position where tracking of the current gesture began. The header and footer share it, so
     * only one of them is tracked from a given origin.
     */
    private int mStartY;
    /**
     * Memory that onScroll uses to compare successive calls and work out the direction.
     */
    private int mPreviousFirstVisibleItem;
    private int mLastScrollY;

    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;

    private AbsOnScrollCallbak onScrollCallback;

    /**
     * The single extra view placed inside the header. isAttachViewVisable decides whether that
     * view stays revealed when the header returns to DONE during a gesture.
     */
    private View viewAttach;
    private int mMeasuredAttachViewHeight;
    private boolean isAttachViewVisable = false;

    private ScrollStateChangeListener scrollStateChange;

    public PullToRefreshListView(Context context) {
        super(context);
        init(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LinearLayout getHeadView() {
        return mHeadView;
    }

    public LinearLayout getFooterView() {
        return mFooterView;
    }

    public void setAllowPullToRefresh(boolean allowPullToRefresh) {
        this.mAllPullToRefresh = allowPullToRefresh;
    }

    public void setAllowLoadMore(boolean allowLoadMore) {
        this.mAllowLoadMore = allowLoadMore;
    }

    /**
     * Only the first call after init, while no view is attached yet, puts the view inside the pull
     * header rather than adding it as a list header. Calls made before init, while mHeadView is
     * null, and all later calls are ignored.
     */
    @Override
    public void addHeaderView(View v) {
        if (mHeadView != null && viewAttach == null) {
            viewAttach = v;
            this.mHeadView.addView(v);

            measureView(v);
            mMeasuredAttachViewHeight = v.getMeasuredHeight();
            // Example: a header of 80px and an attached view of 60px give 140px, so a padding of
            // -140 hides both.
            mHeadContentHeight = mHeadContentHeight + mMeasuredAttachViewHeight;
            this.mHeadView.setPadding(0, -1 * mHeadContentHeight, 0, 0);
        }
    }

    /**
     * Inflates and measures the header and footer, hides them with negative padding, registers
     * this view as its own scroll listener and builds the arrow animations. Both gestures stay
     * disabled until a listener or setter enables them.
     */
    private void init(Context context) {
        mInflater = LayoutInflater.from(context);

        // 下拉/释放刷新
        mHeadView = (LinearLayout) mInflater.inflate(R.layout.pull_list_header,
                null);
        mArrowImageView = (ImageView) mHeadView
                .findViewById(R.id.head_arrowImageView);
        mArrowImageView.setMinimumWidth(70);
        mArrowImageView.setMinimumHeight(50);
        mProgressBar = (ProgressBar) mHeadView
                .findViewById(R.id.head_progressBar);
        mTipsTextview = (TextView) mHeadView
                .findViewById(R.id.head_tipsTextView);

        // The header is measured by hand before it is attached, because it has not been laid out
        // yet and its measured height would otherwise not be available.
        measureView(mHeadView);
        mHeadContentHeight = mHeadView.getMeasuredHeight();
        mHeadView.setPadding(0, -1 * mHeadContentHeight, 0, 0);
        mHeadView.invalidate();

        // The three-argument form bypasses the addHeaderView override above. Passing false keeps
        // the header from being selectable.
        addHeaderView(mHeadView, null, false);
        // ListView holds a single scroll listener, so any later setOnScrollListener call would
        // replace this one and stop the count updates that onTouchEvent depends on.
        this.setOnScrollListener(this);

        // Flips the arrow -180 degrees about its centre over 250ms, and fillAfter keeps it
        // flipped. The reverse animation turns it back in 200ms.
        mAnimation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        mAnimation.setInterpolator(new LinearInterpolator());
        mAnimation.setDuration(250);
        mAnimation.setFillAfter(true);

        mReverseAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        mReverseAnimation.setInterpolator(new LinearInterpolator());
        mReverseAnimation.setDuration(200);
        mReverseAnimation.setFillAfter(true);

        // 上拉加载更多footerView
        mFooterView = (LinearLayout) mInflater
                .inflate(R.layout.footer, null);
        mLoadMoreArrowImageView = (ImageView) mFooterView
                .findViewById(R.id.foot_arrowImageView);
        mLoadMoreArrowImageView.setMinimumWidth(70);
        mLoadMoreArrowImageView.setMinimumHeight(50);
        mLoadMoreProgressBar = (ProgressBar) mFooterView
                .findViewById(R.id.foot_progressbar);
        mLoadMoreTipsTextview = (TextView) mFooterView
                .findViewById(R.id.foot_tips_text_view);

        measureView(mFooterView);
        mFooterContentHeight = mFooterView.getMeasuredHeight();
        // The footer hides through its bottom padding, unlike the header, which uses its top
        // padding.
        mFooterView.setPadding(0, 0, 0, -1 * mFooterContentHeight);
        mFooterView.invalidate();

        addFooterView(mFooterView, null, false);

        mLoadMoreAnimation = new RotateAnimation(0, -180,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        mLoadMoreAnimation.setInterpolator(new LinearInterpolator());
        mLoadMoreAnimation.setDuration(250);
        mLoadMoreAnimation.setFillAfter(true);

        mLoadMoreReverseAnimation = new RotateAnimation(-180, 0,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        mLoadMoreReverseAnimation.setInterpolator(new LinearInterpolator());
        mLoadMoreReverseAnimation.setDuration(200);
        mLoadMoreReverseAnimation.setFillAfter(true);

        // Both states start idle.
        mLoadState = DONE;
        mState = DONE;
        mAllPullToRefresh = false;
        mAllowLoadMore = false;
    }

    /**
     * The counts are stored before the early return, so onTouchEvent sees them even when no
     * callback is set.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        this.mFirstItemIndex = firstVisibleItem;
        this.mVisiableCount = visibleItemCount;
        this.mTotalCount = totalItemCount;

        if (mTotalCount == 0 || onScrollCallback == null) {
            return;
        }

        // Within one row, direction comes from the top child's offset. Example: offset moves from
        // -10 to -40 with a threshold of 20; the difference of 30 is above 20 and the old value is
        // larger, so onScrollUp is called.
        if (isSameRow(firstVisibleItem)) {
            // 如果是同一个条目
            int newScrollY = getTopItemScrollY();
            boolean isTermintedMoving = Math.abs(mLastScrollY - newScrollY) > mScrollThreshold;
            if (isTermintedMoving) {
                if (mLastScrollY > newScrollY) {
                    onScrollCallback.onScrollUp();
                } else {
                    onScrollCallback.onScrollDown();
                }
            }
            mLastScrollY = newScrollY;

        } else {
            // When the first visible row changes, a higher index means the content moved up. The
            // threshold is not applied here.
            if (firstVisibleItem > mPreviousFirstVisibleItem) {
                onScrollCallback.onScrollUp();
            } else {
                onScrollCallback.onScrollDown();
            }

            // Resets the offset baseline for the new row so the next same-row comparison starts
            // fresh.
            mLastScrollY = getTopItemScrollY();
            mPreviousFirstVisibleItem = firstVisibleItem;

        }
    }


    public void setScrollThreshold(int scrollThreshold) {
        mScrollThreshold = scrollThreshold;
    }

    private boolean isSameRow(int firstVisibleItem) {
        return firstVisibleItem == mPreviousFirstVisibleItem;
    }

    /**
     * Returns the top of the first visible child, which is 0 or negative when partly scrolled off,
     * or 0 when there are no children.
     */
    private int getTopItemScrollY() {
        if (getChildAt(0) == null) {
            return 0;
        }
        return getChildAt(0).getTop();

    }

    public AbsOnScrollCallbak getOnScrollCallback() {
        return onScrollCallback;
    }

    public void setOnScrollCallback(
            AbsOnScrollCallbak onScrollCallback) {
        this.onScrollCallback = onScrollCallback;
    }

    public void setScrollStateChange(
            ScrollStateChangeListener scrollStateChange) {
        this.scrollStateChange = scrollStateChange;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Forwards the raw scroll state with no filtering.
        if (scrollStateChange != null) {
            scrollStateChange.notifyScrollChange(view, scrollState);
        }
    }

    /**
     * Every event reaches super at the end, so normal list scrolling continues. The code here only
     * changes state, padding and indicator views.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // Starts a header record when the list is at its top. If all items fit on screen,
                // the footer check below also matches, and because it runs second and clears the
                // refresh flag, the footer wins.
                if (mAllPullToRefresh && mFirstItemIndex == 0 && !mIsRefreshRecord) {
                    mIsRefreshRecord = true;
                    mIsLoadRecord = false;
                    mStartY = (int) event.getY();
                }

                if (mAllowLoadMore && mFirstItemIndex + mVisiableCount == mTotalCount && !mIsLoadRecord) {
                    mIsLoadRecord = true;
                    mIsRefreshRecord = false;
                    mStartY = (int) event.getY();
                }

                break;
            }
            case MotionEvent.ACTION_UP: {

                int touchY = (int) event.getY();
                if (mIsRefreshRecord) { // 判断刷新事件是否可用
                    // While a refresh is running the record flag is left set and nothing changes.
                    if (mState != REFRESHING && mState != LOADING) {
                        // A release above the start point clears the flag, so the attached view
                        // hides the next time the header returns to DONE.
                        if (mState == DONE) {
                            if (mStartY - touchY > 0)
                                isAttachViewVisable = false;
                        }
                        // A release before the threshold decides whether the attached view stays
                        // shown. Example: with RATIO 2, an attached view of 60 and a header of
                        // 140, an 80px drag gives 40, which is at least 30 and below 140, so the
                        // header collapses only to padding -80.
                        if (mState == PULL_To_REFRESH) {
                            if (mStartY - touchY > 0) {
                                isAttachViewVisable = false;
                            } else {
                                if (viewAttach != null) {
                                    if (((touchY - mStartY) / RATIO) >= mMeasuredAttachViewHeight*0.5
                                            && (((touchY - mStartY) / RATIO) < mHeadContentHeight)) {
                                        isAttachViewVisable = true;
                                    }
                                }
                            }
                            mState = DONE;
                            changeHeaderViewByState();
                        }
                        // A release past the threshold starts the refresh. The header is pinned at
                        // padding 0 until onRefreshComplete is called.
                        if (mState == RELEASE_To_REFRESH) {
                            mState = REFRESHING;
                            changeHeaderViewByState();
                            onRefresh();
                        }
                        mIsRefreshRecord = false;
                        mIsBack = false;
                    }
                }

                /*
                 * 以下部分判断上拉加载更多事件是否可用
				 */
                if (mIsLoadRecord) {
                    // Same release rule for the footer, except that there is no attached view. A
                    // release in PULL_To_REFRESH hides the footer, and a release in
                    // RELEASE_To_REFRESH starts the load.
                    if (mLoadState != REFRESHING && mLoadState != LOADING) {
                        if (mLoadState == PULL_To_REFRESH) {
                            mLoadState = DONE;
                            changeFootViewByState();
                        }
                        if (mLoadState == RELEASE_To_REFRESH) {
                            mLoadState = REFRESHING;
                            changeFootViewByState();
                            onLoadMore();
                        }
                        mIsLoadRecord = false;
                        mIsBack = false;
                    }
                }

                break;
            }
            case MotionEvent.ACTION_MOVE: {
                int touchY = (int) event.getY();
                /*
                 * 判断是否下拉刷新操作,如果是则进行下列操作
				 */
                if (mAllPullToRefresh) {
                    // Tracking can begin in the middle of a gesture, as soon as the list reaches
                    // its top.
                    if (!mIsRefreshRecord && mFirstItemIndex == 0) {
                        mIsRefreshRecord = true;
                        mStartY = touchY;
                    }
                    if (mState != REFRESHING
                            && mIsRefreshRecord  && mState != LOADING) {
                        if (mState == RELEASE_To_REFRESH) {

                            // Keeps the list at its top while the header is being dragged.
                            setSelection(0);

                            // 往上推了推,因为PULL_To_REFRESH状态时不可见
                            if (((touchY - mStartY) / RATIO < mHeadContentHeight)
                                    && (touchY - mStartY) > 0) {
                                mState = PULL_To_REFRESH;
                                changeHeaderViewByState();
                            }
                        }
                        if (mState == DONE) {
                            // A move at or below the start point enters PULL_To_REFRESH. A move
                            // above it pushes the padding past -mHeadContentHeight.
                            if (touchY - mStartY >= 0) {
                                mState = PULL_To_REFRESH;
                                changeHeaderViewByState();
                            } else {
                                mHeadView.setPadding(0, -1 * mHeadContentHeight + (touchY - mStartY), 0, 0);
                            }
                        }
                        if (mState == PULL_To_REFRESH) {
                            setSelection(0);
                            // 下拉到可以进入RELEASE_To_REFRESH的状态
                            if (((touchY - mStartY) / RATIO) < mHeadContentHeight) {
                                // When the attached view is already showing, the header starts
                                // from -(head - attach). For a head of 140 and an attach of 60,
                                // the state switches once the scaled drag reaches 80.
                                if (!isAttachViewVisable
                                        || ((((touchY - mStartY) / RATIO) < (mHeadContentHeight
                                        - mMeasuredAttachViewHeight)))) {
                                    if (isAttachViewVisable) {
                                        mHeadView.setPadding(0, (int) (-1 * (mHeadContentHeight
                                                - mMeasuredAttachViewHeight) + (touchY - mStartY) / RATIO), 0, 0);
                                    } else {
                                        mHeadView.setPadding(0, (int) (-1 * mHeadContentHeight + (touchY - mStartY) / RATIO), 0, 0);
                                    }
                                } else {
                                    mState = RELEASE_To_REFRESH;
                                    mIsBack = true;
                                    changeHeaderViewByState();
                                }
                            } else { // 下拉超过头部高度
                                mState = RELEASE_To_REFRESH;
                                mIsBack = true;
                                changeHeaderViewByState();
                            }
                        }
                        if (mState == RELEASE_To_REFRESH) {
                            // Padding grows past zero here, so the header stretches beyond its
                            // natural height. Example: a 200px drag with a header of 80 gives a
                            // top padding of 20.
                            mHeadView.setPadding(0, (int) ((touchY - mStartY) / RATIO - mHeadContentHeight), 0, 0);
                        }
                    }
                }
                /*
                 * 进行上拉加载更多操作
                 */
                if (mAllowLoadMore) {
                    // Tracking for the footer begins once the last item is visible. Upward moves
                    // make mStartY minus touchY positive.
                    if (!mIsLoadRecord && mFirstItemIndex + mVisiableCount == mTotalCount) {
                        mIsLoadRecord = true;
                        mStartY = touchY;
                    }
                    if (mLoadState != REFRESHING && mIsLoadRecord && mLoadState != LOADING) {
                        if (mLoadState == RELEASE_To_REFRESH) {

                            // Keeps the last item in view while the footer is being dragged.
                            setSelection(mTotalCount - 1);

                            // 往回推了推,回到PULL_To_REFRESH状态
                            if (((mStartY - touchY) / RATIO < mFooterContentHeight)
                                    && (mStartY - touchY) > 0) {
                                mLoadState = PULL_To_REFRESH;
                                changeFootViewByState();
                            } else if (mStartY - touchY <= 0) { // 一下子推到底
                                mLoadState = DONE;
                                changeFootViewByState();
                            }
                        }
                        if (mLoadState == PULL_To_REFRESH) {
                            setSelection(mTotalCount - 1);
                            //拉到可以进入RELEASE_To_REFRESH的状态
                            if ((mStartY - touchY) / RATIO >= mFooterContentHeight) {
                                mLoadState = RELEASE_To_REFRESH;
                                mIsBack = true;
                                changeFootViewByState();
                            } else if (mStartY - touchY <= 0) { // 一下子推到底
                                mLoadState = DONE;
                                changeFootViewByState();
                            }
                        }
                        // 由done状态转变到上拉加载更多状态
                        if (mLoadState == DONE) {
                            // This block runs after the checks above, so a change from DONE to
                            // PULL_To_REFRESH gets its padding set by the next block during the
                            // same event.
                            if (mStartY - touchY > 0) {
                                mLoadState = PULL_To_REFRESH;
                                changeFootViewByState();
                            }
                        }
                        // 加载更多布局是可以拉出来的
                        if (mLoadState == PULL_To_REFRESH) {
                            mFooterView.setPadding(0, 0, 0, (int) (-1 * mFooterContentHeight + (mStartY - touchY) / RATIO));
                        }
                        // 加载更多布局已完全拉出
                        if (mLoadState == RELEASE_To_REFRESH) {
                            // Bottom padding grows past zero, stretching the footer by the scaled
                            // drag minus its height.
                            mFooterView.setPadding(0, 0, 0, (int) ((mStartY - touchY) / RATIO - mFooterContentHeight));
                        }
                    }
                }
                break;
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * 当状态改变时候，调用该方法，以更新界面
     * for pull to refresh
     */
    private void changeHeaderViewByState() {
        // Maps the header state to the arrow, progress bar and text. Only the REFRESHING and DONE
        // cases set the header's padding.
        switch (mState) {
            case RELEASE_To_REFRESH:
                mArrowImageView.setVisibility(View.VISIBLE);
                mProgressBar.setVisibility(View.GONE);
                mTipsTextview.setVisibility(View.VISIBLE);
                mArrowImageView.clearAnimation();
                mArrowImageView.startAnimation(mAnimation);
                mTipsTextview.setText(R.string.release_to_up_refresh);
                break;
            case PULL_To_REFRESH:
                mProgressBar.setVisibility(View.GONE);
                mTipsTextview.setVisibility(View.VISIBLE);
                mArrowImageView.clearAnimation();
                mArrowImageView.setVisibility(View.VISIBLE);
                // 是由RELEASE_To_REFRESH状态转变来的
                if (mIsBack) {
                    mIsBack = false;
                    mArrowImageView.clearAnimation();
                    mArrowImageView.startAnimation(mReverseAnimation);
                }
                mTipsTextview.setText(R.string.pull_to_refresh);
                break;
            case REFRESHING:
                // Padding 0 shows the whole header, including any attached view.
                mHeadView.setPadding(0, 0, 0, 0);
                mProgressBar.setVisibility(View.VISIBLE);
                mArrowImageView.clearAnimation();
                mArrowImageView.setVisibility(View.GONE);
                mTipsTextview.setText(R.string.refreshing);
                break;
            case DONE:
                // The attached view stays revealed only when the flag is set and a gesture record
                // is active. onRefreshComplete usually runs after the record has been cleared, so
                // it hides the entire header.
                if (viewAttach != null && isAttachViewVisable && mIsRefreshRecord) {
                    mHeadView.setPadding(0, (mHeadContentHeight - mMeasuredAttachViewHeight) * -1, 0, 0);
                } else {
                    mHeadView.setPadding(0, -1 * mHeadContentHeight, 0, 0);
                }
                mProgressBar.setVisibility(View.GONE);
                mArrowImageView.clearAnimation();
                // 此处更换图标
                mArrowImageView.setImageResource(R.drawable.ic_arrow_down);
                mTipsTextview.setText(R.string.pull_to_refresh);
                break;
        }
    }

    /**
     * 当状态改变时候，调用该方法，以更新界面
     * for load more
     */
    private void changeFootViewByState() {
        // Same mapping for the footer. Its REFRESHING and DONE cases set the bottom padding.
        switch (mLoadState) {
            case RELEASE_To_REFRESH:
                mLoadMoreArrowImageView.setVisibility(View.VISIBLE);
                mLoadMoreProgressBar.setVisibility(View.GONE);
                mLoadMoreTipsTextview.setVisibility(View.VISIBLE);
                mLoadMoreArrowImageView.clearAnimation();
                mLoadMoreArrowImageView.startAnimation(mLoadMoreAnimation);
                mLoadMoreTipsTextview.setText(R.string.release_to_up_refresh);
                break;
            case PULL_To_REFRESH:
                mLoadMoreProgressBar.setVisibility(View.GONE);
                mLoadMoreTipsTextview.setVisibility(View.VISIBLE);
                mLoadMoreArrowImageView.clearAnimation();
                mLoadMoreArrowImageView.setVisibility(View.VISIBLE);
                // 是由RELEASE_To_REFRESH状态转变来的
                if (mIsBack) {
                    mIsBack = false;
                    mLoadMoreArrowImageView.clearAnimation();
                    mLoadMoreArrowImageView.startAnimation(mLoadMoreReverseAnimation);

                }
                mLoadMoreTipsTextview.setText(R.string.pull_to_up_refresh);
                break;
            case REFRESHING:
                mFooterView.setPadding(0, 0, 0, 0);
                mLoadMoreProgressBar.setVisibility(View.VISIBLE);
                mLoadMoreArrowImageView.clearAnimation();
                mLoadMoreArrowImageView.setVisibility(View.GONE);
                mLoadMoreTipsTextview.setText(R.string.up_refreshing);
                break;
            case DONE:
                mFooterView.setPadding(0, 0, 0, -1 * mFooterContentHeight);
                mLoadMoreProgressBar.setVisibility(View.GONE);
                mLoadMoreArrowImageView.clearAnimation();
                //此处更换图标
                mLoadMoreArrowImageView.setImageResource(R.drawable.ic_arrow_up);
                mLoadMoreTipsTextview.setText(R.string.pull_to_up_refresh);
                break;
        }
    }

    /**
     * 设置刷新事件监听
     */
    public void setOnRefreshListener(OnRefreshListener refreshListener) {
        mRefreshListener = refreshListener;
        // Passing null turns pull-to-refresh off.
        mAllPullToRefresh = mRefreshListener != null;
    }

    /**
     * 刷新完成
     * 为下拉刷新
     */
    public void onRefreshComplete() {
        // The owner must call this after a refresh. Until then, mState stays REFRESHING and all
        // header drags are ignored.
        mState = DONE;
        changeHeaderViewByState();
    }

    /**
     * 当刷新事件触发时调用该方法
     */
    private void onRefresh() {
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh();
        }
    }

    public void setLoadMoreListener(OnLoadMoreListener loadListener) {
        mLoadMoreListener = loadListener;
        // Enables loading more even when the listener is null, in which case a release does
        // nothing beyond showing the loading footer.
        mAllowLoadMore = true;
    }

    //加载更多完成
    public void onLoadMoreComplete() {
        // The owner must call this after loading. Until then, footer drags are ignored.
        mLoadState = DONE;
        changeFootViewByState();
    }

    private void onLoadMore() {
        if (mLoadMoreListener != null) {
            mLoadMoreListener.onLoadMore();
        }
    }

    //计算头部和尾部的高度、宽度
    private void measureView(View child) {
        // Views inflated without a parent have no layout params, so a default of full width and
        // wrap-content height is used. Params of any other class are read through the base class.
        ViewGroup.LayoutParams p = child.getLayoutParams();
        if (p == null) {
            p = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // A parent spec of 0 is UNSPECIFIED with size 0, so the width is not constrained by a real
        // parent size.
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0 + 0, p.width);
        int lpHeight = p.height;

        int childHeightSpec;
        // MATCH_PARENT and WRAP_CONTENT are negative constants, so only a fixed positive height is
        // measured exactly. Every other view reports its natural height.
        if (lpHeight > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }

    /**
     * 刷新事件接口
     */
    public interface OnRefreshListener {
        public void onRefresh();
    }

    /**
     * 加载更多事件接口
     */
    public interface OnLoadMoreListener {
        public void onLoadMore();
    }

    public abstract static class AbsOnScrollCallbak {
        /**
         * Called by onScroll. "Up" means the first visible index increased, or the top child's
         * offset decreased by more than the threshold within the same row.
         */
        public abstract void onScrollUp();

        public abstract void onScrollDown();
    }

    public static interface ScrollStateChangeListener {
        /**
         * Receives every scroll state change exactly as the list reports it.
         */
        public void notifyScrollChange(AbsListView view, int srollState);
    }

    public void setAdapter(BaseAdapter adapter) {
        // A call with a BaseAdapter picks this overload, which passes it straight to the ListView
        // implementation.
        super.setAdapter(adapter);
    }

}
