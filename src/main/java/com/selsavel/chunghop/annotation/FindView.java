package com.selsavel.chunghop.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field that XMAutoBindView fills with a view.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface FindView
{
    /** View id; 0 looks the view up by the field's name. */
    int id() default 0;

    /** Sets the container as the view's click listener. */
    boolean isSelfClickListener() default false;

    /** Tag set on the view; -1 sets none. */
    int tag() default -1;

    /** false disables the view. */
    boolean enable() default true;
}
