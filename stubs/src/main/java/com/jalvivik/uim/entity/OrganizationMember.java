package com.jalvivik.uim.entity;

import com.jalvivik.mscore.base.entity.AbstractBaseEntity;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Stand-in for the UIM accounts service (stubs/): an account's membership of an organization (organizationId: the organization's account).
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class OrganizationMember extends AbstractBaseEntity {

    private Long accountId;

    private Long organizationId;
}
