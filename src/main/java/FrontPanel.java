/*
 * Builds the window on the Swing event thread, adds the applet and runs its init and start before
 * showing it; the first argument is required, the second optional.
 */
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * Starts the front-panel program: {@code java -cp target/classes FrontPanel local} connects to
 * 127.0.0.1, {@code ... FrontPanel remote <ip>} to that address.
 */
public class FrontPanel {
    public static void main(String[] args) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            JFrame frame = new JFrame("Front panel");
            TheApplet applet = new TheApplet();
            // Closing is left to the listener, so the applet is stopped before the process exits.
            frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
            frame.addWindowListener(new WindowAdapter() {
                @Override
                public void windowClosing(WindowEvent e) {
                    applet.stop();
                    System.exit(0);
                }
            });
            frame.setSize(1280, 768);
            frame.add(applet);
            applet.init(frame, args[0], args.length > 1 ? args[1] : null);
            applet.start();
            frame.setVisible(true);
        });
    }
}
