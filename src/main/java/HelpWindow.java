/*
 * Shows a borderless help dialog for the controller's current_para. readFile scans a help text
 * file for the first line that begins with current_para. It reads from a class resource when
 * remote and from a fixed file path otherwise. From that line it takes the title from the first
 * quoted string and the body from the third quote up to the last quote. The layout, the hidden
 * local cursor and the OK handling follow the same pattern as the fault dialog, and OK clears
 * current_para and helpwin before disposing.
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
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.swing.JDialog;

public class HelpWindow extends JDialog implements ActionListener {
	
	ImgButton butOK;
	MainContr main;
	BgrPanel panel;
	O11Label lbl_title;
	O11Label lbl_txt;
	String title;
	String txt;
	
	public HelpWindow(MainContr m) {
		setUndecorated(true);
	    main = m;
		setBounds(198, 159, 885, 450);
		panel = new BgrPanel(main, main.loadImage("kb_bgr.png"), 885, 450);
		panel.setLayout(null);
		panel.setBounds(0, 0, 885, 450);
		add(panel);
		// Must run before the labels are built because it fills title and txt. If no line matches,
		// it leaves both null, and the text is then shown empty.
		readFile();
		if (txt == null)
			txt = "";
		
		lbl_title = new O11Label(title, O11Label.CENTER, 18);
		lbl_title.setBounds(48, 10, 790, 30);
		lbl_title.setForeground(MainContr.txt_color);
		panel.add(lbl_title);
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
	 * Clearing current_para matters because readFile matches on it the next time a help window is
	 * built.
	 */
	public void actionPerformed(ActionEvent e) {
		Object src = e.getSource();
		try {
			if (src == butOK) {
				main.current_para = null;
				main.helpwin = null;;
				dispose();
			}
		} catch (Exception e1) {
		}
	}
	
	/**
	 * The matching line is expected to have the form: key "Title" "Body text". For example, vol
	 * "Volume" "Sets the level" gives the title Volume and the text Sets the level. Because the
	 * end of the body is found with lastIndexOf, the body may itself contain quotes.
	 */
	public void readFile() {
		String line = null;
		boolean found = false;
		try {
			BufferedReader input;
			// In remote mode the file is loaded from the classpath, relative to the package of the
			// controller's class.
			if (main.isRemote) {
				InputStream is = main.getClass().getResourceAsStream("ngfm-5b6b_helptext");
				input = new BufferedReader(new InputStreamReader(is));				
			} else {
				input = new BufferedReader(new FileReader("/usr/local/share/ngfm-5b6b_helptext"));
			}
			try {
				// Matching is by prefix and stops at the first hit. For example, a current_para of
				// "gain" also matches a line starting with "gain2" if that line comes first.
				while (!found) {
					line = input.readLine();
					if (line == null)
						break;
					if (line.startsWith(main.current_para))
						found = true;
				}
				if (found) {
					int start = line.indexOf("\"");
					int end = line.indexOf("\"",start+1);
					title = line.substring(start+1, end);
					start = line.indexOf("\"",end+1);
					end = line.lastIndexOf("\"");
					txt = line.substring(start+1, end);
				}
			} finally {
			      // The reader is closed in finally, so it is released even if reading or parsing
			      // throws.
			      input.close();
		    }
		    } catch (IOException ex){
		      ex.printStackTrace();
		    }
	}

}
