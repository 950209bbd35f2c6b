package com.jalvivik.uom.entity;

import com.jalvivik.mscore.base.entity.AbstractBaseEntity;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Stand-in for the UOM organizations service (stubs/): an org of an organization's tree (pid 0 at a root).
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class Org extends AbstractBaseEntity {

    private Long pid;

    private Integer type;

    private String name;

    private String simpleName;

    private String code;

    private String codePath;

    private String nickName;

    private String logo;

    private String location;

    private String state;

    private Integer sortNumber;

    private Double latitude;

    private Double longitude;
}
