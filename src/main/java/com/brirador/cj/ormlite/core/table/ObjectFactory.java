/*
 * Creates instances of T from a supplied constructor and class, and may fail with SQLException.
 */
package com.brirador.cj.ormlite.core.table;

import java.lang.reflect.Constructor;
import java.sql.SQLException;

public abstract interface ObjectFactory<T>
{
  public abstract T createObject(Constructor<T> constructor, Class<T> clazz)
    throws SQLException;
}
