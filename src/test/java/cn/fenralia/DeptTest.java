/*
 * Exercises the department API end to end: it creates a parent and a disabled child that holds a
 * user, compares the all and enabled listings, updates the child, checks code uniqueness, and
 * tests when a department may be deleted.
 */
package cn.fenralia;

import com.fasterxml.jackson.databind.JsonNode;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class DeptTest extends ApiTestBase
{
    @Test
    public void departments() throws Exception
    {
        loginAdmin();
        String parentCode = "P" + RUN, childCode = "C" + RUN;
        int parent = call("0000", "/dept/save?deptId=" + parentCode + "&deptName=p&isEnable=1").get("id").asInt();
        // The child starts disabled and refers to its parent by code, not by numeric id.
        int child = call("0000", "/dept/save?deptId=" + childCode + "&deptName=c&parentId=" + parentCode + "&isEnable=0").get("id").asInt();
        call("0000", "/user/saveOrUpdate?userId=dept" + RUN + "&userName=d&deptId=" + childCode + "&isEnable=1&isSuper=0");

        assertTrue(call("0000", "/dept/all").toString().contains(childCode));
        // /dept/all also lists disabled departments, while /dept/all/enable leaves the child out
        // until it is enabled.
        assertFalse(call("0000", "/dept/all/enable").toString().contains(childCode));
        JsonNode updated = call("0000", "/dept/save?id=" + child + "&deptId=" + childCode + "&deptName=c2&parentId=" + parentCode + "&isEnable=1");
        // Passing id makes save update the department in place, and the id stays the same.
        assertEquals(child, updated.get("id").asInt());
        assertTrue(call("0000", "/dept/all/enable").toString().contains("\"deptName\":\"c2\""));

        // isExist ignores the record whose id is given: the child's code is free for the child
        // itself, but taken when checked with the parent's id or with no id.
        assertFalse(call("0000", "/dept/isExist?deptId=" + childCode + "&id=" + child).asBoolean());
        assertTrue(call("0000", "/dept/isExist?deptId=" + childCode + "&id=" + parent).asBoolean());
        assertTrue(call("0000", "/dept/isExist?deptId=" + childCode).asBoolean());
        assertFalse(call("0000", "/dept/isExist?deptId=free" + RUN).asBoolean());

        // 有下级部门或用户时不能删除
        assertFalse(call("0000", "/dept/can/del?id=" + parent).asBoolean());
        // The child still holds the user created above.
        assertFalse(call("0000", "/dept/can/del?id=" + child).asBoolean());
        // Finds the user's numeric id by searching the list for its userId, which is unique to
        // this run.
        int user = call("0000", "/user/list?page=1&limit=1&search=dept" + RUN).get(0).get("id").asInt();
        call("0000", "/user/del?ids=" + user);
        assertTrue(call("0000", "/dept/can/del?id=" + child).asBoolean());
        call("0000", "/dept/del?id=" + child);
        assertFalse(call("0000", "/dept/all").toString().contains(childCode));
        // The parent becomes deletable only once its child is gone.
        assertTrue(call("0000", "/dept/can/del?id=" + parent).asBoolean());
        call("0000", "/dept/del?id=" + parent);
    }
}
