package com.jalvivik.amc.entity;

import com.jalvivik.mscore.base.entity.BaseEntity;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Stand-in for the AMC applications, roles and permissions service (stubs/): a module (menu) of an application; for bizType APP, bizId is the linked application.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class Module extends BaseEntity {

    private Long pid;

    private Long applicationId;

    private String code;

    private String name;

    private Integer bizType;

    private Long bizId;

    private Integer status;

    private Integer sort;

    private String logo;

    private Integer startUrlType;

    private String startUrl;
}
