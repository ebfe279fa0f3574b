// A plain stand-in for the browser that hosts the applet Main: a window, the applet's stub and its life cycle.
//
// Run: java -cp target/classes stubs/AppletHost.java host=127.0.0.1 port=4545 ses_id=... ver=1 fm=1 hdfm=1 HvZDCLP=0 GForce=0
// Every name=value argument becomes an applet parameter; the code base is http://<host>/.

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

@SuppressWarnings("removal")
public class AppletHost {
    public static void main(String[] args) throws Exception {
        Map<String, String> params = new HashMap<>();
        for (String a : args) {
            int i = a.indexOf('=');
            if (i > 0) params.put(a.substring(0, i), a.substring(i + 1));
        }
        URL base = new URL("http://" + params.getOrDefault("host", "127.0.0.1") + "/");
        SwingUtilities.invokeAndWait(() -> {
            Main applet = new Main();
            applet.setStub(new AppletStub() {
                public boolean isActive() { return true; }
                public URL getDocumentBase() { return base; }
                public URL getCodeBase() { return base; }
                public String getParameter(String name) { return params.get(name); }
                public AppletContext getAppletContext() { return null; }
                public void appletResize(int width, int height) { }
            });
            JFrame frame = new JFrame("Remote control");
            frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
            frame.addWindowListener(new WindowAdapter() {
                @Override
                public void windowClosing(WindowEvent e) {
                    applet.stop();
                    applet.destroy();
                    System.exit(0);
                }
            });
            frame.setSize(1280, 768);
            frame.add(applet);
            applet.init();
            applet.start();
            frame.setVisible(true);
        });
    }
}
