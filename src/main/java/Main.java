/*
 * Applet entry point that fills a new MainContr from the page's host and parameters, then builds
 * the panels and starts the session; stop and destroy both disconnect it.
 */
import javax.swing.JApplet;

public class Main extends JApplet{
    MainContr mainCntr;

    @Override
    public void init() {
        mainCntr = new MainContr();
        // Read parameters and initialize connection to Omnia
        mainCntr.ip = getCodeBase().getHost();

        mainCntr.isRemote = true;
        mainCntr.product_id = "omnia";
        String ses_id=null;
        mainCntr.version = getParameter("ver");

        mainCntr.para_port = Integer.parseInt(getParameter("port"));
        // The meter connection uses the next port, so port=5000 gives a meter port of 5001.
        mainCntr.meter_port = mainCntr.para_port+1;
        System.out.println("Para port = "+mainCntr.para_port);
        System.out.println("Meter port = "+mainCntr.meter_port);
        ses_id = getParameter("ses_id");



        // Each flag is false only for 0 and true for any other integer; a missing or non-numeric
        // parameter makes parseInt throw, and init stops.
        if ((Integer.parseInt(getParameter("fm"))) == 0)
            mainCntr.isFM = false;
        else
            mainCntr.isFM = true;

        if ((Integer.parseInt(getParameter("hdfm"))) == 0)
            mainCntr.isHD = false;
        else
            mainCntr.isHD = true;

        if ((Integer.parseInt(getParameter("HvZDCLP"))) == 0)
            mainCntr.isDeClipper = false;
        else
            mainCntr.isDeClipper = true;

        if ((Integer.parseInt(getParameter("GForce"))) == 0)
            mainCntr.isGForce = false;
        else
            mainCntr.isGForce = true;

        // The panels and info panel are created before Init receives the session id.
        mainCntr.CreatePanels(this);
        mainCntr.CreateInfoPanel();
        mainCntr.Init(ses_id);
    }

    @Override
    public void start() {
    }

    @Override
    public void stop() {
        mainCntr.disconnect();
    }

    @Override
    public void destroy() {
        mainCntr.disconnect();
    }
}
