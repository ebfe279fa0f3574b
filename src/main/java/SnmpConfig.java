/*
 * Builds the SNMP section of the controller's setup pane: three image text fields for community
 * string, trap IP and trap string, plus an APPLY button. Pressing a field opens an on-screen
 * Keyboard bound to it, with one flag set for the trap IP and another for the two strings. APPLY
 * writes the three field texts to the controller under fixed parameter names. sanityCheck and
 * convertTo32bitInt test an IP address, netmask and gateway as 32-bit numbers and show an error
 * window when they do not fit together.
 */
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

/** SNMP config screen without label images.
 * Standard GUI for SNMP settings.
 */
public class SnmpConfig implements MouseListener, ActionListener
{
    ImgTextField com_str;
    ImgTextField trap_ip;
    ImgTextField trap_str;

    ImgButton btApply;

    MainContr main;

    public SnmpConfig(MainContr m)
    {
        main = m;

        O11Label label = new O11Label("SNMP Configuration:",
                                     0, 16);
        label.setBounds(10, 225, 628, 20);
        label.setForeground(MainContr.txt_color);
        m.setup_pane.add(label);

        label = new O11Label("Community String:");
        label.setBounds(10, 265, 140, 20);
        label.setForeground(Color.white);
        m.setup_pane.add(label);



        com_str = new ImgTextField(main, 250, 32, "",
                                   main.loadImage("textbox_wide.png"),
                                   main.loadImage("textbox_wide.png"),
                                   null);
        com_str.setBounds(140, 260, 250, 32);
        com_str.addActionListener(this);
        com_str.addMouseListener(this);
        m.setup_pane.add(com_str);

        label = new O11Label("Trap IP:");
        label.setBounds(10, 305, 90, 20);
        label.setForeground(Color.white);
        m.setup_pane.add(label);

        trap_ip = new ImgTextField(main, 250, 32, "",
                                   main.loadImage("textbox_wide.png"),
                                   main.loadImage("textbox_wide.png"),
                                   null);
        trap_ip.setBounds(140, 300, 250, 32);
        trap_ip.addActionListener(this);
        trap_ip.addMouseListener(this);
        m.setup_pane.add(trap_ip);


        label = new O11Label("Trap String:");
        label.setBounds(10, 345, 80, 20);
        label.setForeground(Color.white);
        m.setup_pane.add(label);

        trap_str = new ImgTextField(main, 250, 32, "",
                                    main.loadImage("textbox_wide.png"),
                                    main.loadImage("textbox_wide.png"),
                                    null);
        trap_str.setBounds(140, 340, 250, 32);
        trap_str.addActionListener(this);
        trap_str.addMouseListener(this);
        m.setup_pane.add(trap_str);

        btApply = new ImgButton(main, 142, 40, "APPLY",
                                main.loadImage("button.png"),
                                main.loadImage("button_sel.png"),
                                Color.white, Color.white);
        btApply.setBounds(140, 380, 142, 40);
        btApply.addActionListener(this);
        m.setup_pane.add(btApply);
    }

    /**
     * Returns 1 when the settings fit and 0 after showing an error window. All three strings must
     * be dotted quads that convertTo32bitInt can parse.
     */
    public int sanityCheck(String ip_add, String sub_net, String gate_way)
    {
        long ip = convertTo32bitInt(ip_add);
        long mask = convertTo32bitInt(sub_net);
        long gw = convertTo32bitInt(gate_way);

        long iob_chk = ip + 2;

       if ((iob_chk & mask) != (ip & mask))
       {
         String msg = "The requested IP address and netmask do not allow the second IP used by the Omnia 11 to fall in the same network. Please change the netmask or IP so that an IP address one greater falls in the same netowrk, and is not the network broadcast address (the highest address available in the network).";
          String labels[] = {"OK"};
          MsgWnd wnd = new MsgWnd(main, "Network Settings Error",
                                  "<html><p align=center><font size=4 face=\"Museo Sans 500\">" + msg + "</p><br><br></html>",
                                  main.loadImage("msg_wnd_big.png"),
                                  main.loadImage("button.png"),
                                  main.loadImage("button_sel.png"),
                                  1, labels);
          // The error window sits at fixed screen coordinates, and its preferred size is copied
          // from those bounds.
          wnd.setBounds(438, 316, 500, 200);
          wnd.setPreferredSize(wnd.getSize());
          wnd.setVisible(true);

        return 0;
       }

      // A gateway other than 0.0.0.0 (no gateway) must share ip's network under the same mask.
      if (gw != 0 && (gw & mask) != (ip & mask))
       {
         String msg = "The requested gateway does not fall in the same network as the requested IP address using the given netmask.  Please change the settings so they are in the same network. If no gateway is desired, enter 0.0.0.0.";
         String labels[] = {"OK"};
         MsgWnd wnd = new MsgWnd(main, "Network Settings Error",
                                 "<html><p align=center><font size=4 face=\"Museo Sans 500\">" + msg + "</p><br><br></html>",
                                 main.loadImage("msg_wnd_big.png"),
                                 main.loadImage("button.png"),
                                 main.loadImage("button_sel.png"),
                                 1, labels);
         wnd.setBounds(438, 316, 500, 200);
         wnd.setPreferredSize(wnd.getSize());
         wnd.setVisible(true);

        return 0;
       }
          return 1;
    }

    public long convertTo32bitInt(String add)
    {
      String octets[] = add.split("\\.");
      double a,b,c,d;
      a = Double.parseDouble(octets[0]);
      b = Double.parseDouble(octets[1]);
      c = Double.parseDouble(octets[2]);
      d = Double.parseDouble(octets[3]);

      System.out.println(a + " " + b + " "  + c + " " + d);

     return (long)(Math.pow(2,24)*a + Math.pow(2,16)*b + Math.pow(2,8)*c + d);
    }

    /**
     * All three values are written on APPLY whether or not they changed. Enter in a text field
     * also reaches this method, but its source is not btApply, so nothing is sent.
     */
    public void actionPerformed(ActionEvent evt) {
        if (evt.getSource() == btApply)
        {
            main.sendWrite("snmp_com_str", com_str.getText());
            main.sendWrite("snmp_trap_ip", trap_ip.getText());
            main.sendWrite("snmp_trap_str", trap_str.getText());
        }
    }

    public void mouseClicked(MouseEvent evt) {}

    public void mouseEntered(MouseEvent evt) {}

    public void mouseExited(MouseEvent evt) {}

    public void mousePressed(MouseEvent evt) {
        Object src = evt.getSource();
        // trap_ip gets a Keyboard with the second flag set and the two string fields get one with
        // the first flag set; the cast holds because only those two fields reach the else branch.
        if (src == trap_ip)
            new Keyboard(main, trap_ip, false, true, false).setVisible(true);
        else if (src == com_str || src == trap_str)
            new Keyboard(main, (ImgTextField)src, true, false, false).setVisible(true);
    }

    public void mouseReleased(MouseEvent evt) {}

}
