package net.selrozo.b2b2c.android.third.cycleviewpager.lib.wheelview;

/**
 * 这是一个简单的WheelView的适配器数据接口，展示出来用的。
 */
public interface WheelAdapter {
	
	/**
	 * 返回数据项的总数
	 * @return 项目计数
	 */
	public int getItemsCount();
	
	/**
	 * 获取选项的文本，或为空。
	 * @param index the item index
	 * @return the wheel item text or null
	 */
	public String getItem(int index);
	
	/**
	 * 获得该条目的最大长度
	 * @return 最大项的长度或 DEFAULT_LENGTH。 
	 */
	public int getMaximumLength();
}
