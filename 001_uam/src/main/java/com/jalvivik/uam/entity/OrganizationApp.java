/*
 * Row of the organization_app table recording that an organization account has an application
 * opened for the period from startTime to endTime.
 */
package com.jalvivik.uam.entity;

import com.baomidou.mybatisplus.annotation.TableName;
import com.jalvivik.mscore.base.entity.BaseEntity;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.time.LocalDateTime;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

/**
 * 组织开通的应用
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@NoArgsConstructor
@AllArgsConstructor
@TableName("organization_app")
@ApiModel("组织应用")
public class OrganizationApp extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 201269038773625718L;

    @ApiModelProperty("组织账号ID")
    private Long organizationId;

    @ApiModelProperty("应用ID")
    private Long appId;

    /**
     * The bounds carry no time zone; equals and hashCode include them along with the BaseEntity
     * fields because callSuper is set.
     */
    @ApiModelProperty("开通起始时间")
    private LocalDateTime startTime;

    @ApiModelProperty("开通结束时间")
    private LocalDateTime endTime;

}
