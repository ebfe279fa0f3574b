/*
 * An AWT component that shows a background image, a title and the display text of the current
 * value, and opens a selection popup when clicked. It is bound either to one parameter id or to a
 * list of parameter ids, and registers itself with each one in main_applet.para_table. Incoming
 * values pass through setValue, which maps a protocol value to the display string at the same
 * position in two parallel vectors. A selection goes out through sendValue as writes via
 * main_applet.sendWrite. The popup, the right-click menu and the current parameter are held in
 * fields of main_applet, shared by all such controls.
 */
import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.Vector;

// Extended class to react on events and repaint component

public class ParaDropDown extends Component implements FocusListener, KeyListener {
	
	/**
	 * Drawn when enabled; dis_img is drawn when disabled, and sel_img is only passed on to the
	 * popup window.
	 */
	private BufferedImage img;
	private BufferedImage sel_img;
	private BufferedImage dis_img;
	private int img_w;
	private int img_h;
	private MainContr main_applet;
	private String title;
	private int height = 0;
	private int width = 0;
	private boolean pressed;
	/**
	 * Set together by setValue: cur_index is the position in the mapping vectors and cur_val the
	 * display string at that position. cur_index also places the popup and, in list mode, picks
	 * the entry that sendValue resets.
	 */
	private String cur_val;
	private int cur_index;
	private String last_val;
	private int mouse_x;
	private int para_val_1 = 0;
	private int para_val_2 = 0;
	private String para_id = null;
	/**
	 * List mode: para_vals holds the last value reported for each entry of para_list (NaN until
	 * the first reply), and para_count counts how many entries have reported at least once.
	 */
	private String para_list[];
	private double para_vals[];
	private int para_count = 0;
	/**
	 * Parallel vectors filled by addMappingPair: element i of map_displ_val is shown for the
	 * protocol value held as a string at element i of map_prot_val.
	 */
	private Vector<String> map_displ_val = null;
	private Vector<String> map_prot_val = null;
	private double map_max_protocol_val = 0.0;
	private double map_min_protocol_val = 0.0;
	
	private boolean value_sent = false;
	private double value_to_send;
	private int retry_count = 3;
	
	private String displ_values[];
	private String acmrp_values[];
	private int num_of_vals;
	
	private Vector o_list;
	
	boolean toolbar;
	String src_label;
	
	private Color val_color = MainContr.txt_color;
	private Color dis_val_color = new Color(128, 72, 0);
	private Color dis_lbl_color = new Color(128, 128, 128);
	
	boolean isEnabled = true;
	
	/**
	 * Kind tag passed to Para.addControl, the Para constructor and RightClickMenu.
	 */
	private static final int TYPE = 11;
	
	/**
	 * Single-parameter mode. acmrp_vals must be at least as long as displ_vals, and each of its
	 * entries must parse as a double. A non-null para_id is either added to its existing Para or
	 * given a new one, and in both cases it is appended to observ_list when that is not null.
	 * para_list stays null here, so setValue(double, String) takes its mapping branch.
	 */
	public ParaDropDown (MainContr main_applet, String ti, String label, BufferedImage img, BufferedImage dis_img, BufferedImage sel_img, String para_id, String displ_vals[], String acmrp_vals[], Vector observ_list, boolean in_toolbar) {
		this.main_applet = main_applet;
		title = ti;
		this.para_id = para_id;
		displ_values = displ_vals;
		acmrp_values = acmrp_vals;
		num_of_vals = displ_values.length;
		
		src_label = label;
		o_list = observ_list;
		toolbar = in_toolbar;
		enableEvents (AWTEvent.MOUSE_EVENT_MASK);
		setFocusable (true);
		this.addFocusListener (this);
		this.addKeyListener (this);
		for (int i = 0; i < displ_vals.length; i++) {
			addMappingPair (displ_vals[i], acmrp_vals[i]);
		}
		this.img = img;
		this.sel_img = sel_img;
		this.dis_img = dis_img;
		if (this.para_id != null) {
			if (main_applet.para_table.containsKey (para_id) == true) {
				Para t = main_applet.para_table.get (para_id);
				t.addControl (this, TYPE);
				if (observ_list != null)
					observ_list.addElement (para_id);
			}
			else {
				main_applet.para_table.put (para_id, new Para(this, TYPE));
				if (observ_list != null)
					observ_list.addElement (para_id);
			}
		}
	}
	
