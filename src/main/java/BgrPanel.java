import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

/**
 * Panel with a null layout that paints its background image at its top left corner.
 */
public class BgrPanel extends JPanel {

    MainContr contr;
    BufferedImage img;

    public BgrPanel(MainContr m, BufferedImage image, int w, int h) {
        contr = m;
        img = image;
        setLayout(null);
        setBackground(Color.black);
        setSize(w, h);
        setPreferredSize(new Dimension(w, h));
    }

    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (img != null)
            g.drawImage(img, 0, 0, this);
    }
}
