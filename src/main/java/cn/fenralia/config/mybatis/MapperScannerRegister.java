package cn.fenralia.config.mybatis;

import com.github.pagehelper.PageInterceptor;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.dbcp.BasicDataSource;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.mybatis.spring.SqlSessionFactoryBean;
import org.mybatis.spring.SqlSessionTemplate;
import org.mybatis.spring.mapper.ClassPathMapperScanner;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.beans.factory.support.BeanDefinitionRegistry;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.boot.context.properties.bind.Bindable;
import org.springframework.boot.context.properties.bind.Binder;
import org.springframework.boot.web.servlet.ServletRegistrationBean;
import org.springframework.context.EnvironmentAware;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.ImportBeanDefinitionRegistrar;
import org.springframework.core.env.Environment;
import org.springframework.core.io.Resource;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;
import org.springframework.core.type.AnnotationMetadata;
import org.springframework.web.context.support.AnnotationConfigWebApplicationContext;
import org.springframework.web.servlet.DispatcherServlet;

@Configuration
@ConfigurationProperties(prefix = "spring.datasource")
public class MapperScannerRegister implements ImportBeanDefinitionRegistrar, EnvironmentAware
{
    
    private String url;
    
    private String driverClassName;
    
    private String username;
    
    private String password;
    
    /**
     * Boxed so that an unset property (null) can be told apart from false; both null and true turn
     * camel-case mapping on.
     */
    private Boolean camelCase;
    
    /**
     * 额外dao 扫描包
     */
    private String daoScan;
    
    /**
     * 额外xml 扫描包
     */
    private String mapperScan;

    /**
     * 作为@Import的注册器创建时不会绑定配置,由此交给它spring.datasource的设置(daoScan)
     */
    @Override
    public void setEnvironment(Environment environment)
    {
        // Binds onto this same instance, so the fields set here are the ones
        // registerBeanDefinitions reads. A missing prefix leaves them null.
        Binder.get(environment).bind("spring.datasource", Bindable.ofInstance(this));
    }

    @Override
    public void registerBeanDefinitions(AnnotationMetadata importingClassMetadata, BeanDefinitionRegistry registry)
    {
        ClassPathMapperScanner scanner = new ClassPathMapperScanner(registry);
        // Scanned mappers are wired to the bean named "sqlSessionFactory" defined below, so the
        // two names must match. Because no annotation or marker interface is set, registerFilters
        // makes every interface in the scanned packages a mapper.
        scanner.setSqlSessionFactoryBeanName("sqlSessionFactory");
        scanner.registerFilters();
        
        // The built-in pattern "cn.fenralia.*.dao" matches exactly one package level between the
        // two parts, such as cn.fenralia.user.dao. A daoScan value of "a.dao,b.dao" adds two more,
        // giving three base packages.
        String[] daoBases = new String[]{};
        daoBases = ArrayUtils.add(daoBases, "cn.fenralia.*.dao");
        if (StringUtils.isNotBlank(daoScan)) {
            String[] giveBases = daoScan.split(",");
            daoBases = ArrayUtils.addAll(daoBases, giveBases);  
        }
        scanner.doScan(daoBases);
    }

