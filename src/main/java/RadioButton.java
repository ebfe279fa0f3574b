import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JPanel;

/** Column of choices bound to one parameter id: one row per value, a click writes that value. */
public class RadioButton extends JPanel
{
	private static final int TYPE = 8;
	private static final int ROW_H = 30;
	private MainContr main;
	private String para_id;
	private String[] a_vals;
	private O11Label[] rows;
	private int selected = -1;

	/**
	 * Row i shows d_vals[i] and writes a_vals[i]. Like the other controls it joins the para_id's
	 * Para entry as type 8 and appends para_id to observ_list.
	 */
	public RadioButton(MainContr main, int n, String[] d_vals, String[] a_vals, String para_id, Vector<String> observ_list)
	{
		this.main = main;
		this.para_id = para_id;
		this.a_vals = a_vals;
		setLayout(null);
		setOpaque(false);
		rows = new O11Label[n];
		for (int i = 0; i < n; i++)
		{
			final int idx = i;
			rows[i] = new O11Label(d_vals[i]);
			Marker marker = new Marker(i);
			rows[i].setIcon(marker);
			rows[i].setDisabledIcon(marker);
			rows[i].setIconTextGap(8);
			rows[i].setBounds(4, i * ROW_H, 144, ROW_H);
			rows[i].addMouseListener(new MouseAdapter() {
				public void mousePressed(MouseEvent e) {
					if (rows[idx].isEnabled())
						main.sendWrite(RadioButton.this.para_id, RadioButton.this.a_vals[idx]);
				}
			});
			add(rows[i]);
		}
		if (para_id != null)
		{
			if (main.para_table.containsKey(para_id))
			{
				Para t = main.para_table.get(para_id);
				t.addControl(this, TYPE);
				main.para_table.put(para_id, t);
			}
			else
				main.para_table.put(para_id, new Para(this, TYPE));
			if (observ_list != null)
				observ_list.addElement(para_id);
		}
	}

	/** Marks the row whose value equals val as a number; no match marks none. */
	public void setValue(String val)
	{
		int sel = -1;
		try
		{
			double v = Double.parseDouble(val.trim());
			for (int i = 0; i < rows.length; i++)
			{
				if (Double.parseDouble(a_vals[i]) == v)
					sel = i;
			}
		}
		catch (Exception e) {}
		selected = sel;
		repaint();
	}

	public void setEnabled(boolean enable)
	{
		super.setEnabled(enable);
		for (int i = 0; i < rows.length; i++)
			rows[i].setEnabled(enable);
		repaint();
	}

	/** Round marker in front of a row's text, filled while its row is the current value. */
	private class Marker implements Icon
	{
		private int idx;

		Marker(int idx)
		{
			this.idx = idx;
		}

		public void paintIcon(Component c, Graphics g, int x, int y)
		{
			Graphics2D g2d = (Graphics2D) g.create();
			g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			g2d.setColor(c.isEnabled() ? MainContr.txt_color : Color.gray);
			g2d.drawOval(x, y, 13, 13);
			if (idx == selected)
				g2d.fillOval(x + 3, y + 3, 8, 8);
			g2d.dispose();
		}

		public int getIconWidth()
		{
			return 14;
		}

		public int getIconHeight()
		{
			return 14;
		}
	}
}
