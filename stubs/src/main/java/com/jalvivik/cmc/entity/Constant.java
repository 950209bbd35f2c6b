package com.jalvivik.cmc.entity;

import com.jalvivik.mscore.base.entity.AbstractBaseEntity;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Stand-in for the CMC constants service (stubs/): a constant of an organization.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class Constant extends AbstractBaseEntity {

    private String code;

    private String value;
}
