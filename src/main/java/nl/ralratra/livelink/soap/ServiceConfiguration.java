/*
 * Extends the CXF JAX-WS service factory so that a wrapped operation parameter carrying
 * @WebParamExtra(mandatory=true) gets minOccurs 1 in the generated schema, while every other part
 * keeps 0. It finds the Java method behind the operation, locates the parameter whose @WebParam
 * name equals the message part's local name, and inspects that parameter's annotations.
 */
package nl.ralratra.livelink.soap;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;

import javax.jws.WebParam;

import org.apache.cxf.jaxws.support.JaxWsServiceFactoryBean;
import org.apache.cxf.service.model.MessagePartInfo;

public class ServiceConfiguration extends JaxWsServiceFactoryBean
{

  @Override
  public long getWrapperPartMinOccurs( MessagePartInfo mpi )
  {
    final Method lMethod = (Method) mpi.getMessageInfo().getOperation().getProperty( "operation.method" );
    if (lMethod == null) {
      return 0L;
    }
    // Determine the index of the formal argument in the method corresponding to the name of this part.
    int lParameterdIdx = -1;
    final Annotation[][] lAnnotations = lMethod.getParameterAnnotations();
    // Both loops stop at the first match; for Committee the part AxID matches parameter 0, which
    // carries WebParamExtra with mandatory set, giving minOccurs 1.
    for ( int i = 0; i < lAnnotations.length && lParameterdIdx < 0; i++ ) {
      for (int j = 0; j < lAnnotations[ i ].length && lParameterdIdx < 0; j++) {
        final Annotation lAnnotation = lAnnotations[i][j];
        if (lAnnotation instanceof WebParam) {
          final WebParam lWebParam = (WebParam) lAnnotation; 
          if (mpi.getName().getLocalPart().equals(lWebParam.name())) {
            lParameterdIdx = i;
          }
        }
      }
    }
    // Parts without a matching @WebParam name fall back to optional.
    if (lParameterdIdx < 0) {
      return 0L;
    }
    // See if a @WebParamExtra annotation was applied to the formal argument.
    for (Annotation lAnnotation : lAnnotations[ lParameterdIdx ]) {
      if (lAnnotation instanceof WebParamExtra) {
        final WebParamExtra lWebParamExtra = (WebParamExtra) lAnnotation;
        if (lWebParamExtra.mandatory()) {
          return 1L;
        }
      }
    }
    return 0L;
  }

}
