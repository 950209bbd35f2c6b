package com.jalvivik.amc.entity;

import com.jalvivik.mscore.base.entity.BaseEntity;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Stand-in for the AMC applications, roles and permissions service (stubs/): a system; new organizations are initialised from its template organization.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class System extends BaseEntity {

    private Long defaultOrgAccountId;
}
