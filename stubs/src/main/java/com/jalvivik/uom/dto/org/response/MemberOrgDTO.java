package com.jalvivik.uom.dto.org.response;

import com.jalvivik.uom.entity.Org;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Stand-in for the UOM organizations service (stubs/): an org that an account is a member of.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class MemberOrgDTO extends Org {

    private Long accountId;

    private Long memberOrgRelationId;
}
