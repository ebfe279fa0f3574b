/** Per-slot table of the routing destinations: number, name, mode, channel and channel count. */
public class LWDST
{
	private String[] dst;
	private String[] name;
	private int[] mode;
	private int[] channel;
	private int[] nchn;

	public LWDST(int n)
	{
		dst = new String[n];
		name = new String[n];
		mode = new int[n];
		channel = new int[n];
		nchn = new int[n];
	}

	/** Kept as the whole number's text, e.g. 118.0 as "118". */
	public void setDST(int i, double val)
	{
		dst[i] = Long.toString(Math.round(val));
	}

	/** null while unset. */
	public String getDST(int i)
	{
		return dst[i];
	}

	public void setName(int i, String n)
	{
		name[i] = n;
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

	public void setNCHN(int i, int val)
	{
		nchn[i] = val;
	}
}
