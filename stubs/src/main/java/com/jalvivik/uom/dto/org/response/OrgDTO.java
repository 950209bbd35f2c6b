package com.jalvivik.uom.dto.org.response;

import com.jalvivik.uom.entity.Org;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Stand-in for the UOM organizations service (stubs/): an org.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class OrgDTO extends Org {
}
