/*
 * Serializable row model for the "mine" list, filled only through public fields. typeEnum decides
 * the row layout, and subList nests further rows under this one. Its wildcard type allows subtype
 * lists but only reading elements.
 */
package com.calvavel.module.module;

import java.io.Serializable;
import java.util.List;

/**
 * 我的
 */
public class MineListModel implements Serializable {
    public MineFloorTypeEnum typeEnum; //item类型
    public boolean isSectionHeader; //是否为小块的类似于分组标题
    public String imageUrl;//图片
    public String url;//跳转
    public String title;//标题
    public String id;//编码

    public String floorTitle;
    public String floorName;
    public String subtitle1;
    public String textBottom;
    public String topText;
    public String labelName;//标签
    public String labelColor; //标签颜色
    public String labelUrl;

    public String logintype;//登录状态
    public boolean cache; //是否需要小模块缓存
    public String editEnable; //是否标题可编辑


    /**
     * Defaults to 0; nothing here relates it to subList's size.
     */
    public int subPosition;
    public List<? extends MineListModel> subList;
    public String type;
    public boolean splitLine; //是否需要分界线
}
