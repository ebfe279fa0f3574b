/*
 * Asks the user, in an application-modal dialog, which style to finalize. The dialog is sized to
 * its background image. Three buttons, spaced evenly across the width, each record a choice in
 * state and dispose the dialog. Two checkboxes toggle the G-Force and DeClipper flags. Because the
 * dialog is modal, a caller that shows it is blocked until a button disposes it, and can then read
 * getState, getGforce and getDeclip.
 */
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;

import javax.swing.JDialog;

public class FinalizeWnd extends JDialog {
    private MainContr contr;
	public BgrPanel panel;
	private BufferedImage image;
	private BufferedImage button;
	private BufferedImage button_sel;
	private ImgButton button1;
	private ImgButton button2;
	private ImgButton button3;
	/**
	 * These starting positions are replaced in the constructor by values computed from the image
	 * width. The y position is likewise replaced by one derived from the image height.
	 */
	private int b1x = 56;
	private int b2x = 218;
	private int b3x = 368;
	private int by = 90;
	private int bh = 40;
	private int bw = 142;
	/**
	 * 0 means no button was pressed, and 1, 2 and 3 match the button_lbls entries "FM Only",
	 * "HDFM" and "Cancel".
	 */
	private int state = 0;
	/**
	 * The constructor sets this to true together with checking the box, so the false here never
	 * shows.
	 */
	private boolean gforce_enbl = false;
	private boolean declip_enbl = false;
	private int width;
	private int height;
    private String[] button_lbls = { "FM Only", "HDFM", "Cancel" };
    private String msg;
	private String title;
	private CheckBox gforce_chk;
	private CheckBox declip_chk; 
	
	
	public FinalizeWnd(MainContr mainWin) {
		contr = mainWin;
		image = contr.loadImage("msg_wnd_big.png");
        width = image.getWidth();
        height = image.getHeight();
        button = contr.loadImage("button.png");
        button_sel = contr.loadImage("button_sel.png");
        // The width is split into three equal columns and each button is centred in its own
        // column. For example, a width of 600 gives w = 200, b1x = (200 - 142) / 2 + 1 = 30, b2x =
        // 230 and b3x = 430. The y position of height - 45 puts the 40-pixel-high buttons 5 pixels
        // above the bottom edge.
        int w = width/3;
        b1x = ((w - bw)/2)+1;
        b2x = b1x + w;
        b3x = b2x + w;
        by = height-45;
        
		setUndecorated(true);
		setSize(width, height);
		setBackground(Color.BLACK);
		setLayout(null);
		// Application modality blocks input to all other windows of the application until dispose
		// is called.
		setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
		
		msg = "<html><p align=center><font size=4 face=\"Museo Sans 500\">" +
		          "Please choose the style you would like to finalize." +
			      "</p></html>";
		title = "Finalize System Style";
		panel = new BgrPanel(contr, image, width, height);
		panel.setLayout(null);
		panel.setBounds(0, 0, width, height);
		add(panel);
		
        O11Label lb = new O11Label(title, O11Label.CENTER);
        lb.setBounds(1, 8, width, 20);
        lb.setFontSize(18);
        lb.setForeground(MainContr.txt_color);
        panel.add(lb);
		
		lb = new O11Label(msg, O11Label.CENTER);
        lb.setBounds(5, 45, width, 20);
        lb.setForeground(Color.white);
        panel.add(lb);

        if (!contr.isRemote) {
            // create a blank cursor img
            BufferedImage cursorImg = new BufferedImage(
                16, 16, BufferedImage.TYPE_INT_ARGB);
            // create a new blank cursor
            Cursor blankCursor = Toolkit.getDefaultToolkit().createCustomCursor(
                cursorImg, new Point(0, 0), "blank cursor");
            // set the cursor
            this.setCursor(blankCursor);
        }
        
        O11Label glbl = new O11Label("Enable G-Force", O11Label.CENTER, 18);
        glbl.setBounds(20, 85, 160, 34);
        glbl.setForeground(Color.white);
        panel.add(glbl);

		gforce_chk = new CheckBox(34,34, contr.loadImage("check_box.png"),
				contr.loadImage("check_box_sel.png"),false);
		gforce_chk.setBounds(180,85,34,34);
		// The box's pressed look and gforce_enbl are set together here. The listener below only
		// flips the flag, so the flag and the box stay in step only because they start out equal.
		gforce_chk.setPressed(true);
		gforce_enbl = true;
		panel.add(gforce_chk);
		gforce_chk.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (gforce_enbl)
					gforce_enbl = false;
				else
					gforce_enbl = true;
			}
		});
		
        O11Label dlbl = new O11Label("Enable DeClipper", O11Label.CENTER, 18);
        dlbl.setBounds(250, 85, 160, 34);
        dlbl.setForeground(Color.white);
        panel.add(dlbl);
		// DeClipper starts unchecked, which matches the initial false of declip_enbl, so the
		// flip-only listener stays in step with the box.
		declip_chk = new CheckBox(34,34, contr.loadImage("check_box.png"),
		        contr.loadImage("check_box_sel.png"),false);
		declip_chk.setBounds(410,85,34,34);
		panel.add(declip_chk);
		declip_chk.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (declip_enbl)
					declip_enbl = false;
				else
					declip_enbl = true;
			}
		});

		// Each button stores its fixed choice in state before disposing, so getState is already
		// set when the blocked caller resumes.
		button1 = new ImgButton(contr, bw, bh, button_lbls[0], button, button_sel, Color.white, Color.white);
		button1.setBounds(b1x, by, bw, bh);
        panel.add(button1);
        button1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            	state = 1;
            	dispose();
            }
        });

		button2 = new ImgButton(contr, bw, bh, button_lbls[1], button, button_sel, Color.white, Color.white);
		button2.setBounds(b2x, by, bw, bh);
        panel.add(button2);
        button2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            	state = 2;
            	dispose();
            }
        });

		button3 = new ImgButton(contr, bw, bh, button_lbls[2], button, button_sel, Color.white, Color.white);
		button3.setBounds(b3x, by, bw, bh);
        panel.add(button3);
        button3.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            	state = 3;
            	dispose();
            }
        });

	}
	
	/**
	 * Returns 0 if the dialog was closed other than through one of the three buttons.
	 */
	public int getState() {
		return state;
	}
	
	public boolean getGforce() {
		return gforce_enbl;
	}
	public boolean getDeclip() {
		return declip_enbl;
	}

}
