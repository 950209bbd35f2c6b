/*
 * Drives the /auth endpoints through the call helper of UamTestBase and checks their JSON answers
 * against the base's stub accounts, roles, organisations and modules. Most tests first set up
 * state with grant, which gives a role to accounts, and authorise, which ties a role to org ids,
 * and then read it back through another endpoint, so each test covers a save and a query together.
 * Answers are reduced to id lists by the ids, values, checked and flagged helpers, and refusals
 * are read as their message text through refused. A few checks go straight to the account_auth
 * table through jdbc.
 */
package com.jalvivik.uam.biz;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;

import java.time.LocalDateTime;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.StreamSupport;

import org.junit.jupiter.api.Test;

class AuthControllerTest extends UamTestBase {

    /**
     * Keeps only the accountId of each row under records, so page fields such as total are
     * dropped; tests that need total call the endpoint directly.
     */
    private List<Long> accounts(String path, Object body) throws Exception {
        return ids(call(path, body).get("records"), "accountId");
    }

    /**
     * The account's roles in the uam application are read from query parameters with no body and
     * reduced to their roleId values.
     */
    private List<Long> roles(long accountId) throws Exception {
        return ids(call("/auth/getAccountAllRoles?applicationCode=uam&accountId=" + accountId, null), "roleId");
    }

    /**
     * Used where the answer is a bare array of numbers rather than objects; sorting makes the
     * check ignore the order the service answers in.
     */
    private static List<Long> values(JsonNode array) {
        return StreamSupport.stream(array.spliterator(), false).map(JsonNode::asLong).sorted().collect(Collectors.toList());
    }

    @Test
    void saveRoleAccountsGrantsTheRole() throws Exception {
        // The save answers true, and the role's holders then read back as exactly the two accounts
        // given.
        assertTrue(call("/auth/saveRoleAccounts", Map.of("roleId", 42, "accountIds", List.of(12, 13))).asBoolean());
        assertEquals(List.of(12L, 13L), accounts("/auth/getRoleSettingAccounts", Map.of("roleId", 42)));
    }

    @Test
    void saveRoleAccountsChecksTheRoleAndSavesNothingWithoutAccounts() throws Exception {
        // A missing roleId and a roleId of 0 are refused with different messages.
        assertEquals("角色ID不能为空", refused("/auth/saveRoleAccounts", Map.of("accountIds", List.of(12))));
        assertEquals("角色ID不正确", refused("/auth/saveRoleAccounts", Map.of("roleId", 0, "accountIds", List.of(12))));
        // An empty accountIds list is still answered true, yet the count below shows that
        // account_auth stays empty.
        assertTrue(call("/auth/saveRoleAccounts", Map.of("roleId", 42, "accountIds", List.of())).asBoolean());
        assertEquals(0, jdbc.queryForObject("SELECT COUNT(*) FROM account_auth", Integer.class));
    }

    @Test
    void getRoleSettingAccountsPagesTheHoldersWithoutOrganizationAccountsNarrowedByKeywords() throws Exception {
        grant(42, ORG, LI, 13L);
        // ORG was granted along with the two accounts, yet only 12 and 13 come back, so the
        // organisation account is left out of the holders.
        assertEquals(List.of(12L, 13L), accounts("/auth/getRoleSettingAccounts", Map.of("roleId", 42)));
        // Page 2 with size 1 holds one record while total still counts both holders.
        JsonNode second = call("/auth/getRoleSettingAccounts", Map.of("roleId", 42, "pageNumber", 2, "pageSize", 1));
        assertEquals(2, second.get("total").asInt());
        assertEquals(1, second.get("records").size());
        assertEquals(List.of(13L), accounts("/auth/getRoleSettingAccounts", Map.of("roleId", 42, "keywords", "王")));
        // A keyword with no match answers a total of 0 rather than a refusal.
        assertEquals(0, call("/auth/getRoleSettingAccounts", Map.of("roleId", 42, "keywords", "无此人")).get("total").asInt());
    }

    @Test
    void getRoleCandidateAccountsOffersTheOrgMembersWithoutTheRoleToAnAdmin() throws Exception {
        grant(41, ZHANG);
        grant(42, LI);
        // ZHANG holds 41 and LI holds 42, so within org 202 and the orgs below it 13 and 15 are
        // offered for 42 and LI is not; with no org given, only ZHANG is offered.
        assertEquals(List.of(13L, 15L), accounts("/auth/getRoleCandidateAccounts", Map.of("roleId", 42, "orgId", 202, "includeChildren", true)));
        assertEquals(List.of(ZHANG), accounts("/auth/getRoleCandidateAccounts", Map.of("roleId", 42)));
    }

