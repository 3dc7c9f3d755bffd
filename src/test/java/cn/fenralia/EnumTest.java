/*
 * Drives the enum type and item API. It creates two types and renames one, adds items under each,
 * then checks paging, lookup by type code, value existence and info, and deletion. Items belong to
 * their type, so the same value is found under one type and not under the other.
 */
package cn.fenralia;

import com.fasterxml.jackson.databind.JsonNode;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class EnumTest extends ApiTestBase
{
    @Test
    public void enumTypesAndItems() throws Exception
    {
        loginAdmin();
        String color = "color" + RUN, size = "size" + RUN;
        int colorId = call("0000", "/enum/type/save?enumTypeCode=" + color + "&enumTypeName=c").get("id").asInt();
        int sizeId = call("0000", "/enum/type/save?enumTypeCode=" + size + "&enumTypeName=s").get("id").asInt();
        // Sending the existing id updates the type in place; the name check below reads it back.
        call("0000", "/enum/type/save?id=" + sizeId + "&enumTypeCode=" + size + "&enumTypeName=s2");
        assertEquals("s2", call("0000", "/enum/type/get?id=" + sizeId).get("enumTypeName").asText());
        assertTrue(call("0000", "/enum/type/all").toString().contains(color));

        int red = call("0000", "/enum/item/save?enumTypeId=" + colorId + "&enumItemValue=r&enumItemName=red").get("id").asInt();
        call("0000", "/enum/item/save?enumTypeId=" + colorId + "&enumItemValue=g&enumItemName=green");
        call("0000", "/enum/item/save?enumTypeId=" + colorId + "&enumItemValue=b&enumItemName=blue");
        call("0000", "/enum/item/save?enumTypeId=" + sizeId + "&enumItemValue=l&enumItemName=large");
        call("0000", "/enum/item/save?id=" + red + "&enumTypeId=" + colorId + "&enumItemValue=r&enumItemName=red2");
        assertEquals("red2", call("0000", "/enum/item/get?id=" + red).get("enumItemName").asText());

        // Uses get instead of call because the paged response carries count and data at its top
        // level.
        JsonNode page = get("/enum/item/page?enumTypeId=" + colorId + "&page=1&limit=2");
        // count is the total for the type, 3, while data holds only the first page of limit 2.
        assertEquals(3, page.get("count").asInt());
        assertEquals(2, page.get("data").size());
        // Lists by type code rather than id: 3 items under color and 1 under size.
        assertEquals(3, call("0000", "/enum/item/list?enumTypeCode=" + color).size());
        assertEquals(1, call("0000", "/enum/item/list?enumTypeCode=" + size).size());

        assertTrue(call("0000", "/enum/item/exist?enumTypeCode=" + color + "&enumItemValue=g").asBoolean());
        // Value g exists only under the color type.
        assertFalse(call("0000", "/enum/item/exist?enumTypeCode=" + size + "&enumItemValue=g").asBoolean());
        assertEquals("green", call("0000", "/enum/item/value/info?enumTypeCode=" + color + "&enumItemValue=g").get("enumItemName").asText());
        // An unknown value returns success with JSON null data rather than an error code.
        assertTrue(call("0000", "/enum/item/value/info?enumTypeCode=" + color + "&enumItemValue=x").isNull());

        call("0000", "/enum/item/del?id=" + red);
        assertEquals(2, call("0000", "/enum/item/list?enumTypeCode=" + color).size());
        call("0000", "/enum/type/del?id=" + sizeId);
        // After the type is deleted, get still returns success, with null data.
        assertTrue(call("0000", "/enum/type/get?id=" + sizeId).isNull());
    }
}
