/*
 * Marks a class that JSONUtil.fromJSON may fill. Runtime retention is needed because fromJSON
 * checks for it reflectively and throws when it is absent.
 */
package com.lorretec.gt.app.common.utils.json.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface JSONEntity {

    boolean ignoreNullField() default true;
}
