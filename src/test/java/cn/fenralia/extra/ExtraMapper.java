/*
 * MyBatis mapper whose single query returns the constant 1.
 */
package cn.fenralia.extra;

import org.apache.ibatis.annotations.Select;

/**
 * spring.datasource.daoScan 额外扫描的包中的 Mapper(测试用)
 */
public interface ExtraMapper
{
    /**
     * Selects a constant, so no table or schema is needed.
     */
    @Select("SELECT 1")
    int one();
}
