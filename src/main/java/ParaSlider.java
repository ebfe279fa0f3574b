import java.awt.AWTEvent;
import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.image.BufferedImage;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

public class ParaSlider extends JComponent implements FocusListener, MouseWheelListener, Cloneable {
  private BufferedImage img_off, img_off_sel; // the image used for the ParaSlider
  private BufferedImage img_on, img_on_sel; // the image used for the ParaSlider
  private BufferedImage img_disabled;
  private int img_w, img_h;
  private MainContr main_applet;

  private String title; // the title of this ParaSlider
  private double st_val; // the starting value
  private double end_val; // the ending value
  private double step; // the step value
  private int precision; // the precision
  private String units; // the units strings
  private String disabled_text; // text to show when gadget is disabled

  private int height = 0; // height of this ParaSlider
  private int width = 0;

  private boolean pressed; // indicates whether the ParaSlider is being pressed or not
  private boolean double_tap = false;
  private boolean in_toolbar;
  private double cur_val; // the current value
  private double cur_index; // stores the current index to be used with map_prot_values
  private double last_val; // stores the last value before the slider was focused
  private int val_idx = 0; // current index of map_prot_values
  private int mouse_x;

  private String para_id = null;

  private Vector<String> map_displ_val = null; // mapping vectors for the values
  private Vector<String> map_prot_val = null; // to be shown to the user
  private double map_multipler = 1.0; // multipler used for value correction
  private double map_subtractor = 0.0; // subtractor used for value correction
  private double map_divisor = 0.0; // divisor used for value correction
  private double map_tc_min = 0.0;
  private double map_tc_max = 0.0;
  private double map_tc_offset = 0.0;
  private double map_tc_divisor = 0.0;

  private double map_max_protocol_val = 0.0; // max protocol value for the mapping vector
  private double map_min_protocol_val = 0.0; // min protocol value for the mapping vector

  private double map_range_min = 0.0; // a range mapping on the Y axis
  private double map_range_max = 0.0;

  private double off_threshold = 0.0; // off threshold used with subtractor
  private double off_value = 0.0;
  private boolean isOff;

  private final static int TYPE = 10;

  private boolean value_sent = false; // when the user activates slider value should be sent
  // only once and further changes should be sent when
  // the amp responds to the first change
  private double value_to_send; // the actual value sent to the amp
  private int retry_count = 3; // how many times to retry setting a value

  private int num_of_vals = 0;
  private int num_of_dots = 0;
  // variables used to calculate exponential movement
  private double tc_base;
  private double tc_scale;

  private String src_label;
  private Vector<String> o_list;
  private String obj_id;
  private boolean isenabled = true;
  private boolean accel_on = false; // use the keyboard and mouse wheel to accelerate the jump
  private int accel_factor = 4; // to which divisor or multiplier of the stepsize to accelerate

  private Color dis_lbl_color = new Color(128, 128, 128);
  private Color unit_color = new Color(103, 100, 107);

  private Color val_color = MainContr.txt_color;
  private Color dis_val_color = new Color(128, 72, 27);
  private Color dis_color = new Color(51, 50, 54);

  /**
   * 2^(1/9) is about 1.08, so nine UP steps double a value.
   */
  static double UP_FACTOR = Math.pow(2.0, 1.0 / 9.0);
  static double DOWN_FACTOR = 1.0 / UP_FACTOR;

  private double[] freqtable = null;

