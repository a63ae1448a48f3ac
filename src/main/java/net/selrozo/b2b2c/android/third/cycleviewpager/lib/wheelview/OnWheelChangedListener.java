package net.selrozo.b2b2c.android.third.cycleviewpager.lib.wheelview;

/** 
 * 对不同的WheelView设置选项监听 
 */  
public interface OnWheelChangedListener {  
    /** 
     * 把选项改变的消息告知调用者 
     * @param wheel the wheel view whose state has changed
     * @param oldValue the old value of current item
     * @param newValue the new value of current item
     */  
    void onChanged(WheelView wheel, int oldValue, int newValue);  
}
