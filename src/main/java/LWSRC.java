/** Per-slot table of the routing sources: number, name, enable, mode and channel. */
public class LWSRC
{
	private String[] src;
	private String[] name;
	private int[] enable;
	private int[] mode;
	private int[] channel;

	public LWSRC(int n)
	{
		src = new String[n];
		name = new String[n];
		enable = new int[n];
		mode = new int[n];
		channel = new int[n];
	}

	/** Kept as the whole number's text, e.g. 85.0 as "85". */
	public void setSRC(int i, double val)
	{
		src[i] = Long.toString(Math.round(val));
	}

	/** null while unset. */
	public String getSRC(int i)
	{
		return src[i];
	}

	public void setName(int i, String n)
	{
		name[i] = n;
	}

	public void setEnable(int i, int val)
	{
		enable[i] = val;
	}

	public int getEnable(int i)
	{
		return enable[i];
	}

	public void setMode(int i, int val)
	{
		mode[i] = val;
	}

	public int getMode(int i)
	{
		return mode[i];
	}

	public void setChannel(int i, int val)
	{
		channel[i] = val;
	}

	public int getChannel(int i)
	{
		return channel[i];
	}
}
