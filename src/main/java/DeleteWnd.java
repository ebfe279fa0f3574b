/*
 * Builds a window listing only the user preset or user IO names and sends a delete for the chosen
 * one. Pressing Delete sends a 'd' command with the kind letter and the name, then an 'n' command
 * with the kind, and disables the button through setWaitState(true). Closing the window disposes
 * it and sets the controller's field for this kind to null.
 */
import java.awt.Button;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Window listing the user presets (type 0) or user IO settings (type 1) to delete one of them. */
public class DeleteWnd extends java.awt.Frame implements ActionListener
{
    private MainContr contr;
    private Button bt_delete;
    /**
     * 1 means IO settings and any other value means presets; it picks the list class, the kind
     * letter and the controller field that closeWnd clears.
     */
    private int sclass = 0;
    private boolean waiting = false;
    /** A user-only PresetList (type 0) or IOList (type 1). */
    java.awt.List user_list;

    public DeleteWnd(MainContr mainWin, int type, String title)
    {
        super (title);

        sclass = type;

        contr = mainWin;
        setSize (240, 190);

        // getLocationOnScreen throws unless the applet is showing; the window opens 300 right and
        // 170 below the applet's corner.
        Point loc = mainWin.mainApplet.getLocationOnScreen();

        setLocation(loc.x+300, loc.y+170);
        setFont(mainWin.mainApplet.getFont());
        setBackground(Color.black);

        GridBagLayout gridbag = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();
        c.fill = GridBagConstraints.BOTH;
        setLayout(gridbag);

        Label l = new Label("Select name:");
        l.setForeground(Color.white);
        c.gridx = 0; c.gridy = 0;
        gridbag.setConstraints(l, c);
        add(l);

        if (sclass == 1)
        {
            IOList list = new IOList(contr, true);
            list.populate();
            user_list = list;
        }
        else
        {
            PresetList list = new PresetList(contr, true);
            list.populate();
            user_list = list;
        }
        user_list.setBackground(Color.white);
        c.gridy++;
        // A weight of 1 gives the list all spare space; the weights go back to 0 below so the
        // button keeps its own size.
        c.weightx = 1; c.weighty = 1;
        gridbag.setConstraints(user_list, c);
        add(user_list);

        bt_delete = new Button("Delete");
        bt_delete.setForeground(Color.black);
        bt_delete.setBackground(Color.lightGray);
        c.gridy++;
        c.weightx = 0; c.weighty = 0;
        c.fill = GridBagConstraints.NONE;
        gridbag.setConstraints(bt_delete, c);
        add(bt_delete);
        bt_delete.addActionListener(this);

        this.addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent e)
                {
                    closeWnd();
                }
        });
    }

    /**
     * Sends the delete for the selected name, then asks for the list again, and waits for the
     * device's answer. Nothing selected: nothing is sent.
     */
    public void actionPerformed(ActionEvent e)
    {
        if (e.getSource() != bt_delete)
            return;
        String name = user_list.getSelectedItem();
        if (name == null)
            return;
        // For example, deleting preset "Rock" sends 'd' with "P Rock", then 'n' with "P".
        String kind = (sclass == 1) ? "I" : "P";
        contr.sendCommand('d', kind + " " + name);
        contr.sendCommand('n', kind);
        // The button stays disabled until setWaitState(false) is called.
        setWaitState(true);
    }

    public boolean isWaiting()
    {
        return waiting;
    }

    /** The Delete button is enabled only while not waiting. */
    public void setWaitState(boolean wait)
    {
        waiting = wait;
        bt_delete.setEnabled(!wait);
    }

    void closeWnd()
    {
        this.dispose();
        // The type that chose the list also chooses which controller field is cleared.
        if (sclass == 1)
        {
            contr.io_delete_wnd = null;
        }
        else
        {
            contr.preset_delete_wnd = null;
        }
    }
}
