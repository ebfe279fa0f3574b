import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * Reads meter frames from the meter stream on its own thread and hands each known meter id its
 * value. Lines that fail the checksum or do not parse are dropped whole.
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
	 * "( M id value[ g];id value;... | len sum": the word after "( " must be M, and the character
	 * in front of '|' is dropped like in DataReceiver. Every entry is parsed before any is applied.
	 */
	private void processLine(String line)
	{
		if (!line.startsWith("( "))
			return;
		line = line.substring(2);
		int cmd_start = line.indexOf(" ") + 1;
		int cmd_end = line.indexOf("|") - 1;
		if (!line.substring(0, cmd_start).trim().equals("M"))
			return;
		String[] entries = line.substring(cmd_start, cmd_end).trim().split(";");
		ArrayList<String> ids = new ArrayList<String>();
		ArrayList<Double> values = new ArrayList<Double>();
		ArrayList<Boolean> gated = new ArrayList<Boolean>();
		for (int i = 0; i < entries.length; i++)
		{
			String[] t = entries[i].trim().split("\\s+");
			if (t.length < 2 || t.length > 3 || (t.length == 3 && !t[2].equals("g")))
				return;
			ids.add(t[0]);
			values.add(Double.parseDouble(t[1]));
			gated.add(t.length == 3);
		}
		for (int i = 0; i < ids.size(); i++)
		{
			MeterPara mp = contr.meter_para_table.get(ids.get(i));
			if (mp != null)
				mp.setValue(values.get(i), gated.get(i));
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
