package com.jalvivik.stubs;

import static com.jalvivik.stubs.StubData.find;
import static com.jalvivik.stubs.StubData.first;
import static com.jalvivik.stubs.StubData.in;
import static com.jalvivik.stubs.StubData.is;

import com.jalvivik.amc.api.AmcInitApi;
import com.jalvivik.amc.api.ApplicationApi;
import com.jalvivik.amc.api.ModuleApi;
import com.jalvivik.amc.api.PermissionApi;
import com.jalvivik.amc.api.RoleApi;
import com.jalvivik.amc.api.RolePermissionApi;
import com.jalvivik.amc.api.SystemApi;
import com.jalvivik.amc.dto.RolePermissionSaveDTO;
import com.jalvivik.amc.entity.Application;
import com.jalvivik.amc.entity.Module;
import com.jalvivik.amc.entity.Permission;
import com.jalvivik.amc.entity.Role;
import com.jalvivik.amc.entity.RolePermission;
import com.jalvivik.amc.enums.RolePermissionType;
import com.jalvivik.mscore.context.RequestContextHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Stand-in for the AMC applications, roles and permissions service (stubs/): its APIs over the stand-in data.
 */
public final class AmcStubs {

    private AmcStubs() {
    }

    @Service
    public static class RoleStub implements RoleApi {

        @Autowired
        private StubData data;

        @Override
        public Role get(Long id) {
            return first(data.roles, x -> Objects.equals(id, x.getId())
                    && Objects.equals(RequestContextHolder.getOrgAccountId(), x.getOrgAccountId()));
        }

        @Override
        public List<Role> getByIds(List<Long> ids) {
            return find(data.roles, x -> in(ids, x.getId()));
        }

        @Override
        public List<Role> getBySystemId(Long systemId) {
            return getAllRolesByOrgAccount(RequestContextHolder.getOrgAccountId(), systemId);
        }

        @Override
        public List<Role> getAllRolesByOrgAccount(Long orgAccountId, Long systemId) {
            return find(data.roles, x -> Objects.equals(orgAccountId, x.getOrgAccountId()) && Objects.equals(systemId, x.getSystemId()));
        }
    }

    @Service
    public static class SystemStub implements SystemApi {

        @Autowired
        private StubData data;

        @Override
        public com.jalvivik.amc.entity.System get(Long id) {
            return first(data.systems, x -> Objects.equals(id, x.getId()));
        }
    }

    @Service
    public static class ApplicationStub implements ApplicationApi {

        @Autowired
        private StubData data;

        @Override
        public Application get(Long id) {
            return first(data.applications, x -> Objects.equals(id, x.getId()));
        }

        @Override
        public Application getByCode(String code) {
            return first(data.applications, x -> Objects.equals(code, x.getCode()));
        }

        @Override
        public List<Application> getAllBySystem(Long systemId, Integer type, Long pid) {
            return find(data.applications, x -> Objects.equals(systemId, x.getSystemId()) && is(type, x.getType()) && is(pid, x.getPid()));
        }

        @Override
        public List<Application> getByPid(Long pid, boolean withSelf) {
            List<Application> all = find(data.applications, x -> withSelf && Objects.equals(pid, x.getId()));
            List<Application> children = find(data.applications, x -> Objects.equals(pid, x.getPid()));
            for (Application child : children) {
                all.add(child);
                all.addAll(getByPid(child.getId(), false));
            }
            return all;
        }
    }

    @Service
    public static class ModuleStub implements ModuleApi {

        @Autowired
        private StubData data;

        @Override
        public List<Module> getByApplication(Long applicationId, Integer status) {
            return getByApplications(List.of(applicationId), status);
        }

        @Override
        public List<Module> getByApplications(List<Long> applicationIds, Integer status) {
            return find(data.modules, x -> in(applicationIds, x.getApplicationId()) && is(status, x.getStatus()));
        }

        @Override
        public List<Module> getByIds(List<Long> ids) {
            return find(data.modules, x -> in(ids, x.getId()));
        }
    }

    @Service
    public static class PermissionStub implements PermissionApi {

        @Autowired
        private StubData data;

        @Override
        public List<Permission> getByApplication(Long applicationId) {
            return getByApplications(List.of(applicationId), null);
        }

