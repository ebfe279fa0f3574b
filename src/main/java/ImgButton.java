/*
 * Paints an image button with centred text and reports presses to chained listeners. Three flags
 * choose the selected image: down follows the mouse from press to release or exit, while pressed
 * and locked are set by callers for a toggled or latched look. Disabling clears down and paints
 * the whole button at 40 percent opacity.
 */
import java.awt.AWTEvent;
import java.awt.AWTEventMulticaster;
import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;

/**
 * Button drawn from an image (img_sel while held, pressed or locked) with its text centred.
 * The action fires on the mouse press; a disabled button fires nothing and is drawn dim.
 */
public class ImgButton extends JComponent {

    private BufferedImage img;
    private BufferedImage img_sel;
    private String text;
    private Color text_color;
    private Color text_sel;
    private Font font;
    private boolean down;
    private boolean pressed;
    private boolean locked;
    private ActionListener actionListener;

    public ImgButton(MainContr m, int w, int h, String text, BufferedImage img, BufferedImage img_sel, Color text_color, Color text_sel) {
        // Uses a text size of 14.
        this(m, w, h, text, img, img_sel, text_color, text_sel, 14);
    }

    public ImgButton(MainContr m, int w, int h, String text, BufferedImage img, BufferedImage img_sel, Color text_color, Color text_sel, int size) {
        this.text = text;
        this.img = img;
        this.img_sel = img_sel;
        this.text_color = text_color;
        this.text_sel = text_sel;
        // The font is derived from the controller's program font at the requested size.
        font = m.o11font.deriveFont(Font.PLAIN, (float) size);
        // The name lets the button be found by its text.
        setName(text);
        setSize(w, h);
        setPreferredSize(new Dimension(w, h));
        enableEvents(AWTEvent.MOUSE_EVENT_MASK);
    }

    public void addActionListener(ActionListener l) {
        actionListener = AWTEventMulticaster.add(actionListener, l);
    }

    public void setPressed(boolean p) {
        pressed = p;
        repaint();
    }

    public void setLocked(boolean l) {
        locked = l;
        repaint();
    }

    public boolean getLocked() {
        return locked;
    }

    public void setEnabled(boolean b) {
        super.setEnabled(b);
        // Clears down so a button disabled while held is not left drawn as selected.
        down = false;
        repaint();
    }

    protected void processMouseEvent(MouseEvent e) {
        if (isEnabled()) {
            switch (e.getID()) {
            case MouseEvent.MOUSE_PRESSED:
                down = true;
                repaint();
                // The button text is the action command, so one shared listener, such as the
                // keyboard's, can tell keys apart by it.
                if (actionListener != null)
                    actionListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, text));
                break;
            case MouseEvent.MOUSE_RELEASED:
            // Leaving the button also ends the held look, even while the mouse is still down.
            case MouseEvent.MOUSE_EXITED:
                down = false;
                repaint();
                break;
            }
        }
        super.processMouseEvent(e);
    }

    protected void paintComponent(Graphics g) {
        // Works on a copy of the graphics so the composite and hints do not carry over to other
        // painting; the copy is disposed at the end.
        Graphics2D g2d = (Graphics2D) g.create();
        g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        if (!isEnabled())
            g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.4f));
        boolean sel = down || pressed || locked;
        BufferedImage i = (sel && img_sel != null) ? img_sel : img;
        if (i != null)
            g2d.drawImage(i, 0, 0, getWidth(), getHeight(), this);
        if (text != null) {
            g2d.setFont(font);
            g2d.setColor(sel ? text_sel : text_color);
            FontMetrics fm = g2d.getFontMetrics();
            // Centres the text: x halves the free width, and the baseline sits one ascent below
            // the top of a centred line box; e.g. height 34 and font height 18 put that box top at
            // 8.
            g2d.drawString(text, (getWidth() - fm.stringWidth(text)) / 2,
                    (getHeight() - fm.getHeight()) / 2 + fm.getAscent());
        }
        g2d.dispose();
    }
}
