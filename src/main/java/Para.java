import java.util.Hashtable;

/** One parameter id's entry in the parameter table: each bound control with its type code. */
public class Para
{
	Hashtable<Object, Integer> control_ptr = new Hashtable<Object, Integer>();

	public Para(Object control, int type)
	{
		control_ptr.put(control, type);
	}

	public void addControl(Object control, int type)
	{
		control_ptr.put(control, type);
	}
}
