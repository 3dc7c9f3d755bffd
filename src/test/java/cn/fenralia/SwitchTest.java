/*
 * Checks listing and changing system switches. It seeds two rows by SQL and reads them back
 * through the API and through CommonMapper. A change accepts FALSE in upper case and stores it as
 * sent, while yes and an empty value are refused with 0061 and leave the stored value unchanged.
 */
package cn.fenralia;

import cn.fenralia.common.dao.CommonMapper;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class SwitchTest extends ApiTestBase
{
    @Autowired
    private CommonMapper commonMapper;

    @Test
    public void switches() throws Exception
    {
        String a = "swa" + RUN, b = "swb" + RUN;
        // The rows are seeded by SQL with RUN in their types and are deleted at the end.
        sql("INSERT INTO sys_switch (switch_type, switch_value, switch_desc) VALUES (?, 'true', 'a'), (?, 'false', 'b')", a, b);
        loginAdmin();
        String list = call("0000", "/switch/list").toString();
        // Matches the whole object, so the field order switchType, switchValue, switchDesc is part
        // of the check.
        assertTrue(list, list.contains("{\"switchType\":\"" + a + "\",\"switchValue\":\"true\",\"switchDesc\":\"a\"}"));
        assertTrue(list, list.contains("{\"switchType\":\"" + b + "\",\"switchValue\":\"false\""));

        call("0000", "/switch/change?switchType=" + a + "&switchValue=FALSE");
        assertTrue(call("0000", "/switch/list").toString().contains("\"" + a + "\",\"switchValue\":\"FALSE\""));
        assertEquals("FALSE", commonMapper.qrySysSwitch(a).getSwitchValue());
        // qrySysSwitch gives null for a type that has no row.
        assertNull(commonMapper.qrySysSwitch("none" + RUN));

        call("0061", "/switch/change?switchType=" + a + "&switchValue=yes");
        call("0061", "/switch/change?switchType=" + a + "&switchValue=");
        assertEquals("FALSE", commonMapper.qrySysSwitch(a).getSwitchValue());
        sql("DELETE FROM sys_switch WHERE switch_type IN (?, ?)", a, b);
    }
}
