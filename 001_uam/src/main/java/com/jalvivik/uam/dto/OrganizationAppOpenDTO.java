/*
 * Carries the data to open an application for an organization account over a time window, with the
 * same organizationId, appId, startTime and endTime fields as OrganizationApp.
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
 * 组织开通应用数据对象
 *
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@ApiModel("组织开通应用")
public class OrganizationAppOpenDTO implements Serializable {

    private static final long serialVersionUID = 71369443515279588L;

    @ApiModelProperty("ID")
    private Long id;

    @ApiModelProperty("组织账号ID")
    private Long organizationId;

    @ApiModelProperty("应用ID")
    private Long appId;

    /**
     * Both times are zone-less LocalDateTime values and either may be null; this class does not
     * compare them.
     */
    @ApiModelProperty("开通起始日期")
    private LocalDateTime startTime;

    @ApiModelProperty("开通结束日期")
    private LocalDateTime endTime;

}
