/*
 * Builds a small titled value display with minus and plus buttons at fixed pixel positions. The
 * buttons do not change the shown value themselves: step sends a write of the rounded new value
 * through the controller. setValue, called from outside with the processor's value, updates
 * cur_val and the label. The constructor registers this panel under para_id in the controller's
 * parameter table.
 */
import java.awt.Color;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.SwingConstants;

/** Shows a parameter's value with '-' and '+' buttons that write it 0.1 lower or higher. */
public class DivDelay extends JPanel
{
	private static final int TYPE = 15;
	private MainContr main;
	private String para_id;
	private double cur_val = 0;
	private O11Label lb_value;
	private ImgButton bt_minus, bt_plus;

	/** Joins the para_id's Para entry as type 15 and appends para_id to observ_list. */
	public DivDelay(MainContr main, String title, String para_id, Vector<String> observ_list)
	{
		this.main = main;
		this.para_id = para_id;
		setLayout(null);
		setOpaque(false);

		O11Label lb_title = new O11Label(title, SwingConstants.CENTER);
		lb_title.setForeground(Color.white);
		lb_title.setBounds(0, 0, 180, 20);
		add(lb_title);

		lb_value = new O11Label(format(cur_val), SwingConstants.CENTER, 20);
		lb_value.setBounds(0, 25, 180, 30);
		add(lb_value);

		bt_minus = new ImgButton(main, 78, 34, "-", main.loadImage("output_button.png"), main.loadImage("output_button_sel.png"), Color.white, Color.white);
		bt_minus.setBounds(8, 65, 78, 34);
		bt_minus.addActionListener(e -> step(-0.1));
		add(bt_minus);

		bt_plus = new ImgButton(main, 78, 34, "+", main.loadImage("output_button.png"), main.loadImage("output_button_sel.png"), Color.white, Color.white);
		bt_plus.setBounds(94, 65, 78, 34);
		bt_plus.addActionListener(e -> step(0.1));
		add(bt_plus);

		if (para_id != null)
		{
			if (main.para_table.containsKey(para_id))
			{
				Para t = main.para_table.get(para_id);
				// An existing entry keeps its other controls, and this panel is added beside them.
				t.addControl(this, TYPE);
				main.para_table.put(para_id, t);
			}
			else
				main.para_table.put(para_id, new Para(this, TYPE));
			// The id goes into the caller's list even when the table entry already existed.
			if (observ_list != null)
				observ_list.addElement(para_id);
		}
	}

	public void setValue(double val)
	{
		cur_val = val;
		lb_value.setText(format(val));
	}

	public void setEnabled(boolean enable)
	{
		super.setEnabled(enable);
		lb_value.setEnabled(enable);
		bt_minus.setEnabled(enable);
		bt_plus.setEnabled(enable);
	}

	/** Writes the shown value 0.1 lower or higher; the display follows the device's answer. */
	private void step(double step)
	{
		if (!isEnabled() || para_id == null)
			return;
		// The target is built from cur_val, the last value set, so presses before an answer
		// arrives send the same target; e.g. 2.3 with plus gives 2.4000000000000004, which round
		// turns into "2.4".
		main.sendWrite(para_id, Double.toString(round(cur_val + step)));
	}

	private static double round(double v)
	{
		// Rounds to one decimal, which also removes floating point noise: 2.4000000000000004 times
		// 10 rounds to 24 and divides back to 2.4.
		return Math.round(v * 10) / 10.0;
	}

	private static String format(double v)
	{
		return Double.toString(round(v));
	}
}
