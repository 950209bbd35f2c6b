/*
 * Describes one granted module or menu entry with its parent link, name, code, icon, start address
 * and its type, type code and sort order.
 */
package com.jalvivik.uam.dto;


import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 授权的模块和菜单数据对象
 *
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@ApiModel("授权的模块和菜单")
public class AuthModuleDTO implements Serializable {

    private static final long serialVersionUID = 600227586314802138L;

    @ApiModelProperty("模块ID")
    private Long id;

    /**
     * pid holds the id of the parent module, so a flat list of these objects can be assembled into
     * a tree.
     */
    @ApiModelProperty("上级模块ID")
    private Long pid;

    @ApiModelProperty("名称")
    private String name;

    @ApiModelProperty("代码")
    private String code;

    @ApiModelProperty("图标")
    private String logo;

    @ApiModelProperty("启动地址")
    private String startUrl;

    /**
     * startUrlType, type and sort are boxed Integers and stay null when not set; this class gives
     * their values no meaning.
     */
    @ApiModelProperty("启动地址类型")
    private Integer startUrlType;

    @ApiModelProperty("类型")
    private Integer type;

    @ApiModelProperty("排序")
    private Integer sort;

}
