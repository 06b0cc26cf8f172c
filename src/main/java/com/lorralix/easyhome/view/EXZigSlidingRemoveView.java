/*
 * Provides a row whose content child slides left to uncover a delete panel placed just off its
 * right edge. ViewDragHelper drags either child, and onViewPositionChanged keeps the other child
 * attached to it. On release the row settles open if the content moved past half the panel width,
 * and closed otherwise. dispatchTouchEvent times each gesture from down to up and turns short,
 * near-still ones into taps: these either close an open row or report a left, right or middle zone
 * to OnClickListenerz. A static in Constents remembers the last row opened by a drag, so a down on
 * another row closes it, and the MySwipeRefreshLayout given to setSr is told to stop sliding
 * during drags.
 */
package com.lorralix.easyhome.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.customview.widget.ViewDragHelper;

import com.lorralix.easyhome.bean.Constents;

public class EXZigSlidingRemoveView extends ViewGroup {

    /**
     * Created in the constructor with myCallBack; it runs both the finger drags and the settle
     * animations that computeScroll advances.
     */
    private ViewDragHelper mvViewDragHelper;//功能万能的拖拽帮助类
    /**
     * Set from child 0 in onFinishInflate, so it stays null for rows not inflated from a layout;
     * child 0 must be a ViewGroup.
     */
    public View content_tv;
    /**
     * Set from child 1 in onFinishInflate.
     */
    public View delete_tv;

    /**
     * Copied straight from the layout params, so the layout must give fixed pixel sizes: these
     * become EXACTLY measure specs, and mdelete_width is also the content's left drag limit.
     */
    private int mdelete_width;
    private int mdelete_height;
    private int mcontent_height;

    private View childAt;
    private View childAt2;
    private OnClickListenerz mOnClickListener;
    /**
     * True from openDeleteAnim or a release past the threshold until closeDeleteAnim; it selects
     * which tap rules dispatchTouchEvent applies and makes onInterceptTouchEvent hold the parent.
     */
    private boolean isDeleteOpend = false;
    /**
     * Raised when a drag clamp begins and consumed by the next onViewPositionChanged, which then
     * asks the parent not to intercept.
     */
    private boolean isstart = false;//判断是否正在移动
    /**
     * Must be set through setSr before any drag, tap, open or close, since those paths call
     * setSlidingable on it.
     */
    private MySwipeRefreshLayout sr;

    public void setSr(MySwipeRefreshLayout sr) {
        this.sr = sr;
    }

    /**
     * Turns dp into pixels for the tap zones; at density 3, 100 dp is 300 px.
     */
    private float mDensity = 1;//像素密度

    public EXZigSlidingRemoveView(Context context) {
        this(context, null);
    }

