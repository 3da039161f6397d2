/*
 * A runtime annotation that names a request class's device operation. BaseRequest.getApiPath reads
 * it by reflection, and @Inherited lets a subclass use its parent's name.
 */
package com.selnobex.seagatemedia.data.api;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the device operation a request calls; the request's path is /api/ and this name.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
@Inherited
public @interface ApiOperation {
    String name();
}
