/*
 * Callbacks bracketing a wheel's scroll: one when scrolling starts, one when it stops.
 */
package net.selrozo.b2b2c.android.third.cycleviewpager.lib.wheelview;

/** 
 * 当滚轮正在滚动和滚动停止时发出信号 
 */  
public interface OnWheelScrollListener {  
  
    void onScrollingStarted(WheelView wheel);  
  
    void onScrollingFinished(WheelView wheel);  
}