        @Override
        public List<Permission> getByApplications(List<Long> applicationIds, Integer status) {
            return find(data.permissions, x -> in(applicationIds, x.getApplicationId()) && is(status, x.getStatus()));
        }

        @Override
        public List<Permission> getByIds(List<Long> ids) {
            return find(data.permissions, x -> in(ids, x.getId()));
        }
    }

    @Service
    public static class RolePermissionStub implements RolePermissionApi {

        @Autowired
        private StubData data;

        @Override
        public List<RolePermission> getByRole(Long roleId) {
            return getByRoles(List.of(roleId));
        }

        @Override
        public List<RolePermission> getByRoles(List<Long> roleIds) {
            return find(data.rolePermissions, x -> in(roleIds, x.getRoleId()));
        }

        @Override
        public Boolean saveRolePermissions(RolePermissionSaveDTO save) {
            saveRoleModules(save.getRoleId(), save.getModuleIds());
            return saveRoleModuleFunctions(save.getRoleId(), save.getPermissionIds());
        }

        @Override
        public Boolean saveRoleModules(Long roleId, List<Long> moduleIds) {
            return replace(roleId, x -> !isFunction(x), moduleIds, RolePermissionType.MODULE, moduleId -> moduleId);
        }

        @Override
        public Boolean saveApplicationRoleModules(Long roleId, Long applicationId, List<Long> moduleIds) {
            Set<Long> appModuleIds = find(data.modules, x -> Objects.equals(applicationId, x.getApplicationId()))
                    .stream().map(Module::getId).collect(Collectors.toSet());
            return replace(roleId, x -> !isFunction(x) && appModuleIds.contains(x.getModuleId()), moduleIds,
                    RolePermissionType.MODULE, moduleId -> moduleId);
        }

        @Override
        public Boolean saveRoleModuleFunctions(Long roleId, List<Long> permissionIds) {
            return replace(roleId, this::isFunction, permissionIds, RolePermissionType.FUNCTION, permissionId -> {
                Permission permission = first(data.permissions, x -> Objects.equals(permissionId, x.getId()));
                return permission == null ? null : permission.getModuleId();
            });
        }

        private boolean isFunction(RolePermission rolePermission) {
            return Objects.equals(RolePermissionType.FUNCTION.getCode(), rolePermission.getType());
        }

        /**
         * 删除角色符合条件的权限，再保存新的
         */
        private Boolean replace(Long roleId, Predicate<RolePermission> old, List<Long> ids, RolePermissionType type,
                                Function<Long, Long> moduleOf) {
            data.rolePermissions.removeIf(x -> Objects.equals(roleId, x.getRoleId()) && old.test(x));
            for (Long id : ids == null ? new ArrayList<Long>(0) : ids) {
                RolePermission rolePermission = new RolePermission();
                rolePermission.setId(data.nextId());
                rolePermission.setRoleId(roleId);
                rolePermission.setType(type.getCode());
                rolePermission.setModuleId(moduleOf.apply(id));
                rolePermission.setPermissionId(type == RolePermissionType.FUNCTION ? id : null);
                data.rolePermissions.add(rolePermission);
            }
            return true;
        }
    }

    @Service
    public static class AmcInitStub implements AmcInitApi {

        @Autowired
        private StubData data;

        @Override
        public boolean doInit(Long fromOrgAccountId, Long toOrgAccountId) {
            Set<String> codes = find(data.roles, x -> Objects.equals(toOrgAccountId, x.getOrgAccountId()))
                    .stream().map(Role::getCode).collect(Collectors.toSet());
            for (Role role : find(data.roles, x -> Objects.equals(fromOrgAccountId, x.getOrgAccountId()))) {
                if (codes.contains(role.getCode())) {
                    continue;
                }
                Long fromRoleId = role.getId();
                role.setId(data.nextId());
                role.setOrgAccountId(toOrgAccountId);
                data.roles.add(role);
                for (RolePermission rolePermission : find(data.rolePermissions, x -> Objects.equals(fromRoleId, x.getRoleId()))) {
                    rolePermission.setId(data.nextId());
                    rolePermission.setRoleId(role.getId());
                    data.rolePermissions.add(rolePermission);
                }
            }
            return true;
        }
    }
}
