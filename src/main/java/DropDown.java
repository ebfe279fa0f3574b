/*
 * Draws a clickable selector: a background image centred in a fixed width × height box, with the
 * label of the current item written over it. A mouse press opens a DropDownWin popup listing the
 * items. The popup is placed so that the current item's row sits over this control. Any popup
 * already held in main_applet.dd_win is hidden first, and the new one replaces it there. The popup
 * reports a choice back through setIndex, which stores the index and notifies the CallBack if one
 * was given. Gaining and losing focus sets and clears the pressed flag.
 */
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.AWTEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

public class DropDown extends Component implements FocusListener {

    private BufferedImage img;
    private BufferedImage sel_img;
    private int img_w, img_h;
    private MainContr main_applet;
    private String title;
    private int height= 0;
    private int width = 0;
    private String cur_val;
    private int cur_index;
    private String para_id = null;
    boolean pressed;
    boolean toolbar;
    String src_label;
    String[] itemlist;
    String[] valuelist;
    CallBack cb;
        
    /**
     * With a callback but no valuelist, setIndex passes the plain index to callBackLvl.
     */
    public DropDown(MainContr main_applet, int w, int h, BufferedImage image, BufferedImage sel_image, String[] displ_vals, CallBack func)
    {
        this.main_applet = main_applet;
        this.width = w;
        this.height = h;
        this.itemlist = displ_vals;

        enableEvents(AWTEvent.MOUSE_EVENT_MASK);
        setFocusable(true);
        addFocusListener(this);
        
        img = image;
        sel_img = sel_image;
        cb = func;
    }

    /**
     * Without a callback, setIndex only stores the index and repaints.
     */
    public DropDown(MainContr main_applet, int w, int h, BufferedImage image, BufferedImage sel_image, String[] displ_vals)
    {
        this.main_applet = main_applet;
        this.width = w;
        this.height = h;
        this.itemlist = displ_vals;

        enableEvents(AWTEvent.MOUSE_EVENT_MASK);
        setFocusable(true);
        addFocusListener(this);
        
        img = image;
        sel_img = sel_image;
    }

    /**
     * Each entry of item_vals belongs to the display entry at the same position. setIndex parses
     * it with Integer.parseInt, so it must be an integer string or a NumberFormatException is
     * thrown.
     */
    public DropDown(MainContr main_applet, int w, int h, BufferedImage image, BufferedImage sel_image, String[] displ_vals, String[] item_vals, CallBack func)
    {
        this.main_applet = main_applet;
        this.width = w;
        this.height = h;
        this.itemlist = displ_vals;
        this.valuelist = item_vals;

        enableEvents(AWTEvent.MOUSE_EVENT_MASK);
        setFocusable(true);
        addFocusListener(this);
        
        img = image;
        sel_img = sel_image;
        cb = func;
    }

     /**
      * Once the native peer is released, both images are flushed and dropped. sel_img is the image
      * handed to each new popup.
      */
     public void removeNotify()
    {
        super.removeNotify();
        if (img != null)
            img.flush();
        img = null;
        if (sel_img != null)
            sel_img.flush();
        sel_img = null;
    }

    public void setPressed(boolean f)
    {
        pressed = f;
    }

    public void setImage(BufferedImage image)
    {
        img = image;
        repaint();
    }

