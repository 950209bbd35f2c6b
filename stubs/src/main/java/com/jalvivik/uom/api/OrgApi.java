package com.jalvivik.uom.api;

import com.jalvivik.uom.dto.org.request.OrgQueryDTO;
import com.jalvivik.uom.dto.org.response.MemberOrgDTO;
import com.jalvivik.uom.dto.org.response.OrgDTO;
import com.jalvivik.uom.entity.Org;

import java.util.List;

/**
 * Stand-in for the UOM organizations service (stubs/): its orgs API.
 */
public interface OrgApi {

    List<Org> getByIds(List<Long> ids);

    /**
     * 机构ID，及要求时其所有下级机构ID
     */
    List<Long> getAllOrgIds(Long orgId, Boolean includeChildren);

    /**
     * 账号所在的每个机构
     */
    List<MemberOrgDTO> getMemberOrgs(List<Long> accountIds);

    /**
     * 当前组织的机构，按类型和状态过滤
     */
    List<OrgDTO> list(OrgQueryDTO query);

    boolean checkHasRootOrg(Long orgAccountId);

    Org getRootOrg(Long orgAccountId);
}
