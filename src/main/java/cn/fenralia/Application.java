/*
 * Boots the Spring application from main, loading auto-configuration plus the imported
 * MapperScannerRegister configuration so both are in place before any bean runs.
 */
package cn.fenralia;

import cn.fenralia.config.mybatis.MapperScannerRegister;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.Import;

/**
 * 启动类
 */
@SpringBootApplication
@Import(MapperScannerRegister.class)
public class Application
{
    public static void main(String[] args)
    {
        SpringApplication.run(Application.class, args);
    }
}
