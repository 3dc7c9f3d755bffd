/*
 * Guards controller requests on login state and writes a per-request audit trail to the log.
 * preHandle logs cookie names and request headers, with cookie and authorization header values
 * masked. It then requires a SysUser with a non-blank user name in the session attribute
 * "_login_user". Without one, the request is forwarded to /auth/failed and the handler never runs.
 * With one, it logs the user's identifiers, the URL, and the request parameters and attributes as
 * JSON, and postHandle later logs a matching FINISH line for the same user and URL.
 */
package cn.fenralia.inteceptor;

import cn.fenralia.system.model.SysUser;

import com.google.gson.Gson;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;
import org.springframework.web.servlet.HandlerInterceptor;
import org.springframework.web.servlet.ModelAndView;

/**
 * 登录鉴权拦截器
 */
@Component
public class AuthInterceptor implements HandlerInterceptor {

    private static final Logger logger = LoggerFactory.getLogger(AuthInterceptor.class);
    //登录普通鉴权
    private static final String AUTH_FAILED ="/auth/failed";

    @Override
    public boolean preHandle(HttpServletRequest httpServletRequest,
                             HttpServletResponse httpServletResponse, Object handler) throws Exception {
        Cookie[] cookies = httpServletRequest.getCookies();
        if (cookies !=null && cookies.length >0){
            for(Cookie cookie : cookies){
                // Only cookie names are logged; values never reach the log.
                logger.debug("Cookie [{}] -> [***]", cookie.getName());
            }
        }
        Enumeration<String> headerNames = httpServletRequest.getHeaderNames();
        while (headerNames.hasMoreElements()){
            String headerName = headerNames.nextElement();
            // 敏感请求头不输出原值
            if (StringUtils.equalsAnyIgnoreCase(headerName, "cookie", "authorization")) {
                logger.debug("Header [{}] -> [***]", headerName);
            } else {
                logger.debug("Header [{}] -> [{}]", headerName, httpServletRequest.getHeader(headerName));
            }
        }
        String callUrl = httpServletRequest.getRequestURL().toString();
        logger.info("正在进行登录权限认证[PATH: {}]...", callUrl);
        //登录信息判定
        SysUser loginUser = (SysUser)httpServletRequest.getSession().getAttribute("_login_user");
        if (null == loginUser || StringUtils.isBlank(loginUser.getUserName())){
            logger.info("用户尚未登陆或者登陆信息已失效,禁止访问!!");
            // Forwarding renders the failure endpoint within this same request. Returning false
            // stops Spring from calling the handler or postHandle.
            httpServletRequest.getRequestDispatcher(AUTH_FAILED)
                    .forward(httpServletRequest, httpServletResponse);
            return false;
        } else {
            try {
                Map<String, String[]> allParams = httpServletRequest.getParameterMap();
                Map<String, String[]> qryParams = new HashMap<>();
                for (Map.Entry<String, String[]> entry : allParams.entrySet()) {
                    // Names of 20 or more characters are left out of the logged parameters, and
                    // password values are masked. Attributes below follow the same length rule and
                    // overwrite a parameter of the same name.
                    if (entry.getKey().length() < 20) {
                        // Example: a parameter named newPassword matches the case-insensitive
                        // check and is logged as ["***"], while userName keeps its submitted
                        // values.
                        qryParams.put(entry.getKey(), StringUtils.containsIgnoreCase(entry.getKey(), "password")
                                ? new String[]{"***"} : entry.getValue());
                    }
                }
                Enumeration<String> attrs = httpServletRequest.getAttributeNames();
                while (attrs.hasMoreElements()) {
                    String attrName = attrs.nextElement();
                    if (attrName.length() < 20) {
                        // Attributes are stored as single-element arrays so the map keeps one
                        // value type for Gson, with each attribute rendered by its toString.
                        qryParams.put(attrName, new String[]{httpServletRequest.getAttribute(attrName).toString()});
                    }
                }
                String parameters = new Gson().toJson(qryParams);
                logger.info("LOGIN_USER: " + loginUser.getUserName() + "<ID: " + loginUser.getId() + ",USER_ID: " + loginUser.getUserId() + "> " +
                        "CALL URL: " + callUrl + " PARAMETERS: " + parameters);
            } catch (Exception e) {
                logger.info("LOGIN_USER: " + loginUser.getUserName() + "<ID: " + loginUser.getId() + ",USER_ID: " + loginUser.getUserId() + "> " +
                        "CALL URL: " + callUrl + " PARAMETERS: Parameter Convert Failed: " + e.getMessage());
            }
            logger.info("USER_ID:" + loginUser.getUserId() + " CALL: " + callUrl + " BEGIN!");
            return true;
        }
    }

    @Override
    public void postHandle(HttpServletRequest httpServletRequest,
                           HttpServletResponse httpServletResponse, Object handler, ModelAndView modelAndView)
            throws Exception {

        String callUrl = httpServletRequest.getRequestURL().toString();
        // postHandle runs only after preHandle returned true and the handler completed, so the
        // session held a login user when the request began.
        SysUser loginUser = (SysUser) httpServletRequest.getSession().getAttribute("_login_user");
        logger.info("USER_ID:" + loginUser.getUserId() + " CALL: " + callUrl + " FINISH!");
    }
    @Override
    public void afterCompletion(HttpServletRequest httpServletRequest,
                                HttpServletResponse httpServletResponse, Object o, Exception e) throws Exception {

    }
}
