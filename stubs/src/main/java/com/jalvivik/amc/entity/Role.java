package com.jalvivik.amc.entity;

import com.jalvivik.mscore.base.entity.AbstractBaseEntity;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Stand-in for the AMC applications, roles and permissions service (stubs/): a role.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class Role extends AbstractBaseEntity {

    private String code;

    private String name;

    private String remark;

    private Integer status;

    private Integer type;

    private Long systemId;
}
