package nl.knowledgeplaza.util;

import org.apache.log4j.Logger;

/**
 * A stand-in for KnowledgePlaza's Log4jUtil, which no registry serves: only
 * what LivelinkServiceImpl uses.
 */
public class Log4jUtil {

	/** The logger of the calling class. */
	public static Logger createLogger() {
		return Logger.getLogger(StackWalker.getInstance(StackWalker.Option.RETAIN_CLASS_REFERENCE).getCallerClass());
	}
}
