package net.selrozo.b2b2c.android.third.cycleviewpager.lib.wheelview;

 /** 
  * 滚轮被点击的监听器 
  */  
 public interface OnWheelClickedListener {  
     /** 
      * 被点击之后的回调 
      * @param wheel 
      * @param itemIndex 
      */  
     void onItemClicked(WheelView wheel, int itemIndex);  
 }
