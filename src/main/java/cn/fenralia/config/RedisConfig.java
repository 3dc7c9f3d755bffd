/*
 * Keeps HTTP sessions in Redis through Spring Session with an 1800-second (30-minute) idle
 * timeout, and provides a RedisTemplate that stores string keys and JSON values. The shareSession
 * and shareName fields are bound from spring.session.* properties. Both cookie beans read these
 * fields, so the session cookie gets path "/", and optionally a custom name, only when sharing is
 * on. Each bean builds its own serializer with the same logic, so a change to one must be repeated
 * in the other.
 */
package cn.fenralia.config;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.data.redis.connection.RedisConnectionFactory;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.serializer.Jackson2JsonRedisSerializer;
import org.springframework.data.redis.serializer.StringRedisSerializer;
import org.springframework.session.data.redis.config.annotation.web.http.EnableRedisHttpSession;
import org.springframework.session.data.redis.config.annotation.web.http.RedisHttpSessionConfiguration;
import org.springframework.session.web.http.CookieHttpSessionIdResolver;
import org.springframework.session.web.http.DefaultCookieSerializer;

/**
 * redis 配置类
 */
@Configuration
@EnableRedisHttpSession(maxInactiveIntervalInSeconds = 1800)
@ConfigurationProperties(prefix = "spring.session")
public class RedisConfig
{
    private Logger logger = LoggerFactory.getLogger(RedisConfig.class);
    
    /**
     * When true, the cookie path becomes "/" so the cookie is sent for every path on the host.
     * Left unset, it is false and the serializer keeps its own default path.
     */
    private boolean shareSession;
    
    /**
     * Used only when shareSession is true and the value is not blank; otherwise the serializer
     * keeps its default cookie name.
     */
    private String shareName;
    
    @Bean
    public CookieHttpSessionIdResolver cookieHttpSessionIdResolver()
    {
        // The resolver reads and writes the session id through the serializer configured below, so
        // cookie path and name decide which requests see the session.
        CookieHttpSessionIdResolver resolver = new CookieHttpSessionIdResolver();
        DefaultCookieSerializer cookieSerializer = new DefaultCookieSerializer();
        // 是否共享session
        if (shareSession){
            cookieSerializer.setCookiePath("/");
            if (StringUtils.isNotBlank(shareName)){
                cookieSerializer.setCookieName(shareName);
            }
        }
        resolver.setCookieSerializer(cookieSerializer);
        logger.info("共享设置: CookieHttpSession Cookie Path has been changed to {}",shareSession?"/":"不共享");
        return resolver;
    }
    
    @Bean
    public RedisHttpSessionConfiguration redisHttpSessionConfiguration()
    {
        // Gets the same cookie settings as the resolver above, built from a separate serializer
        // instance.
        RedisHttpSessionConfiguration configuration = new RedisHttpSessionConfiguration();
        DefaultCookieSerializer cookieSerializer = new DefaultCookieSerializer();
        // 是否共享session
        if (shareSession){
            cookieSerializer.setCookiePath("/");
            if (StringUtils.isNotBlank(shareName)){
                cookieSerializer.setCookieName(shareName);
            }
        }
        configuration.setCookieSerializer(cookieSerializer);
        logger.info("共享设置: RedisHttpSession Cookie Path has been changed to {}",shareSession?"/":"不共享");
        return configuration;
    }
    
    @Bean
    public RedisTemplate<String, Object> redisTemplate(RedisConnectionFactory factory)
    {
        RedisTemplate<String, Object> template = new RedisTemplate<String, Object>();
        template.setConnectionFactory(factory);
        // Values are written with Jackson. ANY visibility serializes fields even without getters,
        // and NON_FINAL default typing stores class information so non-final types can be read
        // back as their concrete class.
        Jackson2JsonRedisSerializer jackson2JsonRedisSerializer = new Jackson2JsonRedisSerializer(Object.class);
        ObjectMapper om = new ObjectMapper();
        om.setVisibility(PropertyAccessor.ALL, JsonAutoDetect.Visibility.ANY);
        om.enableDefaultTyping(ObjectMapper.DefaultTyping.NON_FINAL);
        jackson2JsonRedisSerializer.setObjectMapper(om);
        // Keys and hash keys stay plain strings, so they can be read as text in Redis; values and
        // hash values use the JSON serializer.
        StringRedisSerializer stringRedisSerializer = new StringRedisSerializer();
        template.setKeySerializer(stringRedisSerializer);
        template.setHashKeySerializer(stringRedisSerializer);
        template.setValueSerializer(jackson2JsonRedisSerializer);
        template.setHashValueSerializer(jackson2JsonRedisSerializer);
        // Must come after every setter so the template starts with the connection factory and
        // serializers set above.
        template.afterPropertiesSet();
        return template;
    }

    public boolean isShareSession()
    {
        return shareSession;
    }

    public void setShareSession(boolean shareSession)
    {
        this.shareSession = shareSession;
    }

    public String getShareName()
    {
        return shareName;
    }

    public void setShareName(String shareName)
    {
        this.shareName = shareName;
    }
}
