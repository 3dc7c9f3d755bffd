/*
 * Covers the menu, role and user APIs and how they link: roles hold menus, users hold roles, and a
 * user's menus come from its roles. Each test starts with an admin session from the @Before
 * method. Names carry RUN so they are unique to each run, and users created without a password log
 * in with 123456.
 */
package cn.fenralia;

import com.fasterxml.jackson.databind.JsonNode;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class UserRoleMenuTest extends ApiTestBase
{
    @Before
    public void signIn() throws Exception
    {
        loginAdmin();
    }

    /**
     * Appends RUN to the name, uses /name as the URL, takes 1 or 0 for isEnable, and returns the
     * new menuId.
     */
    private int saveMenu(String name, String enable) throws Exception
    {
        return call("0000", "/menu/save?menuName=" + name + RUN + "&menuUrl=/" + name + "&isEnable=" + enable).get("menuId").asInt();
    }

    /**
     * Scans /role/all for an exact roleDesc match and returns -1 when there is none.
     */
    private int findRole(String desc) throws Exception
    {
        for (JsonNode role : call("0000", "/role/all")) {
            if (role.get("roleDesc").asText().equals(desc)) {
                return role.get("roleId").asInt();
            }
        }
        return -1;
    }

    private int saveRole(String desc, String menus) throws Exception
    {
        // menus is a comma-separated list of menu ids.
        call("0000", "/role/saveOrUpdate?roleDesc=" + desc + "&menus=" + menus);
        // The save response is not used for the id; the role is found again by its description.
        return findRole(desc);
    }

    @Test
    public void menus() throws Exception
    {
        int on = saveMenu("on", "1");
        int off = saveMenu("off", "0");
        JsonNode updated = call("0000", "/menu/save?menuId=" + off + "&menuName=off2" + RUN + "&isEnable=0");
        // Updating by menuId keeps the same id.
        assertEquals(off, updated.get("menuId").asInt());
        assertTrue(call("0000", "/menu/all").toString().contains("off2" + RUN));
        String enabled = call("0000", "/menu/all/enable").toString();
        // The trailing comma stops an id such as 12 from matching inside 123.
        assertTrue(enabled.contains("\"menuId\":" + on + ","));
        assertFalse(enabled.contains("off2" + RUN));
    }

    @Test
    public void rolesAndTheirMenus() throws Exception
    {
        int m1 = saveMenu("rm1", "1"), m2 = saveMenu("rm2", "1");
        String desc = "role" + RUN;
        int roleId = saveRole(desc, m1 + "," + m2);
        assertEquals(2, call("0000", "/role/menus?roleId=" + roleId).size());
        // upd replaces the role's menus, so only m2 remains.
        call("0000", "/role/menus/upd?roleId=" + roleId + "&menus=" + m2);
        JsonNode menus = call("0000", "/role/menus?roleId=" + roleId);
        assertEquals(1, menus.size());
        assertEquals(m2, menus.get(0).get("menuId").asInt());

        // Saving with roleId renames the role and replaces its menus with m1 alone.
        call("0000", "/role/saveOrUpdate?roleId=" + roleId + "&roleDesc=" + desc + "b&menus=" + m1);
        assertEquals(desc + "b", call("0000", "/role/get?id=" + roleId).get("roleDesc").asText());
        assertEquals(m1, call("0000", "/role/menus?roleId=" + roleId).get(0).get("menuId").asInt());

        assertTrue(call("0000", "/role/isExist?roleDesc=" + desc + "b").asBoolean());
        assertFalse(call("0000", "/role/isExist?roleDesc=" + desc + "b&roleId=" + roleId).asBoolean());
        // Any id other than the role's own, here roleId + 1, finds the description taken.
        assertTrue(call("0000", "/role/isExist?roleDesc=" + desc + "b&roleId=" + (roleId + 1)).asBoolean());
        assertFalse(call("0000", "/role/isExist?roleDesc=none" + desc).asBoolean());

        // Adds a second role so that paging with limit 1 has more than one row.
        call("0000", "/role/saveOrUpdate?roleDesc=" + desc + "c");
        JsonNode page = get("/role/list?page=1&limit=1");
        assertEquals(1, page.get("data").size());
        // count is the total number of roles and equals the size of /role/all.
        assertEquals(call("0000", "/role/all").size(), page.get("count").asInt());

        // 角色被用户持有时不能删除
        call("0000", "/user/saveOrUpdate?userId=holder" + RUN + "&userName=h&isEnable=1&isSuper=0&roles=" + roleId);
        // Deletion is refused with 0043 while a user holds the role.
        call("0043", "/role/del?roleId=" + roleId);
        int holder = call("0000", "/user/list?page=1&limit=5&search=holder" + RUN).get(0).get("id").asInt();
        call("0000", "/user/del?ids=" + holder);
        call("0000", "/role/del?roleId=" + roleId);
        assertEquals(-1, findRole(desc + "b"));
        // Deleting the role also clears its sys_role_menu rows; the count comes back as the string
        // 0.
        assertEquals("0", sql("SELECT COUNT(*) FROM sys_role_menu WHERE role_id = ?", roleId).get(0));
    }

    @Test
    public void users() throws Exception
    {
        int on = saveMenu("um", "1"), off = saveMenu("umoff", "0");
        String desc = "urole" + RUN;
        // The role holds one enabled and one disabled menu, so the menu lists can be checked for
        // filtering by isEnable.
        int roleId = saveRole(desc, on + "," + off);
        String a = "usr" + RUN + "a", b = "usr" + RUN + "b";
        call("0000", "/user/saveOrUpdate?userId=" + a + "&userName=A&isEnable=1&isSuper=0&roles=" + roleId);
        call("0000", "/user/saveOrUpdate?userId=" + b + "&userName=B&isEnable=1&isSuper=0");

        JsonNode page = get("/user/list?page=1&limit=1&search=usr" + RUN);
        // Searching by the shared prefix finds both users even though the page shows only one.
        assertEquals(2, page.get("count").asInt());
        JsonNode first = page.get("data").get(0);
        // a is expected first, and b on page 2.
        assertEquals(a, first.get("userId").asText());
        int idA = first.get("id").asInt();
        int idB = call("0000", "/user/list?page=2&limit=1&search=usr" + RUN).get(0).get("id").asInt();

        JsonNode got = call("0000", "/user/get?id=" + idA);
        assertEquals("A", got.get("userInfos").get("userName").asText());
        // get returns the user's fields under userInfos and its roles under userRoles.
        assertEquals(roleId, got.get("userRoles").get(0).get("roleId").asInt());

        assertFalse(call("0000", "/user/isExist?userId=" + a + "&id=" + idA).asBoolean());
        // The same uniqueness rule as for departments and roles: a userId is taken unless the
        // given id is the user's own.
        assertTrue(call("0000", "/user/isExist?userId=" + a + "&id=" + idB).asBoolean());
        assertTrue(call("0000", "/user/isExist?userId=" + a).asBoolean());
        assertFalse(call("0000", "/user/isExist?userId=free" + RUN).asBoolean());

        // 修改不改密码,角色整体替换
        call("0000", "/user/saveOrUpdate?id=" + idA + "&userId=" + a + "&userName=A2&isEnable=1&isSuper=0&roles=" + roleId);
        assertEquals("A2", call("0000", "/user/get?id=" + idA).get("userInfos").get("userName").asText());
        // change/role takes the numeric id in its userId parameter.
        call("0000", "/user/change/role?userId=" + idB + "&roles=" + roleId);
        assertEquals(1, call("0000", "/user/get?id=" + idB).get("userRoles").size());
        // An empty roles value removes every role.
        call("0000", "/user/change/role?userId=" + idB + "&roles=");
        assertEquals(0, call("0000", "/user/get?id=" + idB).get("userRoles").size());

        // 用户 A 的密码未被修改所改变;其菜单与控制台菜单(非超级用户为空)
        cookie = null;
        // 123456 still works after the edit above, which sent no password.
        assertEquals("0000", login(a, "123456").get("code").asText());
        JsonNode menus = call("0000", "/user/menus");
        // Only the enabled menu of a's role appears.
        assertEquals(1, menus.size());
        assertEquals(on, menus.get(0).get("menuId").asInt());
        assertEquals(0, call("0000", "/user/menus/console").size());
        assertEquals(a, call("0000", "/user/info").get("userId").asText());
        // a's password is now x9, which the reset below must undo.
        assertEquals("0000", post("/changePassword", "password=123456&password1=x9&password2=x9").get("code").asText());

        loginAdmin();
        String console = call("0000", "/user/menus/console").toString();
        // As admin, the console menus include the enabled menu and leave out the disabled one.
        assertTrue(console.contains("\"menuId\":" + on + ","));
        assertFalse(console.contains("\"menuId\":" + off + ","));

        call("0000", "/user/resetPwd?id=" + idA);
        // resetPwd sets the password back to 123456, so this login succeeds.
        assertEquals("0000", login(a, "123456").get("code").asText());

        loginAdmin();
        // ids takes a comma-separated list.
        call("0000", "/user/del?ids=" + idA + "," + idB);
        assertEquals(0, get("/user/list?page=1&limit=5&search=usr" + RUN).get("count").asInt());
        // Deleting the users also removes their sys_user_role rows.
        assertTrue(sql("SELECT role_id FROM sys_user_role WHERE id IN (?, ?)", idA, idB).isEmpty());
    }
}
