/*
 * Opens a small AWT frame where the user types or picks a name and saves either an IO setting
 * (type 1) or a preset (any other type) through MainContr.sendSaveStorage. For IO settings the
 * combo box is filled with existing user entries; for presets it starts empty. A successful save
 * disables the Save button, and closing the window disposes it and clears the controller field
 * that referred to it.
 */
import java.awt.Button;
import java.awt.Color;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Enumeration;

import javax.swing.JComboBox;
import javax.swing.text.JTextComponent;

/** Window asking for a name to save an IO setting (type 1) or a preset (other types) under.
 */
public class SaveAsWnd extends java.awt.Frame implements ActionListener
{
    private MainContr contr;
    private Button bt_ok;
    private JComboBox clist;
    /**
     * 1 selects IO settings and any other value selects presets; this decides both the storage
     * code sent and the controller field that closeWnd clears.
     */
    private int sclass = 0;


    public SaveAsWnd(MainContr mainWin, int type, String title)
    {
        super (title);

        sclass = type;

        contr = mainWin;
        setSize (240, 190);

        // getLocationOnScreen needs the applet to be showing; the frame opens 300 px right of and
        // 170 px below its corner.
        Point loc = mainWin.mainApplet.getLocationOnScreen();

        setLocation(loc.x+300, loc.y+170);
        setFont(mainWin.mainApplet.getFont());

        GridBagLayout gridbag = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();
        c.fill = GridBagConstraints.BOTH;
        setLayout(gridbag);


        Label l = new Label("Enter name:");
        l.setForeground(Color.white);
        c.gridx = 0; c.gridy = 0;
        gridbag.setConstraints(l, c);
        add(l);
        clist = new JComboBox();
        clist.setEditable(true);
        JTextComponent editor = (JTextComponent)clist.getEditor().getEditorComponent();
        editor.setDocument(new LimitSize(10));
        int i = 0;

        // io_type_list and io_name_list are read as parallel lists, with i counting every entry.
        // For types [f, u, u] and names [A, B, C], the list offers B and C.
        if(sclass == 1)
        {
            // offer the existing user IO settings
            Enumeration<String> e = contr.io_type_list.elements();
            while (e.hasMoreElements())
            {
                String pr_type = e.nextElement();
                if (pr_type.equals("u"))
                {
                    String pr_name = contr.io_name_list.elementAt(i);
                    clist.addItem(pr_name);
                }
                i++;
            }
        }
        if (clist.getItemCount() > 0)
            clist.setSelectedIndex(0);
        c.gridy++;
        gridbag.setConstraints(clist, c);
        add(clist);

        bt_ok = new Button("Save");
        bt_ok.setForeground(Color.black);
        c.gridy++;
        c.fill = GridBagConstraints.NONE;
        gridbag.setConstraints(bt_ok, c);
        add(bt_ok);
        bt_ok.addActionListener(this);

        this.addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent e)
                {
                    closeWnd();
                }
        });
    }

    public void actionPerformed(ActionEvent e)
    {
        Object src = e.getSource();

        try
        {
            if (src == bt_ok)
            {
                if (sclass == 1)
                {
                    contr.sendSaveStorage ((String)clist.getSelectedItem(), 1, null, true);
                }
                else
                {
                    contr.sendSaveStorage ((String)clist.getSelectedItem(), 0, null, true);
                }
                // If sendSaveStorage throws, the exception is swallowed before this line runs and
                // the button stays enabled.
                bt_ok.setEnabled(false);
            }

        }
        catch(Exception ex) {
        }
    }


    void closeWnd()
    {
        this.dispose();
        if (sclass == 1)
        {
            contr.io_save_wnd = null;
        }
        else
        {
            contr.preset_save_wnd = null;
        }
    }

}
