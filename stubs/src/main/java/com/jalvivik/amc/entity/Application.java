package com.jalvivik.amc.entity;

import com.jalvivik.mscore.base.entity.BaseEntity;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Stand-in for the AMC applications, roles and permissions service (stubs/): an application.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class Application extends BaseEntity {

    private Long pid;

    private String name;

    private String code;

    private String logo;

    private String remark;

    private Integer type;

    private Long systemId;
}
