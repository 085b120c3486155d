/*
 * Meta-annotation read at runtime that tells a binder which listener interface to build and which
 * setter to call.
 */
package com.cs.csgamesdk.util.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 事件注解的元注解: 监听器类型和设置监听的方法名
 */
@Target(ElementType.ANNOTATION_TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface ClickType {
    Class<?> listenerType();

    String listenerSetter();
}
