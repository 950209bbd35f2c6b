/*
 * Reads and replaces role authorization rows, each linking a role to a business object id under a
 * type code, using MyBatis-Plus query wrappers on the inherited mapper. saveRoleNewAuth rebuilds a
 * role's rows for one type by deleting the old ones and inserting the new ones.
 * getPermissionOrgsWithAuthed starts from every org id under the root org. For a non-admin account
 * with ranked authorization on, it narrows that set to the orgs the account may manage. It then
 * flags each remaining org that the role already holds as an ORG-type row.
 */
package com.jalvivik.uam.biz.service.impl;

import com.jalvivik.mscore.base.entity.BaseEntity;
import com.jalvivik.mscore.base.service.impl.JalvivikBaseServiceImpl;
import com.jalvivik.mscore.context.RequestContextHolder;
import com.jalvivik.uam.biz.mapper.RoleAuthMapper;
import com.jalvivik.uam.biz.service.AccountAuthService;
import com.jalvivik.uam.biz.service.RoleAuthService;
import com.jalvivik.uam.dto.OrgSelectDTO;
import com.jalvivik.uam.entity.RoleAuth;
import com.jalvivik.uam.enums.RoleAuthBizType;
import com.jalvivik.uom.api.OrgApi;
import com.jalvivik.uom.dto.org.response.OrgDTO;
import com.jalvivik.uom.entity.Org;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service
public class RoleAuthServiceImpl extends JalvivikBaseServiceImpl<RoleAuthMapper, RoleAuth> implements RoleAuthService {

    private static final Logger log = LoggerFactory.getLogger(RoleAuthServiceImpl.class);

    @Autowired
    private AccountAuthService accountAuthService;
    @Autowired
    private BaseService baseService;
    @Autowired
    private OrgApi orgApi;

    /**
     * Matches rows on both role id and the enum's code, so the same role's grants of other types
     * are left out.
     */
    @Override
    public List<RoleAuth> getRoleAuths(Long roleId, RoleAuthBizType bizType) {
        QueryWrapper<RoleAuth> wrapper = new QueryWrapper<>();
        wrapper.eq("role_id", roleId);
        wrapper.eq("biz_type", bizType.getCode());
        return baseMapper.selectList(wrapper);
    }

    @Override
    public List<RoleAuth> getRolesAuths(List<Long> roleIds, RoleAuthBizType bizType) {
        // With no role ids it returns a new empty list and never runs the query, so no IN
        // condition is built from an empty list.
        if (CollectionUtils.isEmpty(roleIds)) {
            return new ArrayList<>(0);
        }
        QueryWrapper<RoleAuth> wrapper = new QueryWrapper<>();
        wrapper.in("role_id", roleIds);
        wrapper.eq("biz_type", bizType.getCode());
        return baseMapper.selectList(wrapper);
    }

    @Override
    public List<RoleAuth> getBizObjectAuths(Long bizId, int bizType) {
        QueryWrapper<RoleAuth> wrapper = new QueryWrapper<>();
        // The single id is passed to IN, which matches it exactly as an equality would.
        wrapper.in("biz_id", bizId);
        wrapper.eq("biz_type", bizType);
        return baseMapper.selectList(wrapper);
    }

    /**
     * Builds an unsaved row only; persisting it is left to the caller.
     */
    private RoleAuth getNewRoleAuth(Long bizId, Long roleId, int bizType) {
        RoleAuth roleAuth = new RoleAuth();
        roleAuth.setRoleId(roleId);
        roleAuth.setBizId(bizId);
        roleAuth.setBizType(bizType);
        return roleAuth;
    }

    @Override
    public Boolean saveRoleNewAuth(Long roleId, List<Long> newBizIds, RoleAuthBizType bizType) {
        // Replace-all semantics: old rows {A, B} and new ids [B, C] delete both A and B and then
        // insert B and C, so ids present in both lists still get fresh rows.
        List<RoleAuth> roleAuths = this.getRoleAuths(roleId, bizType);
        List<Long> oldIds = roleAuths.stream().map(BaseEntity::getId).collect(Collectors.toList());
        if (!CollectionUtils.isEmpty(oldIds)) {
            removeByIds(oldIds);
        }

        // An empty list only clears the role's grants for this type and returns true.
        if (newBizIds.size() > 0) {
            List<RoleAuth> newRoleAuths = newBizIds.stream()
                    .map(bizId -> getNewRoleAuth(bizId, roleId, bizType.getCode()))
                    .collect(Collectors.toList());
            return saveBatch(newRoleAuths);
        }
        return true;
    }

    @Override
    public List<OrgSelectDTO> getPermissionOrgsWithAuthed(Long roleId) {
        OrgDTO rootOrg = baseService.getRootOrg();
        List<Long> allOrgIds = baseService.getAllOrgIds(rootOrg.getId(), true);
        // Admin roles keep the full org list; other accounts may be narrowed below.
        if (accountAuthService.getIsAdminRole(accountAuthService.getAccountRoles())) {
            log.info("用户:{},认定为管理员角色", RequestContextHolder.getAccountId());
        } else {
            log.info("用户:{},认定为业务系统角色", RequestContextHolder.getAccountId());
            boolean rankAuth = baseService.getRankAuth();
            if (rankAuth) {
                List<Long> permissionOrgIds = accountAuthService.getAllPermissionOrgIds();
                // retainAll intersects in place and needs the list returned above to be
                // modifiable, e.g. all {1, 2, 3} and permitted {2, 4} leave {2}.
                allOrgIds.retainAll(permissionOrgIds);
                if (CollectionUtils.isEmpty(allOrgIds)) {
                    log.info("分级授权机构数量为空");
                    return new ArrayList<>(0);
                } else {
                    log.info("分级授权机构数量:{}", allOrgIds.size());
                    log.debug("分级授权机构:{}", allOrgIds);
                }
            }
        }

        // Reached on the admin path or with ranked authorization off, where the list was never
        // narrowed but may still be empty.
        if (CollectionUtils.isEmpty(allOrgIds)) {
            return new ArrayList<>(0);
        }

        List<Org> orgs = orgApi.getByIds(allOrgIds);
        List<OrgSelectDTO> orgSelects = new ArrayList<>(0);
        // Loaded once as a set so each org's authed check below is a hash lookup rather than a
        // list scan.
        Set<Long> roleRelatedOrgIds = this.getRoleRelatedOrgIds(roleId);
        for (Org org : orgs) {
            OrgSelectDTO orgSelect = new OrgSelectDTO();
            orgSelect.setId(org.getId());
            orgSelect.setName(org.getName());
            orgSelect.setPid(org.getPid());
            // An org counts as authed only if the role has an ORG-type row whose biz id equals the
            // org id.
            orgSelect.setAuthed(roleRelatedOrgIds.contains(org.getId()));
            orgSelects.add(orgSelect);
        }
        return orgSelects;
    }

    /**
     * Collects the biz ids of the role's ORG-type rows, dropping any duplicate ids.
     */
    private Set<Long> getRoleRelatedOrgIds(Long roleId) {
        List<RoleAuth> roleAuths = this.getRoleAuths(roleId, RoleAuthBizType.ORG);
        return roleAuths.stream().map(RoleAuth::getBizId).collect(Collectors.toSet());
    }

}
