import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;

/** Sync lamp: observes its parameter and shows the on image while the value is 0, off otherwise. */
public class SyncMeter extends JComponent
{
	private BufferedImage bgr, on, off;
	private int width, height;
	/** null until the first value arrives; then on or off */
	private BufferedImage state = null;

	public SyncMeter(MainContr main, String para_id, int w, int h, BufferedImage bgr, BufferedImage on, BufferedImage off)
	{
		this.bgr = bgr;
		this.on = on;
		this.off = off;
		width = w;
		height = h;
		setSize(w, h);
		main.sendCommand('o', para_id);
	}

	/** Text that is not a number counts as not 0. */
	public void setValue(String value)
	{
		boolean zero;
		try
		{
			zero = Double.parseDouble(value.trim()) == 0;
		}
		catch (Exception e)
		{
			zero = false;
		}
		state = zero ? on : off;
		repaint();
	}

	public Dimension getPreferredSize()
	{
		return new Dimension(width, height);
	}

	protected void paintComponent(Graphics g)
	{
		if (bgr != null)
			g.drawImage(bgr, 0, 0, width, height, this);
		if (state != null)
			g.drawImage(state, 0, 0, width, height, this);
	}
}
