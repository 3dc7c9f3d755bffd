/*
 * Builds the Commons multipart resolver for file uploads, with limits taken from
 * spring.upload.maxFileSize and spring.upload.maxInMemory. Both values are whole megabytes with an
 * optional "MB" suffix. Unset or blank values fall back to 50 MB per upload and 4 MB held in
 * memory before the data is written to disk.
 */
package cn.fenralia.config;

import org.apache.commons.lang3.StringUtils;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.stereotype.Component;
import org.springframework.web.multipart.MultipartResolver;
import org.springframework.web.multipart.commons.CommonsMultipartResolver;

@Configuration
@Component
@ConfigurationProperties(prefix = "spring.upload")
public class UploadFileConfig
{
    
    private String maxFileSize;
    
    private String maxInMemory;
    
    @Bean(name = "multipartResolver")
    public MultipartResolver multipartResolver() {  
        CommonsMultipartResolver resolver = new CommonsMultipartResolver();
        resolver.setDefaultEncoding("UTF-8");
        // Lazy resolution puts off parsing the multipart body until a file or parameter is first
        // read, so size-limit errors are raised at that point.
        resolver.setResolveLazily(true);
        // 最大内存大小 
        resolver.setMaxInMemorySize(memorySize());
        // 最大文件大小
        resolver.setMaxUploadSize(uploadSize());
        return resolver;  
    }

    public String getMaxFileSize()
    {
        return maxFileSize;
    }

    public void setMaxFileSize(String maxFileSize)
    {
        this.maxFileSize = maxFileSize;
    }

    public String getMaxInMemory()
    {
        return maxInMemory;
    }

    public void setMaxInMemory(String maxInMemory)
    {
        this.maxInMemory = maxInMemory;
    }
    
    /**
     * 获取字节为单位的上传大小
     * @return
     */
    private long uploadSize(){
        // 52428800 is 50 * 1024 * 1024. For example, "20MB" becomes "20", which gives 20 * 1048576
        // = 20971520 bytes. Text such as "20 MB" or "20mb" is not a plain number after the
        // replace, so parseLong throws and the bean cannot be created.
        long result = 52428800;
        if (StringUtils.isNotBlank(maxFileSize)){
            String sizeInMb = maxFileSize.replaceAll("MB", "");
            result = Long.parseLong(sizeInMb) * 1024 * 1024;
        }
        return result;
    }
    
    /**
     * 获取字节为单位的内存大小
     * @return
     */
    private int memorySize(){
        // 4 * 1024 * 1024 = 4194304 bytes. A value of "8MB" gives 8388608; the product is an int.
        int result = 4*1024*1024;
        if (StringUtils.isNotBlank(maxInMemory)){
            String memorySize = maxInMemory.replaceAll("MB", "");
            result = Integer.parseInt(memorySize) * 1024 * 1024;
        }
        return result;
    }
    
}
