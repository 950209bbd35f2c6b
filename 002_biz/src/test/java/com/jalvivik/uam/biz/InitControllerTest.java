/*
 * Checks the /init endpoints that set up organisation NEW from another one: doInit copies roles
 * and constants, doOrgAccountInit authorises the copied roles on NEW's root org and grants them to
 * account 3, and doRoleRootOrgAuth does the same authorising for one role. AmcInitApi is a spy
 * bean, so one test can let the real copy run and still make it report failure.
 */
package com.jalvivik.uam.biz;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.doAnswer;

import com.fasterxml.jackson.databind.JsonNode;
import com.jalvivik.amc.api.AmcInitApi;

import java.util.List;
import java.util.Objects;

import org.junit.jupiter.api.Test;
import org.springframework.boot.test.mock.mockito.SpyBean;

class InitControllerTest extends UamTestBase {

    /** 待初始化的新组织 */
    private static final long NEW = 3L;

    @SpyBean
    private AmcInitApi amcInitApi;

    @Test
    void doInitCopiesTheRolesAndConstantsOfAnotherOrganization() throws Exception {
        // Organisation 1's constants are set to TRUE before copying; NEW sees its root org 401
        // before doInit and no permission orgs after, once the copied constants apply to it.
        data.constants.stream().filter(x -> Objects.equals(1L, x.getOrgAccountId())).forEach(x -> x.setValue("TRUE"));
        assertEquals(List.of(401L), ids(call(NEW, NEW, "/auth/getAllPermissionOrgs", null)));
        assertTrue(call("/init/doInit?fromOrgAccountId=1&toOrgAccountId=3", null).asBoolean());
        JsonNode roles = call(NEW, NEW, "/auth/v2/getRoleList", "{}");
        assertEquals(2, roles.size());
        assertEquals("admin", roles.get(0).get("code").asText());
        assertEquals(0, call(NEW, NEW, "/auth/getAllPermissionOrgs", null).size());
    }

    @Test
    void doOrgAccountInitAuthorisesTheCopiedRolesOnTheRootOrgAndGrantsThemOnce() throws Exception {
        // Run twice to show repeating is harmless: the count below still finds only two grants,
        // one for each copied role.
        for (int run = 0; run < 2; run++) {
            assertTrue(call("/init/doOrgAccountInit?toOrgAccountId=3", null).asBoolean());
        }
        JsonNode roles = call(NEW, NEW, "/auth/v2/getCurrentUserRoles", null);
        assertEquals(2, roles.size());
        for (JsonNode role : roles) {
            assertEquals(List.of(401L), ids(call(NEW, NEW, "/auth/getAuthOrgs?roleId=" + role.get("id").asLong(), null), "orgId"));
        }
        assertEquals(2, jdbc.queryForObject("SELECT COUNT(*) FROM account_auth WHERE account_id = 3", Integer.class));
    }

    @Test
    void aFailedAmcInitialisationFailsDoInitAndDoOrgAccountInitWithoutGrants() throws Exception {
        // AMC 复制了角色，却报告失败
        doAnswer(invocation -> {
            // The real copy runs before false is returned, so roles do exist, and both endpoints
            // must still answer false and write no authorisation or grant row.
            invocation.callRealMethod();
            return false;
        }).when(amcInitApi).doInit(1L, NEW);
        assertFalse(call("/init/doInit?fromOrgAccountId=1&toOrgAccountId=3", null).asBoolean());
        assertFalse(call("/init/doOrgAccountInit?toOrgAccountId=3", null).asBoolean());
        assertEquals(0, jdbc.queryForObject("SELECT COUNT(*) FROM role_auth", Integer.class));
        assertEquals(0, jdbc.queryForObject("SELECT COUNT(*) FROM account_auth", Integer.class));
    }

    @Test
    void doOrgAccountInitRefusesAnUnknownAccountOrAnOrganizationWithoutRootOrg() {
        assertEquals("组织账号不存在或者已经删除", refused("/init/doOrgAccountInit?toOrgAccountId=999", null));
        // Removing org 401 leaves NEW with no root org to authorise on.
        data.orgs.removeIf(x -> Objects.equals(401L, x.getId()));
        assertEquals("要初始化的组织中没有机构数据，请先为此组织创建机构数据", refused("/init/doOrgAccountInit?toOrgAccountId=3", null));
    }

    @Test
    void doRoleRootOrgAuthAuthorisesTheOrganizationRoleOnItsRootOrg() throws Exception {
        assertTrue(call("/init/doRoleRootOrgAuth?roleId=42&toOrgAccountId=2", null).asBoolean());
        assertEquals(List.of(201L), ids(call("/auth/getAuthOrgs?roleId=42", null), "orgId"));
        // Role 31 is refused because it is not a role of organisation 2.
        assertEquals("角色ID不正确或者角色不属于组织账号[2]", refused("/init/doRoleRootOrgAuth?roleId=31&toOrgAccountId=2", null));
    }
}
