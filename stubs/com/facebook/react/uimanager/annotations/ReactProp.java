// Stand-in for React Native: marks a view manager's setter of a JavaScript prop (ViewManager.updateProperties).
package com.facebook.react.uimanager.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ReactProp {
    /**
     * Only the name, whereas React Native's annotation also declares default values and a
     * customType.
     */
    String name();
}
