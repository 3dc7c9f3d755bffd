/*
 * Registers CORS rules and the login interceptor for Spring MVC through one WebMvcConfigurer bean.
 * Allowed origins and extra interceptor exclusions are bound from spring.filter.*. The anonymous
 * configurer reads these fields only when Spring calls its callbacks, so the values bound by then
 * are the ones that apply. AuthInterceptor sees every path except a fixed default list plus any
 * login exclusions held in Excludes.
 */
package cn.fenralia.config;

import cn.fenralia.common.model.Excludes;
import cn.fenralia.inteceptor.AuthInterceptor;

import java.util.Arrays;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.servlet.config.annotation.CorsRegistry;
import org.springframework.web.servlet.config.annotation.InterceptorRegistration;
import org.springframework.web.servlet.config.annotation.InterceptorRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

@Configuration
@ConfigurationProperties(prefix = "spring.filter")
public class WebMvcConfig
{
    private final static Logger logger = LoggerFactory.getLogger(WebMvcConfig.class);
    
    /**
     * Starts non-null so hasLogin() can be called even when no spring.filter.excludes properties
     * are bound.
     */
    private Excludes excludes = new Excludes();
    
    /**
     * 允许携带凭证跨域访问的域名,逗号分隔;未设置时不许跨域
     */
    private String[] origins = {};
    
    @Autowired
    private AuthInterceptor authInterceptor;
    
    public Excludes getExcludes()
    {
        return excludes;
    }

    public void setExcludes(Excludes excludes)
    {
        this.excludes = excludes;
    }

    public String[] getOrigins()
    {
        return origins;
    }

    public void setOrigins(String[] origins)
    {
        this.origins = origins;
    }

    @Bean
    public WebMvcConfigurer webMvcConfigurer(){
        return new WebMvcConfigurer() {
            
            @Override
            public void addCorsMappings(CorsRegistry registry)
            {
                logger.info("正在注册跨域访问许可");
                // One mapping covers every path. Browsers may cache a preflight answer for up to
                // 3600 seconds, so a change to these rules can take that long to reach clients
                // that have already checked.
                registry.addMapping("/**")
                    .allowedOrigins(origins) //允许跨域的域名  
                    .allowCredentials(true)  //是否允许证书
                    .allowedMethods("GET", "POST", "DELETE", "PUT","PATCH","OPTIONS")  //允许的方法名 
                    .allowedHeaders("Content-Type", "X-Requested-With", "accept", "Origin", "Access-Control-Request-Method", "Access-Control-Request-Headers") //允许的请求头
                    .exposedHeaders("Access-Control-Allow-Origin","Access-Control-Allow-Credentials","Cookie") // 允许获取的头信息
                    .maxAge(3600);   // 预校验间隔时间
            }

            @Override
            public void addInterceptors(InterceptorRegistry registry)
            {
                initLoginAuthInterceptor(registry);
            }
        };
    }
    
    private void initLoginAuthInterceptor(InterceptorRegistry registry)
    {
        // The interceptor is first attached to all paths; the patterns excluded afterwards are
        // then left out of the auth check.
        InterceptorRegistration ir = registry.addInterceptor(authInterceptor);
        ir.addPathPatterns("/**");
        
        // Kept as one comma-separated string and split into patterns, so a new default is added by
        // appending ",/path".
        String defaultExclude = "/soap,/soap/**,/auth/failed,/db/provider/**,/logout,/login,/favicon.ico,/cas/**,/log";
        String[] defaultExcludes = defaultExclude.split(",");
        logger.info("登录认证拦截器默认排除==> {}",Arrays.toString(defaultExcludes));
        ir.excludePathPatterns(defaultExcludes);
        
        // Configured exclusions are added on top of the defaults and never replace them.
        if (excludes.hasLogin()){
            logger.info("登录认证拦截器正在排除==> {}",Arrays.toString(excludes.logins()));
            ir.excludePathPatterns(excludes.logins());
        }
    }

}
