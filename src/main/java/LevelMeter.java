/*
 * Draws a bar meter by copying the part of a level image that matches a value from 0 to 1 over an
 * optional background image, horizontally or vertically, with a falling peak marker and, in
 * vertical layouts, a gated image and an overlay bar. The constructors register the meter in
 * main.meter_para_table with the MeterPara for its parameter id, and for the overlay id when
 * given. ChangeMeterParaId moves that registration and removeMeterFromTable undoes it and releases
 * the images. setValue and setOvValue store a new value and request a repaint, and paintComponent
 * does all drawing and peak tracking.
 */
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

public class LevelMeter extends JPanel{
 
	private BufferedImage img_bg;
	private BufferedImage img_level;
	private BufferedImage img_gated;
	private BufferedImage img_overlay;
	private int width;
	private int height;
	private double value;
	private double ov_value;
    /**
     * Paints left at the current peak before it drops; reset to 10 whenever the peak moves.
     */
    private int peakholdcnt;
    /**
     * Last peak in pixels of bar length, measured like the level computed in paintComponent.
     */
    private int peakVal;
	private BufferedImage offscreen = null;
	private boolean vert;
	private boolean inverted;
	private boolean gated = false;
	private int offsetx;
	private int offsety;
	private String meter_id;
	private String ov_id = null;
 	private MainContr main;
 	private int lev_height;
 	private int lev_width;
 	private int type;
 	private boolean peak_hold;
	
	
  
	/**
	 * img_level must not be null, since its size sets the bar length; img_bg may be null.
	 */
	public LevelMeter (MainContr main, String para_id, int type, int w, int h, BufferedImage img_bg, BufferedImage img_level, BufferedImage img_gated, boolean vert, boolean inverted, int offset_x, int offset_y, boolean peakhold)
	{		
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
		
		this.meter_id = para_id;
		this.type = type;
		this.peak_hold = peakhold;
		
		this.main = main;
		
		// register as a plain level control (kind 7)
		if (para_id!=null)
		{
			// Several controls may share one parameter id: an existing MeterPara gets this meter
			// added, otherwise a new one is created holding it.
			if (main.meter_para_table.containsKey(para_id))
			{
				MeterPara t;
				t = main.meter_para_table.get(para_id);
				t.addControl(this, 7);
				main.meter_para_table.put(para_id, t);
			}
			else
				main.meter_para_table.put(para_id, new MeterPara(this, type, 7));
		}
	}
  
  /**
   * Same as the constructor above, plus an overlay image drawn from ov_value in the plain vertical
   * layout and a second parameter id registered for it.
   */
  public LevelMeter (MainContr main, String para_id, int type, int w, int h, BufferedImage img_bg, BufferedImage img_level, BufferedImage img_gated, BufferedImage img_overlay, String overlay_id, boolean vert, boolean inverted, int offset_x, int offset_y, boolean peakhold)
  {
	  this.width = w;
	  this.height = h;
	  this.img_bg = img_bg;
	  this.img_level = img_level;
	  this.img_gated = img_gated;
	  this.img_overlay = img_overlay;
	  
	  this.lev_height = img_level.getHeight();
	  this.lev_width = img_level.getWidth();
	  this.value = 0;
	  this.ov_value = 0;
	  this.peakVal = 0;
	  this.peakholdcnt = 5;
	    
	  this.vert = vert;
	  this.inverted = inverted;
	  this.offsetx = offset_x;
	  this.offsety = offset_y;
	  
	  this.meter_id = para_id;
	  this.ov_id = overlay_id;
	  this.type = type;
		this.peak_hold = peakhold;
		
		this.main = main;
		
      if (para_id!=null)
      {
			if (main.meter_para_table.containsKey(para_id))
			{
				MeterPara t;
				t = main.meter_para_table.get(para_id);
				t.addControl(this, 7);
				main.meter_para_table.put(para_id, t);
			}
			else
				main.meter_para_table.put(para_id, new MeterPara(this, type, 7));
      }
	// the overlay parameter is registered as control kind 13
	if (ov_id!=null)
	{
	  if (main.meter_para_table.containsKey(ov_id))
	  {
		MeterPara t;
		t = main.meter_para_table.get(ov_id);
		t.addControl(this, 13);
		main.meter_para_table.put(ov_id, t);
	  }
	  else
		main.meter_para_table.put(ov_id, new MeterPara(this, type, 13));
	}
  }
 

