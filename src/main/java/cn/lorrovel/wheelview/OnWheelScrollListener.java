/*
 * Receives a WheelView's notices at each scroll's start and end.
 */
package cn.lorrovel.wheelview;

/**
 * 滚轮滚动的开始和结束
 */
public interface OnWheelScrollListener {

    void onScrollingStarted(WheelView wheel);

    /**
     * 滚动停止，当前项已对齐中间
     */
    void onScrollingFinished(WheelView wheel);
}
