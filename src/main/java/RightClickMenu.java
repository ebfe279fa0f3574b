/*
 * Shows a one-entry popup window for a parameter control that either sends the control to the
 * toolbar or removes it from it, depending on the inToolbar flag given at construction. The
 * constructor builds a background panel holding a single O11Button whose text reflects that flag,
 * and registers the window as the button's mouse listener. Pressing the button calls the matching
 * MainContr add or remove method with ctrl cast according to the type code. Releasing or clicking
 * the button, or losing focus, hides the window.
 */
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.Shape;
import java.awt.Toolkit;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;

import javax.swing.JWindow;

public class RightClickMenu extends JWindow implements MouseListener, FocusListener
{
    /* CreateWindow dimensions */
    int xpos, ypos;
    int cen_x, cen_y;
    int width, height;
    boolean start;
    int count;  			// counter for # entries
    BufferedImage img;		// background image
    BufferedImage bimg;
    BgrPanel panel;
    Shape shape;
    String title;
    int img_w, img_h;
    int num_of_values = 1; 		// number of choices
    O11Button lbl[];			// displayed choices
    int cur_idx;

    Object ctrl; 				/* control the menu was opened for */

    boolean wheelfocus = false;		// focus logic, produced by mouse wheel

    /* direct calling object instance */
    MainContr main;
    boolean inToolbar;   /* whether the ctrl is currently in a toolbar group */
    boolean isPara;

    int type;


    /* create Object for floating window, with size and associated icon */
    public RightClickMenu(Object control, int ControlType, int x, int y, int w, int h, String name,
                          MainContr main_applet, BufferedImage image, boolean inToolbar)
    {
        super(main_applet.parent);

        // Only when not remote, the pointer is hidden over the menu by a custom cursor built from
        // a fresh 16 x 16 TYPE_INT_ARGB image, whose pixels all start fully transparent.
        if(!main_applet.isRemote)
        {
            //Transparent 16 x 16 pixel cursor image.
            BufferedImage cursorImg = new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);

            // Create a new blank cursor.
            Cursor blankCursor = Toolkit.getDefaultToolkit().createCustomCursor(
                cursorImg, new Point(0, 0), "blank cursor");

            // Set the blank cursor to this window.
            this.setCursor(blankCursor);
        }



        type = ControlType;

        /* set up default values */
        this.xpos = x;
        this.ypos = y;
        this.width = w;
        this.height = h;
        this.start = true;
        this.title = name;
        this.count = 1;

        this.img = image;
        this.main = main_applet;

        this.inToolbar = inToolbar;

        // Centre of the window in the same coordinates as x and y; for x=100 and w=108, cen_x is
        // 154.
        cen_x = xpos+(w/2); cen_y = ypos+(h/2);

        ctrl = control;

        main = main_applet;

        // With a null layout, the panel and the button are placed only by their explicit setBounds
        // calls.
        getContentPane().setLayout(null);

        // create the panel with background image info (icon image)
        panel=new BgrPanel(main_applet, img, w, h);

        panel.setLayout(null); panel.setBounds(0, 0, w, h);
        panel.setForeground (Color.WHITE);
        add(panel);

        // choice labels
        lbl = new O11Button[num_of_values];

        int starty = 0;

        String options;
        if (inToolbar)
            options = "Remove";
        else
            options = "Send to Toolbar";

        lbl[0] = new O11Button(options);
        lbl[0].setBounds(1, starty, 106, 30);
        lbl[0].addMouseListener(this);
        panel.add(lbl[0]);

    }

    public void closewin()
    {
        setVisible(false);
    }

    // MouseListener for labels
    public void mouseClicked(MouseEvent evt)
    {
        closewin();
    }

    public void mouseEntered(MouseEvent evt) {}

    public void mouseExited(MouseEvent evt) {}


    public void mousePressed(MouseEvent evt)
    {
        Object src = evt.getSource();
        for (int i=0; i<num_of_values; i++) {
            if (src == lbl[i]) {
                // The pressed entry is shaded grey as feedback; the release that follows hides the
                // window.
                lbl[i].setOpaque(true); lbl[i].setBackground(new Color (195, 195, 195));

                // 10 = slider, 12 = on/off switch, 11 = drop down
                if (inToolbar)
                {
                    if (type == 10)  {
                        main.removeControlfromToolbar((ParaSlider)ctrl);
                    } else if (type == 12)  {
                        main.removeControlfromToolbar((ParaOnOff)ctrl);
                    } else if (type == 11)  {
                        main.removeControlfromToolbar((ParaDropDown)ctrl);
                    }
                }
                else
                {
                    if (type == 10) {
                        main.addControltoToolbar ((ParaSlider)ctrl);
                    } else if (type == 12) {
                        main.addControltoToolbar((ParaOnOff)ctrl);
                    } else if (type == 11) {
                        main.addControltoToolbar ((ParaDropDown)ctrl);
                    }
                }

            }
        }
    }


    public void mouseReleased(MouseEvent evt)
    {
        int i;

        Object src = evt.getSource();

        for (i=0; i<num_of_values; i++) {
            if (src == lbl[i])
                break;
        }

        // Any release on the button hides the menu; the toolbar change has already been made in
        // mousePressed.
        closewin();
    }

    // FocusListener
    public void focusGained(FocusEvent fe) { }

    public void focusLost(FocusEvent fe)
    {
        // A focus loss hides the menu unless wheelfocus is set; in that case this one loss is
        // ignored and the flag is cleared.
        if (wheelfocus == false) {
            closewin();
        }
        else
            wheelfocus = false;
    }

}
