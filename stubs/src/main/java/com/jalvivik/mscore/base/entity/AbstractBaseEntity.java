package com.jalvivik.mscore.base.entity;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Stand-in for the maker's mscore library (stubs/): an entity of one tenant, the organization's own account.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class AbstractBaseEntity extends BaseEntity {

    private static final long serialVersionUID = 1L;

    private Long orgAccountId;
}
