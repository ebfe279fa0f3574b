/*
 * Shows a modal keyboard whose keys are ImgButtons that all report to actionPerformed. Typing
 * edits the private copy text, and showText mirrors it into the label, masked as stars when
 * hidden; the field is written only on OK. Because the dialog is application modal,
 * setVisible(true) blocks the caller until OK or Cancel disposes it.
 */
import java.awt.Color;
import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

/**
 * Modal on-screen keyboard for an ImgTextField, shown by setVisible(true). It starts with the
 * field's text; OK puts the typed text into the field, Cancel leaves the field as it was.
 */
public class Keyboard extends JDialog implements ActionListener {

    ImgTextField field;
    boolean hidden;
    String text;
    O11Label lb_text;
    ImgButton butOK;
    ImgButton butCancel;
    ImgButton butBack;

    public Keyboard(MainContr contr, ImgTextField field, boolean letters, boolean dot, boolean hidden) {
        // An app parents the dialog to its frame; otherwise the window holding the applet is the
        // owner, or none when there is no applet.
        super(contr.isApp ? contr.parent
                : (contr.mainApplet == null ? null : SwingUtilities.getWindowAncestor(contr.mainApplet)),
                Dialog.ModalityType.APPLICATION_MODAL);
        this.field = field;
        this.hidden = hidden;
        text = field.getText();
        BufferedImage b = contr.loadImage("button.png");
        BufferedImage bs = contr.loadImage("button_sel.png");

        setUndecorated(true);
        setSize(885, 450);
        setLayout(null);
        // Centres on the owner, or on the screen when there is none.
        setLocationRelativeTo(getOwner());
        BgrPanel panel = new BgrPanel(contr, contr.loadImage("kb_bgr.png"), 885, 450);
        panel.setBounds(0, 0, 885, 450);
        add(panel);

        lb_text = new O11Label("", O11Label.CENTER, 24);
        lb_text.setBounds(40, 15, 805, 50);
        lb_text.setForeground(Color.white);
        panel.add(lb_text);
        showText();

        // Keys are 72x44 on an 80 pixel pitch; each letter row starts a little further right.
        String[] rows = letters ? new String[] { "1234567890", "qwertyuiop", "asdfghjkl", "zxcvbnm" }
                : new String[] { "1234567890" };
        for (int r = 0; r < rows.length; r++) {
            for (int c = 0; c < rows[r].length(); c++) {
                // Example: row 2, column 3 gives x = 48 + 40 + 240 = 328 and y = 80 + 110 = 190.
                addKey(contr, panel, rows[r].substring(c, c + 1), 48 + r * 20 + c * 80, 80 + r * 55, 72, b, bs);
            }
        }
        if (dot)
            addKey(contr, panel, ".", 48, 380, 72, b, bs);
        butBack = addKey(contr, panel, "Backspace", 128, 380, 142, b, bs);
        butCancel = addKey(contr, panel, "Cancel", 545, 380, 142, b, bs);
        butOK = addKey(contr, panel, "OK", 695, 380, 142, b, bs);
    }

    private ImgButton addKey(MainContr contr, BgrPanel panel, String label, int x, int y, int w, BufferedImage b, BufferedImage bs) {
        ImgButton key = new ImgButton(contr, w, 44, label, b, bs, Color.white, Color.white, 18);
        key.setBounds(x, y, w, 44);
        key.addActionListener(this);
        panel.add(key);
        return key;
    }

    private void showText() {
        // Masks with one star per character, so the length stays visible.
        lb_text.setText(hidden ? "*".repeat(text.length()) : text);
    }

    public void actionPerformed(ActionEvent e) {
        Object src = e.getSource();
        if (src == butOK) {
            field.setText(text);
            dispose();
        } else if (src == butCancel) {
            dispose();
        } else if (src == butBack) {
            // Backspace on empty text only redraws.
            if (text.length() > 0)
                text = text.substring(0, text.length() - 1);
            showText();
        } else {
            // Any other key appends its action command, which is the key's label.
            text += e.getActionCommand();
            showText();
        }
    }
}
