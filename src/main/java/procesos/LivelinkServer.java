/*
 * Opens a LAPI session as soon as it is constructed and exposes that session together with its
 * connection details and error state. A disconnect only drops the session reference, after which
 * the session-based getters return null or -1.
 */
package procesos;

import com.weldero.api.LLSession;
import com.weldero.api.LLValue;

public class LivelinkServer
{
	private final String server;
	private final int port;
	private final String user;
	private final String password;

	private LLSession session = null;

	public LivelinkServer(String server, int port, String user, String password) throws LivelinkHandlerException
	{
		this.server = server;
		this.port = port;
		this.user = user;
		this.password = password;
		connect();
	}

	private void connect() throws LivelinkHandlerException
	{
		try
		{
			// Builds an associative configuration value so the session talks to the server using
			// UTF-8.
			LLValue configuration = new LLValue();

			configuration.setAssoc();
			configuration.add("Encoding", "UTF-8");

			// The session is replaced on every call, and a failure propagates as a
			// RuntimeException rather than as the declared checked exception.
			session = new LLSession(server, port, "", user, password, configuration);
		}
		catch (RuntimeException exc)
		{
			throw exc;
		}
	}

	public void disconnect()
	{
		session = null;
	}	

	public String getServer()
	{
		// Reads the host from the live session rather than from the stored field, so this returns
		// null after a disconnect.
		if (session != null)
			return session.getHost();
		return null;
	}

	public int getPort()
	{
		if (session != null)
			return session.getPort();
		return -1;
	}

	public String getUser()
	{
		return user;
	}
	
	public String getPassword()
	{
		return password;
	}
	
	public LLSession getSession()
	{
		return session;
	}
	
	/**
	 * Joins the status code and every non-empty LAPI message with "; ", for example "Código de
	 * Estatus LAPI: 5; Mensaje de Error LAPI: x"; it returns null when there is no session or
	 * nothing to report.
	 */
	public String getErrors()
	{
		if (session == null)
			return null;
		
		StringBuilder rval = new StringBuilder();
		if (session.getStatus() != 0)
			rval.append("Código de Estatus LAPI: ").append(session.getStatus());
		if (session.getApiError().length() > 0)
		{
			if (rval.length() > 0)
				rval.append("; ");
			rval.append("Detalle del Error LAPI: ").append(session.getApiError());
		}
		if (session.getErrMsg().length() > 0)
		{
			if (rval.length() > 0)
				rval.append("; ");
			rval.append("Mensaje de Error LAPI: ").append(session.getErrMsg());
		}
		if (session.getStatusMessage().length() > 0)
		{
			if (rval.length() > 0)
				rval.append("; ");
			rval.append("Mensaje de Estatus LAPI: ").append(session.getStatusMessage());
		}
		
		if (rval.length() > 0)
			return rval.toString();
		return null;
	}

}
