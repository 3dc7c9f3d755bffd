/*
 * Tests sequence definitions through the API and number generation through SequenceService
 * directly. A sequence is built from ordered rules: RULES gives the constant NO, today's date as
 * yyyyMMdd and a 4-digit counter, so values look like NO, then the date, then 0001. The API part
 * covers save, get, paging, uniqueness and delete; the service part covers consecutive values,
 * uniqueness under concurrency and an unknown code.
 */
package cn.fenralia;

import cn.fenralia.system.service.SequenceService;

import com.fasterxml.jackson.databind.JsonNode;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class SequenceTest extends ApiTestBase
{
    /**
     * Listed out of order (3, 1, 2), so the read-back check proves rules come back sorted by
     * ruleOrder.
     */
    private static final String RULES = "[{\"ruleOrder\":3,\"ruleType\":\"number\",\"ruleValue\":\"4\"},"
            + "{\"ruleOrder\":1,\"ruleType\":\"const\",\"ruleValue\":\"NO\"},"
            + "{\"ruleOrder\":2,\"ruleType\":\"date\",\"ruleValue\":\"yyyyMMdd\"}]";

    @Autowired
    private SequenceService sequenceService;

    private int save(String code) throws Exception
    {
        // URL-encoded once here; ApiTestBase passes the URI through without encoding it again.
        call("0000", "/seq/save?seqCode=" + code + "&seqName=n&rulesJson=" + URLEncoder.encode(RULES, "UTF-8"));
        // The save response does not supply the id, so it is read from the table by code.
        return Integer.parseInt(sql("SELECT seq_id FROM sys_sequence WHERE seq_code = ?", code).get(0));
    }

    @Test
    public void sequenceEndpoints() throws Exception
    {
        loginAdmin();
        String code = "seq" + RUN;
        int seqId = save(code);
        int otherId = save(code + "x");
        // Malformed rulesJson gives 9999.
        call("9999", "/seq/save?seqCode=bad" + RUN + "&rulesJson=" + URLEncoder.encode("[{", "UTF-8"));

        JsonNode seq = call("0000", "/seq/get?seqId=" + seqId);
        assertEquals(code, seq.get("seqCode").asText());
        StringBuilder types = new StringBuilder();
        for (JsonNode rule : seq.get("rules")) {
            types.append(rule.get("ruleType").asText()).append(',');
        }
        // The trailing comma comes from the loop; the order const, date, number follows ruleOrder
        // 1, 2, 3.
        assertEquals("const,date,number,", types.toString());

        JsonNode page = get("/seq/list/page?page=1&limit=1");
        assertEquals(1, page.get("data").size());
        // At least the two sequences saved above, though earlier runs may add more.
        assertTrue(page.get("count").asInt() >= 2);

        // Same rule as elsewhere: a code is free for the record whose id is given and taken for
        // any other id or none.
        assertFalse(call("0000", "/seq/isExist?seqCode=" + code + "&seqId=" + seqId).asBoolean());
        assertTrue(call("0000", "/seq/isExist?seqCode=" + code + "&seqId=" + otherId).asBoolean());
        assertTrue(call("0000", "/seq/isExist?seqCode=" + code).asBoolean());

        call("0000", "/seq/save?seqId=" + otherId + "&seqCode=" + code + "y&seqName=n2&rulesJson="
                + URLEncoder.encode("[{\"ruleOrder\":1,\"ruleType\":\"const\",\"ruleValue\":\"Y\"}]", "UTF-8"));
        JsonNode other = call("0000", "/seq/get?seqId=" + otherId);
        assertEquals(code + "y", other.get("seqCode").asText());
        // Saving with a single rule replaces the earlier three rather than adding to them.
        assertEquals(1, other.get("rules").size());

        call("0000", "/seq/del?seqId=" + otherId);
        assertTrue(call("0000", "/seq/get?seqId=" + otherId).isNull());
        // Deletion also removes the sequence's rows in sys_seq_rule.
        assertTrue(sql("SELECT seq_id FROM sys_seq_rule WHERE seq_id = ?", otherId).isEmpty());
    }

    @Test
    public void nextValues() throws Exception
    {
        loginAdmin();
        String code = "next" + RUN;
        save(code);
        // The expected prefix uses the test JVM's clock and default time zone.
        String day = "NO" + new SimpleDateFormat("yyyyMMdd").format(new Date());
        assertEquals(day + "0001", sequenceService.nextVal(code));
        // nextVals(code, 3) continues the counter, giving 0002 to 0004.
        assertArrayEquals(new String[]{day + "0002", day + "0003", day + "0004"}, sequenceService.nextVals(code, 3));

        // 并发取号不重复
        ExecutorService pool = Executors.newFixedThreadPool(4);
        List<Future<String[]>> futures = new ArrayList<>();
        for (int i = 0; i < 8; i++) {
            // 8 tasks on 4 threads each take 5 values.
            futures.add(pool.submit(() -> sequenceService.nextVals(code, 5)));
        }
        Set<String> values = new HashSet<>();
        for (Future<String[]> future : futures) {
            Collections.addAll(values, future.get());
        }
        pool.shutdown();
        // 40 distinct values means no number was handed out twice.
        assertEquals(40, values.size());
        // The counter stood at 4, so 40 more values end at 4 + 40 = 44, and 0044 must be among
        // them.
        assertTrue(values.contains(day + "0044"));

        try {
            sequenceService.nextVal("none" + RUN);
            fail("unknown code");
        } catch (RuntimeException expected) {
            // The exception message names the unknown code.
            assertTrue(expected.getMessage().contains("none" + RUN));
        }
    }
}
