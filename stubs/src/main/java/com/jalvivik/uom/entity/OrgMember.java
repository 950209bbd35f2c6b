package com.jalvivik.uom.entity;

import com.jalvivik.mscore.base.entity.BaseEntity;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Stand-in for the UOM organizations service (stubs/): an account's membership of an org.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class OrgMember extends BaseEntity {

    private Long orgId;

    private Long accountId;

    private Long organizationId;

    private Integer type;
}
