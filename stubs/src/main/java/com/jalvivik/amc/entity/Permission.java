package com.jalvivik.amc.entity;

import com.jalvivik.mscore.base.entity.BaseEntity;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Stand-in for the AMC applications, roles and permissions service (stubs/): a permission (function) of a module.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class Permission extends BaseEntity {

    private Long moduleId;

    private Long applicationId;

    private String code;

    private String name;

    private Integer type;

    private Integer status;
}
