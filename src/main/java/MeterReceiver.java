import java.util.StringTokenizer;

/**
 * Reads meter frames from the meter stream on its own thread and hands each known meter id its
 * value. Lines that fail the checksum are dropped, and a line stops at an entry that does not parse.
 */
class MeterReceiver extends Thread
{
	private MainContr contr;

	public MeterReceiver(MainContr main)
	{
		contr = main;
	}

	public void run()
	{
		String line;
		try
		{
			while ((line = contr.meter_in_stream.readLine()) != null)
			{
				try
				{
					if (checkChecksum(line))
						processLine(line);
				}
				catch (Exception e)
				{
					// a bad line is dropped
				}
			}
		}
		catch (Exception e)
		{
			System.out.println("Exception in MeterReceiver -> run: " + e);
		}
		System.out.println("MeterReceiver stopped");
	}

	/**
	 * "( M id value[ g];id value;... | len sum": the character in front of '|' is dropped like in
	 * DataReceiver; "g" after a value marks it gated.
	 */
	private void processLine(String line)
	{
		line = line.substring(line.indexOf("(") + 2);
		String[] entries = line.substring(line.indexOf(" ") + 1, line.indexOf("|") - 1).trim().split(";");
		for (int i = 0; i < entries.length; i++)
		{
			String[] t = entries[i].trim().split("\\s+");
			MeterPara mp = contr.meter_para_table.get(t[0]);
			if (mp != null)
				mp.setValue(Double.parseDouble(t[1]), t.length == 3 && t[2].equals("g"));
		}
	}

	/** Same rule as DataReceiver: the text between the first '(' and the last '|' is summed. */
	private boolean checkChecksum(String msg)
	{
		int st = msg.indexOf("(");
		int end = msg.lastIndexOf("|");
		if (st == -1 || end == -1 || end < st)
			return false;
		String checksum = contr.getChecksum(msg.substring(st + 1, end));
		StringTokenizer te = new StringTokenizer(msg.substring(end + 1), " ");
		if (te.countTokens() < 2)
			return false;
		te.nextToken();
		return te.nextToken().equals(checksum);
	}
}
