import java.awt.Font;

import javax.swing.JLabel;

/**
 * Label in the program's font and text colour. The font size is 14 unless given.
 */
public class O11Label extends JLabel {

    public O11Label() {
        this("", LEADING, 14);
    }

    public O11Label(String text) {
        this(text, LEADING, 14);
    }

    public O11Label(String text, int align) {
        this(text, align, 14);
    }

    public O11Label(String text, int align, int size) {
        super(text, align);
        setFont(new Font("Museo Sans 500", Font.PLAIN, size));
        setForeground(MainContr.txt_color);
    }

    public void setFontSize(int size) {
        setFont(getFont().deriveFont((float) size));
    }
}
