package support;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import metadata.c1_2;

@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.METHOD)
@c1_2(c1_2.a_2.LIBRARY_GROUP)
public @interface MethodMarker {}
