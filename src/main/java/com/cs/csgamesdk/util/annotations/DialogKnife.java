/*
 * Wires an annotated Dialog subclass to its layout, views and listeners by reflection at runtime.
 * inject reads the class-level Content annotation and sets the content view. It then fills each
 * ViewField-annotated field with the view found by its id name. For each method carrying an
 * annotation that is itself marked with ClickType, it builds a dynamic proxy of the listener
 * interface and hands it to the named setter on every target view. The layout must be set first,
 * because the field and listener steps look views up inside it.
 */
package com.cs.csgamesdk.util.annotations;

import android.app.Dialog;
import android.util.Log;
import android.view.View;

import com.cs.csgamesdk.util.ResourceUtil;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;

/**
 * 注解的Dialog帮助类
 */
public class DialogKnife {

    /**
     * Callback names the proxy forwards to the annotated method; a listener call with any other
     * name is only logged and answered with null.
     */
    private static final ArrayList<String> sProxyMethods = new ArrayList<>();

    static {
        // 需要代理的方法
        sProxyMethods.add("onClick");
        sProxyMethods.add("onLongClick");
        sProxyMethods.add("onCheckedChanged");
    }

    /**
     * Dialog注解初始化
     *
     * @param dialog 注解的Dialog
     */
    public static void inject(final Dialog dialog) {

        // 获取Dialog类中注解@Content
        Class clazz = dialog.getClass();
        // Only the runtime class is examined, and getDeclaredFields/getDeclaredMethods skip
        // inherited members; without Content on that class inject does nothing at all.
        if (clazz.isAnnotationPresent(Content.class)) {

            // 获取布局注解
            Content content = (Content) clazz.getAnnotation(Content.class);
            // 获取布局文件
            dialog.setContentView(ResourceUtil.getLayoutId(dialog.getContext(), content.value()));

            // 遍历类中所有变量
            for (Field field : clazz.getDeclaredFields()) {

                // 判断是否有ViewField标签
                if (field.isAnnotationPresent(ViewField.class)) {

                    // 获取注解标签
                    ViewField viewField = field.getAnnotation(ViewField.class);
                    // 使private变量可通过反射访问
                    field.setAccessible(true);
                    // 根据id获取控件
                    View v = dialog.findViewById(ResourceUtil.getId(dialog.getContext(), viewField.value()));
                    // 设置值到每一个变量上
                    try {
                        // When no view matches, findViewById gives null and the field gets null; a
                        // failed set is printed and the loop goes on to the next field.
                        field.set(dialog, v);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // 遍历类中所有方法
            for (final Method declaredMethod : clazz.getDeclaredMethods()) {

                // 得到该方法上的所有注解
                Annotation[] annotations = declaredMethod.getDeclaredAnnotations();
                if (annotations.length < 1) {
                    continue;
                }
                // 遍历所有注解
                for (Annotation annotation : annotations) {

                    // 获取注解类型
                    Class<? extends Annotation> annotationType = annotation.annotationType();
                    // Recognition goes through the meta-annotation, so any annotation type marked
                    // with ClickType is handled without being listed here.
                    if (!annotationType.isAnnotationPresent(ClickType.class)) {
                        continue;
                    }

                    // 获取监听类型和设置监听的方法名
                    final ClickType clickType = annotationType.getAnnotation(ClickType.class);
                    final Class listenerClass = clickType.listenerType();
                    final String listenerMethod = clickType.listenerSetter();
                    declaredMethod.setAccessible(true);

                    try {
                        // 获取所有控件ID(可能多个)
                        Method value = annotationType.getDeclaredMethod("value");
                        // The annotation type must declare value() returning a String[] of id
                        // names, so one method can be bound to several views.
                        String[] ids = (String[]) value.invoke(annotation);
                        // 遍历所有控件ID
                        for (String id : ids) {
                            // 获取控件
                            View view = dialog.findViewById(ResourceUtil.getId(dialog.getContext(), id));
                            // 动态代理设置点击事件
                            Object proxyInstance = Proxy.newProxyInstance(Thread.currentThread().getContextClassLoader(), new Class[]{listenerClass},
                                    new InvocationHandler() {
                                        @Override
                                        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {

                                            // 判断是否代理方法
                                            if (sProxyMethods.contains(method.getName())) {
                                                // 反射调用该方法
                                                return declaredMethod.invoke(dialog, args);
                                            }
                                            Log.e("4366", "not this method " + method.getName());
                                            return null;
                                        }
                                    });
                            // 监听设置
                            Method methodSetListener = view.getClass().getMethod(listenerMethod, listenerClass);
                            methodSetListener.setAccessible(true);
                            methodSetListener.invoke(view, proxyInstance);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

}