	/**
	 * List mode. para_list must not be null, since its length is read at once. para_id stays null,
	 * which is what makes sendValue write to the list entries. Filling para_vals with NaN lets
	 * setValue(double, String) tell an entry's first reply from later ones.
	 */
	public ParaDropDown (MainContr main_applet, String title, String label, BufferedImage img, BufferedImage dis_img, BufferedImage sel_img, String para_list[], String displ_vals[], String acmrp_vals[], Vector observ_list, boolean in_toolbar) {
		this.main_applet = main_applet;
		this.title = title;
		this.para_list = para_list;
		para_vals = new double[para_list.length];
		Arrays.fill (para_vals, Double.NaN);
		
		displ_values = displ_vals;
		acmrp_values = acmrp_vals;
		num_of_vals = displ_values.length;
		
		src_label = label;
		o_list = observ_list;
		toolbar = in_toolbar;
		enableEvents (AWTEvent.MOUSE_EVENT_MASK);
		setFocusable (true);
		this.addFocusListener (this);
		this.addKeyListener (this);
		for (int i = 0; i < displ_vals.length; i++) {
			addMappingPair (displ_vals[i], acmrp_vals[i]);
		}
		this.img = img;
		this.sel_img = sel_img;
		this.dis_img = dis_img;
		if (this.para_list != null) {
			for (int i = 0; i < para_list.length; i++) {
				if (main_applet.para_table.containsKey (para_list[i]) == true) {
					Para t = main_applet.para_table.get (para_list[i]);
					t.addControl (this, TYPE);
					if (observ_list != null)
						observ_list.addElement (para_list[i]);
				}
				else {
					main_applet.para_table.put (para_list[i], new Para(this, TYPE));
					if (observ_list != null)
						observ_list.addElement (para_list[i]);
				}
			}
		}
	}
	
	/**
	 * True only for a control built by the list constructor.
	 */
	public boolean hasParaList () {
		if (para_list != null)
			return true;
		return false;
	}

	//simply flush the painted images in memory
	public void removeNotify () {
		super.removeNotify();
		if (img != null)
			img.flush();
		if (sel_img != null)
			sel_img.flush();
	}
	
	//remember if the component is pressed already (focused) or not
	public void setPressed (boolean f) {
		pressed = f;
	}
	
	//replace the background image and repaint
	public void setImage (BufferedImage img) {
		this.img = img;
		repaint();
	}
	
