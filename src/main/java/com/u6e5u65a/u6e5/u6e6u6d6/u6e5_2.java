/*
 * Kept at runtime so reflection can read it, and only on fields; its one element ۦۖ has no
 * default, so every use must set it.
 */
package com.u6e5u65a.u6e5.u6e6u6d6;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the JSON key of a model field; AppHelper's parser maps the field to it.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface u6e5_2 {
    String ۦۖ();
}