    public EXZigSlidingRemoveView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mDensity = getContext().getResources().getDisplayMetrics().density;
        //1.初始化viewDragHelper
        mvViewDragHelper = ViewDragHelper.create(this, new myCallBack());
    }

    //3.时刻刷新界面，是移动过程更加顺畅
    @Override
    public void computeScroll() {

        invalidate();

        super.computeScroll();

        // continueSettling(true) moves the settling child one step and returns true while it still
        // has distance to cover, so invalidate keeps computeScroll coming each frame until the
        // slide ends.
        if (mvViewDragHelper.continueSettling(true)) {
            invalidate();
        }
    }

    //关闭指定的条目
    public void closeDeleteAnim() {
        // Clears both flags, then slides the content back to left 0 and the panel back to a left
        // equal to the content width, its resting spot.
        isDeleteOpend = false;
        isstart = false;
        mvViewDragHelper.smoothSlideViewTo(content_tv, 0, 0);
        mvViewDragHelper.smoothSlideViewTo(delete_tv, content_tv.getMeasuredWidth(), 0);
        //内部使用了Scroller,执行开始
        invalidate();

        // Lets the refresh layout slide again once the row is closing.
        sr.setSlidingable(true);
    }

    public boolean isDeleteOpen() {
        return isDeleteOpend;
    }


    //打开指定的条目
    public void openDeleteAnim() {
        // Slides the content left by the panel width and the panel to end at the content's right
        // edge; with content 1080 px and panel 200 px, the content goes to -200 and the panel to
        // 880.
        isDeleteOpend = true;
        mvViewDragHelper.smoothSlideViewTo(content_tv, -delete_tv.getMeasuredWidth(), 0);
        mvViewDragHelper.smoothSlideViewTo(delete_tv, content_tv.getMeasuredWidth() - delete_tv.getMeasuredWidth(), 0);
        //内部使用了Scroller,执行开始

        invalidate();

        sr.setSlidingable(true);
    }

    //设置监听
    public void setOnClickListenerz(OnClickListenerz mOnClickListener) {
        this.mOnClickListener = mOnClickListener;
    }

    //3.事件分发，处理条目的点击事件
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The raw getAction value is compared, so only the plain down, move and up codes hit the
        // cases; every other action goes to the default.
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // A down here closes the row recorded as open in Constents when it is a different
                // row, before this gesture starts.
                if (Constents.exzigCurrentView != null && Constents.exzigCurrentView != this) {
                    Constents.exzigCurrentView.closeDeleteAnim();
                }
                // Start point and start time for the tap test at up; the coordinates are local to
                // this row.
                downX = ev.getX();
                downY = ev.getY();
                downTime = System.currentTimeMillis();

                // The down is always passed on, so children and onTouchEvent see the start of the
                // gesture.
                return super.dispatchTouchEvent(ev);
            case MotionEvent.ACTION_MOVE:

                break;
            case MotionEvent.ACTION_UP:
                float x = ev.getX();
                float y = ev.getY();
                long currectTime = System.currentTimeMillis();
                //如果删除按钮展开并且不是滑动的事件
                if (isDeleteOpend) {
                    // A tap means less than 25 px of travel on each axis within 500 ms; a down at
                    // (100,40) and an up at (118,50) after 300 ms counts.
                    if (Math.abs(downX - x) < ((float) 25) && Math.abs(downY - y) < ((float) 25) && ((float) (currectTime - downTime)) < 500f) {
                        System.out.println(content_tv.getMeasuredWidth() - delete_tv.getMeasuredWidth() + x + "  " + isDeleteOpend);
                        // While open, only a tap left of the panel closes the row and consumes the
                        // up: x must be below content width minus panel width, 880 with 1080 and
                        // 200. Taps on the panel go on to the children.
                        if (x < content_tv.getMeasuredWidth() - delete_tv.getMeasuredWidth()) {
                            if (isDeleteOpend) {
                                isDeleteOpend = false;
                                closeDeleteAnim();
                                return true;
                            }

                        }
                    }
                } else {
                    // On a closed row every tap is consumed here, reported by zone and followed by
                    // a close, so children never receive that up.
                    if (Math.abs(downX - x) < ((float) 25) && Math.abs(downY - y) < ((float) 25) && ((float) (currectTime - downTime)) < 500f) {
                        //如果没有展开
                        if (x < mDensity * 100) {
                            System.out.println("zuobiande ");
                            mOnClickListener.onClick(0);
                            //关闭删除页面
                            closeDeleteAnim();
                            return true;
                        } else if (x > content_tv.getMeasuredWidth() - mDensity * 100) {
                            System.out.println("you bian de ");
                            mOnClickListener.onClick(1);
                            //关闭删除页面
                            closeDeleteAnim();
                            return true;
                        } else {
                            mOnClickListener.onClick(2);
                            //关闭删除页面
                            closeDeleteAnim();
                            return true;
                        }
                    }
                }

                // Moves and non-tap ups fall through to normal dispatch.
                break;

            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    //定义变量记录点击时间
    float downTime;
    //定义变量记录按下的坐标
    float downX;
    float downY;


    //4.删除按钮打开的时候，禁止父容器拦截事件
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        // While the row is open, ancestors are asked not to intercept, so the whole gesture stays
        // with this row and its drag.
        if (isDeleteOpend) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }

        return super.onInterceptTouchEvent(ev);

    }

    //5. 处理条目的触摸事件
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        int action = event.getAction();
        switch (action) {

            case MotionEvent.ACTION_DOWN:
                event.getX();
                event.getY();
                break;
            case MotionEvent.ACTION_MOVE:

                float moveX = event.getX();
                float moveY = event.getY();

                //获取移动的距离
                float diffX2 = moveX - downX;
                float diffY2 = moveY - downY;

                // Reached only when no child took the event. If the finger has moved further
                // vertically than horizontally since the down, the event is refused and never fed
                // to the drag helper; dx 10 with dy 30 returns false.
                if (Math.abs(diffX2) < Math.abs(diffY2)) {
                    return false;
                }

                break;

            case MotionEvent.ACTION_UP:

                break;

            default:
                break;
        }

        //4.2将事件传递给拖拽帮助类
        mvViewDragHelper.processTouchEvent(event);
        // Every other event goes to ViewDragHelper, and returning true keeps the later moves
        // coming here.
        return true;
    }

    private class myCallBack extends ViewDragHelper.Callback {
        //a.确定当前的view是目标view才执行后续的操作
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Only the two row children can be captured.
            return child == content_tv || child == delete_tv;
        }

        //b.按住条目移动执行，返回值决定条目的在屏幕上的位置，效果等同于在layout方法中指定了位置
        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {

            // Each clamp marks a drag as started and stops the refresh layout from sliding.
            isstart = true;
            sr.setSlidingable(false);
            // The content's left is kept between -mdelete_width and 0: with a 200 px panel, -250
            // becomes -200 and 15 becomes 0.
            if (child == content_tv) {

                if (left > 0) {//尝试向右拉动
                    return 0;

                } else if (left < -mdelete_width) {//尝试向左拉动，超出给定的范围
                    return -mdelete_width;
                } else {
                    // Within 20 px of rest the drag counts as not started, and the refresh layout
                    // may slide again.
                    if (Math.abs(left) <= 20) {
                        isstart = false;
                        sr.setSlidingable(true);
                    }
                }

            } else if (child == delete_tv) {

                // The panel's left is kept between content width minus panel width and content
                // width, which are its open and closed spots.
                if (left > content_tv.getMeasuredWidth()) {//尝试向右拉动
                    return content_tv.getMeasuredWidth();

                } else if (left < content_tv.getMeasuredWidth() - delete_tv.getMeasuredWidth()) {//尝试向左拉动，超出给定的范围
                    return content_tv.getMeasuredWidth() - delete_tv.getMeasuredWidth();
                }
            }

            return left;
        }

        //6.动画执行过程中，view的位置发生变化调用
        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {

            // Once per drag start, this stops ancestors from intercepting the rest of the gesture.
            if (isstart) {
                getParent().requestDisallowInterceptTouchEvent(true);

            }
            isstart = false;
            super.onViewPositionChanged(changedView, left, top, dx, dy);

            if (changedView == content_tv) {
                //让删除拍档的动画和内容移动一样
                int drawNewleft = left + content_tv.getMeasuredWidth();
                int drawNewright = drawNewleft + delete_tv.getMeasuredWidth();
                int h = delete_tv.getMeasuredHeight();
                delete_tv.layout(drawNewleft, 0, drawNewright, h);

            } else if (changedView == delete_tv) {
                //让内容的动画和删除拍档移动一样
                int drawNewleft = left - content_tv.getMeasuredWidth();
                int drawNewright = drawNewleft + content_tv.getMeasuredWidth();
                int h = content_tv.getMeasuredHeight();
                content_tv.layout(drawNewleft, 0, drawNewright, h);

            }
        }

        //c.当拖动的条目松开的时候执行
        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            super.onViewReleased(releasedChild, xvel, yvel);

            // The row opens when the content's left is below minus half the panel width, using
            // integer division: with a 200 px panel, -101 opens and -100 closes.
            if (content_tv.getLeft() < -delete_tv.getMeasuredWidth() / 2) {//如果删除按钮超出半个按钮宽度
                openDeleteAnim();//打开删除按钮
                isDeleteOpend = true;
                // Records this row so that a down on another row will close it.
                Constents.exzigCurrentView = EXZigSlidingRemoveView.this;
                isstart = true;
            } else {//否则关闭删除按钮，回到初始位置
                closeDeleteAnim();
                isstart = false;
                isDeleteOpend = false;
            }
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {

            // Rows never move vertically.
            return 0;
        }
    }

    //6.调用view的绘制三大步骤
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Child order matters: child 0 is the content and child 1 is the delete panel.
        content_tv = getChildAt(0);
        delete_tv = getChildAt(1);

        ViewGroup contentView = (ViewGroup) content_tv;
        childAt = contentView.getChildAt(0);
        childAt2 = contentView.getChildAt(1);

        // The sizes are read once here and reused by every onMeasure.
        mcontent_height = content_tv.getLayoutParams().height;
        mdelete_width = delete_tv.getLayoutParams().width;
        mdelete_height = delete_tv.getLayoutParams().height;

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //给定内容条目的高度
        int height = MeasureSpec.makeMeasureSpec(mcontent_height, MeasureSpec.EXACTLY);
        // The content takes the row's own width spec with the fixed content height.
        content_tv.measure(widthMeasureSpec, height);
        //给定删除按钮的高度宽度
        int width = MeasureSpec.makeMeasureSpec(mdelete_width, MeasureSpec.EXACTLY);
        height = MeasureSpec.makeMeasureSpec(mdelete_height, MeasureSpec.EXACTLY);
        delete_tv.measure(width, height);

        // The row's height is the content height and its width excludes the panel, so the panel
        // sits outside the row's bounds until it is slid in.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), mcontent_height);

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {//布局
        // Every layout pass puts both children back at the closed positions.
        initLocation();
    }

    //初始化控件所在的位置
    public void initLocation() {
        // The content spans 0 to its width, and the panel starts where the content ends.
        content_tv.layout(0, 0, content_tv.getMeasuredWidth() - 0, content_tv.getMeasuredHeight());
        delete_tv.layout(content_tv.getMeasuredWidth() - 0, 0, content_tv.getMeasuredWidth() + delete_tv.getMeasuredWidth() - 0, delete_tv.getMeasuredHeight());
    }

    private void showLocation() {
        // Lays out both children at the open positions, each shifted left by the panel width.
        int deleteMiao2 = delete_tv.getMeasuredWidth();
        content_tv.layout(0 - deleteMiao2, 0, content_tv.getMeasuredWidth() - deleteMiao2, content_tv.getMeasuredHeight());
        delete_tv.layout(content_tv.getMeasuredWidth() - deleteMiao2, 0, content_tv.getMeasuredWidth() + delete_tv.getMeasuredWidth() - deleteMiao2, delete_tv.getMeasuredHeight());
    }


    //定义点击监听
    public interface OnClickListenerz {
        /**
         * pos is 0 for the left zone, 1 for the right zone and 2 for the middle.
         */
        void onClick(int pos);
    }

}
