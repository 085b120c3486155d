/*
 * Runtime method annotation naming view ids, by resource name, whose checked-change events call
 * the method. ClickType provides the listener class and setter for the binder.
 */
package com.cs.csgamesdk.util.annotations;

import android.widget.CompoundButton;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 选中状态改变事件, 方法签名为 (CompoundButton, boolean)
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
@ClickType(listenerType = CompoundButton.OnCheckedChangeListener.class, listenerSetter = "setOnCheckedChangeListener")
public @interface CheckedChange {
    /**
     * One or more id names; the same method handles every view listed.
     */
    String[] value();
}
