import java.awt.Color;

import javax.swing.JLabel;

/** Label that shows the display text belonging to a parameter's value; not in the parameter table. */
public class ParaLabel extends JLabel
{
	private String[] d_vals;
	private String[] a_vals;

	/**
	 * d_vals[i] is shown for the value a_vals[i]; both arrays run in parallel. para_id is not
	 * registered: the owner feeds setValue.
	 */
	public ParaLabel(MainContr main, String para_id, String[] d_vals, String[] a_vals)
	{
		this.d_vals = d_vals;
		this.a_vals = a_vals;
	}

	/** A value matching no entry leaves the text as it is. */
	public void setValue(double val)
	{
		for (int i = 0; i < a_vals.length && i < d_vals.length; i++)
		{
			try
			{
				if (Double.parseDouble(a_vals[i]) == val)
				{
					setText(d_vals[i]);
					return;
				}
			}
			catch (NumberFormatException e) {}
		}
	}

	public void setColor(Color c)
	{
		setForeground(c);
	}
}
