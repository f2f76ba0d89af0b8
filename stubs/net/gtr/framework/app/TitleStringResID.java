// Stand-in for net.gtr.framework's TitleStringResID: names the string shown as a screen's title.
package net.gtr.framework.app;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Put on an activity class; the base activity reads it at runtime and uses the string resource as
 * the title bar text.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface TitleStringResID {
    int value();
}
