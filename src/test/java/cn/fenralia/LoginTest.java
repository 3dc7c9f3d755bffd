package cn.fenralia;

import com.fasterxml.jackson.databind.JsonNode;

import org.junit.Test;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

public class LoginTest extends ApiTestBase
{
    @Test
    public void loginKeepsSessionUntilLogout() throws Exception
    {
        call("4444", "/user/info");
        assertEquals("0002", login("", "123456").get("code").asText());
        assertEquals("0003", login("nobody" + RUN, "123456").get("code").asText());
        assertEquals("0004", login("admin", "wrong").get("code").asText());

        loginAdmin();
        String setCookie = last.getHeaders().getFirst(HttpHeaders.SET_COOKIE);
        assertTrue(setCookie, setCookie.startsWith("FENRALIA_SID=") && setCookie.contains("Path=/;"));
        assertEquals("admin", call("0000", "/user/info").get("userId").asText());
        call("0000", "/auth/multi/failed");

        call("0000", "/logout");
        call("4444", "/user/info");
        call("4444", "/auth/multi/failed");
    }

    @Test
    public void excludedPathsPassWithoutLogin() throws Exception
    {
        // spring.filter.excludes.login 排除了 /error
        JsonNode error = get("/error");
        assertNotEquals(error.toString(), "4444", error.path("code").asText());
        assertTrue(error.toString(), error.has("status"));
    }

    @Test
    public void disabledUserIsRefused() throws Exception
    {
        loginAdmin();
        call("0000", "/user/saveOrUpdate?userId=off" + RUN + "&userName=off&isEnable=0&isSuper=0");
        cookie = null;
        assertEquals("0007", login("off" + RUN, "123456").get("code").asText());
    }

    @Test
    public void changePassword() throws Exception
    {
        loginAdmin();
        String userId = "pwd" + RUN;
        call("0000", "/user/saveOrUpdate?userId=" + userId + "&userName=pwd&isEnable=1&isSuper=0");
        cookie = null;
        assertEquals("0000", login(userId, "123456").get("code").asText());

        call("0005", "/changePassword?password=&password1=a1&password2=a1");
        call("0006", "/changePassword?password=123456&password1=a1&password2=a2");
        call("0004", "/changePassword?password=bad&password1=a1&password2=a1");
        call("0000", "/changePassword?password=123456&password1=a1&password2=a1");

        cookie = null;
        assertEquals("0004", login(userId, "123456").get("code").asText());
        assertEquals("0000", login(userId, "a1").get("code").asText());
    }

    @Test
    public void corsAnswersOriginWithCredentials()
    {
        HttpHeaders headers = new HttpHeaders();
        headers.setOrigin("http://client.test");
        ResponseEntity<String> response = rest.exchange("/auth/failed", HttpMethod.GET, new HttpEntity<>(headers), String.class);
        assertEquals("http://client.test", response.getHeaders().getAccessControlAllowOrigin());
        assertTrue(response.getHeaders().getAccessControlAllowCredentials());
    }
}