	/**
	 * Moves the meter from its current id to id. A null id only removes the old registration and
	 * keeps meter_id unchanged; the overlay registration is not touched.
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
				t.addControl(this, 7);
				main.meter_para_table.put(id, t);
			}
			else
				main.meter_para_table.put(id, new MeterPara(this, type, 7));
		}
	}
	
	public void paintComponent(Graphics g)
	{
	
		super.paintComponent(g);
		
		if (!vert)
		{
			// The bar keeps an 8-pixel margin at each end: a 116-pixel level image at value 0.5
			// gives 100 * 0.5 + 8 = 58, and only that many columns of img_level are copied.
			int levw = (int)( ((lev_width-16)*value)+8);
			if (img_bg!=null) g.drawImage(img_bg, 0, 0, null);
			g.drawImage(img_level, offsetx, offsety, levw+offsetx, height, 0, 0, levw, height,this);
		    
			// The peak jumps up at once; below it, peakholdcnt counts down one per paint and the
			// peak falls to the current level on the 11th paint below it after a reset to 10. This
			// branch draws the marker whether or not peak_hold is set.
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
				// A 2-pixel-wide slice of img_level ending at the peak column is redrawn as the
				// marker.
				g.drawImage(img_level, peak_x-2, offsety, peak_x, height, peak_x-2, 0, peak_x, height,this);
			}
		}
		else
		{
			if (inverted)
			{
				// Inverted bars grow upward, copying the bottom levh rows of the level image to
				// the same place.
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
				// Non-inverted vertical bars use 17-pixel margins and grow down from the top: a
				// 134-pixel image at value 0.5 gives 100 * 0.5 + 17 = 67 rows.
				int levh = (int)( ((lev_height-34)*value)+17);
				if (img_bg!=null) g.drawImage(img_bg, 0, 0, null);
				if (gated) g.drawImage(img_gated, offsetx, offsety, offsetx+img_gated.getWidth(), levh, 0, 0, img_gated.getWidth(), levh,this);
				else{
					g.drawImage(img_level, offsetx, offsety, offsetx+lev_width, levh, 0, 0, lev_width, levh, this);
					// The overlay is scaled the same way from ov_value and drawn over the level
					// only when not gated and ov_value is above 0.
					if(img_overlay!=null && ov_value>0)
					{
						int lev = (int)( ((lev_height-34)*ov_value)+17);
						g.drawImage(img_overlay, offsetx, offsety, offsetx+lev_width, lev, 0, 0, lev_width, lev, this);
					}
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
	  
	  /**
	   * The value is used as a fraction of the bar; nothing here limits it to 0..1.
	   */
	  public void setValue(double val){
		this.value = val;
	    this.repaint();
	  }
	  
	  public void setOvValue(double val){
		this.ov_value = val;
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
	   * Unregisters from both ids, then flushes the images and drops the references.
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
			if (ov_id!=null)
			{
				if (main.meter_para_table.containsKey(ov_id))
				{
					main.meter_para_table.get(ov_id).removeControl(this);
				}
			}
		    
		    if(img_bg!=null)
		    	img_bg.flush();
		    if(img_level!=null)
		    	img_level.flush();
		    if(img_gated!=null)
		    	img_gated.flush();
		    if(img_overlay!=null)
		    	img_overlay.flush();
		    img_bg = null;
		    img_level = null;
		    img_gated = null;
			img_overlay = null;
			
	  }
}
