/*
 * Exercises the /auth/v2 endpoints, which work per application: reading and replacing a role's
 * menus and menu functions, listing roles for an account, and granting roles to accounts in bulk.
 * Saves are checked by reading back through getApplicationModuleList or
 * getApplicationModuleFunctionList and comparing checked flags. The last test calls the open
 * endpoint with null in place of the caller and organisation, passing the organisation in the body
 * instead.
 */
package com.jalvivik.uam.biz;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.jalvivik.amc.entity.Module;
import com.jalvivik.stubs.StubData;

import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.junit.jupiter.api.Test;

class AuthV2ControllerTest extends UamTestBase {

    /**
     * Always reads application 100, so menus saved for other applications show up only if that
     * endpoint lists them.
     */
    private List<Long> checkedMenus(long roleId) throws Exception {
        return checked(call("/auth/v2/getApplicationModuleList?applicationId=100&roleId=" + roleId, null));
    }

    @Test
    void getApplicationModuleListAnswersTheEntryMenusWithTheLinkedApplicationsUnderTheirAppModule() throws Exception {
        // Both paths are expected to answer the same menus for the same role and application.
        for (String path : List.of("/auth/v2/getApplicationModuleList", "/auth/v2/getApplicationSystemModuleList")) {
            JsonNode menus = call(path + "?roleId=42&applicationId=100", null);
            assertEquals(List.of(1001L, 1002L, 1003L, 1005L), ids(menus));
            // 1005 comes from a linked application and is placed under 1003 through its pid.
            assertEquals(1003L, menus.get(3).get("pid").asLong());
            assertEquals(List.of(1002L), checked(menus));
        }
        // The module found for 1003 is given id 1008 and added to data.modules, and 1008 then
        // appears beside 1003, so the list is built from the stub modules on each call.
        Module link = StubData.first(data.modules, x -> Objects.equals(1003L, x.getId()));
        link.setId(1008L);
        data.modules.add(link);
        assertEquals(List.of(1001L, 1002L, 1003L, 1005L, 1008L), ids(call("/auth/v2/getApplicationModuleList?roleId=42&applicationId=100", null)));
    }

    @Test
    void getApplicationModuleListRefusesAnotherApplicationOrRole() {
        // Application 101 is not an entry application, role 31 cannot be checked, and 999 matches
        // no application; each case has its own message.
        assertEquals("当前应用不是入口应用", refused("/auth/v2/getApplicationModuleList?roleId=42&applicationId=101", null));
        assertEquals("无法核对角色ID数据", refused("/auth/v2/getApplicationModuleList?roleId=31&applicationId=100", null));
        assertEquals("无法核对应用ID数据", refused("/auth/v2/getApplicationModuleList?roleId=42&applicationId=999", null));
    }

    @Test
    void saveRoleModulesReplacesTheRoleMenus() throws Exception {
        assertTrue(call("/auth/v2/saveRoleModules?roleId=43", List.of(1001, 1003)).asBoolean());
        assertEquals(List.of(1001L, 1003L), checkedMenus(43));
        call("/auth/v2/saveRoleSystemModules?roleId=43", List.of(1002));
        // saveRoleSystemModules replaces what saveRoleModules stored, leaving 1002 alone.
        assertEquals(List.of(1002L), checkedMenus(43));
    }

    @Test
    void saveApplicationRoleModulesReplacesTheRoleMenusOfOneApplication() throws Exception {
        call("/auth/v2/saveRoleModules?roleId=43", List.of(1001, 1003));
        assertTrue(call("/auth/v2/saveApplicationRoleModules?roleId=43&applicationId=102", List.of(1005)).asBoolean());
        // Saving for application 102 adds 1005 and keeps the 1001 and 1003 of application 100.
        assertEquals(List.of(1001L, 1003L, 1005L), checkedMenus(43));
        call("/auth/v2/saveApplicationRoleModules?roleId=43&applicationId=100", List.of(1002));
        // Saving 1002 for application 100 replaces 1001 and 1003 but keeps 1005 of application
        // 102.
        assertEquals(List.of(1002L, 1005L), checkedMenus(43));
    }

