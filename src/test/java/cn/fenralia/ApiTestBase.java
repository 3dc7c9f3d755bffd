/*
 * Base for the integration tests: it starts the whole application on a random port with test
 * properties, then drives it through real HTTP calls that carry one session cookie from call to
 * call. It also gives direct JDBC access to the same database for setup and checks. Subclasses use
 * get, post or call; each response replaces cookie when the server sets one and is kept in last
 * for status and header checks. Setting cookie to null before a login makes the next request act
 * as a fresh client.
 */
package cn.fenralia;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.net.URI;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.core.env.Environment;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.test.context.junit4.SpringRunner;

import static org.junit.Assert.assertEquals;

/**
 * 启动整个程序(随机端口),以真实 HTTP 调用接口并携带会话 cookie
 */
@RunWith(SpringRunner.class)
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT,
        properties = {"spring.session.shareSession=true", "spring.session.shareName=FENRALIA_SID",
                "spring.filter.origins=http://client.test", "spring.datasource.daoScan=cn.fenralia.extra"})
public abstract class ApiTestBase
{
    // A short suffix for each run, added to ids and names so records from earlier runs do not
    // collide; millis mod 10^8 in base 36 fits in at most six characters, since 36^6 exceeds 10^8.
    protected static final String RUN = Long.toString(System.currentTimeMillis() % 100000000L, 36);

    @Autowired
    protected TestRestTemplate rest;

    @Autowired
    protected Environment env;

    // Holds only the name=value part of the first Set-Cookie received; while it is null, no
    // session is sent.
    protected String cookie;

    protected ResponseEntity<String> last;

    protected JsonNode get(String path) throws Exception
    {
        return send(HttpMethod.GET, path, null);
    }

    /** 以 POST 表单提交(登录与修改密码) */
    protected JsonNode post(String path, String form) throws Exception
    {
        return send(HttpMethod.POST, path, form);
    }

    private JsonNode send(HttpMethod method, String path, String form) throws Exception
    {
        HttpHeaders headers = new HttpHeaders();
        if (cookie != null) {
            headers.add(HttpHeaders.COOKIE, cookie);
        }
        if (form != null) {
            headers.setContentType(MediaType.APPLICATION_FORM_URLENCODED);
        }
        // Passing a URI rather than a string stops RestTemplate from expanding or re-encoding the
        // query, so a value the caller already URL-encoded arrives encoded once.
        last = rest.exchange(URI.create(rest.getRootUri() + path), method, new HttpEntity<>(form, headers), String.class);
        List<String> setCookies = last.getHeaders().get(HttpHeaders.SET_COOKIE);
        if (setCookies != null) {
            // Drops the attributes, so FENRALIA_SID=abc; Path=/; HttpOnly becomes
            // FENRALIA_SID=abc.
            cookie = setCookies.get(0).split(";")[0];
        }
        return new ObjectMapper().readTree(last.getBody());
    }

    /** 调用并断言返回编码,返回 data */
    protected JsonNode call(String code, String path) throws Exception
    {
        JsonNode msg = get(path);
        // The failure message carries the path and the whole response, which shows which call
        // returned the wrong code.
        assertEquals(path + " -> " + msg, code, msg.get("code").asText());
        // Returns Java null when the response has no data field, and a NullNode when data is JSON
        // null.
        return msg.get("data");
    }

    protected JsonNode login(String userId, String password) throws Exception
    {
        return post("/login", "userId=" + userId + "&password=" + password);
    }

    protected void loginAdmin() throws Exception
    {
        // Clears the cookie first so the login opens a new session instead of reusing the current
        // user's.
        cookie = null;
        assertEquals("0000", login("admin", "123456").get("code").asText());
    }

    protected Connection db() throws Exception
    {
        // Connects with the application's own datasource properties, so the tests read and write
        // the database the API uses.
        return DriverManager.getConnection(env.getProperty("spring.datasource.url"),
                env.getProperty("spring.datasource.username"), env.getProperty("spring.datasource.password"));
    }

    /** 执行 SQL,查询时返回首列 */
    protected List<String> sql(String statement, Object... params) throws Exception
    {
        // Each call opens and closes its own connection and shares nothing with the application's
        // connections.
        try (Connection connection = db(); PreparedStatement ps = connection.prepareStatement(statement)) {
            for (int i = 0; i < params.length; i++) {
                // JDBC parameters are numbered from 1.
                ps.setObject(i + 1, params[i]);
            }
            List<String> rows = new ArrayList<>();
            // execute returns false for INSERT, UPDATE or DELETE, and those statements then yield
            // an empty list.
            if (ps.execute()) {
                try (ResultSet rs = ps.getResultSet()) {
                    while (rs.next()) {
                        // Reads only the first column, as a string, so a COUNT(*) comes back as
                        // text such as 0.
                        rows.add(rs.getString(1));
                    }
                }
            }
            return rows;
        }
    }
}
