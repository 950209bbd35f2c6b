package com.jalvivik.uam.biz.service;

import com.jalvivik.mscore.base.service.JalvivikBaseService;
import com.jalvivik.uam.dto.OrgSelectDTO;
import com.jalvivik.uam.entity.RoleAuth;
import com.jalvivik.uam.enums.RoleAuthBizType;

import java.util.List;

/**
 * 角色-授权数据关联对象
 *
 */
public interface RoleAuthService extends JalvivikBaseService<RoleAuth> {

    /**
     * 获取角色授权的业务对象
     *
     * @param roleId 角色Id
     * @param bizType 业务类型
     * @return 角色授权的业务对象列表
     */
    List<RoleAuth> getRoleAuths(Long roleId, RoleAuthBizType bizType);

    /**
     * 保存角色的新的授权，全量更新方式
     *
     * @param roleId 角色Id
     * @param authIds  业务对象Id
     * @param bizType 业务类型
     * @return 是否保存成功
     */
    Boolean saveRoleNewAuth(Long roleId, List<Long> authIds, RoleAuthBizType bizType);

    /**
     * 获取角色集合授权组织
     *
     * @param roleIds 角色Ids
     * @param bizType 业务类型
     * @return 角色集合授权组织
     */
    List<RoleAuth> getRolesAuths(List<Long> roleIds, RoleAuthBizType bizType);

    /**
     * 根据角色ID查询已授权组织
     * 注意！：角色的name使用org.authName
     *
     * @param roleId 角色Id
     * @return 列表已选中组织
     */
    List<OrgSelectDTO> getPermissionOrgsWithAuthed(Long roleId);

    /**
     * 获取业务对象的授权角色
     *
     * @param bizId 业务对象Id
     * @param bizType 业务类型
     * @return 角色授权的业务对象列表
     */
    List<RoleAuth> getBizObjectAuths(Long bizId, int bizType);
}
