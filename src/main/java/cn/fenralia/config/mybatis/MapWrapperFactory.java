/*
 * MyBatis object-wrapper factory that wraps every Map result in a MapWrapper. The wrapper's
 * property lookup turns underscored column names into camel case when camel-case mapping is
 * requested. instance() hands out one stateless shared object.
 */
package cn.fenralia.config.mybatis;

import java.util.Map;

import org.apache.ibatis.reflection.MetaObject;
import org.apache.ibatis.reflection.wrapper.MapWrapper;
import org.apache.ibatis.reflection.wrapper.ObjectWrapper;
import org.apache.ibatis.reflection.wrapper.ObjectWrapperFactory;

/**
 * Map 结果集的字段名转驼峰(user_name -> userName)
 */
public class MapWrapperFactory implements ObjectWrapperFactory
{
    private static final MapWrapperFactory INSTANCE = new MapWrapperFactory();

    public static MapWrapperFactory instance()
    {
        return INSTANCE;
    }

    @Override
    public boolean hasWrapperFor(Object object)
    {
        return object instanceof Map;
    }

    @Override
    @SuppressWarnings("unchecked")
    public ObjectWrapper getWrapperFor(MetaObject metaObject, Object object)
    {
        return new MapWrapper(metaObject, (Map<String, Object>) object) {
            @Override
            public String findProperty(String name, boolean useCamelCaseMapping)
            {
                // Names without an underscore pass through untouched, case included, so "USERNAME"
                // stays "USERNAME".
                if (!useCamelCaseMapping || name.indexOf('_') < 0) {
                    return name;
                }
                StringBuilder property = new StringBuilder();
                // Trace: "USER_NAME" lowercases to user_name, splits into user and name, and
                // becomes userName; "a__b" skips the empty middle part and gives aB.
                for (String part : name.toLowerCase().split("_")) {
                    // A leading underscore yields an empty first part that leaves the builder
                    // empty, so "_id" becomes id.
                    if (property.length() == 0) {
                        property.append(part);
                    } else if (!part.isEmpty()) {
                        property.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
                    }
                }
                return property.toString();
            }
        };
    }
}
