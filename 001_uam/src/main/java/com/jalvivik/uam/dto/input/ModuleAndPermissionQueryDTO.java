/*
 * Query for the module and permission tree. The API docs mark only applicationCode as required,
 * leaving roleId and checked optional. Lombok's all-args constructor takes roleId, checked and
 * applicationCode in that order.
 */
package com.jalvivik.uam.dto.input;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 模块功能和权限查询传输类
 *
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@ApiModel("模块功能权限树形数据查询")
public class ModuleAndPermissionQueryDTO implements Serializable {

    private static final long serialVersionUID = 4863549763492591378L;

    @ApiModelProperty(value = "角色ID")
    private Long roleId;

    /**
     * Boolean wrapper, so null is possible in addition to true and false.
     */
    @ApiModelProperty(value = "是否授权")
    private Boolean checked;

    @ApiModelProperty(value = "应用代码", required = true)
    private String applicationCode;



}