    @Bean(name = "sqlSessionFactory")
    public SqlSessionFactoryBean sqlSessionFactoryBean()
    {
        // Because testOnBorrow is set, the pool runs "SELECT 1 FROM DUAL" on each connection as it
        // is borrowed, so that query must run on the configured database.
        BasicDataSource dataSource = new BasicDataSource();
        dataSource.setDriverClassName(driverClassName);
        dataSource.setUrl(url);
        dataSource.setUsername(username);
        dataSource.setPassword(password);
        dataSource.setValidationQuery("SELECT 1 FROM DUAL");
        dataSource.setTestOnBorrow(true);        
        
        SqlSessionFactoryBean sqlSessionFactoryBean = new SqlSessionFactoryBean();
        org.apache.ibatis.session.Configuration configuration = new org.apache.ibatis.session.Configuration();
        configuration.setCallSettersOnNulls(true); // 确保查询记录数为null的字段也显示
        if (camelCase==null || camelCase) {        // 默认为字段设置生成驼峰
            configuration.setMapUnderscoreToCamelCase(true);
            // Set only together with the camel-case flag, so setting camelCase to false turns both
            // off.
            configuration.setObjectWrapperFactory(MapWrapperFactory.instance());
        }
        // PageHelper's interceptor adds paging to statements run through this factory.
        configuration.addInterceptor(new PageInterceptor());
        sqlSessionFactoryBean.setConfiguration(configuration);
        sqlSessionFactoryBean.setDataSource(dataSource);
        // 本项目的xml 扫描条件
        String[] mapperBases = new String[]{};
        mapperBases = ArrayUtils.add(mapperBases, "classpath*:/cn/fenralia/**/mapper/*.xml");
        if (StringUtils.isNotBlank(mapperScan)) {
            String[] giveBases = mapperScan.split(",");
            mapperBases = ArrayUtils.addAll(mapperBases, giveBases);  
        }
        // 特别作出的处理，判定后mapper.xml 只能加载优先使用的，如mapper/oracle 优于mapper下的xml
        Resource[] resourcesWhole = resolveMapperLocations(mapperBases);
        List<Resource> resources = new ArrayList<>();
        // Example: given mapper/oracle/UserMapper.xml and mapper/UserMapper.xml, only the first is
        // kept. Matching is by file name alone, so a same-named file from any other module is
        // dropped as well. In the else branch no file under mapper/oracle is loaded, because the
        // main pattern only matches XML whose parent folder is named mapper.
        if (driverClassName.indexOf("oracle") != -1) {
            Resource[] resourcesOracle = resolveMapperLocations("classpath*:/cn/fenralia/**/mapper/oracle/*.xml");
            Set<String> sourceNames = new HashSet<>();
            for(Resource ro:resourcesOracle) {
                sourceNames.add(ro.getFilename());
            }
            resources.addAll(Arrays.asList(resourcesOracle));
            for(Resource r:resourcesWhole) {
                if (!(sourceNames.contains(r.getFilename()))){
                    resources.add(r);
                }
            }
        }else{
            resources.addAll(Arrays.asList(resourcesWhole));
        }
        sqlSessionFactoryBean.setMapperLocations(resources.toArray(new Resource[resources.size()]));
        return sqlSessionFactoryBean;
    }
    
    
    /**
     * A pattern whose lookup throws IOException adds nothing, and the other patterns still count.
     * A null argument gives an empty array.
     */
    public Resource[] resolveMapperLocations(String ... mapperLocations) 
    {
        PathMatchingResourcePatternResolver resourceResolver = new PathMatchingResourcePatternResolver();
        List<Resource> resources = new ArrayList<>();
        if (mapperLocations != null) {
            for (String mapperLocation : mapperLocations) {
                try {
                    Resource[] mappers = resourceResolver.getResources(mapperLocation);
                    resources.addAll(Arrays.asList(mappers));
                } catch (IOException e) {
                    // ignore
                }
            }
        }
        return resources.toArray(new Resource[resources.size()]);
    }
    
    @Bean
    @ConditionalOnMissingBean
    public SqlSessionTemplate sqlSessionTemplate(@Qualifier("sqlSessionFactory") SqlSessionFactoryBean sqlSessionFactory) throws Exception
    {
        // getObject() builds the SqlSessionFactory from the bean above if needed; any failure it
        // raises is passed on to the container through the throws clause.
        return new SqlSessionTemplate(sqlSessionFactory.getObject());
    }
    
    @Bean
    public ServletRegistrationBean restServlet() 
    {
        AnnotationConfigWebApplicationContext applicationContext  = new AnnotationConfigWebApplicationContext();
        DispatcherServlet rest_dispatcherServlet = new DispatcherServlet(applicationContext);
        ServletRegistrationBean registrationBean = new ServletRegistrationBean(rest_dispatcherServlet);
        registrationBean.setLoadOnStartup(1);
        registrationBean.addUrlMappings("/*");
        return registrationBean;
    }

    public String getUrl()
    {
        return url;
    }

    public void setUrl(String url)
    {
        this.url = url;
    }

    public String getDriverClassName()
    {
        return driverClassName;
    }

    public void setDriverClassName(String driverClassName)
    {
        this.driverClassName = driverClassName;
    }

    public String getPassword()
    {
        return password;
    }

    public void setPassword(String password)
    {
        this.password = password;
    }

    public Boolean getCamelCase()
    {
        return camelCase;
    }

    public void setCamelCase(Boolean camelCase)
    {
        this.camelCase = camelCase;
    }

    public String getDaoScan()
    {
        return daoScan;
    }

    public void setDaoScan(String daoScan)
    {
        this.daoScan = daoScan;
    }

    public String getMapperScan()
    {
        return mapperScan;
    }

    public void setMapperScan(String mapperScan)
    {
        this.mapperScan = mapperScan;
    }

    public String getUsername()
    {
        return username;
    }

    public void setUsername(String username)
    {
        this.username = username;
    }
    
}
