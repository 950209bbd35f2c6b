package com.jalvivik.uam.biz.service;

import com.jalvivik.mscore.base.service.JalvivikBaseService;
import com.jalvivik.uam.dto.OrganizationAppOpenDTO;
import com.jalvivik.uam.dto.OrganizationAppShowDTO;
import com.jalvivik.uam.entity.OrganizationApp;

import java.util.List;

/**
 * 组织-应用
 *
 */
public interface OrganizationAppService extends JalvivikBaseService<OrganizationApp> {

    /**
     * 获取组织下的应用列表
     * 只要应用开启，默认管理员账号均可查看
     *
     * @param orgId 组织Id
     * @return 应用列表
     */
    List<OrganizationAppShowDTO> getByOrganization(Long orgId);

    /**
     * 开启或关闭应用
     *
     * @param saveDTO 保存Dto
     * @return 组织-应用
     */
    OrganizationApp saveOrUpdate(OrganizationAppOpenDTO saveDTO);

    /**
     * 根据应用ID和组织Id查询组织开启的应用
     *
     * @param applicationId 应用ID
     * @param organizationId 组织ID
     * @return 组织-应用列表
     */
    List<OrganizationAppShowDTO> getByEntryApplicationId(Long applicationId, Long organizationId);

    /**
     * 根据组织Id获取开启的入口应用列表
     *
     * @param orgId 组织ID
     * @return 入口应用列表
     */
    List<OrganizationAppShowDTO> getEntryApplicationsByOrganization(Long orgId);

    /**
     * 修改组织可访问应用（sass）
     *
     * @param accountOrgAppList 账号-组织-应用实体列表
     * @return 保存后的组织-应用列表
     */
    List<OrganizationApp> saveAll(List<OrganizationAppOpenDTO> accountOrgAppList);

    /**
     * 关闭用户在组织下的应用
     *
     * @param orgAppIds 要移除的组织-应用Id
     * @param orgId 组织Id
     * @return 是否修改成功
     */
    Boolean saveAllClosed(List<Long> orgAppIds, Long orgId);
}