    @Test
    void getRoleCandidateAccountsKeepsOtherUsersToTheirPermissionOrgsWhileGraded() throws Exception {
        grant(42, LI);
        authorise(42, 203L);
        Map<String, Object> query = Map.of("roleId", 43, "orgId", 201, "includeChildren", true);
        // LI holds 42, which is authorised only on 203, so LI asking from 201 downwards sees just
        // 13 and 15.
        assertEquals(List.of(13L, 15L), ids(call(LI, ORG, "/auth/getRoleCandidateAccounts", query).get("records"), "accountId"));
        // authorise with no org ids leaves role 42 without orgs, and LI is then offered nobody.
        authorise(42);
        assertEquals(0, call(LI, ORG, "/auth/getRoleCandidateAccounts", query).get("records").size());
        // With every stub constant set to FALSE the org limit no longer applies; role 43 is the
        // one asked for, so LI itself (12) is offered too.
        data.constants.forEach(x -> x.setValue("FALSE"));
        assertEquals(List.of(11L, 12L, 13L, 15L), ids(call(LI, ORG, "/auth/getRoleCandidateAccounts", query).get("records"), "accountId"));
    }

    @Test
    void getRoleCandidateAccountsV2OffersEnabledAccountsWithoutTheRole() throws Exception {
        grant(42, LI);
        // Unlike the org-based query, V2 takes no org, offers accounts 1, 2 and 3 as well, and
        // leaves out only LI, who already holds 42.
        assertEquals(List.of(1L, 2L, 3L, 11L, 13L, 15L), accounts("/auth/getRoleCandidateAccountsV2", Map.of("roleId", 42)));
        assertEquals(List.of(11L, 13L), accounts("/auth/getRoleCandidateAccountsV2", Map.of("roleId", 42, "keywords", "老")));
    }

    @Test
    void getOrgAccountsAnswersOneRowPerMembershipWithinThePermissionOrgs() throws Exception {
        grant(41, ZHANG);
        grant(42, LI);
        authorise(41, 202L);
        // ZHANG's role 41 covers 202, which limits the answer to that part of the tree below 201.
        JsonNode page = call("/auth/getOrgAccounts", Map.of("roleId", 42, "orgId", 201, "includeChildren", true));
        // total counts 2 while records hold three rows, so one account is listed once for each org
        // it belongs to.
        assertEquals(2, page.get("total").asInt());
        assertEquals(List.of(5003L, 5005L, 5006L), ids(page.get("records")));
    }

    @Test
    void getAccountPageByOrgShowsEachAccountWithItsRolesAndOrgs() throws Exception {
        grant(42, LI);
        grant(43, 15L);
        JsonNode records = call("/auth/getAccountPageByOrg", Map.of("roleId", 42, "orgId", 202)).get("records");
        // Only account 15 comes back for org 202 under role 42.
        assertEquals(List.of(15L), ids(records));
        // orgName joins the account's org names with a comma, and roles holds only the 43 granted
        // above.
        assertEquals("研发部,研发一组", records.get(0).get("orgName").asText());
        assertEquals(List.of(43L), ids(records.get(0).get("roles")));
        // Leaving out orgId is refused rather than treated as every org.
        assertEquals("组织机构参数不正确", refused("/auth/getAccountPageByOrg", Map.of("roleId", 42)));
    }

    @Test
    void saveRoleOrgsReplacesTheRoleOrgsAndDeleteRoleAuthRemovesThem() throws Exception {
        authorise(41, 202L, 203L);
        assertEquals(List.of(202L, 203L), ids(call("/auth/getAuthOrgs?roleId=41", null), "orgId"));
        // authorise replaces rather than adds: after 202 and 203, a second call with 204 leaves
        // only 204.
        authorise(41, 204L);
        JsonNode orgs = call("/auth/getAuthOrgs?roleId=41", null);
        assertEquals(List.of(204L), ids(orgs, "orgId"));
        assertEquals("市场部", orgs.get(0).get("name").asText());
        assertEquals("MK", orgs.get(0).get("code").asText());
        // deleteRoleAuth takes the id of the getAuthOrgs row itself, not its orgId.
        assertTrue(call("/auth/deleteRoleAuth", List.of(orgs.get(0).get("id").asLong())).asBoolean());
        assertEquals(0, call("/auth/getAuthOrgs?roleId=41", null).size());
    }

