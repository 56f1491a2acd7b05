/*
 * Holds one APN's name, proxy host and port as plain mutable fields, together with the ApnManager
 * it was created for, which no method here reads.
 */
package unnamed;

public class ApnInfo
{
	private String apnName;
	private int port;
	private String proxy;
	final ApnManager manager;

	public ApnInfo(ApnManager manager)
	{
		this.manager = manager;
	}

	public String getApnName()
	{
		return apnName;
	}
	
	public void setPort(int port)
	{
		this.port = port;
	}

	public void setApnName(String apnName)
	{
		this.apnName = apnName;
	}

	public String getProxy()
	{
		return proxy;
	}

	public void setProxy(String proxy)
	{
		this.proxy = proxy;
	}

	public int getPort()
	{
		return port;
	}
}
