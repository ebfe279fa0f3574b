import java.util.Enumeration;
import java.util.Hashtable;

/** One meter id's entry in the meter table: converts a raw reading and hands it to each meter. */
public class MeterPara
{
	private int type;
	private Hashtable<Object, Integer> control_ptr = new Hashtable<Object, Integer>();

	/**
	 * type 0 is a level in dBFS, type 1 a gain reduction in dB, type 15 is passed on raw.
	 * kind tells which meter class the control is and which of its methods takes the value.
	 */
	public MeterPara(Object control, int type, int kind)
	{
		this.type = type;
		control_ptr.put(control, kind);
	}

	public void addControl(Object control, int kind)
	{
		control_ptr.put(control, kind);
	}

	public void removeControl(Object control)
	{
		control_ptr.remove(control);
	}

	public void setValue(double raw, boolean gated)
	{
		double v = raw;
		if (type == 0)
			v = clamp((raw + 60) / 60);
		else if (type == 1)
			v = clamp(-raw / 20);
		Enumeration<Object> e = control_ptr.keys();
		while (e.hasMoreElements())
		{
			Object c = e.nextElement();
			Integer kind = control_ptr.get(c);
			if (kind == null)
				continue;
			switch (kind.intValue())
			{
				case 6: ((SimpleMeter)c).setValue(v, gated); break;
				case 7: ((LevelMeter)c).setValue(v, gated); break;
				case 11: ((LevelMeterZoom)c).setValue(v, gated); break;
				case 12: ((DynamicEqMeter)c).setValue(v); break;
				case 13: ((LevelMeter)c).setOvValue(v); break;
				case 14: ((SimpleMeter)c).setOvValue(v); break;
			}
		}
	}

	private static double clamp(double v)
	{
		if (v < 0) return 0;
		if (v > 1) return 1;
		return v;
	}
}
