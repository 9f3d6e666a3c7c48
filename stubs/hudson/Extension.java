// Stand-in for the Jenkins host: marks a class that Jenkins creates once and registers.
package hudson;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import jenkins.YesNoMaybe;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Extension {

    YesNoMaybe dynamicLoadable() default YesNoMaybe.MAYBE;
}
