/*
 * Draws a horizontal ruler of ticks centred on a current value, lets the user drag or fling it,
 * and reports value changes to a listener. Touch moves add up into a pixel offset, mMove.
 * changeMoveAndValue turns each whole tick width of that offset into one step of value and keeps
 * the remainder, which onDraw uses to shift the ticks. On release, countMoveEnd starts either a
 * Scroller fling or a short snap, and computeScroll feeds Scroller positions back through the same
 * offset path until smoothScrollEndIfNecessary settles on a tick. Tick spacing, step and precision
 * come from calculateDividerValues and must be recomputed whenever range, step, divisions or scale
 * width change.
 */
package cn.lorrovel.basic.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.math.BigDecimal;

/**
 * 可拖动、可惯性滑动的刻度尺
 */
public class RulerView extends View {


    /**
     * 刻度尺刻度线距离顶端
     */
    public final static int RULER_TOP = 0;

    /**
     * 刻度尺刻度线距离底端
     */
    public final static int RULER_BOTTOM = 1;


    // View 测量宽度
    private int mWidth;
    // View 测量高度
    private int mHeight;

    // 最小值
    private float mMinValue = 0f;
    // 最大值
    private float mMaxValue = 100f;

    // 尺度
    private float mValueStep = 1f;
    // 单位刻度
    private int mDividerCount = 1;

    // 刻度尺主线画笔
    private Paint mPrimaryLinePaint;
    // 刻度尺文字标识画笔
    private TextPaint mPrimaryTextPaint;
    // 刻度尺中心线画笔
    private Paint mCenterLinePaint;

    // 刻度尺刻度线宽度
    private int mScaleWidth;
    // 刻度尺刻度线刻度线宽度由计算得到，一定刻度线=mScaleWidth/mDividerCount
    private int mDividerWidth;


    // 刻度尺刻度线长度
    private int mScaleHeight;
    // 刻度尺二等分刻度线长度
    private int mDividerHeight;


    // 刻度尺刻度线刻度线值由计算得到，一定刻度线=mValueStep/mDividerCount
    private float mDividerStep;

    // 显示的值
    private float mValue = 50f;

    // 刻度尺刻度线类型
    private int mRulerType = RULER_TOP;

    // 上一次触摸的X坐标
    private int mLastX = 0;
    // 应该移动位置
    private int mMove = 0;


    // Scroller
    private Scroller mScroller;
    // 最小惯性滑动速度
    private int mMinVelocity;
    // Track
    private VelocityTracker mVelocityTracker;


    // 强制终止事件分发
    private boolean mAbort=true;

    // 当前分辨率
    private float mDensity;


    // 数值计算精度
    private int mAccuracy;
    // 数值计算放大倍数
    private int mAccuracyPower;


    /**
     * Every constructor ends in init, so the paints, sizes and derived step values exist before
     * the first layout or draw.
     */
    public RulerView(Context context) {
        super(context);
        init();
    }

