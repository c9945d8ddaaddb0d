package me.happy.easydb.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 功能描述: 主键注解
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PrimaryKey {
    
    /**
     * @return 字段名称
     */
    String value() default "";
    
    /**
     * @return 自增长
     */
    boolean isAutoGenerate() default  false;
}
