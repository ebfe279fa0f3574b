/*
 * Builds an undecorated, application-modal dialog sized to its background image: a large title
 * label, a white message label and n image buttons spread along the bottom. Each button reports to
 * actionPerformed, which records that button's number and disposes the dialog, so getState gives
 * the choice once a blocking show returns.
 */
import java.awt.Color;
import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

/**
 * Modal message box: a title, an html message and n buttons along the bottom. getState is 0
 * until a button closes it, then that button's number counted from 1.
 */
public class MsgWnd extends JDialog implements ActionListener {

    private BgrPanel panel;
    private ImgButton[] buttons;
    private int state = 0;

    public MsgWnd(MainContr contr, String title, String msg, BufferedImage bgr, BufferedImage button,
            BufferedImage button_sel, int n, String[] labels) {
        // The owner is the application's frame, or else the window holding the applet, or null.
        super(contr.isApp ? contr.parent
                : (contr.mainApplet == null ? null : SwingUtilities.getWindowAncestor(contr.mainApplet)),
                Dialog.ModalityType.APPLICATION_MODAL);
        int width = bgr.getWidth();
        int height = bgr.getHeight();
        int bw = button.getWidth();
        int bh = button.getHeight();
        // Buttons sit 5 pixels above the bottom edge; with height 200 and bh 30, by is 165.
        int by = height - bh - 5;

        setUndecorated(true);
        setTitle(title);
        setSize(width, height);
        setLayout(null);
        setLocationRelativeTo(getOwner());

        panel = new BgrPanel(contr, bgr, width, height);
        panel.setBounds(0, 0, width, height);
        add(panel);

        O11Label lb = new O11Label(title, O11Label.CENTER, 18);
        lb.setBounds(0, 8, width, 22);
        panel.add(lb);

        lb = new O11Label(msg, O11Label.CENTER);
        // The message fills from y 32 down to 2 pixels above the buttons.
        lb.setBounds(10, 32, width - 20, by - 34);
        lb.setForeground(Color.white);
        panel.add(lb);

        // One column per button, each button centred in its column.
        buttons = new ImgButton[n];
        // With width 300 and n 3, w is 100, so an 80-wide button i starts at i*100+10; labels
        // needs at least n entries.
        int w = width / n;
        for (int i = 0; i < n; i++) {
            buttons[i] = new ImgButton(contr, bw, bh, labels[i], button, button_sel, Color.white, Color.white);
            buttons[i].setBounds(i * w + (w - bw) / 2, by, bw, bh);
            buttons[i].addActionListener(this);
            panel.add(buttons[i]);
        }
    }

    public void actionPerformed(ActionEvent e) {
        for (int i = 0; i < buttons.length; i++) {
            if (e.getSource() == buttons[i]) {
                // State is set before dispose, so it is already stored when the modal show returns
                // to the caller.
                state = i + 1;
                dispose();
            }
        }
    }

    public int getState() {
        return state;
    }
}
