/*
 * Field annotation, kept at runtime, giving a database column name in value and a default in
 * defaultValue.
 */
package me.happy.easydb.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * @ClassName Column
 * <p/>
 * @说明  普通列
 */

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {

	/**
	 * @return 字段名称
	 */
	String value() default "";
	
	/**
	 * The default is text, the same type as the defaultValue held by ColumnEntity.
	 */
	String defaultValue() default "" ;
}
