/*
 * Records which applications a tenant (organization) has opened and for what period, and builds
 * views that mark each application as open or not. Opening goes through openOrganizationApp, which
 * binds the tenant to the request context, deletes the tenant's existing rows for the same
 * application and saves one new row whose times are widened to whole days. The read paths bind the
 * tenant the same way, fetch applications from ApplicationApi, load the tenant's opening rows with
 * getOrganizationApps and merge the two in showOrganizationApps. Closing removes rows by their own
 * ids after binding the tenant.
 */
package com.jalvivik.uam.biz.service.impl;

import com.jalvivik.amc.api.ApplicationApi;
import com.jalvivik.amc.entity.Application;
import com.jalvivik.amc.enums.ApplicationType;
import com.jalvivik.mscore.base.entity.BaseEntity;
import com.jalvivik.mscore.base.service.impl.JalvivikBaseServiceImpl;
import com.jalvivik.mscore.context.RequestContextHolder;
import com.jalvivik.mscore.tx.Tx;
import com.jalvivik.mscore.util.AssertUtil;
import com.jalvivik.uam.biz.mapper.OrganizationAppMapper;
import com.jalvivik.uam.biz.service.OrganizationAppService;
import com.jalvivik.uam.dto.OrganizationAppOpenDTO;
import com.jalvivik.uam.dto.OrganizationAppShowDTO;
import com.jalvivik.uam.entity.OrganizationApp;
import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

/**
 * <p>
 * 租户应用开通接口实现
 * </p>
 *
 */
