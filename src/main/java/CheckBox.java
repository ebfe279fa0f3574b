/*
 * Draws a two-state check box from images and toggles it on a mouse press. processMouseEvent flips
 * pressed through setPressed, which repaints, and then notifies the listeners that
 * addActionListener chained together.
 */
import java.awt.AWTEvent;
import java.awt.AWTEventMulticaster;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;

/**
 * Check box drawn from two images (img_sel while checked). A press flips it and then fires the
 * action.
 */
public class CheckBox extends JComponent {

    private BufferedImage img;
    private BufferedImage img_sel;
    private boolean pressed;
    private ActionListener actionListener;

    public CheckBox(int w, int h, BufferedImage img, BufferedImage img_sel, boolean focusable) {
        this.img = img;
        this.img_sel = img_sel;
        setFocusable(focusable);
        setSize(w, h);
        setPreferredSize(new Dimension(w, h));
        enableEvents(AWTEvent.MOUSE_EVENT_MASK);
    }

    public void addActionListener(ActionListener l) {
        // AWTEventMulticaster chains each added listener, so one actionPerformed call reaches all
        // of them; adding to a null chain yields the listener itself.
        actionListener = AWTEventMulticaster.add(actionListener, l);
    }

    public boolean isPressed() {
        return pressed;
    }

    public void setPressed(boolean p) {
        pressed = p;
        repaint();
    }

    protected void processMouseEvent(MouseEvent e) {
        if (isEnabled() && e.getID() == MouseEvent.MOUSE_PRESSED) {
            // The state flips before the listeners run, so isPressed inside a handler already
            // gives the new state; a disabled box ignores presses.
            setPressed(!pressed);
            if (actionListener != null)
                actionListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, null));
        }
        // Passing the event on keeps ordinary mouse listeners added to this component working.
        super.processMouseEvent(e);
    }

    protected void paintComponent(Graphics g) {
        BufferedImage i = (pressed && img_sel != null) ? img_sel : img;
        if (i != null)
            g.drawImage(i, 0, 0, getWidth(), getHeight(), this);
    }
}
