package com.jalvivik.uom.api;

import com.jalvivik.uom.entity.OrgMember;

import java.util.List;

/**
 * Stand-in for the UOM organizations service (stubs/): its org members API.
 */
public interface OrgMemberApi {

    /**
     * 机构的成员账号ID（去重）
     */
    List<Long> getMemberIdsByIds(List<Long> orgIds);

    OrgMember create(OrgMember orgMember);
}
