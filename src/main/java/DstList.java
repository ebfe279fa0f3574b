/*
 * Shows a 300×300 window at screen position (800, 200) with the main window as owner. It holds a
 * JPanel inside a scroll pane that always shows a vertical bar and never a horizontal one.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JWindow;

public class DstList extends JWindow {

    JScrollPane scrollPane;
    JPanel panel;

    DstList(MainContr m) {

        super(m.parent);
        setBounds(800, 200, 300, 300);
        setBackground(Color.black);

        panel = new JPanel();
        panel.setSize(400, 400);
        // Five rows by two columns, with a 10 px horizontal gap and no vertical gap.
        panel.setLayout(new GridLayout(5, 2, 10, 0));

        scrollPane = new JScrollPane(panel);
        scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);

        add(scrollPane, BorderLayout.CENTER);
    }
}
