/*
 * Checks the alarm DAO against the current user id kept on the application. save() sets that id
 * before each insert, the query methods then read the rows back and the delete methods remove
 * them, and the assertions pin down which calls see only the current user's rows and which see
 * every user's.
 */
package com.branoro.annto.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.branoro.annto.AppTestSupport;
import com.branoro.annto.module.AlarmInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class AlarmDaoTest extends AppTestSupport {
    private AlarmDao dao;

    @Before
    public void openDao() {
        dao = AlarmDao_.getInstance_(app);
    }

    /**
     * The username set here is not what comes back: the test expects the row to be stored under
     * the uid made current just before, as the read of u2's row checks.
     */
    private void save(String user, String assignId, int requestCode, long createTime) throws Exception {
        app.setUid(user);
        AlarmInfo alarm = new AlarmInfo();
        alarm.setUsername("someone else");
        alarm.setAssignId(assignId);
        alarm.setRequestCode(requestCode);
        alarm.setCreateTime(createTime);
        dao.save(alarm);
    }

    private static List<String> assignIds(List<AlarmInfo> alarms) {
        List<String> ids = new ArrayList<>();
        for (AlarmInfo alarm : alarms) {
            ids.add(alarm.getAssignId());
        }
        return ids;
    }

    /** each user's alarms are kept apart; the request codes are read across users. */
    @Test
    public void alarmsAreKeptPerUser() throws Exception {
        // On an empty table the maximum request code is expected to be 0, not null.
        assertEquals(Integer.valueOf(0), dao.queryMaxRequestCode());
        save("u1", "A3", 7, 30);
        save("u1", "A1", 3, 10);
        save("u1", null, 4, 20);
        save("u2", "A2", 9, 5);

        assertEquals(Arrays.asList("A2"), assignIds(dao.query()));
        assertEquals("u2", dao.query().get(0).getUsername());
        app.setUid("u1");
        // u1's rows come back ordered by createTime (10, 20, 30), which puts the row with a null
        // assignId in the middle.
        assertEquals(Arrays.asList("A1", null, "A3"), assignIds(dao.query()));
        // queryOrder("A1") is expected to leave out A1 itself and the row with no assignId,
        // keeping only A3.
        assertEquals(Arrays.asList("A3"), assignIds(dao.queryOrder("A1")));
        assertEquals(3, dao.query("A1").getRequestCode());
        assertNull(dao.query("A2"));
        assertEquals(new HashSet<>(Arrays.asList(3, 4, 7)), dao.queryRequestCode());
        // The 9 comes from u2's alarm, so the maximum spans all users while the set above holds
        // only u1's codes 3, 4 and 7.
        assertEquals(Integer.valueOf(9), dao.queryMaxRequestCode());
    }

    @Test
    public void deletesTouchOnlyTheCurrentUsersRows() throws Exception {
        save("u2", null, 1, 1);
        save("u1", "A1", 2, 2);
        save("u1", "A2", 3, 3);
        save("u1", null, 4, 4);

        // An empty id is expected to match u1's row whose assignId is null, and only that row.
        dao.delete("");
        assertEquals(Arrays.asList("A1", "A2"), assignIds(dao.query()));
        dao.deleteAllOrder("A1");
        assertEquals(Arrays.asList("A1"), assignIds(dao.query()));
        dao.delete("A1");
        assertEquals(0, dao.query().size());
        save("u1", null, 5, 5);
        // A null id likewise clears the row with no assignId.
        dao.deleteAllOrder(null);
        assertEquals(0, dao.query().size());
        save("u1", "A9", 6, 6);
        dao.deleteAll();
        assertEquals(0, dao.query().size());
        // deleteAll() above left u2's row in place, so it only removed the current user's rows.
        app.setUid("u2");
        assertEquals(1, dao.query().size());
        dao.clear();
        assertEquals(0, dao.query().size());
    }
}
