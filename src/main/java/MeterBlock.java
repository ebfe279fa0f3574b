/*
 * Transparent clickable panel that draws one of two images, chosen by its pressed state, with a
 * text label on top. A mouse press first hides and clears main's open dropdown window. It then
 * sends an ActionEvent, whose command is the label, to the registered listeners. Pressing does not
 * change the pressed state; callers set that through setPressed.
 */
import java.awt.AWTEvent;
import java.awt.AWTEventMulticaster;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

class MeterBlock extends JPanel implements MouseListener {

    BufferedImage image;
    BufferedImage image_sel;
    boolean pressed;
    private ActionListener actionListener;
    private String label = null;
    MainContr main;
    private Color lbl_color = new Color(177, 176, 242);

    public MeterBlock(MainContr mainContr, BufferedImage img, BufferedImage sel, int w, int h, String title) {

        label = title;
        image = img;
        image_sel = sel;
        main = mainContr;
        addMouseListener(this);
        setSize(w,h);
        setOpaque(false);
        setBackground(new Color(0, 0, 0, 0));
    }

    @Override
    public void removeNotify() {
        // Once removed from the hierarchy, both images and the listeners are dropped, so a
        // re-added block paints only its label and fires nothing.
        super.removeNotify();

        if (image != null)
            image.flush();
        if (image_sel != null)
            image_sel.flush();
        image = null;
        image_sel = null;

        actionListener = null;

    }

    public void setPressed(boolean pressedState) {
        pressed = pressedState;
        repaint();
    }

    public boolean isPressed() {
        return pressed;
    }

    @Override
    protected void paintComponent(Graphics g) {

        super.paintComponent(g);

        // With image null, no image is drawn in either state, even if image_sel is still set.
        if (image != null) {
            if (pressed) {
                g.drawImage(image_sel, 0, 0, this);
            } else {
                g.drawImage(image, 0, 0, this);
            }
        }

        if (label != null) {
            // Drawing on a copy keeps the font, hint and color changes out of g; dispose releases
            // the copy.
            final Graphics2D g2d = (Graphics2D) g.create();
            g2d.setFont(main.o11font);
            g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            g2d.setColor(lbl_color);
            // Fixed baseline at x=70, y=145, whatever size was passed to the constructor.
            g2d.drawString(label, 70, 145);
            g2d.dispose();
        }
    }

    @Override
    public void mouseClicked(MouseEvent arg0) {

    }

    public void addActionListener(ActionListener l) {
        actionListener = AWTEventMulticaster.add(actionListener, l);
        enableEvents(AWTEvent.MOUSE_EVENT_MASK);
    }

    public void removeActionListener(ActionListener l) {
        actionListener = AWTEventMulticaster.remove(actionListener, l);
    }

    @Override
    public void mouseEntered(MouseEvent arg0) {
    }

    @Override
    public void mouseExited(MouseEvent arg0) {
    }

    @Override
    public void mousePressed(MouseEvent arg0) {
        if (main.dd_win != null) {
            main.dd_win.setVisible(false);
            main.dd_win = null;
        }
        if (actionListener != null)
            actionListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, label));
    }

    @Override
    public void mouseReleased(MouseEvent arg0) {
    }
}
