package com.jalvivik.amc.entity;

import com.jalvivik.mscore.base.entity.BaseEntity;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Stand-in for the AMC applications, roles and permissions service (stubs/): a module or function that a role holds.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class RolePermission extends BaseEntity {

    private Long roleId;

    private Long moduleId;

    private Long permissionId;

    private Integer type;
}
