/*
 * Runtime class annotation that gives a dialog's layout resource by name.
 */
package com.cs.csgamesdk.util.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 对话框布局名(layout), DialogKnife.inject 时设置为内容视图
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Content {
    String value();
}
