/*
 * Marks a field that JSONUtil.fromJSON fills, and names its key and fallbacks. An empty jsonKey
 * means the field's own name is used. An empty defaultStringValue means a missing key gives null.
 * Runtime retention lets reflection read it.
 */
package com.lorretec.gt.app.common.utils.json.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface JSONField {

    /**
     * 字段对应的json中定义的key
     */
    String jsonKey() default "";

    /**
     * 字符串默认值
     */
    String defaultStringValue() default "";

    /**
     * 布尔型默认值
     */
    boolean defaultBooleanValue() default false;

    /**
     * 整形默认值
     */
    int defaultIntValue() default 0;

    /**
     * 浮点型默认值
     */
    double defaultDoubleValue() default 0;

    /**
     * 长整形默认值
     */
    long defaultLongValue() default 0;

}