    public void paint (Graphics g)
    {
        int imgx, imgy;

        Graphics2D g2d = (Graphics2D)g.create();
        g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

        // The image size is cached in img_w/img_h, and img_h also places the cur_val text.
        // Example: width 120 and an image 100 wide give imgx = 10.
        img_w = img.getWidth(this);
        img_h = img.getHeight(this);
        imgx = (width - img_w) / 2;
        imgy = (height - img_h) / 2;

        g2d.setColor(main_applet.txt_color);
        // The font family name is chosen by platform. If that family is not installed, Java
        // substitutes a default font.
        if (System.getProperty("os.name").contains("Mac")) {
            g2d.setFont(new Font("MuseoSans-500", Font.PLAIN, 16));
        } else {
            g2d.setFont(new Font("Museo Sans 500", Font.PLAIN, 16));
        }
        
        g2d.drawImage(img, imgx, imgy, this);
        Font f = g2d.getFont();
        FontMetrics fm = getFontMetrics(f);

        // write the selection
        g2d.drawString(itemlist[cur_index], 
                ((width - 30) / 2) - fm.stringWidth(itemlist[cur_index]) / 2,
                imgy + fm.getHeight() + 5);
        
        // write the current value
        if (cur_val != null) {
            // Centres the text in width − 25. Example: width 120 and text 40 px wide give 47 − 20
            // = 27.
            int xpos = ((width - 25) / 2) - fm.stringWidth(cur_val) / 2;
            g2d.drawString(cur_val, xpos, img_h / 2 + fm.getHeight());
        }
        g2d.dispose();
    }

    /**
     * Moves the highlight without calling the callback, so the control can be synced from outside
     * without echoing the value back.
     */
    public void setSelected (int idx)
    {
        cur_index = idx;
        repaint();
    }

    /**
     * Called by DropDownWin when an item is released. Example: valuelist {"0","6","12"} and idx 2
     * give cb.callBack(12). With no valuelist the call is cb.callBackLvl(2).
     */
    public void setIndex (int idx)
    {
        cur_index = idx;
        if (cb != null && valuelist != null) {
            cb.callBack(Integer.parseInt(valuelist[idx]));
        } else if (cb != null) {
            cb.callBackLvl(idx);
        }
        repaint();
    }

    public int getIndex () {
        return cur_index;
    }

    public Dimension getPreferredSize()
    {
        return (new Dimension(width, height));
    }

    public Dimension getMinimumSize()
    {
        return (new Dimension(width, height));
    }

    public void setEnabled(boolean enable)
    {
        super.setEnabled(enable);
        repaint();
    }

    public void setVisible(boolean v)
    {
        super.setVisible(v);
        repaint();
    }

    public void focusLost(FocusEvent e) {
        setPressed(false);
        repaint();
    }

    public void focusGained(FocusEvent e) {
        setPressed(true);
    }

    /**
     * A disabled control drops the event before super.processMouseEvent, so registered mouse
     * listeners never see it either.
     */
    public void processMouseEvent (MouseEvent e)
    {
        if (!isEnabled()) {
            return;
        }
        switch (e.getID())
        {
            case MouseEvent.MOUSE_PRESSED:
            {
                requestFocusInWindow();
                int x=0, y=0;
                // getLocationOnScreen requires the component to be showing on screen, or AWT
                // throws IllegalComponentStateException.
                Point p = getLocationOnScreen();
                Color bgr = Color.black;
                
                // In a toolbar the popup is raised 80 px above the control.
                if (toolbar)
                {
                    x = p.x;
                    y = p.y - 80;
                }
                else
                {
                    x = p.x;
                    y = p.y;
                }
                // Each popup row is 30 px tall, so shifting up by cur_index × 30 aligns the
                // current row with the control. Example: height 60 gives offset 15. With cur_index
                // 2 the popup top is y − 45, and row 2 (popup y 60) starts at y + 15.
                int offset = (height / 2) - 15;
                if (main_applet.dd_win != null) {
                    main_applet.dd_win.setVisible(false);
                }
                main_applet.dd_win = new DropDownWin(this, x, y, 108, 180, title, main_applet, sel_img, itemlist, valuelist, cur_index, bgr, false);
                main_applet.dd_win.setBounds(x + 7, y + offset - (cur_index * 30), 108, 180);
                main_applet.dd_win.setVisible(true);
                break;
            }
        }

        // Passes the event on so that ordinary mouse listeners still receive it.
        super.processMouseEvent(e);
    }

    public String getTitle () {
        return title;
    }

    public String getSrcLabel () {
        return src_label;
    }

    public String getParaId() {
        return para_id;
    }
}
