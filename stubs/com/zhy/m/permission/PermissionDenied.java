/*
 * Stand-in for MPermissions' com.zhy.m.permission.PermissionDenied (not served by Maven Central). The
 * generated <Activity>$$PermissionProxy classes do the routing; this only marks the method.
 */
package com.zhy.m.permission;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.CLASS)
public @interface PermissionDenied {
    int value();
}
