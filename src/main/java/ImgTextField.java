/*
 * Paints a focus-dependent image behind a transparent text field, so the image shows through
 * around the text and caret.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.FocusEvent;
import java.awt.image.BufferedImage;

import javax.swing.BorderFactory;
import javax.swing.JTextField;

/**
 * Borderless text field painted over an image (img_sel while it has the focus). A null font
 * means the program font.
 */
public class ImgTextField extends JTextField {

    private BufferedImage img;
    private BufferedImage img_sel;

    public ImgTextField(MainContr m, int w, int h, String text, BufferedImage img, BufferedImage img_sel, Font font) {
        super(text);
        this.img = img;
        this.img_sel = img_sel;
        setFont(font != null ? font : m.o11font);
        // Non-opaque, so super.paintComponent leaves the image under the text instead of filling
        // the background.
        setOpaque(false);
        setBorder(BorderFactory.createEmptyBorder(0, 8, 0, 8));
        setForeground(Color.white);
        setCaretColor(Color.white);
        setSize(w, h);
        setPreferredSize(new Dimension(w, h));
    }

    /**
     * Repaints on focus gain and loss so the image swaps with the focus.
     */
    protected void processFocusEvent(FocusEvent e) {
        super.processFocusEvent(e);
        repaint();
    }

    protected void paintComponent(Graphics g) {
        BufferedImage i = (hasFocus() && img_sel != null) ? img_sel : img;
        if (i != null)
            g.drawImage(i, 0, 0, getWidth(), getHeight(), this);
        // The image is drawn first and the field paints its text and caret on top.
        super.paintComponent(g);
    }
}