    @Test
    void getPermissionOrgsWithAuthedMarksTheRoleOrgsAmongThoseTheUserMaySee() throws Exception {
        grant(41, ZHANG);
        grant(42, LI);
        authorise(42, 202L);
        JsonNode all = call("/auth/getPermissionOrgsWithAuthed?roleId=42", null);
        assertEquals(List.of(201L, 202L, 203L, 204L), ids(all));
        // The default caller sees all four orgs, and only 202, the org role 42 is authorised on,
        // is flagged authed.
        assertEquals(List.of(202L), flagged(all, "authed"));
        // LI, whose role 42 covers 202, sees 202 and 203, so an authorised org brings the org
        // below it along.
        assertEquals(List.of(202L, 203L), ids(call(LI, ORG, "/auth/getPermissionOrgsWithAuthed?roleId=42", null)));
    }

    @Test
    void saveAccountRoleLeavesTheAccountOneRole() throws Exception {
        call("/auth/saveAccountRole", Map.of("accountId", 12, "roleId", 42));
        call("/auth/saveAccountRole", Map.of("accountId", 12, "roleId", 43));
        // The second save replaces the first, leaving 43 alone rather than 42 and 43.
        assertEquals(List.of(43L), roles(12));
    }

    @Test
    void saveAccountMultiRolesReplacesTheRolesAndGetAccountAllRolesAnswersTheEnabledOnes() throws Exception {
        call("/auth/saveAccountMultiRoles", Map.of("accountId", 13, "roleIds", List.of(41, 42)));
        call("/auth/saveAccountMultiRoles", Map.of("accountId", 13, "roleIds", List.of(42, 43, 44)));
        // Role 41 is gone after the second save, and 44 was saved but is not in the answer.
        assertEquals(List.of(42L, 43L), roles(13));
        call("/auth/saveAccountMultiRoles", Map.of("accountId", 13, "roleIds", List.of()));
        // An empty roleIds list clears every role of the account.
        assertEquals(List.of(), roles(13));
    }

    @Test
    void saveAccountFunctionsReplacesTheOwnFunctionsAndDeleteAccountAuthRemovesThem() throws Exception {
        call("/auth/saveAccountFunctions", Map.of("accountId", 13, "permissionIds", List.of(2001, 2002)));
        call("/auth/saveAccountFunctions", Map.of("accountId", 13, "permissionIds", List.of(2002, 2003)));
        String path = "/auth/getAccountGroupAuhedFunctions?accountId=13&applicationCode=uam";
        // Own functions come under the key "30"; after the second save only 2002, the id the two
        // saves share, is read back sorted.
        assertEquals(List.of(2002L), values(call(path, null).get("30")));
        // deleteAccountAuth takes the primary keys of account_auth rows, read here straight from
        // the table.
        List<Long> ids = jdbc.queryForList("SELECT id_ FROM account_auth WHERE account_id = 13", Long.class);
        assertTrue(call("/auth/deleteAccountAuth", ids).asBoolean());
        assertEquals(List.of(), values(call(path, null).get("30")));
    }

    @Test
    void getAccountGroupAuhedFunctionsAnswersRolePermissionsAndOwnFunctions() throws Exception {
        call("/auth/saveAccountMultiRoles", Map.of("accountId", 13, "roleIds", List.of(42, 44)));
        call("/auth/saveAccountFunctions", Map.of("accountId", 13, "permissionIds", List.of(2001)));
        JsonNode groups = call("/auth/getAccountGroupAuhedFunctions?accountId=13&applicationCode=uam", null);
        // Role permissions come under "10": roles 42 and 44 together yield only 2002, while the
        // own grant 2001 stays apart under "30".
        assertEquals(List.of(2002L), values(groups.get("10")));
        assertEquals(List.of(2001L), values(groups.get("30")));
    }

