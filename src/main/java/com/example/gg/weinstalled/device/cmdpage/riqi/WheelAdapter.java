package com.example.gg.weinstalled.device.cmdpage.riqi;

/**
 * 滚轮适配器的接口。
 */
public interface WheelAdapter {
	
    /** 所有项目的数量 */
    public int getItemsCount();
    
    /**
     * 返回项目
     * @param index 项目的编号
     * @return 项目
     */
    public String getItem(int index);
    
    /**
     * 返回项目的最大长度
     * @return 最大长度
     */
    public int getMaximumLength();
}
