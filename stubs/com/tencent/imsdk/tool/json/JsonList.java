// Stand-in for the IMSDK core's JsonList annotation (outside SDK, not available here).
package com.tencent.imsdk.tool.json;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** On a List field: the full class name of its JsonSerializable elements. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface JsonList {
    String type();
}
