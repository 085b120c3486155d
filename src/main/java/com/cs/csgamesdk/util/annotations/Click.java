/*
 * Runtime method annotation listing view id names whose clicks call the method. Its ClickType
 * points the binder at setOnClickListener.
 */
package com.cs.csgamesdk.util.annotations;

import android.view.View;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 点击事件, 方法签名为 (View)
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
@ClickType(listenerType = View.OnClickListener.class, listenerSetter = "setOnClickListener")
public @interface Click {
    String[] value();
}
