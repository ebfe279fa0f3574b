/*
 * Draws the same bar meter as LevelMeter, without the overlay bar, on a non-opaque panel, and
 * registers itself in main.meter_para_table as control kind 11. Values arrive through setValue,
 * which stores them and repaints; paintComponent computes the bar size from the level image, draws
 * it over an optional background and tracks a falling peak marker. ChangeMeterParaId moves the
 * registration and repaints, and removeMeterFromTable undoes it and releases the images.
 */
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

public class LevelMeterZoom extends JPanel{
  
	private BufferedImage img_bg;
	private BufferedImage img_level;
	private BufferedImage img_gated;
	private int width;
	private int height;
	private double value;
    private int peakholdcnt;
    private int peakVal;
	private BufferedImage offscreen = null;
	private boolean vert;
	private boolean inverted;
	private boolean gated = false;
	private int offsetx;
	private int offsety;
	private String meter_id;
 	private MainContr main;
 	private int lev_height;
 	private int lev_width;
 	private int type;
 	private boolean peak_hold;
	
  /**
   * img_level must not be null, since its size is read here.
   */
  public LevelMeterZoom(MainContr main, String para_id, int type, int w,int h, BufferedImage img_bg, BufferedImage img_level, BufferedImage img_gated, boolean vert, boolean inverted, int offset_x, int offset_y, boolean peakhold) {
	  
	this.width = w;
	this.height = h;
	this.img_bg = img_bg;
	this.img_level = img_level;
	this.img_gated = img_gated;
	
	this.lev_height = img_level.getHeight();
	this.lev_width = img_level.getWidth();
	this.value = 0;
	this.peakVal = 0;
    this.peakholdcnt = 5;
    
	this.vert = vert;
	this.inverted = inverted;
	this.offsetx = offset_x;
	this.offsety = offset_y;
	// Non-opaque, so parts not covered by img_bg or the bar show the parent behind them.
	setOpaque(false);
	
	this.meter_id = para_id;
	this.type = type;
	this.peak_hold = peakhold;
	
	this.main = main;
	
	// register as a zoom level control (kind 11)
	if (para_id!=null)
	{
		// An existing MeterPara for the id gets this control added; otherwise a new one is created
		// holding it.
		if (main.meter_para_table.containsKey(para_id))
		{
			MeterPara t;
			t = main.meter_para_table.get(para_id);
			t.addControl(this, 11);
			main.meter_para_table.put(para_id, t);
		}
		else
			main.meter_para_table.put(para_id, new MeterPara(this, type, 11));
	}
}
  
	/**
	 * A null id removes the old registration but keeps meter_id; otherwise the meter moves to id
	 * and is repainted.
	 */
	public void ChangeMeterParaId(String id)
	{
		if (meter_id != null && main.meter_para_table.containsKey(meter_id))
		{
			main.meter_para_table.get(meter_id).removeControl(this);
		}
		if(id != null)
		{
			this.meter_id = id;
			if(main.meter_para_table.containsKey(id))
			{
				MeterPara t;
				t = main.meter_para_table.get(id);
				t.addControl(this, 11);
				main.meter_para_table.put(id, t);
			}
			else
				main.meter_para_table.put(id, new MeterPara(this, type, 11));
			
			this.repaint();
		}
	}
	
