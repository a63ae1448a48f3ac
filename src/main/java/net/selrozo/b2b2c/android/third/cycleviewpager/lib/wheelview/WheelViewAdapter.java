package net.selrozo.b2b2c.android.third.cycleviewpager.lib.wheelview;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * 滚轮视图适配器接口 
 */
public interface WheelViewAdapter {
	
	/**
	 * 获取视图中的一项数据
	 * @param index 条目的索引号
	 * @param cachedView 一个旧的视图项目已经存在,
	 * 			或null 表示没有 如果它不是空,它可以在方法中使用
	 * 			创造或返回一个适当的膨胀视图
	 * @param parent 父视图。它不是用在适配器
	 * @return the wheel items view
	 */
	public View getItem(int index, View cachedView, ViewGroup parent);
	
	/**
	 * 获取视图中的条目总数.
	 * @return 项目计数
	 */
	public int getItemsCount();
	
	/**
	 * 获取视图像Pads这样的空的items项 - Wheel列表开始和结束 - 在第一页和最后一页使用.
	 * 
	 * @param convertView 一个旧的视图项目已经存在,
	 *            或null 表示没有 如果它不是空,它可以在方法中使用
	 *            创造或返回一个适当的膨胀视图
	 * @param parent 父视图。它不是用在适配器
	 * @return 一个pad视图(但首先检查pad == null吧!)
	 */
	public View getEmptyItem(View convertView, ViewGroup parent);
	
	/**
	 * 注册一个视图适配器的数据观察来获取数据集
	 * 发生改变活删除
	 * @param observer the observer to be registered
	 */
	public void registerDataSetObserver(DataSetObserver observer);
	
	/**
	 * 反注册一个视图适配器的数据观察来获取数据集
	 * 已经有观察过注册
	 * @param observer the observer to be unregistered
	 */
	public void unregisterDataSetObserver(DataSetObserver observer);

}
