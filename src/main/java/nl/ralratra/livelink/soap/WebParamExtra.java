package nl.ralratra.livelink.soap;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Modifier voor web parameters.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface WebParamExtra
{

  /**
   * Indicates if the element is mandatory, default is <i>false</i>.
   */
  boolean mandatory() default false;
    
}