	public void paintComponent(Graphics g)
	{
	
		super.paintComponent(g);
		
		if (!vert)
		{
			// Horizontal length is (lev_width - 16) * value + 8, for example 58 for a 116-pixel
			// image at 0.5.
			int levw = (int)( ((lev_width-16)*value)+8);
			if (img_bg!=null) g.drawImage(img_bg, 0, 0, null);
			g.drawImage(img_level, offsetx, offsety, levw+offsetx, height, 0, 0, levw, height,this);
		    
			// The peak jumps up at once and falls to the current level on the 11th paint below it
			// after a reset to 10; this branch draws the marker even when peak_hold is false.
			if (levw > peakVal) 
			{
			  peakVal = levw;
			  peakholdcnt = 10;
			}
			else if (levw < peakVal)
			{
			  if (peakholdcnt--==0)
			  {
			    peakVal = levw;
			    peakholdcnt = 10;
			  }
			}
			
			if (peakVal!=0){
				int peak_x = peakVal + offsetx;
				g.drawImage(img_level, peak_x-2, offsety, peak_x, height, peak_x-2, 0, peak_x, height,this);
			}
		}
		else
		{
			if (inverted)
			{
				// Inverted bars fill upward from the bottom with 8-pixel margins.
				int levh = (int)( ((lev_height-16)*value)+8);
				if (img_bg!=null) g.drawImage(img_bg, 0, 0, null);
				if (gated) g.drawImage(img_gated, offsetx, (lev_height-levh)+offsety, offsetx+img_level.getWidth(), lev_height+offsety, 0, lev_height-levh, img_level.getWidth(), lev_height,this);
				else g.drawImage(img_level, offsetx, (lev_height-levh)+offsety, offsetx+img_level.getWidth(), lev_height+offsety, 0, lev_height-levh, img_level.getWidth(), lev_height,this);
				if(peak_hold)
				{
					if (levh > peakVal) 
					{
					  peakVal = levh;
					  peakholdcnt = 10;
					}
					else if (levh < peakVal)
					{
					  if (peakholdcnt--==0)
					  {
					    peakVal = levh;
					    peakholdcnt = 10;
					  }
					}
					
					if (peakVal!=0){
						int peak_y = (lev_height-peakVal)+offsety;
						g.drawImage(img_level, offsetx, peak_y, offsetx+img_level.getWidth(), peak_y-1, 0, peak_y, img_level.getWidth(), peak_y-1,this);
					}
				}
			}
			else
			{
				// Plain vertical bars fill from the top with 17-pixel margins, for example 67 rows
				// for a 134-pixel image at 0.5.
				int levh = (int)( ((lev_height-34)*value)+17);
				if (img_bg!=null) g.drawImage(img_bg, 0, 0, null);
				if (gated) g.drawImage(img_gated, offsetx, offsety, offsetx+img_gated.getWidth(), levh, 0, 0, img_gated.getWidth(), levh,this);
				else{
					g.drawImage(img_level, offsetx, offsety, offsetx+lev_width, levh, 0, 0, lev_width, levh, this);
				}
				if(peak_hold)
				{
					if (levh > peakVal) 
					{
					  peakVal = levh;
					  peakholdcnt = 10;
					}
					else if (levh < peakVal)
					{
					  if (peakholdcnt--==0)
					  {
					    peakVal = levh;
					    peakholdcnt = 10;
					  }
					}
					
					if (peakVal!=0){
						int peak_y = peakVal+offsety;
						g.drawImage(img_level, offsetx, peak_y, offsetx+img_level.getWidth(), peak_y-1, 0, peak_y, img_level.getWidth(), peak_y-1,this);
					}
				}
			}
		}
	  }
	  
	  public Dimension getPreferredSize() { 
	    return new Dimension(width,height); 
	  }
	  
	  public Dimension getMinimumSize(){
	    return new Dimension(width,height); 
	  }
	  
	  public void setValue(double val){
		this.value = val;
	    this.repaint();
	  }
	  
	  /**
	   * The gated flag picks img_gated instead of img_level in the vertical layouts only.
	   */
	  public void setValue(double val, boolean meter_gated) {
		this.value = val;
		this.gated = meter_gated;
		this.repaint();
	  }
	  
	  /**
	   * Unregisters from meter_id, then flushes the images and drops the references.
	   */
	  public void removeMeterFromTable()
	  {
		    if (meter_id!=null)
		    { 
		    	if (main.meter_para_table.containsKey(meter_id))
		    	{
		    		main.meter_para_table.get(meter_id).removeControl(this);
		    	}
		    }
		    
		    if(img_bg!=null)
		    	img_bg.flush();
		    if(img_level!=null)
		    	img_level.flush();
		    if(img_gated!=null)
		    	img_gated.flush();
		    img_bg = null;
		    img_level = null;
		    img_gated = null;
			
	  }
}