    public RulerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RulerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(21)
    public RulerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }


    private void init() {
        //获取分辨率
        mDensity=getContext().getResources().getDisplayMetrics().density;
        //Scroller 初始化
        mScroller=new Scroller(getContext());
        // The minimum fling speed is scaled for the screen by ViewConfiguration; countMoveEnd
        // compares the release velocity against it to choose between a fling and a snap.
        mMinVelocity=ViewConfiguration.get(getContext()).getScaledMinimumFlingVelocity();

        // 初始化刻度尺主线画笔
        mPrimaryLinePaint = new Paint();
        // 设置线宽1.5dip
        mPrimaryLinePaint.setStrokeWidth(dip2px(1.5f));
        // 设置颜色
        mPrimaryLinePaint.setColor(Color.BLACK);

        // 初始化刻度尺文字画笔
        mPrimaryTextPaint=new TextPaint(Paint.ANTI_ALIAS_FLAG);
        //设置字体大小
        mPrimaryTextPaint.setTextSize(30f);

        // 刻度尺宽度
        mScaleWidth=dip2px(70);
        // 刻度尺二分线高度
        mDividerHeight=dip2px(7f);
        // 刻度尺一分线高度
        mScaleHeight=dip2px(12f);

        // 设置中心线画笔
        mCenterLinePaint=new Paint();
        // 设置线宽2dip
        mCenterLinePaint.setStrokeWidth(dip2px(2f));
        mCenterLinePaint.setColor(Color.BLACK);

        // 计算刻度线宽度和步长
        calculateDividerValues();

    }

    /**
     * 计算刻度尺相应的值
     */
    private void calculateDividerValues(){
        // 计算刻度由mDividerCount决定
        // 刻度尺宽度
        mDividerWidth=mScaleWidth/mDividerCount;
        // 每次刻度增加值
        mDividerStep=mValueStep/mDividerCount;

        //  数值计算
        // 统计第一个非零数字前的0的个数作为精度
        // 0.05   精度 2 放大倍数 1*10*10
        String digit=String.valueOf(mDividerStep);
        // The accuracy is the count of '0' characters before the first other digit, skipping the
        // point; for a step of 0.05 that is 2 zeros, so the power is 100. When the step divides
        // exactly, its number of decimal places is used if that is larger.
        mAccuracyPower=0;
        // mDividerWidth above uses integer division, so 70 px over 3 divisions gives 23 px per
        // tick and the leftover pixel is dropped.
        mAccuracy=0;
        // For step 1 and 4 divisions the step is 0.25; the loop counts only the leading '0' before
        // the point, giving 1, and the exact quotient 0.25 has scale 2, so accuracy becomes 2.
        for(int i=0;i<digit.length();i++){
            if(digit.charAt(i)=='0'){
                mAccuracy++;
            }else if(digit.charAt(i)!='.'){
                break;
            }
        }
        // BigDecimal.divide without a MathContext throws ArithmeticException when the quotient has
        // no terminating decimal, as for 1 divided by 3, so that case keeps the leading-zero
        // count.
        try {
            int scale=new BigDecimal(String.valueOf(mValueStep))
                    .divide(BigDecimal.valueOf(mDividerCount)).stripTrailingZeros().scale();
            mAccuracy=Math.max(mAccuracy,scale);
        } catch (ArithmeticException e) {
            // 除不尽时保留按前导零得到的精度
        }
        // The power lets drawRuler compare values as integers in its multiple-of-step test;
        // accuracy 2 gives 100.
        mAccuracyPower=(int)Math.pow(10,mAccuracy);

        // 临时数据
        int tempValue=(int)(mDividerStep*mAccuracyPower);
        // The float step is truncated, not rounded, to mAccuracy decimals: 0.25 × 100 = 25 stays
        // 0.25, while 1/3 with accuracy 1 gives 3 and becomes 0.3.
        mDividerStep=(float)tempValue/mAccuracyPower;

    }


    /**
     * 根据分辨率将dip值转换为px值
     *
     * @param dpValue dip值
     * @return px值
     */
    public int dip2px(float dpValue) {
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel: 1.5 dip at
        // density 3 is 4.5 + 0.5, giving 5 px.
        return (int) (dpValue * mDensity + 0.5f);
    }

    /**
     * 设置默认背景，有统一圆角
     */
    public void setStandardBackground() {
        float strokeWidth = dip2px(2.0f);
        float radius = dip2px(3f);
        int color = Color.parseColor("#FF666666");
        // Insets the ticks and labels by the border width on left, top and right; the bottom gets
        // no padding.
        setPadding((int) strokeWidth, (int) strokeWidth, (int) strokeWidth, 0);
        // Horizontal gradient, grey at both edges and white in the middle, under a grey rounded
        // stroke.
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{0xFF999999, Color.WHITE, 0xFF999999});
        drawable.setCornerRadius(radius);
        drawable.setStroke((int) strokeWidth, color);
        setBackgroundDrawable(drawable);
    }


    /**
     * 设置单位刻度
     *
     * @param min       最小值
     * @param max       最大值
     * @param step      步长
     * @param divisions 一步刻度数量
     */
    public void setRuler(float min, float max, float step, int divisions) {
        // Rejects an empty or reversed range, a step wider than the range, and zero or negative
        // divisions; zero divisions would make calculateDividerValues divide by zero.
        if (min >= max || step > max - min || divisions <= 0) {
            throw new IllegalArgumentException("刻度设置规则：1.minValue需小于maxValue\n"
                    + "2.步长需小于maxValue-minValue\n"
                    + "3.小刻度至少也是1，代表大刻度本身");
        }
        this.mMinValue = min;
        this.mMaxValue = max;
        this.mValueStep = step;
        this.mDividerCount = divisions;
        // Clamps the current value into the new range, so a value of 50 with a range of 0 to 20
        // becomes 20; the listener is not told.
        this.mValue = Math.max(min, Math.min(max, this.mValue));
        // 计算
        calculateDividerValues();
        invalidate();
    }

    /**
     * 设置刻度尺画布类型
     *
     * @param type RULER_TOP刻度线距离顶端
     */
    public void setRulerType(int type) {
        if (type != RULER_TOP && type != RULER_BOTTOM) {
            throw new IllegalArgumentException("类型必须是RULER_BOTTOM或者RULER_TOP或者RULER_SEPARATED");
        }
        if (mRulerType == type) {
            return;
        }
        mRulerType = type;
        invalidate();
    }

    /**
     * 设置显示的值
     *
     * @param value
     */
    public void setValue(float value) {
        if (value < mMinValue) {
            value = mMinValue;
        }
        if (value > mMaxValue) {
            value = mMaxValue;
        }
        // Clamps and redraws but does not call the listener and leaves any pending mMove offset as
        // it is.
        mValue = value;
        invalidate();
    }

    /**
     * 获取指定的值
     *
     * @return
     */
    public float getValue() {
        return mValue;
    }


    /**
     * 值改变监听
     */
    public interface OnValueChangeListener {
        /**
         * 值改变
         * @param value
         */
        void onValueChange(float value);
    }


    /**
     * Holds one listener; setting another replaces it, and null turns notifications off because
     * notifyValueChange checks for it.
     */
    private OnValueChangeListener mListener;

    public void setOnValueChangeListener(OnValueChangeListener listener){
        mListener=listener;
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // onDraw centres everything on this cached width; before the first layout it is 0.
        mWidth = getWidth();
        mHeight = getHeight();
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * 设置刻度尺文字大小
     *
     * @param size
     */
    public void setTextSize(float size) {
        mPrimaryTextPaint.setTextSize(size);
        invalidate();
    }

    /**
     * 设置刻度尺大刻度间距，单位dip
     * @param scaleWidth
     */
    public void setScaleWidth(int scaleWidth){
        // The dip value is converted with a plain truncating cast rather than dip2px, then the
        // tick spacing is derived again from it.
        mScaleWidth=(int)(scaleWidth*mDensity);
        calculateDividerValues();
        invalidate();
    }

    /**
     * 设置主要颜色
     *
     * @param color
     */
    public void setPrimaryColor(int color) {
        mPrimaryLinePaint.setColor(color);
        mPrimaryTextPaint.setColor(color);
        invalidate();
    }

    /**
     * 设置中线颜色
     *
     * @param color
     */
    public void setCenterLineColor(int color) {
        mCenterLinePaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 绘制刻度尺
        drawRuler(canvas);
        //绘制中间显示线
        if(mRulerType==RULER_TOP){
            // The centre line marks the current value at mWidth/2 and reaches from the edge to the
            // end of a long tick, on the same side as the ticks.
            canvas.drawLine(mWidth/2, 0, mWidth/2,
                    getPaddingTop() + mScaleHeight, mCenterLinePaint);
        }else{
            canvas.drawLine(mWidth/2, getHeight(), mWidth/2,
                    getHeight() - getPaddingBottom()-mScaleHeight, mCenterLinePaint);
        }

    }

    /**
     * 绘制刻度尺
     *
     * @param canvas
     */
    private void drawRuler(Canvas canvas) {


        // 绘制左右两边的刻度尺
        float textPadding=dip2px(5f);
        // 获取字符串占位长度
        float textWidth=Layout.getDesiredWidth("0",mPrimaryTextPaint);
        //基线到文字上部距离
        float baseY=-mPrimaryTextPaint.getFontMetrics().ascent;

        canvas.save();

        // 左右两边刻度尺
        int longestWidth=mWidth*4;
        // k grows by two tick widths per pass until it passes 4 × mWidth; with a width of 1080 and
        // 70 px ticks that is 31 passes, index 0 to 30, each drawing one tick right and one left
        // of centre.
        int k=0;
        // 距中心的刻度数量
        int index=0;
        while(k<=longestWidth){


            // 先绘制右边，从中间往右
            /* 满足条件：在边界范围内，且不超过最大值 */

            float startX=mWidth/2-mMove+index*mDividerWidth;
            // A right-hand tick sits at centre − mMove + index × tick width and is drawn only
            // inside the right padding and up to mMaxValue, so ticks end at the range limit.
            if(startX+getPaddingRight()<=mWidth&&mValue+index*mDividerStep<=mMaxValue){

                // 计算实际值
                float curValueReal=(float) round(mValue+index*mDividerStep,mAccuracy,4);

                // A long labelled tick marks values that are whole multiples of mValueStep once
                // scaled to integers: with step 1 and power 100, value 3.00 gives 300 % 100 = 0,
                // while 3.25 leaves 25 and gets a short tick.
                if((int)(curValueReal*mAccuracyPower)%(int)(mValueStep*mAccuracyPower)==0){
                    // 文字刻度线
                    int intValue=(int)curValueReal;
                    // Whole values print without decimals, so 3.0 is shown as "3".
                    String valueString=curValueReal==intValue?String.valueOf(intValue):String.valueOf(curValueReal);
                    // Centres the label roughly, taking every character to be as wide as "0".
                    float tempTextStartX=startX-valueString.length()*textWidth/2;
                    // RULER_TOP hangs ticks from the top padding and puts labels near the bottom;
                    // RULER_BOTTOM mirrors both.
                    if(mRulerType==RULER_TOP){
                        // 长刻度线
                        canvas.drawLine(startX, getPaddingTop(), startX,
                                getPaddingTop() + mScaleHeight, mPrimaryLinePaint);
                        canvas.drawText(valueString,
                                tempTextStartX,
                                getHeight() - getPaddingBottom() - textPadding,
                                mPrimaryTextPaint);

                    }else {
                        // 长刻度线
                        canvas.drawLine(startX, getHeight() - getPaddingBottom(), startX,
                                getHeight() - getPaddingBottom() - mScaleHeight, mPrimaryLinePaint);
                        // Adding the ascent as a baseline offset puts the top of the text
                        // textPadding below the top padding.
                        canvas.drawText(valueString,
                                tempTextStartX,
                                getPaddingTop() + textPadding+baseY,
                                mPrimaryTextPaint);
                    }
                }else{
                    // 普通刻度线
                    if(mRulerType==RULER_TOP){
                        canvas.drawLine(startX, getPaddingTop(), startX,
                                getPaddingTop() + mDividerHeight, mPrimaryLinePaint);
                    }else{
                        canvas.drawLine(startX, getHeight()-getPaddingBottom(), startX,
                                getHeight() -getPaddingBottom()- mDividerHeight, mPrimaryLinePaint);
                    }
                }
            }
            // 左边
            startX=mWidth/2-mMove-index*mDividerWidth;
            // The left side mirrors the right, stopping at the left padding or at mMinValue; index
            // 0 is drawn by both sides at the centre.
            if(startX>=getPaddingLeft()&&mValue-index*mDividerStep>=mMinValue){
                float curValueReal=(float) round(mValue-index*mDividerStep,mAccuracy,4);

                if((int)(curValueReal*mAccuracyPower)%(int)(mValueStep*mAccuracyPower)==0){
                    // 文字刻度线
                    int intValue=(int)curValueReal;
                    String valueString=curValueReal==intValue?String.valueOf(intValue):String.valueOf(curValueReal);
                    float tempTextStartX=startX-valueString.length()*textWidth/2;
                    if(mRulerType==RULER_TOP){
                        // 长刻度线
                        canvas.drawLine(startX, getPaddingTop(), startX,
                                getPaddingTop() + mScaleHeight, mPrimaryLinePaint);
                        canvas.drawText(valueString,
                                tempTextStartX,
                                getHeight() - getPaddingBottom() - textPadding,
                                mPrimaryTextPaint);
                    }else{
                        // 长刻度线
                        canvas.drawLine(startX, getHeight() - getPaddingBottom(), startX,
                                getHeight() -getPaddingBottom()- mScaleHeight, mPrimaryLinePaint);
                        canvas.drawText(valueString,
                                tempTextStartX,
                                getPaddingTop() + textPadding+baseY,
                                mPrimaryTextPaint);
                    }
                }else{
                    // 普通刻度线
                    if(mRulerType==RULER_TOP){
                        canvas.drawLine(startX, getPaddingTop(), startX,
                                getPaddingTop() + mDividerHeight, mPrimaryLinePaint);
                    }else{
                        canvas.drawLine(startX, getHeight() - getPaddingBottom(), startX,
                                getHeight() - getPaddingBottom()-mDividerHeight, mPrimaryLinePaint);
                    }

                }
            }


            k+=mDividerWidth*2;
            index++;

        }

        canvas.restore();

    }

    /**
     * 初始化Track
     */
    private void initVelocityTrackerIfNecessary() {
        // Obtains the tracker only once; the same instance then serves every touch phase.
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
    }

    /**
     * 清空mVelocityTracker
     */
    private void initAndClearVelocityTrackerIfNecessary(){
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }else{
            // Clearing on each new touch makes the velocity reflect only the current gesture.
            mVelocityTracker.clear();
        }
    }


    /**
     * 事件分发
     *
     * @param event
     * @return
     */
    @Override
    public boolean dispatchTouchEvent(@NonNull MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // changeMoveAndValue sets mAbort when the value reaches a limit, and after that
                // every event returns false until the next ACTION_DOWN clears it again.
                mAbort=false;
                break;
        }
        if(mAbort){
            return  false;
        }
        return super.dispatchTouchEvent(event);

    }



    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        //处理拖拉逻辑
        final int action = event.getAction();
        final int x = (int) event.getX();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                initAndClearVelocityTrackerIfNecessary();
                //事件添加
                mVelocityTracker.addMovement(event);
                // A new touch stops any running fling or snap and discards the leftover sub-tick
                // offset.
                mScroller.forceFinished(true);
                mMove = 0;
                //保存点下去的坐标
                mLastX = x;
                break;
            case MotionEvent.ACTION_MOVE:
                //按量计算
                initVelocityTrackerIfNecessary();
                //事件添加
                mVelocityTracker.addMovement(event);

                // Moving the finger left makes mMove positive and raises the value; moving it
                // right lowers the value.
                mMove += (mLastX - x);
                //更行画面
                changeMoveAndValue();
                //保存这次坐标
                mLastX = x;
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                initVelocityTrackerIfNecessary();
                //事件添加
                mVelocityTracker.addMovement(event);

                // Both fling and snap start the Scroller at x 0, and computeScroll treats mLastX
                // as the previous Scroller x, so it is reset here.
                mLastX = 0;
                countMoveEnd();
                break;
        }
        // Returning true for down and move keeps the gesture's events coming; up and cancel return
        // false.
        return action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE;
    }

    /**
     * 更新mMove
     */
    private void changeMoveAndValue(){
        // 计算移动刻度数量，正负数，保证能被整除
        int temp=mMove/mDividerWidth;

        // Integer division truncates toward zero, so with 70 px ticks an offset of 150 moves 2
        // steps and leaves 10, and −155 moves −2 steps and leaves −15; the remainder always stays
        // under one tick.
        if(temp!=0){

            // 将得到的值加上该值
            mValue+=temp*mDividerStep;
            // 按精度四舍五入
           mValue= (float) round(mValue, mAccuracy,4);

            // Rounding after each step stops float error from piling up, so the label test in
            // drawRuler still finds exact multiples.
            mMove-=temp*mDividerWidth;

            // 边界处理越界后，不允许往下滑动
            if(mValue<mMinValue||mValue>mMaxValue){
                // At a limit the value is clamped, the offset cleared, the Scroller stopped and
                // mAbort set, so dispatchTouchEvent ignores the rest of the gesture.
                mValue=mValue<mMinValue?mMinValue:mMaxValue;
                mMove=0;
                mLastX=0;
                // 设置终止，并停止滚动
                mScroller.forceFinished(true);

                //快速滑动到一端停止，onTouch将不起作用
                mAbort=true;
            }

            // 通发最新的值
            notifyValueChange();

        }

        // Redraws even when no whole tick passed, so the sub-tick shift still shows.
        invalidate();
    }

    /**
     * 精准计算
     *
     * @param value
     * @param scale 精确计算的位数
     * @param roundingMode 精度模式类型
     * @return
     */
    public static double round(double value, int scale,
                               int roundingMode) {
        // new BigDecimal(double) keeps the exact binary value, and mode 4 is
        // BigDecimal.ROUND_HALF_UP, so a float sum such as 0.75000006 at scale 2 returns 0.75.
        BigDecimal bd = new BigDecimal(value);
        bd = bd.setScale(scale, roundingMode);
        return bd.doubleValue();
    }

    /**
     * 通发最新的值
     */
    private void notifyValueChange() {
       if(mListener!=null){
           mListener.onValueChange(mValue);
       }
    }

    /**
     * 手指抬起后判断：惯性滑动，还是滚动到就近的刻度
     */
    private void countMoveEnd() {
        // Velocity is measured per 500 ms and is positive when the finger moves right.
        mVelocityTracker.computeCurrentVelocity(500);
        float xVelocity = mVelocityTracker.getXVelocity();
        if (Math.abs(xVelocity) > mMinVelocity) {
            mLastX = 0;
            mScroller.forceFinished(true);
            //设置惯性滑动，最大值非常大但不是无限大
            mScroller.fling(0, 0, (int) xVelocity, 0, Integer.MIN_VALUE, Integer.MAX_VALUE, 0, 0);
            invalidate();
        } else {
            //慢慢滚动到就近的整数点
            smoothScrollEndIfNecessary();
        }
    }

    /**
     * 慢慢滚动到就近的整数点
     */
    private void smoothScrollEndIfNecessary() {
        // 就近整数
        float needMove=Math.round((float)mMove/mDividerWidth)*mDividerWidth;
        // As the offset is under one tick, needMove is −w, 0 or +w: an offset of 40 with 70 px
        // ticks rounds 0.57 to 1, giving 70. When they match, the offset is aligned and is
        // committed to the value.
        if (needMove==mMove) {
            // 计算位置
            mValue += (needMove / mDividerWidth) * mDividerStep;
            // 边界值处理
            mValue=mValue<mMinValue?mMinValue:mValue;
            mValue=mValue>mMaxValue?mMaxValue:mValue;

            mLastX = 0;
            mMove = 0;
            //清理掉scroller的状态
            mScroller.forceFinished(true);
            // 通发最新的值
            notifyValueChange();

            invalidate();
        } else {
            mLastX = 0;
            // With mMove 40 and needMove 70 the distance is 30, so the Scroller runs from 0 to −30
            // over 700 ms; computeScroll adds 30 to mMove, changeMoveAndValue takes the whole
            // tick, and the final call finds an aligned offset of 0.
            int distance = (int) (needMove-mMove);
            // startScroll(int startX, int startY, int dx, int dy, int duration)
            mScroller.startScroll(0, 0, -distance, 0, 700);
            invalidate();
        }
    }





    /**
     * 惯性滚动
     */
    @Override
    public void computeScroll() {
        super.computeScroll();
        // computeScrollOffset stays true while a fling or snap runs, and each invalidate brings
        // another call on the next draw.
        if (mScroller.computeScrollOffset()) {
            final int newX = mScroller.getCurrX();
            // Subtracting the Scroller's movement since the last frame means x going from 0 to −30
            // raises mMove by 30.
            mMove=mMove-newX+mLastX;
            // 更新值
            changeMoveAndValue();
            mLastX = newX;
            // At the final x, smoothScrollEndIfNecessary either commits the aligned offset or
            // starts a snap, which this method then drives the same way.
            if (mScroller.getCurrX() == mScroller.getFinalX()) {
                smoothScrollEndIfNecessary();
            }
        }
    }
}
