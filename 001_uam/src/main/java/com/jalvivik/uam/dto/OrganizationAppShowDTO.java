/*
 * Shows one application's opening state for an organization: the application's identity, parent,
 * type, name, icon and remark, whether it is open, and the opening window.
 */
package com.jalvivik.uam.dto;


import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.time.LocalDateTime;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 组织应用开通情况展示数据对象
 *
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@ApiModel("组织应用开通情况")
public class OrganizationAppShowDTO implements Serializable {

    private static final long serialVersionUID = 116417651728208344L;

    /**
     * id belongs to the opening record while appId belongs to the application, and appPid links
     * the application to its parent application.
     */
    @ApiModelProperty("开通记录ID")
    private Long id;

    @ApiModelProperty("应用ID")
    private Long appId;

    @ApiModelProperty("上级应用ID")
    private Long appPid;

    @ApiModelProperty("应用类型")
    private Integer appType;

    @ApiModelProperty("应用名称")
    private String appName;

    @ApiModelProperty("图标")
    private String logo;

    @ApiModelProperty("备注")
    private String remark;

    /**
     * open is primitive and defaults to false; Lombok generates isOpen and setOpen for it.
     */
    @ApiModelProperty("是否开通")
    private boolean open;

    @ApiModelProperty("开通起始时间")
    private LocalDateTime startTime;

    @ApiModelProperty("开通结束时间")
    private LocalDateTime endTime;

}
