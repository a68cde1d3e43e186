// Stand-in for the Pluto dependency-injection annotation: a field that Pluto.inject fills with the
// OpenAccount service of its type.
package com.alibaba.sdk.android.pluto.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Autowired {
}
