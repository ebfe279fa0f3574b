/*
 * Shows a borderless dialog at a fixed screen position that describes one fault. The constructor
 * reads the fault's text from a file named after the fault, joins its lines with HTML breaks, and
 * lays it out under a title on an image background. Pressing OK clears the controller's
 * current_para and faultwin references and then disposes the dialog. When the controller is not
 * remote, the mouse cursor is hidden.
 */
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

import javax.swing.JDialog;

public class FaultWindow extends JDialog implements ActionListener {
	
	ImgButton butOK;
	MainContr main;
	BgrPanel panel;
	O11Label lbl_title;
	O11Label lbl_txt;
	String title;
	String txt;

	/**
	 * The fault string is used twice: as the file name under /var/run/om_faults/ and as the suffix
	 * of the title text.
	 */
	public FaultWindow(MainContr m, String fault) {
		setUndecorated(true);
	    main = m;
		setBounds(198, 159, 885, 450);
		panel = new BgrPanel(main, main.loadImage("kb_bgr.png"), 885, 450);
		panel.setLayout(null);
		panel.setBounds(0, 0, 885, 450);
		add(panel);
		// readFault returns null when the file can't be opened or read, or when it is empty.
		// Replacing null with "" keeps the word "null" out of the concatenated HTML below.
		txt = readFault(fault);
		if (txt == null)
			txt = "";

		lbl_title = new O11Label("Omnia 11 Indicated Fault - " + fault, O11Label.CENTER, 18);
		lbl_title.setBounds(48, 10, 790, 30);
		lbl_title.setForeground(MainContr.txt_color);
		panel.add(lbl_title);
		// The "<br>" separators that readFault puts between lines rely on this HTML wrapper to
		// show up as line breaks.
		lbl_txt = new O11Label("<html><p><font size=5 face=\"Museo Sans 500\">" + txt + "</font></p></html>");
		lbl_txt.setBounds(20, 45, 845, 328);
		lbl_txt.setForeground(Color.white);
		lbl_txt.setHorizontalAlignment(O11Label.CENTER);
		panel.add(lbl_txt);

		butOK = new ImgButton(main, 112, 52, "OK", main.loadImage("ok_button.png"), main.loadImage("ok_button_sel.png"),
				Color.white, Color.white);
		butOK.setBounds(386, 385, 112, 52);
		butOK.addActionListener(this);
		panel.add(butOK);
		
        // A fully transparent 16x16 ARGB image used as the cursor makes the pointer invisible on
        // the local display. Remote sessions keep the normal cursor.
        if (!main.isRemote) {
            // create a blank cursor img
            BufferedImage cursorImg = new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
            // create a new blank cursor
            Cursor blankCursor = Toolkit.getDefaultToolkit().createCustomCursor(
                cursorImg, new Point(0, 0), "blank cursor");
            // set the cursor
            this.setCursor(blankCursor);

        }
	}

	/**
	 * Only the OK button is handled. The controller's references are cleared before dispose so
	 * that it no longer points at this window, and any exception is swallowed.
	 */
	public void actionPerformed(ActionEvent e) {
		Object src = e.getSource();
		try {
			if (src == butOK) {
				main.current_para = null;
				main.faultwin = null;;
				dispose();
			}
		} catch (Exception e1) {
		}
	}
	
	/**
	 * The first line becomes the description and each later line is appended after "<br>". For
	 * example, a file with lines "A" and "B" gives "A<br>B". An empty file gives null, and so does
	 * an IOException after its stack trace is printed.
	 */
	String readFault(String fault) {
		String line = null;
		String fault_descrip = null;
		try {
			BufferedReader input =  new BufferedReader(new FileReader("/var/run/om_faults/" + fault));
			try {
				line = input.readLine();
				fault_descrip = line;
				// The loop reads one line ahead, so the final null read ends it without appending
				// anything.
				while (line != null) {
					line = input.readLine();
					if (line != null)
						fault_descrip += "<br>" + line;
				}
			} finally {
			      input.close();
		    }
		    } catch (IOException ex){
		      ex.printStackTrace();
		      return null;
		    }
		return fault_descrip;
	}
	
}
