/*
 * Tests how an organisation opens applications for a time window through /organizationApp: a
 * single open, a batch openAll, listing by organisation and by entry application, and closeAll.
 * The app helper builds a changeable request so a test can remove fields to reach each validation
 * message, and count reads the organization_app table directly to show what was written.
 */
package com.jalvivik.uam.biz;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class OrganizationAppControllerTest extends UamTestBase {

    private static Map<String, Object> app(long appId) {
        // Copied into a HashMap because Map.of is unmodifiable and tests remove keys from the
        // request.
        Map<String, Object> open = new HashMap<>(Map.of("organizationId", ORG, "appId", appId));
        open.put("startTime", "2026-03-05T15:30:00");
        open.put("endTime", "2026-03-06T08:00:00");
        return open;
    }

    private int count() {
        return jdbc.queryForObject("SELECT COUNT(*) FROM organization_app", Integer.class);
    }

    @Test
    void openSpansFromTheFirstDayStartToTheLastDayEndAndReplacesTheRecord() throws Exception {
        JsonNode opened = call("/organizationApp/open", app(100));
        // 15:30 on the first day becomes 00:00:00 and 08:00 on the last day becomes 23:59:59, so
        // whole days are opened.
        assertEquals("2026-03-05T00:00:00", opened.get("startTime").asText());
        assertEquals("2026-03-06T23:59:59", opened.get("endTime").asText());
        long again = call("/organizationApp/open", app(100)).get("id").asLong();
        // Opening the same application again replaces the record: one row remains, the new id
        // answers appId 100 and the old id now reads as JSON null.
        assertEquals(1, count());
        assertEquals(100L, call("/organizationApp/get?id=" + again, null).get("appId").asLong());
        assertTrue(call("/organizationApp/get?id=" + opened.get("id").asLong(), null).isNull());
    }

    @Test
    void openRefusesAMissingField() {
        Map<String, Object> open = app(100);
        open.remove("endTime");
        assertEquals("开通应用结束日期不能为空", refused("/organizationApp/open", open));
        open.remove("organizationId");
        // Each refusal names the field removed last, so appId is checked before organizationId,
        // and organizationId before endTime.
        assertEquals("开通租户不能为空", refused("/organizationApp/open", open));
        open.remove("appId");
        assertEquals("开通应用不能为空", refused("/organizationApp/open", open));
    }

    @Test
    void openAllOpensSeveralInOneTransaction() throws Exception {
        assertEquals(2, call("/organizationApp/openAll", List.of(app(101), app(102))).size());
        Map<String, Object> invalid = app(103);
        invalid.remove("startTime");
        // The second request lacks startTime, so the whole batch is refused and the count stays at
        // the two rows of the first openAll.
        assertEquals("开通应用起始日期不能为空", refused("/organizationApp/openAll", List.of(app(100), invalid)));
        assertEquals(2, count());
    }

    @Test
    void getByOrganizationAnswersTheSystemEntryApplicationsAndWhichAreOpen() throws Exception {
        call("/organizationApp/open", app(100));
        JsonNode apps = call("/organizationApp/getByOrganization?organizationId=2", null);
        assertEquals(List.of(100L, 103L), ids(apps, "appId"));
        // 100 is open with its whole-day end time, 103 is listed but not open, and the entry list
        // below holds only the open one.
        assertTrue(apps.get(0).get("open").asBoolean());
        assertEquals("2026-03-06T23:59:59", apps.get(0).get("endTime").asText());
        assertFalse(apps.get(1).get("open").asBoolean());
        assertEquals(List.of(100L), ids(call("/organizationApp/getEntryApplicationsByOrganization?organizationId=2", null), "appId"));
    }

    @Test
    void getByEntryApplicationIdAnswersTheEntryAndTheApplicationsBelowIt() throws Exception {
        call("/organizationApp/open", app(101));
        JsonNode apps = call("/organizationApp/getByEntryApplicationId?applicationId=100&organizationId=2", null);
        assertEquals(List.of(100L, 101L), ids(apps, "appId"));
        // Application 101 under entry 100 is open while the entry itself is not.
        assertFalse(apps.get(0).get("open").asBoolean());
        assertTrue(apps.get(1).get("open").asBoolean());
    }

    @Test
    void closeAllClosesTheOrganizationApplications() throws Exception {
        long id = call("/organizationApp/open", app(100)).get("id").asLong();
        // closeAll takes record ids in the body, and the closed application leaves the entry list.
        assertTrue(call("/organizationApp/closeAll?organizationId=2", List.of(id)).asBoolean());
        assertEquals(List.of(), ids(call("/organizationApp/getEntryApplicationsByOrganization?organizationId=2", null), "appId"));
    }
}
