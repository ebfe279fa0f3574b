/*
 * Builds the LiveWire part of the setup pane and writes the user's edits back to the shared
 * configuration. The constructor first loads the stored configuration through main.lw_data. It
 * then lays out an output section, with a channel field and enable box per row, and an input
 * section, with a channel field and mode list per row. Each section has its own APPLY button, and
 * the pane also gets a sync label and sync meter. Each APPLY copies its section's fields into
 * main.lw_data, sends that section and rebuilds main's LiveWire block. Pressing a channel field
 * opens an on-screen keyboard for it.
 */
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.BufferedReader;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class LiveWireConfig implements MouseListener, ActionListener {
    JPanel src_panel, dst_panel;
    O11Label lblName, lblChannelOut, lblModeOut, lblChanIn, lblModeIn;
    ImgTextField src[], psnm[], rtpa[], channel[];
    ImgTextField src2, psnm2, rtpa2, channel2;
    ImgTextField dst_name[], dst_chnl[];
    DropDown dst_mode[];
    ImgButton btApply;
    ImgButton btDstApply;

    DropDown mode[];
    CheckBox enable[];
    MainContr main;
    LWSRC srcConfig;
    LWDST dstConfig;

    BufferedReader lwrcp_in_stream;
    int lwrcpPort = 93;
    /**
     * Row count for both sections; mousePressed addresses rows 0 and 1 directly, so this must stay
     * at least 2.
     */
    int numOfSrcs = 2;
    boolean lwrcp_connected = false;
    boolean isSRC = false;
    boolean isDST = false;
    String modes[] = {"LiveStream", "Standard"};
    /**
     * Choices for each input row's mode list; on apply, the list position (0 or 1) is what is
     * stored as that row's mode.
     */
    String dst_modes[] = {"From Source", "To Source"};
    JButton test;

    boolean keyboard_visible = false;

    O11Label l;

    public LiveWireConfig(MainContr mainContr) {

        main = mainContr;
        srcConfig = new LWSRC(numOfSrcs);
        dstConfig = new LWDST(numOfSrcs);
        src = new ImgTextField[numOfSrcs];
        rtpa = new ImgTextField[numOfSrcs];
        channel = new ImgTextField[numOfSrcs];
        mode = new DropDown[numOfSrcs];
        enable = new CheckBox[numOfSrcs];

        dst_chnl = new ImgTextField[numOfSrcs];
        dst_mode = new DropDown[numOfSrcs];

        O11Label outTitle = new O11Label("Output from Omnia 11", SwingConstants.CENTER);
        outTitle.setForeground(Color.white);
        outTitle.setBounds(812, 130, 256, 20);
        mainContr.setup_pane.add(outTitle);

        lblChannelOut = new O11Label("Channel");
        lblChannelOut.setBounds(895, 155, 70, 20);
        lblChannelOut.setForeground(Color.white);
        mainContr.setup_pane.add(lblChannelOut);

        O11Label lblEnable = new O11Label("Enable");
        lblEnable.setBounds(1035, 155, 70, 20);
        lblEnable.setForeground(Color.white);
        mainContr.setup_pane.add(lblEnable);

        //Read the stored LiveWire configuration.
        mainContr.lw_data.readConfig();

        // Display the outputs from Omnia 11
        int y = 185;
        // Rows start at y=185 and step down 45 pixels, so two rows sit at 185 and 230, and the
        // APPLY button placed after the loop lands at 275.
        for (int i = 0; i < numOfSrcs; i++) {
            l = new O11Label("Output #" + Integer.toString(i + 1));
            l.setBounds(812, y, 70, 32);
            l.setForeground(Color.white);
            mainContr.setup_pane.add(l);

            channel[i] = new ImgTextField(main, 120, 32, "", main.loadImage("textbox.png"), main.loadImage("textbox.png"), null);
            channel[i].setBounds(895, y, 120, 32);
            // actionPerformed reacts only to the two APPLY buttons, so action events from these
            // fields change nothing; the text is read when APPLY is pressed.
            channel[i].addActionListener(this);
            // Mouse presses on the field are routed to mousePressed, which opens the on-screen
            // keyboard.
            channel[i].addMouseListener(this);
            channel[i].setText(Integer.toString(mainContr.lw_data.srcConfig.getChannel(i)));
            mainContr.setup_pane.add(channel[i]);

            enable[i] = new CheckBox(34, 34, main.loadImage("check_box.png"), main.loadImage("check_box_sel.png"), true);
            enable[i].setBounds(1035, y - 2, 34, 34);
            enable[i].addActionListener(this);
            // Only a stored value of exactly 1 presses the box; any other value leaves it in its
            // constructed state.
            if(mainContr.lw_data.srcConfig.getEnable(i) == 1) {
                enable[i].setPressed(true);
            }
            mainContr.setup_pane.add(enable[i]);
            y = y + 45;
        }

        btApply = new ImgButton(main, 142, 40, "APPLY", main.loadImage("button.png"), main.loadImage("button_sel.png"), Color.white, Color.white);
        btApply.setBounds(870, y, 142, 40);
        btApply.addActionListener(this);
        mainContr.setup_pane.add(btApply);

        ImageIcon div = new ImageIcon(main.loadImage("hdivider.png"));
        O11Label label = new O11Label();
        label.setIcon(div);
        label.setBounds(628, 100, 2, 260);
        mainContr.setup_pane.add(label);

        O11Label inTitle = new O11Label("Input to Omnia 11", SwingConstants.CENTER);
        inTitle.setForeground(Color.white);
        inTitle.setBounds(130, 130, 370, 20);
        mainContr.setup_pane.add(inTitle);

        O11Label lblInChan = new O11Label("Channel");
        lblInChan.setBounds(210, 155, 70, 20);
        lblInChan.setForeground(Color.white);
        mainContr.setup_pane.add(lblInChan);

        O11Label lblInMode = new O11Label("Mode");
        lblInMode.setBounds(353, 155, 70, 20);
        lblInMode.setForeground(Color.white);
        mainContr.setup_pane.add(lblInMode);

        // Reset so the input rows line up with the output rows at the same heights.
        y=185;
        for (int i = 0; i < numOfSrcs; i++) {
            l = new O11Label("Input #" + Integer.toString(i + 1));
            l.setBounds(130, y, 70, 32);
            l.setForeground(Color.white);
            mainContr.setup_pane.add(l);

            dst_chnl[i] = new ImgTextField(main, 120, 32, "", main.loadImage("textbox.png"), main.loadImage("textbox.png"), null);
            dst_chnl[i].setBounds(210, y, 120, 32);
            dst_chnl[i].addMouseListener(this);
            dst_chnl[i].setText(Integer.toString(mainContr.lw_data.dstConfig.getChannel(i)));
            mainContr.setup_pane.add(dst_chnl[i]);

            dst_mode[i] = new DropDown(main, 150, 40, main.loadImage("drop_down_small.png"), main.loadImage("textbox.png"), dst_modes);
            dst_mode[i].setBounds(353, y-4, 150, 40);
            dst_mode[i].setForeground(Color.white);
            // Restores the stored mode by list position, matching how actionPerformed saves it.
            dst_mode[i].setIndex(mainContr.lw_data.dstConfig.getMode(i));
            mainContr.setup_pane.add(dst_mode[i]);
            y = y + 45;
        }
        btDstApply = new ImgButton(main, 142, 40, "APPLY", main.loadImage("button.png"), main.loadImage("button_sel.png"), Color.white, Color.white);
        btDstApply.setBounds(245, y, 142, 40);
        btDstApply.addActionListener(this);
        main.setup_pane.add(btDstApply);

        String d1_vals[] = {"LW Sync", "LW Master"};
        String a1_vals[] = {"0", "1"};
        // The label and meter are stored on mainContr rather than in this object, so other code
        // reaches them through the controller.
        mainContr.lbl_sync = new ParaLabel(mainContr, "IOB_lwsync_mast", d1_vals, a1_vals);
        mainContr.lbl_sync.setFont(mainContr.o11font);
        mainContr.lbl_sync.setBounds(588, 20, 80, 15);
        mainContr.lbl_sync.setColor(Color.white);
        mainContr.setup_pane.add(mainContr.lbl_sync);
        mainContr.sendCommand('o', "IOB_lwsync_mast");
        mainContr.sync = new SyncMeter(mainContr, "IOB_lwsync_diff", 80, 15, mainContr.loadImage("sync_bgr.png"), mainContr.loadImage("sync_on.png"), mainContr.loadImage("sync_off.png"));
        mainContr.sync.setBounds(588, 37, 80, 15);
        mainContr.setup_pane.add(mainContr.sync);
        // Repainted once, after every component has been added, so the whole new layout shows.
        mainContr.setup_pane.repaint();
    }

    @Override
    public void actionPerformed(ActionEvent e) {

        if (e.getSource() == btApply) {
            // Becomes true if any row is checked; for example, row 0 off and row 1 on still writes
            // livewire_enable as 1.
            boolean lwEnabled = false;
            for(int i = 0; i < numOfSrcs; i++) {
                // An empty field is stored as channel 0. Non-numeric text keeps the row's stored
                // channel, so what is sent still matches lw_data.
                if(channel[i].getText().isEmpty()){
                    main.lw_data.srcConfig.setChannel(i,0);
                } else {
                    try {
                        // parseInt accepts a sign, so "-3" is stored as -3; no range check happens
                        // here before setChannel.
                        main.lw_data.srcConfig.setChannel(i, Integer.parseInt(channel[i].getText()));
                    } catch (NumberFormatException ex) {
                    }
                }
                if(enable[i].isPressed()) {
                    main.lw_data.srcConfig.setEnable(i, 1);
                    lwEnabled = true;
                } else {
                    main.lw_data.srcConfig.setEnable(i,0);
                }
                // Every output row's mode is overwritten with the fixed value 12 on each apply;
                // this section has no control for it.
                main.lw_data.srcConfig.setMode(i,12);
            }
            // Called after the loop, so it runs once with every row already updated.
            main.lw_data.SendSRC();
            if(lwEnabled) {
                main.sendWrite("livewire_enable", Double.toString(1));
            } else {
                main.sendWrite("livewire_enable", Double.toString(0));
            }
            // Clears and rebuilds main's LiveWire block so it is redrawn after the change; the
            // input apply repeats the same three steps.
            main.livewire_block.removeAll();
            main.createLiveWireBlock();
            main.livewire_block.repaint();
         } else if(e.getSource() == btDstApply ) {
            for(int i = 0; i < numOfSrcs; i++) {
                if(dst_chnl[i].getText().isEmpty()){
                    main.lw_data.dstConfig.setChannel(i,0);
                } else {
                    // Non-numeric input keeps the row's stored channel.
                    try {
                        main.lw_data.dstConfig.setChannel(i, Integer.parseInt(dst_chnl[i].getText()));
                    } catch (NumberFormatException ex) {
                    }
                }
                // Saves the list position, not the displayed text.
                main.lw_data.dstConfig.setMode(i, dst_mode[i].getIndex());
            }
            // Unlike the output apply, no livewire_enable write follows.
            main.lw_data.SendDST();
            main.livewire_block.removeAll();
            main.createLiveWireBlock();
            main.livewire_block.repaint();
        }
    }

    @Override
    public void mouseClicked(MouseEvent e) {

    }

    @Override
    public void mouseEntered(MouseEvent e) {

    }

    @Override
    public void mouseExited(MouseEvent e) {

    }

    @Override
    public void mousePressed(MouseEvent e) {
        Component comp = e.getComponent();

        // A keyboard opens only while all four channel fields are enabled, and a press on any
        // other component does nothing. Each press creates a new Keyboard for the pressed field.
        if(channel[0].isEnabled() && channel[1].isEnabled() && dst_chnl[0].isEnabled() && dst_chnl[1].isEnabled()) {
            if (comp == channel[0]) {
                Keyboard k = new Keyboard(main, channel[0], false, false, false);
                k.setVisible(true);
            } else if (comp == channel[1]) {
                Keyboard k = new Keyboard(main, channel[1], false, false, false);
                k.setVisible(true);
            } else if (comp == dst_chnl[0]) {
                Keyboard k = new Keyboard(main, dst_chnl[0], false, false, false);
                k.setVisible(true);
            } else if (comp == dst_chnl[1]) {
                Keyboard k = new Keyboard(main, dst_chnl[1], false, false, false);
                k.setVisible(true);
            }
        }
    }
    @Override
    public void mouseReleased(MouseEvent e) {

    }
}
