import java.awt.Color;
import java.awt.Font;

import javax.swing.JLabel;

/**
 * One row of a popup list: centred text in the program's font, dark grey until the popup
 * highlights it.
 */
public class O11Button extends JLabel {

    public O11Button(String text) {
        super(text, CENTER);
        setFont(new Font("Museo Sans 500", Font.PLAIN, 14));
        setForeground(new Color(51, 51, 51));
    }
}