    @Test
    void getApplicationModuleFunctionListAnswersTheHeldMenusWithTheirFunctions() throws Exception {
        JsonNode menus = call("/auth/v2/getApplicationModuleFunctionList?roleId=41&applicationId=100", null);
        assertEquals(List.of(1001L, 1002L, 1003L, 1005L), ids(menus));
        // Menu 1002 lists both its functions, 2001 and 2002, and role 41 holds only 2001.
        assertEquals(List.of(2001L), checked(menus.get(1).get("functions")));
        assertEquals(List.of(2001L, 2002L), ids(menus.get(1).get("functions")));
        JsonNode staff = call("/auth/v2/getApplicationSystemModuleFunctionList?roleId=42&applicationId=100", null);
        // For role 42 the system variant answers only the menu the role holds, 1002.
        assertEquals(List.of(1002L), ids(staff));
        assertEquals(List.of(2002L), checked(staff.get(0).get("functions")));
    }

    @Test
    void saveRoleModuleFunctionsReplacesTheRoleFunctions() throws Exception {
        String path = "/auth/v2/getApplicationModuleFunctionList?roleId=42&applicationId=100";
        assertTrue(call("/auth/v2/saveRoleModuleFunctions?roleId=42", List.of(2001)).asBoolean());
        // Replacing role 42's functions with 2001 leaves 2001 as the only checked one, and an
        // empty list then clears them.
        assertEquals(List.of(2001L), checked(call(path, null).get(0).get("functions")));
        call("/auth/v2/saveRoleSystemModuleFunctions?roleId=42", List.of());
        assertEquals(List.of(), checked(call(path, null).get(0).get("functions")));
    }

    @Test
    void getRoleListChecksTheAccountRolesNarrowedByKeyword() throws Exception {
        grant(43, 13L);
        JsonNode roles = call("/auth/v2/getRoleList", Map.of("accountId", 13));
        assertEquals(List.of(41L, 42L, 43L), ids(roles));
        // All three roles of the organisation are listed, and only 43, granted to 13 above, is
        // checked.
        assertEquals(List.of(43L), checked(roles));
        assertEquals(List.of(43L), ids(call("/auth/v2/getRoleList", Map.of("keyword", "审"))));
        // A keyword narrows the list without an account; both a Chinese and a Latin keyword match.
        assertEquals(List.of(42L), ids(call("/auth/v2/getRoleList", Map.of("keyword", "staff"))));
    }

    @Test
    void saveRolesAccountsAddsTheMissingRolesAndEmptyRolesRemoveThem() throws Exception {
        grant(42, LI);
        assertTrue(call("/auth/v2/saveRolesAccounts", Map.of("roleIds", List.of(42, 43), "accountIds", List.of(12, 13))).asBoolean());
        // Grants already held are not written twice: LI already holds 42, so two roles for two
        // accounts add three rows to the one already there, making four.
        assertEquals(4, jdbc.queryForObject("SELECT COUNT(*) FROM account_auth", Integer.class));
        // An empty roleIds list removes every role of account 12, while account 13 keeps both.
        call("/auth/v2/saveRolesAccounts", Map.of("roleIds", List.of(), "accountIds", List.of(12)));
        assertEquals(List.of(), checked(call("/auth/v2/getRoleList", Map.of("accountId", 12))));
        assertEquals(List.of(42L, 43L), checked(call("/auth/v2/getRoleList", Map.of("accountId", 13))));
        // An empty accountIds list is refused, unlike an empty roleIds list.
        assertEquals("授权账号不能为空", refused("/auth/v2/saveRolesAccounts", Map.of("roleIds", List.of(42), "accountIds", List.of())));
    }

    @Test
    void getCurrentUserRolesAndJoinOrganizationsAnswerTheLoggedInUser() throws Exception {
        grant(42, LI);
        grant(43, LI);
        assertEquals(List.of(42L, 43L), ids(call(LI, ORG, "/auth/v2/getCurrentUserRoles", null)));
        assertEquals(List.of(1L, 2L), ids(call("/auth/v2/getCurrentUserJoinOrganizations", null)));
    }

    @Test
    void openSaveRoleAccountsGrantsTheRoleAsTheOrganizationWithoutLogin() throws Exception {
        assertTrue(call(null, null, "/auth/open/saveRoleAccounts", Map.of("orgAccountId", ORG, "roleId", 42, "accountIds", List.of(15))).asBoolean());
        assertEquals(List.of(42L), checked(call("/auth/v2/getRoleList", Map.of("accountId", 15))));
    }
}
