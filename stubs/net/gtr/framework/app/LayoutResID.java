// Stand-in for net.gtr.framework's LayoutResID: names the layout a screen class inflates.
package net.gtr.framework.app;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Put on an activity or fragment class; the base classes read it at runtime and inflate the
 * layout it names instead of calling getLayout().
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface LayoutResID {
    int value();
}
