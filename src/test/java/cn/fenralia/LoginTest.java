/*
 * Tests login, session, logout, password change, interceptor registration and CORS through the
 * running application. The result codes checked here are 4444 without a session, 0002 for an empty
 * userId, 0003 for an unknown user, 0004 for a wrong password, 0005 for a missing old password,
 * 0006 for differing new passwords, and 0007 for a disabled user. OutputCapture records console
 * output so the log check can search it.
 */
package cn.fenralia;

import cn.fenralia.config.WebMvcConfig;
import cn.fenralia.extra.ExtraMapper;
import cn.fenralia.inteceptor.AuthInterceptor;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.Base64;

import org.junit.Rule;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.rule.OutputCapture;
import org.springframework.context.ApplicationContext;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.test.util.ReflectionTestUtils;
import org.springframework.web.servlet.config.annotation.InterceptorRegistry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class LoginTest extends ApiTestBase
{
    @Rule
    public OutputCapture output = new OutputCapture();

    @Autowired
    private ApplicationContext context;

    @Test
    public void loginKeepsSessionUntilLogout() throws Exception
    {
        // No cookie is held yet, so the session-guarded endpoint answers 4444.
        call("4444", "/user/info");
        assertEquals("0002", login("", "123456").get("code").asText());
        assertEquals("0003", login("nobody" + RUN, "123456").get("code").asText());
        assertEquals("0004", login("admin", "wrong").get("code").asText());

        // 密码不经 URL 传递: GET 登录被拒
        assertNotEquals("0000", get("/login?userId=admin&password=123456").path("code").asText());
        // path is used above because the 405 body may have no code field, and path then gives
        // empty text instead of null.
        assertEquals(405, last.getStatusCodeValue());

        loginAdmin();
        String setCookie = last.getHeaders().getFirst(HttpHeaders.SET_COOKIE);
        // The cookie name comes from spring.session.shareName set in ApiTestBase; the assertion
        // message shows the header if the check fails.
        assertTrue(setCookie, setCookie.startsWith("FENRALIA_SID=") && setCookie.contains("Path=/;"));
        assertEquals("admin", call("0000", "/user/info").get("userId").asText());
        // This endpoint answers 4444 even with an admin session.
        call("4444", "/auth/multi/failed");

        call("0000", "/logout");
        // After logout, the same cookie no longer authenticates.
        call("4444", "/user/info");
        call("4444", "/auth/multi/failed");
    }

    @Test
    public void excludedPathsPassWithoutLogin() throws Exception
    {
        // spring.filter.excludes.login 排除了 /error
        JsonNode error = get("/error");
        // Compares against 4444, the code returned for a request without a session.
        assertNotEquals(error.toString(), "4444", error.path("code").asText());
        // A status field, as in Spring Boot's error body, shows the request reached /error instead
        // of being stopped by the login check.
        assertTrue(error.toString(), error.has("status"));
    }

    @Test
    public void startsWithoutLoginExcludes()
    {
        // 未设置 spring.filter.excludes 时,拦截器照常注册
        WebMvcConfig config = new WebMvcConfig();
        // The config is built outside Spring, so the interceptor is injected by reflection; the
        // test passes if registration throws nothing.
        ReflectionTestUtils.setField(config, "authInterceptor", new AuthInterceptor());
        config.webMvcConfigurer().addInterceptors(new InterceptorRegistry());
    }

    @Test
    public void extraDaoPackageIsScanned()
    {
        // spring.datasource.daoScan 给出的包中的 Mapper 也被注册
        assertEquals(1, context.getBean(ExtraMapper.class).one());
    }

    @Test
    public void disabledUserIsRefused() throws Exception
    {
        loginAdmin();
        call("0000", "/user/saveOrUpdate?userId=off" + RUN + "&userName=off&isEnable=0&isSuper=0");
        // Drops the admin cookie so the next login acts as a new client.
        cookie = null;
        // Users created without a password log in with 123456 in the other tests, but here the
        // disabled flag yields 0007 instead of 0000.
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

        String secret = "new" + RUN;
        // The session cookie value is the Base64 form of the session id; decoding it gives the id
        // to look for in the log.
        String sessionId = new String(Base64.getDecoder().decode(cookie.substring(cookie.indexOf('=') + 1)));
        assertNotEquals("0000", get("/changePassword?password=123456&password1=a1&password2=a1").path("code").asText());
        assertEquals(405, last.getStatusCodeValue());
        // Each failing case has its own code: an empty old password gives 0005, differing new
        // passwords 0006, and a wrong old password 0004.
        assertEquals("0005", post("/changePassword", "password=&password1=a1&password2=a1").get("code").asText());
        assertEquals("0006", post("/changePassword", "password=123456&password1=a1&password2=a2").get("code").asText());
        assertEquals("0004", post("/changePassword", "password=bad&password1=a1&password2=a1").get("code").asText());
        // secret contains RUN, so the log search below will not match text from elsewhere.
        assertEquals("0000", post("/changePassword", "password=123456&password1=" + secret + "&password2=" + secret).get("code").asText());
        // 日志记录参数,但不含密码与会话 id
        assertTrue(output.toString().contains("/changePassword PARAMETERS: "));
        assertFalse(output.toString().contains(secret));
        assertFalse(output.toString().contains(sessionId));

        cookie = null;
        // The old password now fails with 0004, and only the new one works.
        assertEquals("0004", login(userId, "123456").get("code").asText());
        assertEquals("0000", login(userId, secret).get("code").asText());
    }

    @Test
    public void corsAnswersOnlyAllowedOrigins()
    {
        HttpHeaders headers = new HttpHeaders();
        headers.setOrigin("http://client.test");
        // Sends no cookie; the relative path is resolved against the random-port root.
        ResponseEntity<String> response = rest.exchange("/auth/failed", HttpMethod.GET, new HttpEntity<>(headers), String.class);
        assertEquals("http://client.test", response.getHeaders().getAccessControlAllowOrigin());
        // Credentials are allowed, so the origin must be echoed back, not given as a wildcard.
        assertTrue(response.getHeaders().getAccessControlAllowCredentials());

        // spring.filter.origins 之外的域名不被允许
        headers.setOrigin("http://other.test");
        response = rest.exchange("/auth/failed", HttpMethod.GET, new HttpEntity<>(headers), String.class);
        // An origin that is not allowed is refused with 403 and gets no Allow-Origin header.
        assertEquals(403, response.getStatusCodeValue());
        assertNull(response.getHeaders().getAccessControlAllowOrigin());
    }
}
