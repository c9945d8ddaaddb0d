/*
 * Annotation placed on a class to give its table name in value, kept at runtime for reflection.
 */
package me.happy.easydb.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Table {
    
    /**
     * @return 表名
     */
    String value() default "";
}
