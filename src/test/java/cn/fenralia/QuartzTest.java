/*
 * Checks that scheduled runs are written to sys_quartz_logs. It polls the database until the test
 * jobs have fired after a start time taken from the database clock.
 */
package cn.fenralia;

import java.util.List;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class QuartzTest extends ApiTestBase
{
    private List<String> awaitLog(String task, String since) throws Exception
    {
        // Tries up to 100 times, 100 ms apart, about 10 seconds, which leaves time for the
        // every-second cron to fire.
        for (int i = 0; i < 100; i++) {
            // CONCAT_WS drops NULLs, so a failed run with no cost_time gives 1|quartz test
            // failure|0, with three fields, not four.
            List<String> rows = sql("SELECT CONCAT_WS('|', state, log_infos, finish_time IS NOT NULL, cost_time >= 0) "
                    + "FROM sys_quartz_logs WHERE task = ? AND trigger_time >= ? ORDER BY id DESC LIMIT 1", task, since);
            if (!rows.isEmpty()) {
                return rows;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no log row for " + task);
    }

    @Test
    public void eachRunIsLogged() throws Exception
    {
        // The start time comes from the database's NOW(), so clock skew between the JVM and the
        // database cannot hide the row.
        String since = sql("SELECT DATE_FORMAT(NOW(), '%Y-%m-%d %H:%i:%s')").get(0);
        assertEquals("0|job execute successed!|1|1", awaitLog("quartzTestOk", since).get(0));
        assertEquals("1|quartz test failure|0", awaitLog("quartzTestFail", since).get(0));
    }
}
