package com.autonavi.amap.navicore.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a method whose parameter types are its arguments' own classes (Integer, not int), so a
 * call held by NativeBase.storeUncallFunction is matched to it by those classes. Without it, a
 * boxed argument stands for its primitive.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ParameterIsClass {
}