@Service
public class OrganizationAppServiceImpl
        extends JalvivikBaseServiceImpl<OrganizationAppMapper, OrganizationApp> implements OrganizationAppService {

    /**
     * Remote source of application records; the read paths take the list of applications to show
     * from here, not from the opening rows.
     */
    @Autowired
    private ApplicationApi applicationApi;

    @Override
    public boolean saveOrUpdate(OrganizationApp entity) {
        return super.saveOrUpdate(entity);
    }

    @Override
    @Tx
    public List<OrganizationApp> saveAll(List<OrganizationAppOpenDTO> entitys) {
        if (CollectionUtils.isEmpty(entitys)) {
            return new ArrayList<>(0);
        }

        List<OrganizationApp> all = new ArrayList<>(entitys.size());
        for (OrganizationAppOpenDTO entity : entitys) {
            all.add(openOrganizationApp(entity));
        }
        return all;
    }

    @Override
    public OrganizationApp saveOrUpdate(OrganizationAppOpenDTO entity) {
        return openOrganizationApp(entity);
    }

    /**
     * Validates the DTO, then replaces instead of editing. Rows the tenant already holds for the
     * same app are deleted before a fresh row is saved, so one row per tenant and app remains
     * after each call. showOrganizationApps relies on this when it keys rows by app id.
     */
    private OrganizationApp openOrganizationApp(OrganizationAppOpenDTO entity) {
        Long orgAccountId = entity.getOrganizationId();
        AssertUtil.notNull(entity.getAppId(), "开通应用不能为空");
        AssertUtil.notNull(entity.getOrganizationId(), "开通租户不能为空");
        AssertUtil.notNull(orgAccountId, "开通租户不能为空");
        AssertUtil.notNull(entity.getStartTime(), "开通应用起始日期不能为空");
        AssertUtil.notNull(entity.getEndTime(), "开通应用结束日期不能为空");

        // Binds the tenant before any data access, so the query, delete and save below all run
        // under that binding.
        RequestContextHolder.bind(orgAccountId);

        // 删除其他同样数据
        List<OrganizationApp> organizationApps = getOrganizationApps(orgAccountId, Collections.singletonList(entity.getAppId()));
        if (!CollectionUtils.isEmpty(organizationApps)) {
            // The query already limits rows to this app id; the filter checks the same condition
            // again in memory before the ids are collected.
            List<Long> ids = organizationApps.stream()
                    .filter(x -> Objects.equals(entity.getAppId(), x.getAppId()))
                    .map(BaseEntity::getId).collect(Collectors.toList());
            if (ids.size() > 0) {
                // 删除其他同样数据
                removeByIds(ids);
            }
        }

        // Worked example: a start at 15:30 and an end at 08:00 on some later day are stored as
        // 00:00:00 of the start day and 23:59:59 of the end day, so both days are fully covered.
        OrganizationApp oa = new OrganizationApp();
        oa.setOrganizationId(entity.getOrganizationId());
        oa.setAppId(entity.getAppId());
        LocalDateTime startTime = entity.getStartTime();
        // 设置为开始日期的零时
        LocalDateTime startOfDay = startTime.toLocalDate().atStartOfDay();
        // 年月日，时分秒零时的前一秒
        LocalDateTime endTime = entity.getEndTime().toLocalDate().atStartOfDay().plusDays(1).minusSeconds(1);
        oa.setStartTime(startOfDay);
        oa.setEndTime(endTime);
        oa.setId(entity.getId());
        saveOrUpdate(oa);
        return oa;
    }

    /**
     * Lists every entry-type application of the tenant's system. Each entry is marked open, with
     * its period and row id, when the tenant has a row for it. Returns an empty list when the
     * system has no entry applications.
     */
    @Override
    public List<OrganizationAppShowDTO> getByOrganization(Long orgAccountId) {
        // 根据上下文获取租户的系统号
        RequestContextHolder.bind(orgAccountId);
        // The system id is read only after bind, so it belongs to the tenant just bound.
        Long systemId = RequestContextHolder.getSystemId();

        // 1. 获取系统所有的入口应用
        List<Application> entryApps = applicationApi.getAllBySystem(systemId, ApplicationType.ENTRY.getCode(), null);

        if (CollectionUtils.isEmpty(entryApps)) {
            return new ArrayList<>(0);
        }

        // 2. 获取租户应用开通记录
        List<Long> appIds = entryApps.stream().map(BaseEntity::getId).collect(Collectors.toList());
        List<OrganizationApp> organizationOpenApps = getOrganizationApps(orgAccountId, appIds);

        return showOrganizationApps(organizationOpenApps, entryApps);
    }

    @Override
    public boolean update(Wrapper<OrganizationApp> updateWrapper) {
        return false;
    }

    /**
     * Always filters on organization_id. A null or empty appIds list drops the app_id filter, so
     * all of the tenant's rows come back.
     */
    private List<OrganizationApp> getOrganizationApps(Long orgAccountId, List<Long> appIds) {
        QueryWrapper<OrganizationApp> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("organization_id", orgAccountId);
        if (!CollectionUtils.isEmpty(appIds)) {
            queryWrapper.in("app_id", appIds);
        }
        return baseMapper.selectList(queryWrapper);
    }

    /**
     * Output follows the order and size of the applications list, and opening rows for apps not in
     * that list are ignored. Collectors.toMap throws IllegalStateException if two rows share an
     * app id.
     */
    private List<OrganizationAppShowDTO> showOrganizationApps(List<OrganizationApp> organizationApps, List<Application> entryApps) {
        Map<Long, OrganizationApp> map = organizationApps.stream()
                .collect(Collectors.toMap(OrganizationApp::getAppId, Function.identity()));

        List<OrganizationAppShowDTO> data = new ArrayList<>(entryApps.size());
        for (Application application : entryApps) {
            OrganizationAppShowDTO show = new OrganizationAppShowDTO();
            Long appId = application.getId();
            show.setAppId(appId);
            show.setAppPid(application.getPid());
            show.setAppType(application.getType());
            show.setAppName(application.getName());
            show.setLogo(application.getLogo());
            show.setRemark(application.getRemark());

            boolean open = map.containsKey(appId);
            show.setOpen(open);
            if (open) {
                OrganizationApp organizationApp = map.get(appId);
                show.setStartTime(organizationApp.getStartTime());
                show.setEndTime(organizationApp.getEndTime());
                show.setId(organizationApp.getId());
            }

            data.add(show);
        }

        return data;
    }

    /**
     * Lists the children of one entry application from getByPid. Null app ids make
     * getOrganizationApps load all of the tenant's rows, and showOrganizationApps then uses only
     * those matching a child.
     */
    @Override
    public List<OrganizationAppShowDTO> getByEntryApplicationId(Long applicationId, Long orgAccountId) {
        // 绑定orgAccountId为当前操作用户
        RequestContextHolder.bind(orgAccountId);

        // 1. 获取入口下所有应用
        List<Application> applications = applicationApi.getByPid(applicationId, true);
        // 2. 获取租户所有开通的应用
        List<OrganizationApp> organizationOpenApps = getOrganizationApps(orgAccountId, null);

        return showOrganizationApps(organizationOpenApps, applications);
    }

    @Override
    public List<OrganizationAppShowDTO> getEntryApplicationsByOrganization(Long orgAccountId) {
        // Reuses getByOrganization and keeps only the entries marked open.
        List<OrganizationAppShowDTO> entryApps = getByOrganization(orgAccountId);
        return entryApps.stream().filter(OrganizationAppShowDTO::isOpen).collect(Collectors.toList());
    }

    /**
     * Takes opening-row ids, not app ids, and deletes them under the tenant binding; the result is
     * whatever removeByIds reports.
     */
    @Override
    public Boolean saveAllClosed(List<Long> ids, Long orgAccountId) {
        // 绑定orgAccountId为当前操作用户
        RequestContextHolder.bind(orgAccountId);
        return removeByIds(ids);
    }
}
