/*
 * Checked exception that carries a message and, optionally, the underlying cause.
 */
package procesos;

public class LivelinkHandlerException extends Exception
{
	private static final long serialVersionUID = -736165117797269489L;

	public LivelinkHandlerException(String message)
	{
		super(message);
	}

	public LivelinkHandlerException(String message, Throwable cause)
	{
		super(message, cause);
	}

}