	//draws image, title and current value on the component
	public void paint (Graphics g) {
		// The image is centred in the size given to setWidthHeight. For example, width 120 and an
		// image width of 108 give imgx 6. The title is centred on width-20 and the value on
		// width-38, so with width 120 and a text 40 pixels wide the value starts at x 21.
		img_w = img.getWidth (this);
		img_h = img.getHeight (this);
		
		int imgx = (width-img_w)/2;
		int imgy = (height-img_h)/2;
		Graphics2D g2d = (Graphics2D) g.create();
		g2d.setRenderingHint (RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		setForeground (Color.white);
		if (System.getProperty("os.name").contains("Mac"))
			g2d.setFont (new Font ("MuseoSans-500", Font.PLAIN, 16));
		else
			g2d.setFont (new Font ("Museo Sans 500", Font.PLAIN, 16));
		// Reads the isEnabled field, which setEnabled keeps in step with the component state.
		if (isEnabled == true) {
			g2d.drawImage (img, imgx, imgy, this);
		}
		else {
			g2d.drawImage (dis_img, imgx, imgy, this);
		}
		Font f = g2d.getFont();
		FontMetrics fm = this.getFontMetrics(f);
		if (title != null) {
			if (isEnabled == true) {
				g2d.setColor (Color.white);
			}
			else {
				g2d.setColor (dis_lbl_color);
			}
			g2d.drawString (title, (width-20)/2-fm.stringWidth(title)/2, imgy+fm.getHeight()+5);
		}
		if (cur_val != null) {
			int xpos = (width-38)/2-fm.stringWidth(cur_val)/2;
			if (isEnabled == true)
				g2d.setColor (val_color);
			else
				g2d.setColor (dis_val_color);
			// With a title the value sits near the bottom of the image; without one it is centred
			// vertically.
			if (title != null)
				g2d.drawString (cur_val, xpos, img_h-fm.getHeight()/2-5);
			else
				g2d.drawString (cur_val, xpos, img_h/2+fm.getHeight()/2-3);
		}
		g2d.dispose();
	}

	public Dimension getPreferredSize () {
		return new Dimension(width, height);
	}
	
	public Dimension getMinimumSize () {
		return new Dimension (width, height);
	}
	
	public void setEnabled (boolean enable) {
		super.setEnabled (enable);
		isEnabled = enable;
		repaint();
	}
	
	public void setVisible (boolean v) {
		super.setVisible (v);
		repaint();
	}

	//show normal background image if lost focus
	public void focusLost (FocusEvent e) {
		setPressed (false);
		repaint();
	}

	//mark as pressed and remember the current value when focus is gained
	public void focusGained (FocusEvent e) {
		setPressed (true);		// focus gained
		last_val = cur_val;
	}
		
	/**
	 * Sizes default to 0, and getPreferredSize, getMinimumSize and paint all use these values, so
	 * this must be called before layout.
	 */
	public void setWidthHeight (int w, int h) {
		width = w;
		height = h;
		setSize (width, height);
	}
	
	public void keyTyped (KeyEvent e) {
		
	}
	
	public void keyPressed (KeyEvent e) {
		
	}
	
	public void keyReleased (KeyEvent e) {
		
	}
	
	/**
	 * Called only because the constructors enable mouse events. A disabled control returns before
	 * super.processMouseEvent, so mouse listeners never see its events.
	 */
	public void processMouseEvent (MouseEvent e) {
		Point p;
		if (isEnabled () == false)
			return;
		switch (e.getID()) {
			case MouseEvent.MOUSE_PRESSED:
				if (e.getButton() == MouseEvent.BUTTON3) {
					
				}
				else {
					mouse_x = e.getX();
					// In a toolbar, presses to the right of x 117 open nothing.
					if (mouse_x > 117 && toolbar == true)
						break;
					requestFocusInWindow();
					p = getLocationOnScreen();
					int x = 0;
					int y = 0;
					Color bgr = Color.black;
					if (toolbar) {
						x = p.x;
						y = p.y-80;
					}
					else {
						x = p.x;
						y = p.y;
					}
					int offset = height/2 - 15;
					// Hiding the previous popup before replacing it leaves one dd_win visible at a
					// time.
					if (main_applet.dd_win != null) {
						main_applet.dd_win.setVisible (false);
					}
					if (src_label.compareTo ("Patch Send") == 0) {
						main_applet.current_para = "patch_send";
					}
					else {
						main_applet.current_para = para_id;
					}
					main_applet.dd_win = new DropDownWin (this, x, y, 108, 180, title, main_applet, sel_img, displ_values, acmrp_values, cur_index, bgr, true);
					// The popup is raised 30 pixels per index so the current entry lines up with
					// the control. For example, height 60 and cur_index 2 give an offset of 15 and
					// a top of y+15-60, which is y-45.
					main_applet.dd_win.setBounds (x+7, y+offset-cur_index*30, 108, 180);
					main_applet.dd_win.setVisible (true);
				}
				break;
			case MouseEvent.MOUSE_RELEASED:
				// The right-click menu opens on release rather than press.
				if (e.getButton() == MouseEvent.BUTTON3) {
					mouse_x = e.getX();
					requestFocusInWindow();
					p = getLocationOnScreen();
					int x = p.x;
					int y = p.y;
					int offset = height/2 - 15;
					if (main_applet.right_menu != null) {
						main_applet.right_menu.setVisible (false);
					}
					main_applet.current_para = para_id;
					main_applet.right_menu = new RightClickMenu (this, TYPE, x, y, 108, 30, title, main_applet, main_applet.loadImage ("drop_down_win.png"), toolbar);
					main_applet.right_menu.setBounds (x, y, 108, 30);
					main_applet.right_menu.setVisible (true);
				}
				break;
		}
		super.processMouseEvent(e);
	}
	
	public void mouseWheelMoved (MouseWheelEvent e) {
		
	}
	
	// Writes the selected value; with a parameter list, the selected entry
	//  is set to 3 and the previously selected one reset to 0
	public synchronized void sendValue (double value) {
		if (para_id != null) {
			value_to_send = value;
			// Math.round turns 2.6 into 3, so the single parameter receives the string "3".
			double displ_val = Math.round(value_to_send);
			String val = Integer.toString((int)displ_val);
			main_applet.sendWrite (para_id, val);
		}
		else {
			if (para_list != null) {
				value_to_send = value;
				double displ_val = Math.round(value_to_send);
				// Example: a list of four entries, cur_index 2 and value 3 write "0" to entry 1
				// and then "3" to entry 2. Value 0 writes "0" to every entry. The value must lie
				// between 0 and the list length.
				if ((int)displ_val == 0) {
					for (int i = 0; i < para_list.length; i++) {
						main_applet.sendWrite (para_list[i], "0");
					}
				}
				else {
					if (cur_index > 0) {
						main_applet.sendWrite (para_list[cur_index-1], "0");
					}
					main_applet.sendWrite (para_list[(int)displ_val-1], "3");
				}
			}
		}
	}
	
	/**
	 * A non-null map_prot_val holds at least one pair, so closest_idx always points at a real
	 * entry. Without any pairs this only repaints. Keys are compared as exact doubles, so 5.0
	 * matches the key "5".
	 */
	public void setValue (double val) {
		if (map_prot_val != null) {
			String cur_key_s = "";
			double cur_key = -99999.0;
			int idx = 0;
			boolean val_found = false;
			for (idx = 0; idx < map_prot_val.size(); idx++) {
				cur_key_s = map_prot_val.elementAt (idx);
				// This cannot throw, because addMappingPair already parsed the same strings.
				cur_key = new Double(cur_key_s);
				if (cur_key == val) {
					val_found = true;
					break;
				}
			}
			if (val_found == true) {
				cur_index = idx;
			}
			else {
				// Without an exact match, the nearest key is chosen, e.g. keys 0, 5, 10 and val 6
				// give index 1. Ties keep the earlier key.
				double diff = 0.0;
				double closest = Double.MAX_VALUE;
				int closest_idx = 0;
				for (idx = 0; idx < map_prot_val.size(); idx++) {
					cur_key_s = map_prot_val.elementAt (idx);
					cur_key = new Double(cur_key_s);
					diff = Math.abs(cur_key-val);
					if (diff < closest) {
						closest_idx = idx;
						closest = diff;
					}
				}
				cur_index = closest_idx;
				idx = closest_idx;
			}
			cur_val = new String (map_displ_val.elementAt (idx));
		}
		if (map_displ_val == null) {
		}
		repaint();
	}
	
	/**
	 * Without a list, id is ignored and the same exact-or-nearest mapping as setValue(double)
	 * applies.
	 */
	public void setValue (double val, String id) {
		if (para_list == null) {
			if (map_prot_val != null) {
				String cur_key_s = "";
				double cur_key = -99999.0;
				int idx = 0;
				boolean val_found = false;
				for (idx = 0; idx < map_prot_val.size(); idx++) {
					cur_key_s = map_prot_val.elementAt (idx);
					cur_key = new Double(cur_key_s);
					if (cur_key == val) {
						val_found = true;
						break;
					}
				}
				if (val_found == true) {
					cur_index = idx;
				}
				else {
					double diff = 0.0;
					double closest = Double.MAX_VALUE;
					int closest_idx = 0;
					for (idx = 0; idx < map_prot_val.size(); idx++) {
						cur_key_s = map_prot_val.elementAt (idx);
						cur_key = new Double(cur_key_s);
						diff = Math.abs(cur_key-val);
						if (diff < closest) {
							closest_idx = idx;
							closest = diff;
						}
					}
					cur_index = closest_idx;
					idx = closest_idx;
				}
				cur_val = new String (map_displ_val.elementAt (idx));
			}
			repaint();
		}
		else {
			// Every reply whose id matches an entry is stored; an entry is counted on its first
			// reply only (unset entries hold NaN), so once every entry has reported, each later
			// reply re-evaluates the selection.
			for (int i = 0; i < para_list.length; i++) {
				if (id.compareTo (para_list[i]) == 0) {	// found
					if (Double.isNaN (para_vals[i]))
						para_count++;
					para_vals[i] = val;
				}
			}
			// The first entry equal to 3.0 selects mapping index i+1 and reports i to
			// setPatchSendMeter. For example, values 0, 3, 0 give setValue(2) and
			// setPatchSendMeter(1). When no entry holds 3.0, the value 0.0 maps to the key nearest
			// zero.
			if (para_count >= para_list.length) {
				for (int i = 0; i < para_vals.length; i++) {
					if (para_vals[i] == 3.0) {
						setValue (i+1);
						main_applet.setPatchSendMeter (i);
						return;
					}
				}
				setValue (0.0);
			}
		}
	}
	
	/**
	 * Both vectors are created together on the first call, so they stay parallel. A protocol
	 * string that does not parse throws NumberFormatException after both elements were already
	 * added. Max and min start at 0.0, so for keys 5 and 10 the min stays 0.0.
	 */
	public void addMappingPair (String displ, String protocol) {
		if (map_prot_val == null) {
			map_displ_val = new Vector<String>();
			map_prot_val = new Vector<String>();
		}
		map_displ_val.addElement (displ);
		map_prot_val.addElement (protocol);
		double dd = new Double(protocol);
		if (map_max_protocol_val < dd)
			map_max_protocol_val = dd;
		if (map_min_protocol_val > dd)
			map_min_protocol_val = dd;
	}
	
	public String getTitle () {
		return title;
	}
	
	public String getSrcLabel () {
		return src_label;
	}
	
	public String getParaId () {
		return para_id;
	}
	
	/**
	 * Returns the array field itself, so a caller's changes are seen by this control.
	 */
	public String[] getParaList () {
		return para_list;
	}
		
	public String[] getDisplVals () {
		return displ_values;
	}
	
	public String[] getAcmrpVals () {
		return acmrp_values;
	}

	/**
	 * The same Vector passed to the constructor, into which the bound parameter ids were appended.
	 */
	public Vector getOList () {
		return o_list;
	}
	
}
