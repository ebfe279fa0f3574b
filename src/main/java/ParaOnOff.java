/*
 * Implements a two-position on/off switch that draws a background image, a label and a sliding
 * knob, and writes the chosen value for one parameter through the main controller. The
 * constructors register the control in the controller's parameter table under its id. Dragging,
 * the mouse wheel and the arrow keys all go through sendValue, which calls sendWrite. The shown
 * state follows cur_val, which only setValue changes; sendValue sends a value but leaves cur_val
 * as it is, so the display only catches up when setValue is called.
 */
import java.awt.Color;
import java.awt.Component;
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
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.image.BufferedImage;
import java.util.Vector;

/**
 * Listens to its own mouse, wheel, focus and key events, so each instance handles its input
 * without any outside wiring.
 */
public class ParaOnOff extends Component implements MouseMotionListener, MouseListener, MouseWheelListener, FocusListener,
KeyListener {
	private BufferedImage bgr_off;
	private BufferedImage bgr_on;
	private BufferedImage bgr_off_sel;
	private BufferedImage bgr_on_sel;
	private BufferedImage sw_img;
	private BufferedImage bgr_off_disabled;
	private BufferedImage bgr_on_disabled;
	private BufferedImage sw_img_disabled;
	/**
	 * Read again from the off background on every paint, so they always match the loaded image.
	 */
	private int img_w, img_h;
	private MainContr main_applet;
	private static final int TYPE=12;
	private String title;
	private int height=0;
	private int width=0;
	/**
	 * Value currently shown; it is compared with left_value by exact equality, and any other value
	 * is drawn as on.
	 */
	private double cur_val;
	private double last_val;
	private int mouse_x;
	private String para_id=null;
	/**
	 * Set true after a write is sent and cleared when setValue brings in a value.
	 */
	private boolean value_sent=false;
	private double value_to_send;
	private int retry_count=3;
	private String displ_txt;
	private String left_label;
	private String right_label;
	private double left_value=0;
	private double right_value=0;
	private int cur_mouse_x;
	private int initial_mouse_x;
	private boolean dragging=false;
	/**
	 * Knob x position: 18 at the off end, 102 at the on end, and anywhere in between while
	 * dragging.
	 */
	private int button_x=20;
	/**
	 * Set when a drag reaches an end, so that mouseReleased leaves the knob where it docked
	 * instead of snapping it back.
	 */
	private boolean docked=false;
	private boolean isEnabled=true;
	private Vector o_list;
	private String src_label;
	private Color on_color=new Color(222,255,0);
	private Color off_color=MainContr.txt_color;
	private Color dis_lbl_color=new Color(128,128,128);
	private Color dis_on_color=new Color(111,128,27);
	private Color dis_off_color=new Color(128,122,27);
	/**
	 * True while the control has focus or after a press; it selects the highlighted backgrounds
	 * and allows wheel input.
	 */
	private boolean pressed;
	/**
	 * When true, every way of switching on asks for confirmation first, using control_id in the
	 * message.
	 */
	private boolean verify;
	private boolean in_toolbar;
	private String control_id;
	//	Note that left = off value, right = on value
	public ParaOnOff(MainContr main_applet,String title, String parent_label, String left_lbl, String right_lbl, 
			String para_id, Vector observ_list, boolean in_toolbar) {
		this.main_applet=main_applet;
		this.title=title;
		this.para_id=para_id;
		o_list=observ_list;
		src_label=parent_label;
		left_label=left_lbl;
		right_label=right_lbl;
		// The default off and on values are 0 and 1, so hasLeftRightValue is true for this
		// constructor.
		left_value=0;
		right_value=1;
		this.in_toolbar=in_toolbar;
		bgr_on=main_applet.loadImage("switch_on.png");
		bgr_on_sel=main_applet.loadImage("switch_on_sel.png");
		bgr_off=main_applet.loadImage("switch_off.png");
		bgr_off_sel=main_applet.loadImage("switch_off_sel.png");
		sw_img=main_applet.loadImage("switch_button.png");
		bgr_on_disabled=main_applet.loadImage("switch_on_disabled.png");
		bgr_off_disabled=main_applet.loadImage("switch_off_disabled.png");
		sw_img_disabled=main_applet.loadImage("switch_button_disabled.png");
		// Starts at 0, which equals the default left_value, so the switch first draws as off.
		cur_val=0;
		value_to_send=cur_val;
		addMouseMotionListener(this);
		addMouseWheelListener(this);
		addMouseListener(this);
		addKeyListener(this);
		setFocusable(true);
		addFocusListener(this);
		// An existing entry gets this control added and is stored again. Otherwise a new Para is
		// created. Both branches append para_id to observ_list, so two controls on one id add it
		// twice.
		if (this.para_id!=null) {
			if (main_applet.para_table.containsKey(para_id)) {

				Para t=main_applet.para_table.get(para_id);
				t.addControl(this, TYPE);
				main_applet.para_table.put(para_id, t);
				if (observ_list!=null) observ_list.addElement(para_id);
			}
			else {
				main_applet.para_table.put(para_id, new Para(this, TYPE));
				if (observ_list!=null) observ_list.addElement(para_id);
			}
		}
	}
	
	/**
	 * Same as the first constructor except that the caller supplies the off and on values.
	 */
	public ParaOnOff(MainContr main_applet,String title, String parent_label, String left_lbl, String right_lbl, 
			double left_val, double right_val, String para_id, Vector observ_list, boolean in_toolbar) {
		this.main_applet=main_applet;
		this.title=title;
		this.para_id=para_id;
		o_list=observ_list;
		src_label=parent_label;
		left_label=left_lbl;
		right_label=right_lbl;
		left_value=left_val;
		right_value=right_val;
		this.in_toolbar=in_toolbar;
		bgr_on=main_applet.loadImage("switch_on.png");
		bgr_on_sel=main_applet.loadImage("switch_on_sel.png");
		bgr_off=main_applet.loadImage("switch_off.png");
		bgr_off_sel=main_applet.loadImage("switch_off_sel.png");
		sw_img=main_applet.loadImage("switch_button.png");
		bgr_on_disabled=main_applet.loadImage("switch_on_disabled.png");
		bgr_off_disabled=main_applet.loadImage("switch_off_disabled.png");
		sw_img_disabled=main_applet.loadImage("switch_button_disabled.png");
		cur_val=0;
		value_to_send=cur_val;
		addMouseMotionListener(this);
		addMouseWheelListener(this);
		addMouseListener(this);
		addKeyListener(this);
		setFocusable(true);
		addFocusListener(this);
		if (this.para_id!=null) {
			if (main_applet.para_table.containsKey(para_id)) {

				Para t=main_applet.para_table.get(para_id);
				t.addControl(this, TYPE);
				main_applet.para_table.put(para_id, t);
				if (observ_list!=null) observ_list.addElement(para_id);
			}
			else {
				main_applet.para_table.put(para_id, new Para(this, TYPE));
				if (observ_list!=null) observ_list.addElement(para_id);
			}
		}
	}
	
	public boolean hasLeftRightValue() {
		// Returns false only when both values are 0.
		if (left_value==0 && right_value==0) return false;
		else return true;
	}
	
	public int getControlType() {return TYPE;}
	
	/**
	 * Flushes the enabled-state images when the component leaves its container hierarchy.
	 */
	public void removeNotify() {
		super.removeNotify();
		if (bgr_off!=null) bgr_off.flush();
		if (bgr_off_sel!=null) bgr_off_sel.flush();
		if (bgr_on!=null) bgr_on.flush();
		if (bgr_on_sel!=null) bgr_on_sel.flush();
		if (sw_img!=null) sw_img.flush();
	}
	
	/**
	 * The off or on branch is chosen by cur_val==left_value. The off label is right-aligned to
	 * x=123, so a 40-pixel label starts at 83. The on label starts at x=25. The title is centered
	 * on x=74, so a 60-pixel title starts at 44.
	 */
	public void paint(Graphics g) {

		img_w=bgr_off.getWidth(this);
		img_h=bgr_off.getHeight(this);
		int imgx=0;
		int imgy=0;
		Graphics2D g2d=(Graphics2D)g.create();
		// The font family name is written differently on Mac systems.
		if (System.getProperty("os.name").contains("Mac")) g2d.setFont(new Font("MuseoSans-500",Font.PLAIN,16));
		else g2d.setFont(new Font("Museo Sans 500",Font.PLAIN,16));
		setForeground(Color.white);
		g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		Font f=g2d.getFont();
		FontMetrics fm=getFontMetrics(f);
		if (cur_val==left_value) {
			if (pressed) g2d.drawImage(bgr_off_sel, imgx, imgy, this);
			else {
				if(isEnabled) g2d.drawImage(bgr_off, imgx, imgy, this);
				else g2d.drawImage(bgr_off_disabled,  imgx, imgy, this);
			}
			displ_txt=left_label;
			int xpos=123-fm.stringWidth(displ_txt);
			if(isEnabled) g2d.setColor(off_color);
			else g2d.setColor(dis_off_color);
			g2d.drawString(displ_txt, xpos, img_h-14);
		}
		else {
			if (pressed) g2d.drawImage(bgr_on_sel, imgx, imgy, this);
			else {
				if(isEnabled) g2d.drawImage(bgr_on, imgx, imgy, this);
				else g2d.drawImage(bgr_on_disabled, imgx, imgy, this);
			}
			displ_txt=right_label;
			int xpos=25;
			if(isEnabled) g2d.setColor(on_color);
			else g2d.setColor(dis_on_color);
			g2d.drawString(displ_txt, xpos, img_h-14);
		}
		if (title!=null) {
			if(isEnabled) g2d.setColor(Color.white);
			else g2d.setColor(dis_lbl_color);
			g2d.drawString(title, 74-fm.stringWidth(title)/2, imgy+fm.getHeight()+2);
		}
		// The knob is drawn last so that it lies over the background and text.
		if(isEnabled) g2d.drawImage(sw_img,button_x,imgy+32,this);
		else g2d.drawImage(sw_img_disabled,button_x,imgy+32,this);
		g2d.dispose();
	}
	
	public void setOffColor(Color c) {
		off_color=c;
	}
	
	public void setWidthHeight(int w, int h) {
		width=w;
		height=h;
		setSize(width,height);
	}
	
	public void setEnabled(boolean enable) {
		super.setEnabled(enable);
		// The isEnabled mirror gates every input handler and selects the disabled images.
		isEnabled=enable;
		repaint();
	}
	
	//	overridden to force redraw
	public void setVisible(boolean v) {
		super.setVisible(v);
		repaint();
	}

	/**
	 * Does nothing when para_id is null or the value already equals cur_val. Two parameter ids are
	 * special cases. For overall_proc_bypass, switching to 1 asks for confirmation; if the user
	 * does not confirm, left_value is sent instead. For in_failover_rel_lvl, 1 or more is written
	 * as -20 and anything lower as -144.
	 */
	private synchronized void sendValue(double value) {
		if ((para_id!=null)&&(cur_val!=value)) {

			if(para_id.compareTo("overall_proc_bypass")==0 && value==1){
				String msg="<html><p align=center><font size=4 face=\"Museo Sans 500\">"
						+"This will bypass ALL processing.  Are you sure?</p><br><br></html>";
				String[] labels={"OK", "Cancel"};
				MsgWnd wnd=new MsgWnd(main_applet,"Overall Bypass", msg,main_applet.loadImage("msg_wnd.png"),
						main_applet.loadImage("button.png"),main_applet.loadImage("button_sel.png"), 2,labels);
				wnd.setBounds(438, 316, 403, 135);
				wnd.setPreferredSize(wnd.getSize());
				wnd.setVisible(true);
				// A state of 1 is taken as the first button, OK.
				if(wnd.getState()==1){}
				else{
					value=this.left_value;
				}	
			}else if(para_id.compareTo("in_failover_rel_lvl")==0){
				if(value>=1) value=-20;
				else value=-144;
			}
			main_applet.sendWrite(para_id,Double.toString(value));
			value_sent=true;
		}
	}

	public void setValue(double val) {
		//	map the failover level back onto the left/right switch values
		if(para_id.compareTo("in_failover_rel_lvl")==0){
			if(val==-20) val=this.right_value;
			else val=this.left_value;
		}
		// Any value other than left_value puts the knob at the on end, 102.
		if(val==left_value) button_x=18;
		else button_x=102;
		cur_val=val;
		value_sent=false;
		repaint();
	}

	/**
	 * Snaps the knob to the chosen end and sends that value. If verification is declined, the
	 * method returns with docked still false, so mouseReleased snaps the knob back to the position
	 * for cur_val.
	 */
	public void dockButton(double val) {
		if(val==left_value){
			button_x=18;
			sendValue(left_value);
		}
		else {//value is right
			if(verify){
				String[] labels={"Yes", "No"};
				MsgWnd wnd=new MsgWnd(main_applet,control_id, "<html><p align=center><font size=4 face=\"Museo Sans 500\">"
						+"Are you sure you want to engage " + control_id + "?</p><br><br></html>",main_applet.loadImage("msg_wnd.png"),
						main_applet.loadImage("button.png"),main_applet.loadImage("button_sel.png"), 2,labels);
				wnd.setBounds(438, 316, 403, 135);
				wnd.setVisible(true);
				if(wnd.getState()==1){
					button_x=102;
					sendValue(right_value);
				}
				else {
					dragging=false;
					return;
				}
			}
			else {
				button_x=102;
				sendValue(right_value);
			}
		}
		dragging=false;
		docked=true;
	}

	/**
	 * The knob follows the pointer only within 18..102. Moving left of the press point below x=40
	 * docks off, and moving right of it beyond x=82 docks on. For example, a press at 60 dragged
	 * to 35 docks off. After docking, dragging is false, so later motion is ignored until the next
	 * press.
	 */
	public void mouseDragged(MouseEvent arg0) {	//motion listener
		if(!isEnabled) return;
		if(dragging) {
			cur_mouse_x=arg0.getX();
			if((cur_mouse_x>=18)&&(cur_mouse_x<=102)) {
				button_x=cur_mouse_x;
			}
			if(initial_mouse_x>cur_mouse_x) {//moving left 
				if(cur_mouse_x<40){
					dockButton(left_value);
				}
			}
			else if(initial_mouse_x<cur_mouse_x) {//moving right
				if(cur_mouse_x>82){
					dockButton(right_value);
				}
			}
			repaint();
		}
	}

	public void mouseMoved(MouseEvent arg0) {} //motion listener

	public void mouseClicked(MouseEvent arg0) {}

	public void mouseEntered(MouseEvent arg0) {}

	public void mouseExited(MouseEvent arg0) {}

	/**
	 * Closes any open drop-down window first. Only presses left of x=130 start a drag, but any
	 * press highlights the control and takes focus.
	 */
	public void mousePressed(MouseEvent arg0) {
		if(!isEnabled) return;
		if(main_applet.dd_win!=null){
			main_applet.dd_win.setVisible(false);
			main_applet.dd_win=null;
		}
		if(arg0.getX()<130){
			initial_mouse_x=arg0.getX();
			dragging=true;
			docked=false;
		}
		pressed=true;
		requestFocus();
	}

	/**
	 * After a dock only the flag is cleared; the knob stays at the docked end until setValue moves
	 * it. Without a dock, the knob snaps to the end that matches cur_val.
	 */
	public void mouseReleased(MouseEvent arg0) {
		if(!isEnabled) return;
		dragging=false;
		if (docked) {
			docked=false;
		}
		else{
			if(cur_val==left_value){
				button_x=18;
			}
			else button_x=102;
			docked=true;
			repaint();
		}
	}

	/**
	 * Works only while pressed is true. A negative rotation switches on, with confirmation when
	 * verify is set. A zero or positive rotation switches off.
	 */
	public void mouseWheelMoved(MouseWheelEvent e) {
		if(pressed){
			int val=e.getWheelRotation();
			if(val<0){
				if(verify){
					String[] labels={"Yes", "No"};
					MsgWnd wnd=new MsgWnd(main_applet,control_id, "<html><p align=center><font size=4 face=\"Museo Sans 500\">"
							+"Are you sure you want to engage " + control_id + "?</p><br><br></html>",main_applet.loadImage("msg_wnd.png"),
							main_applet.loadImage("button.png"),main_applet.loadImage("button_sel.png"), 2,labels);
					wnd.setBounds(438, 316, 403, 135);
					wnd.setPreferredSize(wnd.getSize());
					wnd.setVisible(true);
					if(wnd.getState()==1){
						sendValue(right_value);
					}
				}
				else sendValue(right_value);
			}
			else sendValue(left_value);
		}
	}

	/**
	 * Releasing the right button hides any open right-click menu and opens a new one at this
	 * component's screen position. It also records para_id as the controller's current parameter.
	 * The event is then passed to super so that the registered listeners still receive it.
	 */
	public void processMouseEvent(MouseEvent e) {
		switch(e.getID()){
		case MouseEvent.MOUSE_RELEASED:
			if (e.getButton()==MouseEvent.BUTTON3) {
				mouse_x=e.getX();
				requestFocusInWindow();
				Point p=getLocationOnScreen();
				int x=0;
				int y=0;
				Color bgr=Color.BLACK;
				x=p.x;
				y=p.y;
				int offset=height/2-15;
				if (main_applet.right_menu!=null)main_applet.right_menu.setVisible(false);
				main_applet.current_para=para_id;
				main_applet.right_menu=new RightClickMenu(this,TYPE,x,y,108,30,title,main_applet,
						main_applet.loadImage("drop_down_win.png"), in_toolbar);
				main_applet.right_menu.setBounds(x, y, 108, 30);
				main_applet.right_menu.setVisible(true);
			}
			break;
		}
		super.processMouseEvent(e);
	}	
	
	/**
	 * Turns on confirmation for switching on; control_name is used as the dialog title and in its
	 * message.
	 */
	public void setVerification(boolean flag, String control_name) {
		verify=flag;
		control_id=control_name;
	}
	
	public boolean isVerified() {
		return verify;
	}
	
	public String getTitle() {
		return title;
	}
	
	public String getSrcLabel() {return src_label;}
	public String getLeftLbl() {return left_label;}
	public String getRightLbl() {return right_label;}
	/**
	 * The double fields are autoboxed into Double objects.
	 */
	public Double getLeftVal() {return left_value;}
	public Double getRightVal() {return right_value;}
	public String getVerificationId() {return control_id;}
	public String getParaId() {return para_id;}
	public Vector getOList() {return o_list;}

	@Override
	public void focusGained(FocusEvent arg0) {
		// Focus gives the highlighted look, allows wheel input, and marks this parameter as the
		// current one.
		pressed=true;
		repaint();
		main_applet.current_para=para_id;
	}

	@Override
	public void focusLost(FocusEvent arg0) {
		// Losing focus removes the highlight and turns off wheel input.
		pressed=false;
		repaint();
	}

	@Override
	public void keyPressed(KeyEvent e) {
		int c=e.getKeyCode();
		// The right arrow selects on, with the same confirmation as other ways of switching on.
		// The left arrow selects off without asking.
		if(c==KeyEvent.VK_RIGHT){
			if(verify){
				String[] labels={"Yes", "No"};
				MsgWnd wnd=new MsgWnd(main_applet,control_id, "<html><p align=center><font size=4 face=\"Museo Sans 500\">"
						+"Are you sure you want to engage " + control_id + "?</p><br><br></html>",main_applet.loadImage("msg_wnd.png"),
						main_applet.loadImage("button.png"),main_applet.loadImage("button_sel.png"), 2,labels);
				wnd.setBounds(438, 316, 403, 135);
				wnd.setPreferredSize(wnd.getSize());
				wnd.setVisible(true);
				if(wnd.getState()==1){
					sendValue(right_value);
				}
			}
			else sendValue(right_value);
		}
		else if(c==KeyEvent.VK_LEFT){
			sendValue(left_value);
		}
	}
	
	@Override
	public void keyReleased(KeyEvent e) {}

	@Override
	public void keyTyped(KeyEvent e) {}
	
}
