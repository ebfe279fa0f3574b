/*
 * Acts as an overlay panel that paints large translucent status words, centred on the point (640,
 * 384), from controller flags: factory, primary audio failure, bypass and G-Force demo. It also
 * listens to every mouse and wheel event in the application through the Toolkit. On a press or
 * wheel event it restarts the backlight timer, switches the backlight on with an external command
 * if needed, and forwards wheel events that happen outside the drop-down window. In remote mode it
 * instead hides the right-click menu. blockMouseEvents lets callers make the pane swallow clicks.
 */
import java.awt.AWTEvent;
import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseWheelEvent;
import java.io.IOException;

import javax.swing.JPanel;

class GlassPane extends JPanel implements AWTEventListener,MouseListener {
	
	MainContr main;
	
	/**
	 * Registering with the Toolkit means eventDispatched sees mouse events for every component,
	 * not only for this panel.
	 */
	public GlassPane(MainContr contr) {
		super();
		main = contr;
		Toolkit tk = Toolkit.getDefaultToolkit();
	    tk.addAWTEventListener(this, AWTEvent.MOUSE_EVENT_MASK |  AWTEvent.MOUSE_WHEEL_EVENT_MASK);
	}

	
	/**
	 * Each overlay draws on its own copy of the Graphics object and disposes it, so the composite,
	 * colour and font changes don't leak into other painting. On macOS the font is requested under
	 * a different name.
	 */
	protected void paintComponent(Graphics g) {
		if (main.isFactory) {
			String str = "Factory";
			Graphics2D g2d = (Graphics2D) g.create();
			g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, (float) 0.3));
			g2d.setColor(Color.yellow);
            if (System.getProperty("os.name").contains("Mac"))
                g2d.setFont(new Font("MuseoSans-500", Font.PLAIN, 300));
            else
                g2d.setFont(new Font("Museo Sans 500", Font.PLAIN, 300));
			Font f = g2d.getFont();
			FontMetrics fm = this.getFontMetrics(f);
			// The text is centred horizontally on x = 640, using x = 640 - textWidth/2, so a
			// 1000-pixel-wide string starts at x = 140. The baseline is pushed a quarter of the
			// font height below y = 384.
			Point point = new Point(640 - (fm.stringWidth(str)/2), 384 + (fm.getHeight()/4));
			g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
			g2d.drawString(str, point.x, point.y);
			g2d.dispose();
		}

		// Both messages share the one 100-point font and translucent copy. The failure text goes
		// at the centre and the bypass text higher up, near y = 117, so both can show at once.
		if (main.input_failed || main.bypass_mode) {
			Graphics2D g2d = (Graphics2D) g.create();
			g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, (float) 0.5));
			g2d.setColor(Color.yellow);
            if (System.getProperty("os.name").contains("Mac"))
                g2d.setFont(new Font("MuseoSans-500", Font.PLAIN, 100));
            else
                g2d.setFont(new Font("Museo Sans 500", Font.PLAIN, 100));
			Font f = g2d.getFont();
			FontMetrics fm = this.getFontMetrics(f);
			if (main.input_failed) {
				String str = "Primary Audio Failure";
				Point point = new Point(640 - (fm.stringWidth(str)/2), 384 + (fm.getHeight()/4));
				g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
				g2d.drawString(str, point.x, point.y);
			}
			if (main.bypass_mode) {
				String str = "Bypass Mode";
				Point point = new Point(640 - (fm.stringWidth(str)/2), 117 + (fm.getHeight()/4));
				g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
				g2d.drawString(str, point.x, point.y);
			}
			
			g2d.dispose();
		}
		
		// The demo label appears only while the para connection is up, even if demo_mode is set.
		if (main.demo_mode && main.isPara_connected()) {
			String str = "G-Force Demo";
			Graphics2D g2d = (Graphics2D) g.create();
			g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, (float) 0.3));
			g2d.setColor(new Color(177, 176, 242));
            if (System.getProperty("os.name").contains("Mac"))
                g2d.setFont(new Font("MuseoSans-500", Font.PLAIN, 180));
            else 
                g2d.setFont(new Font("Museo Sans 500", Font.PLAIN, 180));
			Font f = g2d.getFont();
			FontMetrics fm = this.getFontMetrics(f);
			Point point = new Point(640 - (fm.stringWidth(str)/2), 384 + (fm.getHeight()/4));
			g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
			g2d.drawString(str, point.x, point.y);
			g2d.dispose();
		}
	}
	
    /**
     * While block is true, the pane has a MouseListener and therefore receives the mouse events
     * itself. Its empty handlers then stop clicks from reaching the components beneath it.
     */
    public void blockMouseEvents(boolean block) {
        if (block) addMouseListener(this);
        else removeMouseListener(this);
    }


	public void mousePressed(MouseEvent e) {}
	public void mouseReleased(MouseEvent arg0) {}
	public void mouseEntered(MouseEvent arg0) {}
	public void mouseExited(MouseEvent arg0) {}
	public void mouseClicked(MouseEvent arg0) {}
	

	@Override
	public void eventDispatched(AWTEvent event) {
	      if (event instanceof MouseEvent) {
	          int id = ((MouseEvent)event).getID();
	          
	          // Only presses and wheel turns count as user activity. Moves, releases and clicks
	          // leave the backlight state alone.
	          if (id == MouseEvent.MOUSE_PRESSED || id == MouseEvent.MOUSE_WHEEL) {
	        	  if (!main.isRemote) {
	                  // The timer is restarted if it is already running and started otherwise. A
	                  // null timer skips this step.
	                  if (main.bl_timer != null) {
		                  if (main.bl_timer.isRunning())
		                	  main.bl_timer.restart();
		                  else 
		                	  main.bl_timer.start();
	                  }
		              // The external command runs only when the backlight is recorded as off.
		              // back_light_on is set to true below, so later presses don't run it again.
		              if (!main.back_light_on) {
		                  try {
		                      Runtime.getRuntime().exec("/usr/local/bin/bl 1");
		                      System.out.println("Turning backlight on...");
		                      System.out.println("Heap Size: " + Runtime.getRuntime().totalMemory() +
		                        ", Heap Max Size: " + Runtime.getRuntime().maxMemory() +
		                        ", Free Memory : " + Runtime.getRuntime().freeMemory() );
		                  } catch (IOException e) {
		          		      e.printStackTrace();
		              	  }
		              }
	                  // forward wheel events that happen outside the drop-down window
	                  if (main.dd_win != null && id == MouseEvent.MOUSE_WHEEL) {
	                      Point c = main.dd_win.getLocationOnScreen();
	                      int x = (int)c.getX();
	                      int y = (int)c.getY();
	                      Point m = MouseInfo.getPointerInfo().getLocation();
	                      if (m.x >= x && m.x <= (x + main.dd_win.getWidth())) {
	                          if (m.y < y || m.y > (y + main.dd_win.getHeight()))
	                              main.dd_win.mouseWheelMoved((MouseWheelEvent)event);
	                      } else
	                          main.dd_win.mouseWheelMoved((MouseWheelEvent)event);
	                  }
	                  // Records that the backlight is on and resets the off-time counter, even
	                  // when the exec above failed.
	                  main.back_light_on = true;
	                  main.bl_off_time = 0;
	              } else if (main.right_menu != null) {
	            	  main.right_menu.setVisible(false);
	            	  main.right_menu = null;
	        	  }
	          }
	      }

	}

}