    @Test
    void getAccountGroupFunctionsSplitsTheModulesIntoAllowedAndDenied() throws Exception {
        call("/auth/saveAccountMultiRoles", Map.of("accountId", 13, "roleIds", List.of(41)));
        JsonNode groups = call("/auth/getAccountGroupFunctions?accountId=13&applicationCode=uam", null);
        // With role 41, modules 1001 and 1003 are allowed at the top, 1002 sits as a child of
        // 1001, and 1006 is denied.
        assertEquals(List.of(1001L, 1003L), ids(groups.get("ALLOW")));
        assertEquals(List.of(1002L), ids(groups.get("ALLOW").get(0).get("children")));
        assertEquals(List.of(1006L), ids(groups.get("DENY")));
        call("/auth/saveAccountMultiRoles", Map.of("accountId", 15, "roleIds", List.of(42)));
        // Account 15 with role 42 gets 1002 as a top-level allowed entry, and account 12, with no
        // role saved here, gets 1001 and 1003 under DENY.
        assertEquals(List.of(1002L), ids(call("/auth/getAccountGroupFunctions?accountId=15&applicationCode=uam", null).get("ALLOW")));
        assertEquals(List.of(1001L, 1003L), ids(call("/auth/getAccountGroupFunctions?accountId=12&applicationCode=uam", null).get("DENY")));
        // An application code that matches nothing is refused with a message rather than answered
        // empty.
        assertEquals("应用代码不正确", refused("/auth/getAccountGroupFunctions?accountId=13&applicationCode=none", null));
    }

    @Test
    void getModuleAndPermissionTreeChecksWhatTheRoleHolds() throws Exception {
        JsonNode tree = call("/auth/getModuleAndPermissionTree?applicationCode=uam&roleId=42&checked=true", null);
        // The top level holds 1001 and 1003, with 1002 under 1001, and the user menu's functions
        // are the first child's functions list.
        assertEquals(List.of(1001L, 1003L), ids(tree));
        JsonNode user = tree.get(0).get("children").get(0);
        assertEquals(List.of(1002L), checked(tree.get(0).get("children")));
        assertEquals(List.of(2002L), checked(user.get("functions")));
        JsonNode unchecked = call("/auth/getModuleAndPermissionTree?applicationCode=uam&roleId=42&checked=false", null);
        // With checked=false no child is flagged, though role 42 holds 1002.
        assertEquals(List.of(), checked(unchecked.get(0).get("children")));
    }

    @Test
    void saveRoleFunctionsStoresTheRoleModulesAndFunctions() throws Exception {
        Map<String, Object> save = Map.of("roleId", 43, "moduleIds", List.of(1001, 1002), "permissionIds", List.of(2001));
        assertTrue(call("/auth/saveRoleFunctions", save).asBoolean());
        JsonNode tree = call("/auth/getModuleAndPermissionTree?applicationCode=uam&roleId=43&checked=true", null);
        // Both 1001 and 1002 were saved, but only the top level is read here, where 1001 is the
        // one flagged.
        assertEquals(List.of(1001L), checked(tree));
        assertEquals(List.of(2001L), checked(tree.get(0).get("children").get(0).get("functions")));
        // roleId 0 is refused before any module or function is looked at.
        assertEquals("角色ID不正确", refused("/auth/saveRoleFunctions", Map.of("roleId", 0)));
    }

    @Test
    void getAuthOrgIdsAnswersTheRoleOrgsWhileGradedAndEveryOrgOtherwise() throws Exception {
        grant(41, ZHANG);
        authorise(41, 202L);
        // ZHANG holds 41, authorised on 202, so the default caller gets 202 only; ZHANG asking in
        // organisation 1 gets 301 instead.
        assertEquals(List.of(202L), values(call("/auth/getAuthOrgIds", null)));
        assertEquals(List.of(301L), values(call(ZHANG, 1L, "/auth/getAuthOrgIds", null)));
    }

    @Test
    void getAllPermissionOrgsAnswersThoseOrgsAndAllBelowThemByState() throws Exception {
        grant(41, ZHANG);
        authorise(41, 201L);
        // Authorising 201 brings every org below it, 202 to 204.
        assertEquals(List.of(201L, 202L, 203L, 204L), ids(call("/auth/getAllPermissionOrgs", null)));
        // The body lists states: 1 answers 201 to 203, 2 answers 204, and 0 answers all four, so 0
        // does not filter.
        assertEquals(List.of(201L, 202L, 203L), ids(call("/auth/getAllPermissionOrgsWithState", List.of(1))));
        assertEquals(List.of(204L), ids(call("/auth/getAllPermissionOrgsWithState", List.of(2))));
        assertEquals(4, call("/auth/getAllPermissionOrgsWithState", List.of(0)).size());
    }