  // parameters passed to this ParaSlider:
  // main_applet - the instance of the MainContr class
  // title - the title of this ParaSlider. If this is on a panel, this is the text
  //         above the ParaSlider
  // label - the text for the ParaSlider itself. If this is on a panel, this
  //         text is underneath the ParaSlider and above the value
  // st_val - the starting value of the ParaSlider
  // end_val - the ending value of the ParaSlider
  // step - the step value for moving the ParaSlider
  // precision - use of numeric precision
  // units - the units string
  // para_id - the current parameters ID. Used for passing messages to the object
  // observ_list - the observers list to which the para_id is added
  public ParaSlider(MainContr main_applet, String title, String label,
      double st_val, double end_val, double step, int precision, String units,
      String para_id, Vector<String> observ_list, boolean in_toolbar) {
    this.main_applet = main_applet;
    this.title = title;
    this.st_val = st_val;
    this.end_val = end_val;
    this.step = step;
    this.precision = precision;
    this.units = units;
    this.para_id = para_id;
    this.o_list = observ_list;
    this.in_toolbar = in_toolbar;
    this.src_label = label;
    // Number of steps across the range, truncated: 0 to 10 by 0.5 gives 20. paint divides by it,
    // so a range smaller than one step gives no usable position.
    this.num_of_vals = (int) (Math.abs(end_val - st_val) / step);
    // Whole units in the range, signed and truncated: 0 to 10.5 gives 10.
    this.num_of_dots = (int) (end_val - st_val);
    // Enabling mouse events lets processMouseEvent receive them without a listener.
    enableEvents(AWTEvent.MOUSE_EVENT_MASK);
    enableEvents(AWTEvent.MOUSE_WHEEL_EVENT_MASK);
    this.addMouseWheelListener(this);
    setFocusable(true);
    this.addFocusListener(this);

    // The default input map is WHEN_FOCUSED, so the arrow keys act only on the focused slider.
    this.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), "UpArrow");
    this.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), "DownArrow");
    this.getActionMap().put("UpArrow", new ArrowAction(this, "UpArrow"));
    this.getActionMap().put("DownArrow", new ArrowAction(this, "DownArrow"));
    
    this.img_off = main_applet.loadImage("slider_off.png");
    this.img_off_sel = main_applet.loadImage("slider_off_sel.png");
    this.img_on = main_applet.loadImage("slider_on.png");
    this.img_on_sel = main_applet.loadImage("slider_on_sel.png");
    this.img_disabled = main_applet.loadImage("slider_disabled.png");

    cur_val = st_val;
    value_to_send = cur_val;

    // add the ParaSlider to a list of all ParaSliders belonging to this gadget
    // handler
    if (this.para_id != null) {
      // Every control bound to the same para_id joins one Para. para_id is appended to the
      // observer list each time, so it can appear there more than once.
      if (main_applet.para_table.containsKey(para_id)) {
        Para t = main_applet.para_table.get(para_id);
        t.addControl(this, this.TYPE);
        main_applet.para_table.put(para_id, t);
        if (observ_list != null) observ_list.addElement(para_id);
      } else {
        main_applet.para_table.put(para_id, new Para(this, this.TYPE));
        if (observ_list != null) observ_list.addElement(para_id);
      }
    }
  }
  
  public void removeNotify() {
	super.removeNotify();
	// flush only drops cached copies of the images; they can still be drawn if the slider is added
	// again.
	if (this.img_off != null) this.img_off.flush();
	if (this.img_off_sel != null) this.img_off_sel.flush();
	if (this.img_on != null) this.img_on.flush();
	if (this.img_on_sel != null) this.img_on_sel.flush();
  }
  
  public int getControlType() {
	  return this.TYPE;
	}

  // method used to set the acceleration factor or disable acceleration all together
  public void enableAcceleration(boolean f) {
    accel_on = f;
  }

  public void setAccelerationFactor(int f) {
    accel_factor = f;
  }

  // method used to set the pressed state of the ParaSlider
  public void setPressed(boolean f) {
    pressed = f;
  }

  // method used to get the pressed state of the ParaSlider
  public boolean getPressState() {
    return pressed;
  }

  // the given image is ignored; the ParaSlider is only repainted
  public void setImage(BufferedImage image) {
    repaint();
  }

  public void setDisabledText(String text) {
    this.disabled_text = text;
  }

  // overridden paint() method
  public void paint(Graphics g) {
    // Works on a copy so font, colour and composite changes stay out of other painting; the copy
    // is disposed at the end. img_off must be loaded, because its size places every image.
    Graphics2D g2d = (Graphics2D)g.create();
    
    double val_pct = 0.0;
	int imgx, imgy;
	img_w = this.img_off.getWidth(this);
	img_h = this.img_off.getHeight(this);
	imgx = (this.width - img_w) / 2;
	imgy = (this.height - img_h) / 2;
	
    if (map_displ_val != null) { // mapping exists
      boolean val_found = false;
      String cur_key_s = "";
      double cur_key = -99999.0;
      int i;
      for (i = 0; i < map_prot_val.size(); i++) {
        cur_key_s = map_prot_val.elementAt(i);
        // Protocol strings must parse as numbers, or NumberFormatException escapes from paint.
        cur_key = (new Double(cur_key_s)).doubleValue();
        if (cur_key == cur_val) {
          val_found = true;
          break;
        }
      }
      if (val_found)
        val_idx = i;
      else { // val was not found, find an approximate
        // find closest value to the current one in the map_prot_values vector
        double diff = 0.0, closest = Double.MAX_VALUE;
        int closest_idx = 0;
        for (i = 0; i < map_prot_val.size(); i++) {
          cur_key_s = map_prot_val.elementAt(i);
          cur_key = (new Double(cur_key_s)).doubleValue();
          diff = Math.abs(cur_key - cur_val);
          if (diff < closest) {
            closest_idx = i;
            closest = diff;
          }
        }
        val_idx = closest_idx;
      }
      // Position as a fraction of full travel: index 5 with num_of_vals 20 gives 0.25.
      val_pct = (val_idx - 0) / (double)num_of_vals;
    } else { // no mapping vector
      if (freqtable != null) val_pct = cur_index / (double)(num_of_vals);
      else
        val_pct = ((cur_val - st_val) / step) / (double)(num_of_vals);
    }

    double current_idx = val_pct * num_of_dots; // get the current index to start
    // The filled part runs from x 12 to x 136 of the image: 0.25 gives 43.
    double endx = val_pct * 124 + 12; // number of pixels to draw

    if (isenabled) {
		// Only the exact ends draw a whole image. Anything in between splices the on image left of
		// endx with the off image right of it.
		if (val_pct == 0) {
            if (pressed) g2d.drawImage(img_off_sel, imgx, imgy, this);
            else g2d.drawImage(img_off, imgx, imgy, this);
        } else if (val_pct >= 1) {
            if (pressed) g2d.drawImage(img_on_sel, imgx, imgy, this);
            else g2d.drawImage(img_on, imgx, imgy, this);
        } else {
            if (pressed) {
            	g2d.drawImage(img_on_sel, imgx+3, imgy, imgx + (int)endx, imgy+img_h, 3, 0, (int)endx, img_h, this);
            	g2d.drawImage(img_off_sel, imgx + (int)endx, imgy, imgx + img_w, imgy+img_h, (int)endx, 0, img_w, img_h, this);
            } else {
            	g2d.drawImage(img_on, imgx+3, imgy, imgx + (int)endx, imgy+img_h, 3, 0, (int)endx, img_h, this);
            	g2d.drawImage(img_off, imgx + (int)endx, imgy, imgx + img_w, imgy+img_h, (int)endx, 0, img_w, img_h, this);
            }
        }
    } else {
        g2d.drawImage(img_disabled, imgx, imgy, this);
    }
    
    Font f, d;
    // The same font goes by a different name on Mac.
    if (System.getProperty("os.name").contains("Mac")) {
        f = new Font("MuseoSans-500",Font.PLAIN,16);
        d = new Font("MuseoSans-500",Font.PLAIN,45);
      } else {
        f = new Font("Museo Sans 500",Font.PLAIN,16);
        d = new Font("Museo Sans 500",Font.PLAIN,45);
      }
    if (this.double_tap) {
    	// The acceleration hint is drawn half transparent. The composite is then set back to
    	// opaque so later text is solid.
    	Composite c = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5F);
    	g2d.setComposite(c);
    	g2d.setFont(d);
    	g2d.setColor(Color.yellow);
    	g2d.drawString("x " + this.accel_factor, 45, 43);
    	c = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0F);
    	g2d.setComposite(c);
    }
    g2d.setFont(f);
    FontMetrics fm = this.getFontMetrics(f);

    if (title != null) { // if this gadget is on a panel that shows the title
      if (isenabled) g2d.setColor(Color.white);
	        else g2d.setColor(dis_lbl_color);
	    g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
      g2d.drawString(title, 74 - (fm.stringWidth(title) / 2), imgy+fm.getHeight() + 3);
    }

    // 10^precision: precision 2 turns 3.14159 into 3.14, and precision 0 prints an integer.
    double prec = Math.pow(10, precision);
    String val = null;
    if (map_displ_val != null) {
      val = map_displ_val.elementAt(val_idx);
    } else { // there is no mapping
      if (off_threshold != 0.0 && off_value != 0.0) {
        if (cur_val < off_threshold) {
          val = "Off";
          isOff = true;
        } else {
	  	  isOff = false;
          if (prec == 1.0) val = Integer.toString((int) Math.round(cur_val));
          else val = Double.toString(Math.round(cur_val * prec) / prec);
        }
      } else {
        if (prec == 1.0) val = Integer.toString((int) Math.round(cur_val));
        else val = Double.toString(Math.round(cur_val * prec) / prec);
      }
    }
    // The brackets mark a focused slider whose value has not changed since it gained focus.
    if (cur_val == last_val && pressed) val = "[ " + val + " ]";
    String tmpval;
    if (disabled_text != null && !isenabled) {
      tmpval = val = disabled_text;
    } else if (isOff) tmpval = val;
    else tmpval = val + " " + units;

    // Text is centred on x 74, the middle of the 12..136 bar.
    int xpos = 74 - fm.stringWidth(tmpval) / 2;

    if (pressed) g2d.setColor(new Color(177, 176, 242));
    else if (isenabled) g2d.setColor(val_color);
      else g2d.setColor(dis_val_color);

    g2d.drawString(val, xpos, 45);

    if (disabled_text == null) { // dont draw units if disabled_text is not null
      if (isenabled) g2d.setColor(unit_color);
        else g2d.setColor(dis_color);
      // Units start just past the right edge of the centred value, pulled back 5 pixels.
      xpos = 74 + (fm.stringWidth(val) / 2);
      if (!isOff) g2d.drawString(units, xpos - 5, 45);
    }
    g2d.dispose();
  }

  // overridden getPreferredSize()
  public Dimension getPreferredSize() {
    return new Dimension(this.width, this.height);
  }

  // overridden getMinimumSize()
  public Dimension getMinimumSize() {
    return new Dimension(this.width, this.height);
  }

  // overridden setEnabled()
  public void setEnabled(boolean enable) {
    super.setEnabled(enable);
    isenabled = enable;
    repaint();
  }

  // overridden setVisible()
  public void setVisible(boolean v) {
    super.setVisible(v);
    repaint();
  }

  // overridden focusLost() from FocusListener
  public void focusLost(FocusEvent e) {
    this.pressed = false;
    double_tap = false;
    this.repaint();
  }

  // overridden focusGained() from FocusListener
  public void focusGained(FocusEvent e) {
    this.pressed = true;
    this.last_val = cur_val; // save the last value so we can compare it while
    // the slider is focused
    this.repaint();
    main_applet.current_para = this.para_id;
  }

  // method used for setting the heigth and width of this ParaSlider
  public void setWidthHeight(int w, int h) {
    this.width = w;
    this.height = h;
  }

  // method used to check if mouse button has been pressed
  public void processMouseEvent(MouseEvent e) {
    // A disabled slider swallows mouse events without passing them to super.
    if (!this.isEnabled()) return;
    switch (e.getID()) {
      case MouseEvent.MOUSE_PRESSED:
        // focusGained sets pressed, so the first click only focuses. Later clicks toggle the
        // accelerated mode shown as the "x factor" hint.
        if (pressed) {
          if (accel_on) {
            if (double_tap) {
              double_tap = false;
              this.repaint();
            } else {
              double_tap = true;
              this.repaint();
            }
          }
        }
        // A click on the slider closes any open drop-down window.
        if (main_applet.dd_win != null) {
          main_applet.dd_win.setVisible(false);
          main_applet.dd_win = null;
        }
        // set the cursor position to be the same in the x direction as the
        // mouse click
        if (e.getButton() == MouseEvent.BUTTON1) {
          mouse_x = e.getX();
          requestFocus();
        }
        break;

      case MouseEvent.MOUSE_RELEASED:
        if (e.getButton() == MouseEvent.BUTTON3) { //show the right click menu
          this.mouse_x = e.getX();
          requestFocusInWindow();
          Point p = this.getLocationOnScreen();
          int x = 0, y = 0;
          x = p.x;
          y = p.y;
          int offset = this.height / 2 - 15;

	      // Only one right-click menu exists at a time; the previous one is hidden before the new
	      // one replaces it.
	      if (main_applet.right_menu != null) main_applet.right_menu.setVisible(false);
          main_applet.current_para = this.para_id;
	      main_applet.right_menu = new RightClickMenu(this, this.TYPE, x, y, 108, 30, title, main_applet,
            main_applet.loadImage("drop_down_win.png"), this.in_toolbar);
	      main_applet.right_menu.setBounds(x, y, 108, 30);
	      main_applet.right_menu.setVisible(true);
        }
        break;
    }
    super.processMouseEvent(e);
  }

  // method used to catch the mouse scrolls (wheel events)
  // we send methods to decrease or increase the values of the ParaSliders
  public void mouseWheelMoved(MouseWheelEvent e) {
    if (pressed) {
      // Only a focused slider reacts. Negative rotation increases the value; any other rotation,
      // including 0, decreases it.
      int val = e.getWheelRotation();
      if (val < 0) {
        IncVal(1);
      } else {
        DecVal(1);
      }
    }
  }

  public void DecVal(int times) {
    // we have detected that the mouse wheel is moving or the arrow key
    // which moves to the left (or backwards) so here we should try
    // to obtain allowed minimum value based on predefined step
    if (map_displ_val != null) { // mapping exists for this dropdown
      // Mapped mode moves one entry at a time; acceleration does not apply here.
      if (cur_index == 0.0) return;
      if (cur_index > 0) {
        cur_index--;
      }
      cur_val = new Double(map_prot_val.elementAt((int) cur_index)).doubleValue();
      sendValue(cur_val);
    } else { // dropdown does not have a map vector
      if (freqtable != null) {
        if (cur_index == 0.0) return;
        if (double_tap) {
          // With acceleration the index jumps by accel_factor only if it stays at or above 0.
          // Otherwise it does not move and the current entry is sent again.
          if (cur_index >= accel_factor) cur_index -= accel_factor;
        } else {
          if (cur_index > 0) {
            cur_index--;
          }
        }
        cur_val = freqtable[(int) cur_index];
        sendValue(cur_val);
      } else { // no map exists
        if (cur_val <= st_val) return; // if below start, do nothing
        if (accel_on && double_tap) {
          // The accelerated jump is used only if it stays in range, otherwise a single step:
          // st_val 0, step 1, factor 4 and cur_val 3 move to 2.
          if (cur_val >= st_val + step * accel_factor) times = times * accel_factor;
        }
        // Each user step gives the hardware reply three fresh resend attempts.
        retry_count = 3;
        cur_val += (-step) * times;
        // A delta is passed, not the value. sendValue adds it to value_to_send and clamps the sum
        // to st_val..end_val.
        sendValue(-step * times);
      }
    }
  }

  public void IncVal(int times) {
    // we have detected that the mouse wheel is moving or the arrow key
    // which moves to the right (or forwards) so here we should try
    // to obtain allowed maximum value based on predefined step
    if (map_displ_val != null) { // mapping exists for this dropdown
      // In mapped and table modes end_val is the highest index and cur_index is the position. The
      // element is read here, before sendValue clamps the index, so the step stops at the last
      // entry.
      if (cur_index > end_val) return;
      if (cur_index < end_val && cur_index < map_prot_val.size() - 1) {
        cur_index++;
      }
      cur_val = new Double(map_prot_val.elementAt((int) cur_index)).doubleValue();
      sendValue(cur_val);
    } else { // dropdown does not have a map vector
      if (freqtable != null) {
        if (cur_index > end_val) return;
        if (double_tap) {
          // With acceleration the index jumps only while it stays below end_val - accel_factor.
          // Otherwise it does not move and the current entry is sent again.
          if (cur_index < (end_val - accel_factor)) cur_index += accel_factor;
        } else {
          if (cur_index < end_val) {
            cur_index++;
          }
        }
        cur_val = freqtable[(int) cur_index];
        sendValue(cur_val);
      } else { // no map exists
        if (cur_val >= end_val) return; // if above end, do nothing
        if (accel_on && double_tap) {
          if (cur_val <= end_val - step * accel_factor) times = times * accel_factor;
        }
        retry_count = 3;
        cur_val += step * times;
        sendValue(step * times);
      }
    }
  }

  // method to send the value to the hardware through the main applet
  private synchronized void sendValue(double diff) {
    if (para_id != null) {
      if (map_displ_val != null) { // for the dropdown menu
        // Keeps the index inside the map: end_val when st_val is 0, otherwise end_val - 1. Below
        // st_val it resets to 0.
        if (cur_index >= end_val) { // check if the index is within bounds
          if (st_val == 0) cur_index = end_val;
          else
            cur_index = end_val - 1;
        } else if (cur_index < st_val) cur_index = 0;
      } else { // for the regular sliders
        if (value_to_send + diff > end_val) value_to_send = end_val;
        else if (value_to_send + diff < st_val) value_to_send = st_val;
        else value_to_send = value_to_send + diff;
      }
      // Only the first step after a reply is written out. Later steps just move value_to_send, and
      // setValue resends it when the reply differs.
      if (value_sent) return; // means that value_to_send is already set
      String val;
      double prec = Math.pow(10, precision);
      double displ_val;
      // get the string version of the double value
      if (prec == 1.0) {
        displ_val = Math.round(value_to_send);
        val = Integer.toString((int) displ_val);
      } else { // if a fractional part exists
        displ_val = Math.round(value_to_send * prec) / prec;
        val = Double.toString(displ_val);
      }

      if (map_displ_val != null) { // there is a mapping vector
        if (cur_index != -1) {
          String val1 = map_prot_val.elementAt((int) cur_index);
          if (val1 != null) val = val1;
        }
      } else {
        if (freqtable != null) {
          if (cur_index != -1) {
            String val1 = Double.toString(freqtable[(int) cur_index]);
            if (val1 != null) val = val1;
          }
        } else {
          // Only the first matching conversion applies. The multiplier comes first, then the
          // subtractor: multiplier 10, subtractor 5 and value 2 send 15. setValue reverses this as
          // (15 + 5) / 10 = 2.
          if (map_multipler != 1.0) {
            val = Double.toString(displ_val * map_multipler);
            if (map_subtractor > 0.0) val = Double.toString(Double.parseDouble(val) - map_subtractor);
          } else if (map_subtractor > 0.0) {
            // Below off_threshold the fixed off_value is sent instead of the subtracted value.
            // paint shows Off only when both of them are nonzero.
            if (displ_val < off_threshold) val = Double.toString(off_value);
            else val = Double.toString(displ_val - map_subtractor);
          } else if (map_divisor > 0.0) val = Double.toString(displ_val / map_divisor);
          else if (map_tc_max != 0.0) val = Double.toString(f_tc_fwd((float) displ_val));
          else if (map_range_max != map_range_min) val = Double.toString(range_fwd(displ_val));
        }
      }
      value_sent = true; // means value_to_send is already set
      main_applet.sendWrite(para_id, val);
    }
  }

  // method which sets the current value of the ParaSlider
  public void setValue(double val) {
    if (map_prot_val != null) { // mapping exists
      String cur_key_s = "";
      double cur_key = -99999.0;
      int idx = 0;
      boolean val_found = false;
      for (idx = 0; idx < map_prot_val.size(); idx++) {
        cur_key_s = map_prot_val.elementAt(idx);
        cur_key = (new Double(cur_key_s)).doubleValue();
        if (cur_key == val) {
          val_found = true;
          break;
        }
      }
      if (val_found)
        cur_index = idx;
      else { // val was not found, find an approximate
        // find closest value to the current one in the map_prot_values vector
        double diff = 0.0, closest = Double.MAX_VALUE;
        int closest_idx = 0;
        for (idx = 0; idx < map_prot_val.size(); idx++) {
          cur_key_s = map_prot_val.elementAt(idx);
          cur_key = (new Double(cur_key_s)).doubleValue();
          diff = Math.abs(cur_key - val);
          if (diff < closest) {
            closest_idx = idx;
            closest = diff;
          }
        }
        cur_index = closest_idx;
      }
      cur_val = val;
    } else { // there is no map vector
      if (freqtable != null) {
        int idx = 0;
        boolean val_found = false;
        for (idx = 0; idx < freqtable.length; idx++) {
          if (freqtable[idx] == val) {
            val_found = true;
            break;
          }
        }
        if (val_found)
          cur_index = idx;
        else { // val was not found, find an approximate
          // find closest value to the current one in the freqtable
          double diff = 0.0, closest = Double.MAX_VALUE;
          int closest_idx = 0;
          for (idx = 0; idx < freqtable.length; idx++) {
            diff = Math.abs(freqtable[idx] - val);
            if (diff < closest) {
              closest_idx = idx;
              closest = diff;
            }
          }
          cur_index = closest_idx;
        }
        cur_val = val;
      } else {
        cur_val = val;
        // Reverses the conversion in sendValue, so a received protocol value becomes a slider
        // value again before rounding and clamping.
        if (map_multipler != 1.0) {
          if (map_subtractor != 0.0) {
            cur_val = cur_val + map_subtractor;
            cur_val = cur_val / map_multipler;
          } else cur_val = cur_val / map_multipler;
        } else {
          if (map_subtractor != 0.0) cur_val = cur_val + map_subtractor;
          else if (map_tc_max != 0.0) cur_val = f_tc_rev(cur_val);
          else if (map_divisor > 0.0) cur_val = cur_val * map_divisor;
          else if (map_range_min != map_range_max) cur_val = range_rev(cur_val);
        }
        double prec = Math.pow(10, precision);
        if (prec == 1.0) cur_val = Math.round(cur_val);
        else cur_val = Math.round(cur_val * prec) / prec;
      }
    }
    // Clamping to st_val..end_val applies only to plain sliders; in mapped and table modes those
    // bounds limit the index.
    if (this.map_displ_val == null && this.freqtable == null) {
	    if (cur_val > end_val) cur_val = end_val;
	    if (cur_val < st_val) cur_val = st_val;
	  }
    repaint();
    // check to see whether we have set value matches the value the hw corrected for us
    if (value_sent) { // if value was sent
      if (value_to_send != cur_val) { // if the currently received value
        // doesn't match the sent one, retry a limited number of times
        if (retry_count-- > 0) { // allow the user to change the value
          value_sent = false; // and send the new value (not the recieved one)
          sendValue(0);
        }
      }
    } else value_to_send = cur_val;
    // value_sent always ends false here, so the next user step sends at once. When nothing was
    // pending, value_to_send has already taken the received value, so later deltas start from it.
    value_sent = false;
  } // end setValue()

  // method used to copy the value mappings of this ParaSlider to the given one
  public void copyTranslation(ParaSlider slider) {
    // The table is shared, not copied. Mapping pairs are appended to any the target already has.
    if (freqtable != null) slider.addTable(freqtable);
    if (map_displ_val != null) { // if a map exists
      if (map_prot_val != null) { // and the second map also exists
        for (int i = 0; i < map_prot_val.size(); i++) {
          slider.addMappingPair(map_displ_val.elementAt(i),
              map_prot_val.elementAt(i));
        }
      }
    }

    if (map_divisor != 0.0) slider.addMappingDivisor(map_divisor);
    if (map_multipler != 1.0) slider.addMappingMultiplier(map_multipler);
    if (map_subtractor != 0.0) {
      // off_value is carried over only when off_threshold is nonzero.
      if (off_threshold != 0.0) slider.addMappingSubtractor(map_subtractor, off_threshold, off_value);
      else slider.addMappingSubtractor(map_subtractor);
    }
    if (map_range_max != map_range_min) slider.addMappingRange(map_range_min, map_range_max);
    if (map_tc_max != map_tc_min) {
      // The offset is copied only together with a nonzero TC divisor.
      if (map_tc_divisor != 0.0) slider.addMappingTC(map_tc_min, map_tc_max, map_tc_offset, map_tc_divisor);
      else slider.addMappingTC(map_tc_min, map_tc_max);
    }
  }

  public void addTable(double[] table) {
    freqtable = table;
  }

  // method used to add a mapping pair to this dropdown menu
  public void addMappingPair(String displ, String protocol) {
    if (map_prot_val == null) { //initiate the mapping vectors;
      map_displ_val = new Vector<String>();
      map_prot_val = new Vector<String>();
    }

    map_displ_val.addElement(displ);
    map_prot_val.addElement(protocol);

    double dd = (new Double(protocol)).doubleValue();
    // Both bounds start at 0, so the minimum never rises above 0 and the maximum never drops below
    // it: protocol values 5 and 10 leave the minimum at 0.
    if (map_max_protocol_val < dd) map_max_protocol_val = dd;
    if (map_min_protocol_val > dd) map_min_protocol_val = dd;
  }

  public void addMappingDivisor(double div) {
    map_divisor = div;
  }

  // method used to add a mapping multipler for the value that is sent to
  // the hardware
  public void addMappingMultiplier(double koef) {
    map_multipler = koef;
  }

  // method used to set a value to be subtracted from the value sent to the hardware
  // NOTE: subtractor is used AFTER mapping and multipliers!
  public void addMappingSubtractor(double koef) {
    map_subtractor = koef;
  }

  public void addMappingSubtractor(double val, double threshold, double offval) {
    map_subtractor = val;
    off_threshold = threshold;
    off_value = offval;
  }

  public void addMappingRange(double min, double max) {
    map_range_min = min;
    map_range_max = max;
  }

  public double range_fwd(double value) {
    double r;

    int divisor;
    if (map_range_max > 0) divisor = 2;
    else divisor = 1;

    // Maps 0..end_val linearly onto the range: min 0, max 100 and end_val 10 turn 5 into 50. A min
    // below 0 with a max above 0 centres on end_val / 2: min -50, max 50 and end_val 100 turn 75
    // into 25.
    r = Math.abs(map_range_max - map_range_min);
    if (map_range_min == 0.0) {
      if (map_range_max < 0.0) return (-1.0 * (value / (end_val / r)));
      else return (value / (end_val / r));
    } else if (map_range_min > map_range_max) return (map_range_min - (value / (end_val / r)));
    else if (map_range_min > 0) return ((value * (r / end_val)) + map_range_min);
    else return ((value - (end_val / divisor)) * (r / end_val));
  }

  public double range_rev(double value) {
    double r;

    double divisor;
    if (map_range_max > 0) divisor = 2.0;
    else divisor = 1.0;

    r = Math.abs(map_range_max - map_range_min);
    // Undoes range_fwd case by case: with min -50, max 50 and end_val 100, 25 gives back 75.
    if (map_range_min == 0.0) {
      if (map_range_max < 0.0) return (-1.0 * ((value * end_val) / r));
      else return ((value * end_val) / r);
    } else {
      if (map_range_min > map_range_max) return ((map_range_min - value) * (end_val / r));
      else if (map_range_min > 0) return ((value - map_range_min) / (r / end_val));
      else return (((value * end_val) / r) + end_val / divisor);
    }
  }

  // method used to add a tc mapping to this slider knob
  public void addMappingTC(double min, double max) {
    map_tc_min = min;
    map_tc_max = max;
    tcTranslator();
  }

  // we provide some extra mapping flexibility with two extra variables such as
  // offset and tc divisor for special cases when the step resolution needs to
  // be restricted below complete decades!
  // note: the offset shifts the result of the tc mapping on the given (for now x) axis!
  public void addMappingTC(double min, double max, double offset, double divisor) {
    map_tc_min = min;
    map_tc_max = max;
    map_tc_offset = offset;
    map_tc_divisor = divisor;
    tcTranslator();
  }

  public void tcTranslator() {
    // Both bounds must be positive for the power and the log. Otherwise tc_base and tc_scale keep
    // their old values.
    if (map_tc_min <= 0.0 || map_tc_max <= 0.0) {
      System.out.println("TC range error!");
      return;
    }
    if (step > 0.0) {
      if (map_tc_divisor != 0.0) {
        // The base is the ratio per step: min 1, max 1000 and divisor 3 give 0.1, so steps 0 to 3
        // map to 1000, 100, 10 and 1.
        tc_base = Math.pow((map_tc_min / map_tc_max), (1.0 / map_tc_divisor));
      } else { // use all 11 values when doing the tc translation
        // Without a divisor the span is split over 11 steps.
        tc_base = Math.pow((map_tc_min / map_tc_max), 1.0 / 11.0);
      }
      tc_scale = map_tc_max;
    } else {
      System.out.println("TC step error!");
    }
  }

  // forward translation with time constant mapping: scale * base^(y + offset)
  double f_tc_fwd(double y) {
    return (tc_scale * Math.pow(tc_base, y + map_tc_offset));
  }

  // reverse translation with time constant mapping
  double f_tc_rev(double y) {
    // Undoes f_tc_fwd: with base 0.1 and scale 1000, 100 gives 1. y / tc_scale must be positive
    // for a finite result.
    return (Math.log10(y / tc_scale) / Math.log10(tc_base) - map_tc_offset);
  }

  // method used to get the title of this ParaSlider
  public String getTitle() {
    return title;
  }

  // method used to get the st_val of this ParaSlider
  public double getStVal() {
    return st_val;
  }

  // method used to get the end_val of this ParaSlider
  public double getEndVal() {
    return end_val;
  }

  // method used to get the step of this ParaSlider
  public double getStep() {
    return step;
  }

  // method used to get the precision of this ParaSlider
  public int getPrec() {
    return precision;
  }

  // method used to get the units of this ParaSlider
  public String getUnits() {
    return units;
  }

  // method used to get the para id of this ParaSlider
  public String getParaId() {
    return para_id;
  }

  // method used to get the observer list of this ParaSlider
  public Vector getOList() {
    return o_list;
  }

  public String getLabel() {
    return src_label;
  }

  public void setId(String id) {
    this.obj_id = id;
  }

  /**
   * Bound to the Up and Down keys in the constructor.
   */
  static class ArrowAction extends AbstractAction {
    private String key;
    private ParaSlider s;

    public ArrowAction(ParaSlider s, String key) {
      this.key = key;
      this.s = s;
    }
    public void actionPerformed(ActionEvent arg0) {
      if (key.equalsIgnoreCase("UpArrow")) {
        s.IncVal(1);
      } else if (key.equalsIgnoreCase("DownArrow")) {
        s.DecVal(1);
      }
    }
  }
}
