import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JApplet;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * Test helpers: a socket of the test's own that plays the processor on 127.0.0.1 (parameter
 * port and meter port one above), the program's screen joined as Main joins it, and ways to
 * press the program's widgets and find its windows.
 */
class TestDevice implements AutoCloseable {
	ServerSocket para;
	ServerSocket meter;
	int port;
	Socket client;
	BufferedReader in;
	Writer out;
	Socket meterClient;
	Writer meterOut;

	TestDevice() throws Exception {
		InetAddress lo = InetAddress.getByName("127.0.0.1");
		for (int p = 20000 + (int) (Math.random() * 20000);; p += 2) {
			try {
				para = new ServerSocket(p, 5, lo);
				meter = new ServerSocket(p + 1, 5, lo);
				port = p;
				break;
			} catch (Exception e) {
				if (para != null)
					para.close();
				para = null;
			}
		}
		para.setSoTimeout(5000);
		meter.setSoTimeout(5000);
	}

	/** Accepts the program's parameter connection. */
	void accept() throws Exception {
		client = para.accept();
		client.setSoTimeout(5000);
		in = new BufferedReader(new InputStreamReader(client.getInputStream(), "ISO-8859-1"));
		out = new OutputStreamWriter(client.getOutputStream(), "ISO-8859-1");
	}

	/** Accepts the meter connection and returns its first line. */
	String acceptMeter() throws Exception {
		meterClient = meter.accept();
		meterClient.setSoTimeout(5000);
		meterOut = new OutputStreamWriter(meterClient.getOutputStream(), "ISO-8859-1");
		return new BufferedReader(new InputStreamReader(meterClient.getInputStream())).readLine();
	}

	String readLine() throws Exception {
		return in.readLine();
	}

	/** The commands of the next frame the program sends, e.g. "o a;o b". */
	String next() throws Exception {
		String l = readLine();
		int st = l.indexOf('('), end = l.lastIndexOf('|');
		String text = l.substring(st + 1, end);
		String[] tail = l.substring(end + 1).trim().split(" ");
		if (!tail[0].equals(Integer.toString(text.length())) || !tail[1].equals(checksum(text)))
			throw new AssertionError("bad frame " + l);
		return text.trim().substring(text.trim().indexOf(' ') + 1);
	}

	/** Reads frames until one whose commands contain s; returns it. */
	String nextWith(String s) throws Exception {
		for (int i = 0; i < 100; i++) {
			String f = next();
			if (f.contains(s))
				return f;
		}
		throw new AssertionError("no frame with " + s);
	}

	/** True when no line comes within the time. */
	boolean quiet(int ms) throws Exception {
		client.setSoTimeout(ms);
		try {
			return in.readLine() == null;
		} catch (SocketTimeoutException e) {
			return true;
		} finally {
			client.setSoTimeout(5000);
		}
	}

	void send(String line) throws Exception {
		out.write(line + "\n");
		out.flush();
	}

	void sendFrame(String cmds) throws Exception {
		send(frame("X", cmds));
	}

	void sendMeter(String cmds) throws Exception {
		meterOut.write(frame("M", cmds) + "\n");
		meterOut.flush();
	}

	static String frame(String word, String cmds) {
		String text = " " + word + " " + cmds + " ";
		return "(" + text + "| " + text.length() + " " + checksum(text);
	}

	static String checksum(String s) {
		int sum = 0;
		for (char c : s.toCharArray())
			sum += c;
		return Integer.toString(sum % 65536);
	}

	/**
	 * The remote program's screen joined as Main joins it, against this device, with the
	 * session accepted at the given level; the first 'o' frame is left unread.
	 */
	MainContr connect(String level) throws Exception {
		MainContr c = screen(true);
		c.para_port = port;
		c.meter_port = port + 1;
		onEdt(() -> {
			c.Init("t1");
			return null;
		});
		accept();
		if (!readLine().equals("SESID t1"))
			throw new AssertionError("no session line");
		send("SESID_OK " + level);
		acceptMeter();
		waitFor(() -> c.user_level.equals(level) && c.proc_controls.getComponentCount() > 0);
		return c;
	}

	/** A controller with its screen in a shown 1280x768 window, not connected. */
	static MainContr screen(boolean remote) throws Exception {
		return onEdt(() -> {
			JFrame f = new JFrame();
			JApplet a = new JApplet();
			f.add(a);
			MainContr c = remote ? new MainContr() : new MainContr(f);
			c.ip = "127.0.0.1";
			c.isRemote = remote;
			c.CreatePanels(a);
			c.CreateInfoPanel();
			f.setSize(1280, 768);
			f.setVisible(true);
			return c;
		});
	}

	static <T> T onEdt(Callable<T> job) throws Exception {
		AtomicReference<T> r = new AtomicReference<T>();
		AtomicReference<Exception> ex = new AtomicReference<Exception>();
		SwingUtilities.invokeAndWait(() -> {
			try {
				r.set(job.call());
			} catch (Exception e) {
				ex.set(e);
			}
		});
		if (ex.get() != null)
			throw ex.get();
		return r.get();
	}

	interface Check {
		boolean ok() throws Exception;
	}

	static void waitFor(Check c) throws Exception {
		for (int i = 0; i < 100; i++) {
			if (onEdt(() -> c.ok()))
				return;
			Thread.sleep(50);
		}
		throw new AssertionError("condition not reached");
	}

	/** A mouse press and release in the middle of c, delivered on the event thread later. */
	static void press(Component c) {
		SwingUtilities.invokeLater(() -> click(c, MouseEvent.BUTTON1));
	}

	static void click(Component c, int button) {
		long t = System.currentTimeMillis();
		int x = c.getWidth() / 2, y = c.getHeight() / 2;
		c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, t, 0, x, y, 1, button == MouseEvent.BUTTON3, button));
		c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_RELEASED, t, 0, x, y, 1, button == MouseEvent.BUTTON3, button));
	}

	/** Waits for a shown window of the class and returns it. */
	static <T extends Window> T window(Class<T> k) throws Exception {
		for (int i = 0; i < 100; i++) {
			for (Window w : Window.getWindows())
				if (k.isInstance(w) && w.isShowing())
					return k.cast(w);
			Thread.sleep(50);
		}
		throw new AssertionError("no " + k.getName() + " shown");
	}

	/** The ImgButton with the text inside c. */
	static ImgButton button(Container c, String text) {
		for (Component k : c.getComponents()) {
			if (k instanceof ImgButton && text.equals(k.getName()))
				return (ImgButton) k;
			if (k instanceof Container) {
				ImgButton b = button((Container) k, text);
				if (b != null)
					return b;
			}
		}
		return null;
	}

	public void close() throws Exception {
		for (Window w : Window.getWindows())
			w.dispose();
		if (client != null)
			client.close();
		if (meterClient != null)
			meterClient.close();
		para.close();
		meter.close();
	}
}
