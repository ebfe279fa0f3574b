import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

import javax.swing.JApplet;
import javax.swing.JFrame;

public class TheApplet extends JApplet
{

    MainContr mainCntr;

    /**
     * Custom signature, not the applet framework's init(), and it takes the frame and mode from
     * the caller.
     */
    public void init(JFrame frame, String mode, String ip)
    {
        mainCntr = new MainContr(frame);

        // Only the exact, case-sensitive "remote" selects remote mode. Anything else connects over
        // loopback, and a null mode throws.
        if(mode.compareTo("remote") == 0)
        {
            if (ip != null) {
                mainCntr.ip = ip;
            } else {
                mainCntr.ip = "192.168.2.199";
            }
            mainCntr.isRemote = true;

        } else {
            mainCntr.ip = "127.0.0.1";
            mainCntr.isRemote = false;
        }

        // set the product id
        mainCntr.product_id = "omnia";

        // set up the ports
        mainCntr.para_port = 4545;
        // Meter data uses the next port, 4546.
        mainCntr.meter_port = mainCntr.para_port + 1;

        System.out.println("Para port = "+ mainCntr.para_port);
        System.out.println("Meter port = "+ mainCntr.meter_port);


        checkFPstate();
    }

    /**
     * The first line of the state file holds the level and password, split on single spaces. A
     * missing or empty file leads to locked mode. A line without a space gives an empty password.
     * A refused or failed automatic login also leads to locked mode.
     */
    public void checkFPstate()
    {
        String level = null;
        String passwd = null;
        String line = null;

        try {
            //get frontpanel default state
            BufferedReader input = new BufferedReader (new FileReader("/var/state/omnia/fpstate"));
            if (input != null)  {
                try {
                    line  = input.readLine();
                    if (line != null)   {
                        String[] tokens = line.split(" ");
                        level = tokens[0];
                        passwd = (tokens.length > 1) ? tokens[1] : "";
                    }
                } finally {
                    input.close();
                }
            }
        } catch(IOException ex) {
            ex.printStackTrace();
        }

        if (level != null) //automatic login case
        {
            try {
                mainCntr.getUserLevels();
                mainCntr.CreatePanels(this);
                mainCntr.CreateInfoPanel();
                mainCntr.ses_id = mainCntr.autoLogin(level, passwd);
                // Init runs only when autoLogin yielded a session id; otherwise the panel locks.
                if (mainCntr.ses_id != null) {
                    mainCntr.Init (mainCntr.ses_id);
                } else {
                    mainCntr.initLockedMode(false);
                }

            } catch (IOException e) {
                e.printStackTrace();
                mainCntr.initLockedMode(true);
            }
        }
        else // non-auto, default 'Locked' scenario
        {
            mainCntr.getUserLevels();
            mainCntr.CreatePanels(this);
            mainCntr.CreateInfoPanel();
            mainCntr.getStyles();
            mainCntr.initLockedMode(false);
        }
    }

    public void start() {
    }

    public void stop() {
        mainCntr.disconnect();
    }

    public void destroy() {
        mainCntr.disconnect();
    }
}
