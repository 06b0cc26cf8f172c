/*
 * Implements a swipe-to-reveal row: a ViewGroup whose first child fills the width and whose second
 * child sits just past the right edge. Horizontal drags, run through a ViewDragHelper, move both
 * children together between a closed position (first child at left 0) and an open one (first child
 * shifted left by the second child's width). On release the row animates to whichever end is
 * nearer. When it opens, it stores itself in Constents.addZigbeeCurrentView, so an ACTION_DOWN on
 * another row closes it first. dispatchTouchEvent also turns short taps into OnClickListener2
 * calls by horizontal zone, or into a close while the row is open.
 */
package com.lorralix.easyhome.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.customview.widget.ViewDragHelper;

import com.lorralix.easyhome.bean.Constents;

public class AddzigbeeSlidingRemoveView extends ViewGroup {

    /**
     * Set true in clampViewPositionHorizontal once a drag goes past 20px, then read and cleared in
     * onViewPositionChanged to decide whether to block the parent from intercepting.
     */
    private boolean isstart = false;
    /**
     * Screen density, used to turn the 120 and 70 tap-zone offsets into pixels.
     */
    private float mDensity = 1;
    private boolean isDeleteOpend = false;// 删除布局是否展开
    private ViewDragHelper mvViewDragHelper;
    /**
     * Read from layout params in onFinishInflate and used as EXACTLY measure sizes, so the layout
     * must give these children concrete pixel sizes.
     */
    private int mdelete_width;
    private int mdelete_height;
    private int mcontent_height;
    public View content_tv;
    public View delete_tv;
    private OnClickListener2 mOnClickListener;
    /**
     * Recorded on ACTION_DOWN in dispatchTouchEvent; used for tap detection and for the direction
     * test in onTouchEvent.
     */
    float downX;
    float downY;
    long downTime;
    /**
     * When false, onTouchEvent consumes events without feeding the drag helper, so the row cannot
     * be dragged, but taps are still classified in dispatchTouchEvent.
     */
    private boolean slidingable = true;

    public void setSliding(boolean slidingable) {
        this.slidingable = slidingable;
    }


    public AddzigbeeSlidingRemoveView(Context context) {
        this(context, null);
    }

    public AddzigbeeSlidingRemoveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = getContext().getResources().getDisplayMetrics().density;
        mvViewDragHelper = ViewDragHelper.create(this,
                new myCallBack());
    }

    private class myCallBack extends ViewDragHelper.Callback {

        /**
         * Either child can be grabbed; whichever moves, onViewPositionChanged drags the other with
         * it.
         */
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // 确定哪个可以可以拖动
            return child == content_tv || child == delete_tv;
        }

        // 横向位移的修正
        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {

            // Content left is clamped to [-mdelete_width, 0]; with mdelete_width 200, left -250
            // becomes -200 and left 10 becomes 0. Within 20px of 0 the flag is cleared, so a small
            // wobble does not take the gesture from the parent.
            isstart = true;
            if (child == content_tv) { // 如果是底部

                if (left > 0) {
                    return 0;
                } else if (left < -mdelete_width) {
                    return -mdelete_width;
                } else {
                    if (Math.abs(left) <= 20) {
                        isstart = false;
                    }
                }
            } else if (child == delete_tv) { // 如果是顶部
                // Delete panel left is clamped to [contentWidth - deleteWidth, contentWidth]; with
                // 1080 and 200 that is [880, 1080], which mirrors the content's range.
                if (left > content_tv.getMeasuredWidth()) {
                    return content_tv.getMeasuredWidth();
                } else if (left < content_tv.getMeasuredWidth()
                        - delete_tv.getMeasuredWidth()) {
                    return content_tv.getMeasuredWidth()
                            - delete_tv.getMeasuredWidth();
                }
            }

            return left;
        }

        // 当位置改变的时候
        @Override
        public void onViewPositionChanged(View changedView, int left, int top,
                                          int dx, int dy) {
            if (isstart) {
                // Once a real horizontal drag has started, a scrolling parent is told not to steal
                // the rest of the gesture.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            isstart = false;
            super.onViewPositionChanged(changedView, left, top, dx, dy);
            if (changedView == content_tv) { // 如果是底部
                // 移动顶部.变相的实现顶部的移动
                int left_delete = left + content_tv.getMeasuredWidth();
                int right_delete = left_delete + delete_tv.getMeasuredWidth();
                int bottom_delete = delete_tv.getMeasuredHeight();
                delete_tv.layout(left_delete, 0, right_delete, bottom_delete);

            } else if (changedView == delete_tv) { // 如果是顶部

                // The inverse case: the content is placed so that its right edge meets the panel's
                // left edge.
                int left_content = left - content_tv.getMeasuredWidth();
                int right_content = left_content + content_tv.getMeasuredWidth();
                int bottom_content = content_tv.getMeasuredHeight();

                content_tv.layout(left_content, 0, right_content, bottom_content);
            }
        }

        // 当释放的时候
        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            super.onViewReleased(releasedChild, xvel, yvel);

            // 有一个动画移动
            if ( content_tv.getLeft() < -delete_tv.getMeasuredWidth()/2) {
                openDeleteAnim();
                isDeleteOpend = true;
                // Registers this row as the open one, so dispatchTouchEvent in another row can
                // close it.
                Constents.addZigbeeCurrentView = AddzigbeeSlidingRemoveView.this;
                isstart = true;
            }else{
                closeDeleteAnim();
                isstart = false;
                isDeleteOpend = false;
            }
        }
        // 确定修正移动的位置之后
        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            // Vertical movement is locked, so both children stay at top 0.
            return 0;
        }
    }


    @Override
    public void computeScroll() {
        invalidate();
        super.computeScroll();
        // continueSettling advances the running slide by one frame and returns true while it is
        // unfinished, so invalidate schedules the next frame.
        if (mvViewDragHelper.continueSettling(true)) {
            invalidate();
        }
    }

    public void closeDeleteAnim() {
        isDeleteOpend = false;
        isstart = false;

        // ViewDragHelper settles one captured view at a time, so the second call replaces the
        // first; the panel slide runs and onViewPositionChanged carries the content with it.
        mvViewDragHelper.smoothSlideViewTo(content_tv, 0, 0);
        mvViewDragHelper.smoothSlideViewTo(delete_tv, content_tv.getMeasuredWidth(), 0);
        // Triggers computeScroll, which drives the animation.
        invalidate();
    }

    /**
     * Reflects the target state, set when an animation starts rather than when it ends.
     */
    public boolean isDeleteOpen() {
        return isDeleteOpend;
    }

    public void openDeleteAnim() {
        isDeleteOpend = true;
        // Open targets: content at -deleteWidth and panel at contentWidth - deleteWidth, so the
        // panel's right edge lines up with the row's right edge.
        mvViewDragHelper.smoothSlideViewTo(content_tv, -delete_tv.getMeasuredWidth(),
                0);
        mvViewDragHelper.smoothSlideViewTo(delete_tv, content_tv.getMeasuredWidth()
                - delete_tv.getMeasuredWidth(), 0);
        invalidate();
    }


    /**
     * The listener is invoked on every closed-state tap, so it needs to be set before the row can
     * be tapped.
     */
    public void setOnClickListener2(OnClickListener2 listener){
        mOnClickListener = listener;
    }


    /**
     * Runs before children and onTouchEvent see the event, so taps are classified even when a
     * child would consume them.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();

        switch (action) {

            case MotionEvent.ACTION_CANCEL:
                break;
            case MotionEvent.ACTION_DOWN:
                // Closes a different row left open, so at most one row registered here stays open.
                if(Constents.addZigbeeCurrentView != null && Constents.addZigbeeCurrentView != this){
                    Constents.addZigbeeCurrentView.closeDeleteAnim();
                }
                downX =  event.getX();
                downY =  event.getY();
                downTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
                float upx = event.getX();
                float upY =  event.getY();
                long currentTimeMillis = System.currentTimeMillis();
                if(isDeleteOpend){
                    // A tap means under 15px of movement on each axis and under 500ms between down
                    // and up.
                    if (Math.abs(downX-upx)<15&&Math.abs(downY-upY)<15&&(currentTimeMillis-downTime)<500){
                        // While open, a tap on the visible content left of the panel closes the
                        // row and consumes the UP; taps on the panel fall through to super so its
                        // children handle them.
                        if (upx<(content_tv.getMeasuredWidth()-delete_tv.getMeasuredWidth())&&isDeleteOpend){
                            isDeleteOpend = false;
                            closeDeleteAnim();
                            return true;
                        }
                    }
                }else{
                    if (Math.abs(downX-upx)<15&&Math.abs(downY-upY)<15&&(currentTimeMillis-downTime)<500){
                        // Zones from the right edge: with width 1080 and density 3, upx < 720
                        // reports 0, upx > 870 reports 1, and 720 to 870 reports 2. Each case
                        // consumes the UP so children do not also get it.
                        if (upx<content_tv.getMeasuredWidth()-mDensity*120){//左边的
                            System.out.println("zuobiande ");
                            mOnClickListener.onClick(0);
                            closeDeleteAnim();
                            return true;
                        }else if (upx>content_tv.getMeasuredWidth()-mDensity*70){//右边的
                            System.out.println("you bian de ");
                            mOnClickListener.onClick(1);
                            closeDeleteAnim();
                            return true;
                        }else{
                            mOnClickListener.onClick(2);
                            closeDeleteAnim();
                            return true;
                        }
                    }
                }



                break;

        }
        return super.dispatchTouchEvent(event);
    }




    // 想要优先判断其子View 是否拦截,而不是自己直接拦截
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        // While open, the parent is kept from intercepting so a closing drag reaches this row;
        // super lets children get the touch first.
        if(isDeleteOpend){
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.onInterceptTouchEvent(ev);
    }// end 自己时候拦截的情况




    // 讲此类的所有触摸事件交给mvViewDragHelper处理
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Consumes the event even when sliding is off, so it does not propagate to the parent.
        if(!slidingable){
            return true;
        }
        int action = event.getAction();
        switch (action){
            case MotionEvent.ACTION_DOWN:
                float downX = event.getX();
                float downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float moveX = event.getX();
                float moveY = event.getY();
                // Movement that is more vertical than horizontal from the recorded down point is
                // refused (dx 10, dy 30 returns false) so a parent can scroll instead.
                if (Math.abs(moveX-this.downX)<Math.abs(moveY-this.downY)){
                    return false;
                }
                break;

        }

        // All remaining events drive the drag helper, which calls myCallBack.
        mvViewDragHelper.processTouchEvent(event);

        return true;
    }


    // 解析布局文件结束
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Child order matters: index 0 is the content and index 1 is the delete panel.
        content_tv = getChildAt(0);
        delete_tv = getChildAt(1);

        ViewGroup vg = (ViewGroup) content_tv;
        mcontent_height = content_tv.getLayoutParams().height;
        mdelete_width = delete_tv.getLayoutParams().width;
        mdelete_height = delete_tv.getLayoutParams().height;

    }

    // 测量
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The content gets the row's width spec unchanged and an exact height; the panel gets
        // exact width and height from its layout params.
        int content_widthMS = widthMeasureSpec;
        int content_heightMS = MeasureSpec.makeMeasureSpec(mcontent_height,
                MeasureSpec.EXACTLY);
        content_tv.measure(content_widthMS, content_heightMS);
        int delete_widthMS = MeasureSpec
                .makeMeasureSpec(mdelete_width, MeasureSpec.EXACTLY);
        int delete_heightMS = MeasureSpec.makeMeasureSpec(mdelete_height,
                MeasureSpec.EXACTLY);
        delete_tv.measure(delete_widthMS, delete_heightMS);

        // 根据上面测量出来的组合控件的宽高重新设置
        int widthsize = MeasureSpec.getSize(widthMeasureSpec);
        // The row's height comes from the content's layout height, not from the incoming height
        // spec.
        int heightsize = mcontent_height;
        setMeasuredDimension(widthsize, heightsize);
    }

    // 布局
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Every layout pass puts the children back at their closed positions; isDeleteOpend is not
        // changed here.
        initLocation();
    }


    public void initLocation() {
        // Content fills 0 to its width, and the panel starts at the content's right edge, outside
        // the visible row.
        content_tv.layout(0, 0, content_tv.getMeasuredWidth()
                - 0, content_tv.getMeasuredHeight());
        delete_tv.layout(
                content_tv.getMeasuredWidth() - 0,
                0,
                content_tv.getMeasuredWidth()
                        + delete_tv.getMeasuredWidth() - 0,
                delete_tv.getMeasuredHeight());
    }

    /**
     * Places the children at their open positions directly, without animation.
     */
    private void showLocation() {
        int layout_margin = delete_tv.getMeasuredWidth();
        content_tv.layout(0 - layout_margin, 0, content_tv.getMeasuredWidth()
                - layout_margin, content_tv.getMeasuredHeight());
        delete_tv.layout(content_tv.getMeasuredWidth() - layout_margin, 0,
                content_tv.getMeasuredWidth() + delete_tv.getMeasuredWidth()
                        - layout_margin, delete_tv.getMeasuredHeight());
    }

    /**
     * The ids are the tap zones decided in dispatchTouchEvent: 0 for left, 1 for right, 2 for
     * middle.
     */
    public interface OnClickListener2{
        void onClick(int id);
    }

}
