/*
 * Marks a class with table metadata that can be read by reflection at runtime: an optional table
 * name and DAO class.
 */
package com.brirador.cj.ormlite.core.table;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(value={ElementType.TYPE})
@Retention(value=RetentionPolicy.RUNTIME)
public @interface DatabaseTable {
    public String tableName() default "";
    public Class<?> daoClass() default Void.class;
}
