/*
 * Shows a borderless popup window with one O11Button row per display value, each row 30 px tall,
 * on a BgrPanel. The row at the starting index is highlighted. Pressing a row greys it, and
 * releasing it sends the choice to the owning control and hides the window. When isPara is set,
 * the owner is a ParaDropDown and receives the parsed acmrp value; otherwise it is a DropDown and
 * receives the row index. The mouse wheel moves the highlight and pulls the pointer onto the
 * highlighted row. The wheelfocus flag lets one focus loss that follows a wheel step pass without
 * closing the window.
 */
import java.awt.AWTException;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.Robot;
import java.awt.Shape;
import java.awt.Toolkit;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.image.BufferedImage;

import javax.swing.JWindow;

public class DropDownWin extends JWindow implements MouseListener, MouseWheelListener, FocusListener {

    int xpos, ypos, cen_x, cen_y, width, height;
    boolean start;

    int count;
    Color color;
    BufferedImage img;
    BufferedImage bimg;
    BgrPanel panel;
    Shape shape;
    String title;
    int img_w, img_h;
    String[] displ_values;
    String[] acmrp_values;
    int num_of_values;
    O11Button lbl[];
    int cur_idx;
    /**
     * Declared as Object. mouseReleased casts it to ParaDropDown or DropDown according to isPara.
     */
    Object dd;
    boolean wheelfocus = false;
    MainContr main;
    boolean isPara;
    
    /**
     * The caller sets the final bounds afterwards (DropDown calls setBounds). Here x and y only
     * feed cen_x/cen_y. acmrp_vals must have an entry for each display value if para is true.
     */
    public DropDownWin (Object dropdown, int x, int y, int w, int h, String name, MainContr applet, BufferedImage image, String[] displ_vals, String[] acmrp_vals,
                 int index, Color bgrcolor, boolean para)
    {
        super(applet.parent);
        
        // Hide the mouse cursor unless accessed remotely
        if (!applet.isRemote) {
            // A new ARGB image is fully transparent, so a cursor built from it is invisible.
            BufferedImage cursorImg = new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);

            // Create a new blank cursor.
            Cursor blankCursor = Toolkit.getDefaultToolkit().createCustomCursor(
                    cursorImg, new Point(0, 0), "blank cursor");

            // Set the blank cursor to the window.
            setCursor(blankCursor);
        }
        
        xpos = x;
        ypos = y;
        width = w;
        height = h;
        start = true;
        title = name;
        count = 1;
        color = bgrcolor;
        img = image;
        displ_values = displ_vals;
        acmrp_values = acmrp_vals;
        num_of_values = displ_vals.length;
        cur_idx = index;
        cen_x = xpos + (w / 2);
        cen_y = ypos + (h / 2);
        dd = dropdown;
        isPara = para;
        main = applet;
        
        this.getContentPane().setLayout(null);
        panel = new BgrPanel(applet, img, w, h);
        panel.setLayout(null);
        panel.setBounds(0, 0, w, h);
        panel.setForeground(Color.WHITE);
        add(panel);

        lbl = new O11Button[displ_vals.length];
        // Row i spans y = i×30 to i×30+29 in the panel. For example, index 3 starts at 90.
        int starty = 0;
        for (int i = 0; i < displ_vals.length; i++) {
            lbl[i] = new O11Button(displ_vals[i]);
            if (i == cur_idx) {
                // highlight the current selection
                lbl[i].setOpaque(true);
                lbl[i].setForeground(Color.white);
                lbl[i].setBackground(new Color(50, 50, 50));
            }
            lbl[i].setBounds(1, starty + (i * 30), 106, 30);
            lbl[i].addMouseListener(this);
            lbl[i].addMouseWheelListener(this);
            panel.add(lbl[i]);
        }
        panel.requestFocusInWindow();
    }
    
    public void closewin()
    {
        setVisible(false);
        
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        // The release handler has already hidden the window, and hiding it again does nothing
        // more.
        closewin();
        
    }

    @Override
    public void mouseEntered(MouseEvent e)
    {}

    @Override
    public void mouseExited(MouseEvent e)
    {}

    @Override
    public void mousePressed(MouseEvent e)
    {
        // turn button to grey on press
        Object src = e.getSource();
        for (int i = 0; i < displ_values.length; i++) {
            if (src == lbl[i]) {
                lbl[i].setOpaque(true);
                lbl[i].setBackground(new Color(195, 195, 195));
            }
        }

    }

    @Override
    public void mouseReleased(MouseEvent e)
    {
        Object src = e.getSource();
        for (int i = 0; i < displ_values.length; i++)
        {
            if (src == lbl[i]) {
                // Double.parseDouble throws NumberFormatException if the entry is not numeric.
                if (isPara)
                    ((ParaDropDown)dd).sendValue(Double.parseDouble(acmrp_values[i]));
                else
                    ((DropDown)dd).setIndex(i);
                break;
            }
        }
        closewin();
        
    }

    @Override
    public void focusGained(FocusEvent e)
    {}

    @Override
    public void focusLost(FocusEvent e) {
        // The flag is consumed by one focus loss, so a later loss closes the window.
        if (!wheelfocus)
            closewin();
        else
            wheelfocus = false;
    }

    @Override
    public void mouseWheelMoved(MouseWheelEvent e) {
        // getWheelRotation is negative when the wheel turns away from the user. Zero or negative
        // values move the highlight to the next index. Example: rotation −1 at index 2 of 5 moves
        // it to 3. At the last or first index nothing changes and wheelfocus stays unset.
        int moved = e.getWheelRotation();
        if (moved < 1) {
            if (cur_idx < num_of_values - 1) {
                lbl[cur_idx].setBackground(Color.white);
                lbl[cur_idx].setForeground(new Color(51, 51, 51));
                lbl[cur_idx].setOpaque(false);
                cur_idx++;
                lbl[cur_idx].setOpaque(true);
                lbl[cur_idx].setForeground(Color.white);
                lbl[cur_idx].setBackground(new Color(50, 50, 50));
                wheelfocus = true;
            }
        } else {
            if (cur_idx >= 1) {
                lbl[cur_idx].setBackground(Color.white);
                lbl[cur_idx].setForeground(new Color(51, 51, 51));
                lbl[cur_idx].setOpaque(false);
                cur_idx--;
                lbl[cur_idx].setOpaque(true);
                lbl[cur_idx].setForeground(Color.white);
                lbl[cur_idx].setBackground(new Color(50, 50, 50));
                wheelfocus = true;
            }
        }
        // Robot moves the real pointer to the centre of the highlighted row. Example: a row at
        // screen x 500 and 106 px wide gives x 553. The Robot constructor throws AWTException
        // where low-level input control is not allowed, and here that is only printed.
        try {
            // move the pointer onto the highlighted item
            Robot robot = new Robot();
            int x = lbl[cur_idx].getLocationOnScreen().x + (lbl[cur_idx].getWidth() / 2);
            int y = lbl[cur_idx].getLocationOnScreen().y + (lbl[cur_idx].getHeight() / 2);
            robot.mouseMove(x, y);
        } catch (AWTException ex) {
            ex.printStackTrace();
        }

    }
}