    @Test
    void getPermissionOrgAccountsAnswersTheMembersOfTheEnabledPermissionOrgs() throws Exception {
        grant(41, ZHANG);
        authorise(41, 202L);
        JsonNode page = call("/auth/getPermissionOrgAccounts", Map.of("pageNumber", 1, "pageSize", 2));
        // Role 41 covers 202: its four membership rows are paged two at a time, with total 3 and
        // the first page holding 5002 and 5003.
        assertEquals(3, page.get("total").asInt());
        assertEquals(List.of(5002L, 5003L), ids(page.get("records")));
        assertEquals(List.of(5005L, 5006L), ids(call("/auth/getPermissionOrgAccounts", Map.of("keyword", "孙")).get("records")));
        assertEquals(List.of(5002L, 5003L, 5005L, 5006L), ids(call("/auth/getPermissionOrgAccountsList", null)));
        // Index 1 of the full list is account 13, whose gender and birthday come through, the
        // birthday as an ISO date.
        JsonNode wang = call("/auth/getAllPermissionOrgAccountsList", null).get(1);
        assertEquals(13L, wang.get("accountId").asLong());
        assertEquals(2, wang.get("gender").asInt());
        assertEquals("1992-11-30", wang.get("birthday").asText());
        // 204 is the org answered for state 2 above, and moving the role onto it leaves no members
        // at all.
        authorise(41, 204L);
        assertEquals(0, call("/auth/getPermissionOrgAccounts", Map.of()).get("total").asInt());
    }

    @Test
    void getAuthPermissionsAndMenusAnswerOnlyWhileTheOrganizationHasAnApplicationOpen() throws Exception {
        grant(41, ZHANG);
        // With no application open for the organisation, ZHANG's role answers no permissions.
        assertEquals(0, call("/auth/getAuthPermissions?applicationCode=uam", null).size());
        open(103, LocalDateTime.now().minusDays(1), LocalDateTime.now().plusDays(1));
        // Opening application 103 for the current window still answers no uam menus.
        assertEquals(0, call("/auth/getAuthModulesAndMenus?applicationCode=uam", null).size());
        open(100, LocalDateTime.now().minusDays(1), LocalDateTime.now().plusDays(1));
        assertEquals(List.of(2001L), ids(call("/auth/getAuthPermissions?applicationCode=uam", null)));
        JsonNode menus = call("/auth/getAuthModulesAndMenus?applicationCode=uam", null);
        // Menus are mapped in the order answered, so the order 1001 to 1004 is checked too.
        assertEquals(List.of(1001L, 1002L, 1003L, 1004L), StreamSupport.stream(menus.spliterator(), false)
                .map(x -> x.get("id").asLong()).collect(Collectors.toList()));
        // Reopening 100 for a window wholly in the past replaces the open record, and the menus
        // vanish again, so the window must contain now.
        open(100, LocalDateTime.of(2020, 1, 1, 0, 0), LocalDateTime.of(2020, 12, 31, 0, 0));
        assertEquals(0, call("/auth/getAuthModulesAndMenus?applicationCode=uam", null).size());
    }

    @Test
    void registerToCurrentSystemAndInitOrgInfoJoinsTheFirstAuthorisedOrg() throws Exception {
        grant(41, ZHANG);
        authorise(41, 203L);
        long id = call("/auth/registerToCurrentSystemAndInitOrgInfo", Map.of("loginName", "zhouba", "cnName", "周八")).asLong();
        // The new account joins the first authorised org and follows 13 and the two rows of 15 in
        // the list of permission org accounts.
        assertEquals(List.of(13L, 15L, 15L, id), ids(call("/auth/getPermissionOrgAccountsList", null), "accountId"));
        // LI's roles have no authorised org here, so the registration is refused.
        assertEquals("您没有授权的机构数据", refused(LI, ORG, "/auth/registerToCurrentSystemAndInitOrgInfo", Map.of("loginName", "wujiu")));
    }

    @Test
    void getOrgsAccountsPageAnswersTheAccountsOfThePermissionOrgs() throws Exception {
        grant(41, ZHANG);
        authorise(41, 201L);
        // Authorising 201 answers the accounts of every org below it, and the keyword then narrows
        // them to 15.
        assertEquals(List.of(11L, 12L, 13L, 15L), ids(call("/auth/getOrgsAccountsPage", Map.of()).get("records")));
        assertEquals(List.of(15L), ids(call("/auth/getOrgsAccountsPage", Map.of("keyword", "孙")).get("records")));
    }
}
