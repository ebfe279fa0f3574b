/*
 * Drives the controller's login, session, lock and style steps against a TestDevice that the test
 * scripts line by line: each test reads what the controller sends and answers as the device. Calls
 * that wait for the device's answer run off the test thread (supplyAsync or invokeLater), so the
 * test can play the device meanwhile. local and frontPanel build a screen aimed at the device's
 * ports, session adds a full admin login, and lock, unlock and find reach the lock panel's
 * controls.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.image.BufferedImage;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.CompletableFuture;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** The front panel against the test's own device; h hangs up first so a failed test frees a waiting event thread. */
class FrontPanelTest {

	/**
	 * Builds an unconnected screen and points it at the device: the meter port is always the
	 * parameter port plus one, matching TestDevice's pair of listeners.
	 */
	static MainContr local(TestDevice d) throws Exception {
		MainContr c = TestDevice.screen(false);
		c.para_port = d.port;
		c.meter_port = d.port + 1;
		TestDevice.onEdt(() -> { c.getUserLevels(); return null; });
		return c;
	}

	/** A front panel in session s1 at level admin with the device. */
	static MainContr session(TestDevice d) throws Exception {
		// Order matters: Init sends the session id on the parameter connection, the device must
		// answer SESID_OK before the controller opens the meter connection, which acceptMeter then
		// takes.
		MainContr c = local(d);
		TestDevice.onEdt(() -> { c.Init("s1"); return null; });
		d.accept();
		d.readLine();
		d.send("SESID_OK admin");
		d.acceptMeter();
		return c;
	}

	/**
	 * Depth-first search in component order; returns the first match anywhere below c, or null
	 * when none exists.
	 */
	static <T extends Component> T find(Container c, Class<T> k) {
		for (Component x : c.getComponents()) {
			if (k.isInstance(x))
				return k.cast(x);
			T r = x instanceof Container ? find((Container) x, k) : null;
			if (r != null)
				return r;
		}
		return null;
	}

	static void lock(MainContr c) throws Exception {
		TestDevice.onEdt(() -> { c.initLockedMode(false); return null; });
	}

	static void unlock(MainContr c) {
		TestDevice.press(TestDevice.button(c.mainApplet.getContentPane(), "UNLOCK"));
	}

	@Test
	void autoLoginThenInitJoinsTheSession() throws Exception {
		try (TestDevice d = new TestDevice()) {
			MainContr c = local(d);
			// autoLogin blocks until the device answers, so it runs on a pool thread; any
			// exception turns into "failed" so the assertion below shows it.
			CompletableFuture<String> id = CompletableFuture.supplyAsync(() -> {
				try { return c.autoLogin("admin", "secret"); } catch (Exception e) { return "failed"; }
			});
			d.accept();
			assertEquals("LOGIN admin secret", d.readLine());
			d.send("SESID s7");
			assertEquals("s7", id.get());
			TestDevice.onEdt(() -> { c.Init("s7"); return null; });
			assertEquals("SESID s7", d.readLine());
			d.send("SESID_OK admin");
			// The meter connection opens with the same session id line; acceptMeter returns that
			// first line.
			assertEquals("SESID s7", d.acceptMeter());
			TestDevice.waitFor(() -> c.user_level.equals("admin") && c.user_level_idx == 1);
		}
	}

	/** A refused password shows the message and stays locked; the right one typed on the keyboard connects. */
	@Test
	void lockPanelUnlocksOnlyWithTheRightPassword() throws Exception {
		try (TestDevice d = new TestDevice(); AutoCloseable h = () -> d.client.close()) {
			MainContr c = local(d);
			lock(c);
			assertFalse(c.proc_wbagc.isEnabled());
			assertFalse(c.bt_basic.isEnabled());
			unlock(c);
			d.accept();
			// The lock panel starts at level factory with an empty password, hence the trailing
			// space.
			assertEquals("LOGIN factory ", d.readLine());
			d.send("SESID_ERR");
			MsgWnd m = TestDevice.window(MsgWnd.class);
			TestDevice.press(TestDevice.button(m.getContentPane(), "OK"));
			TestDevice.waitFor(() -> !m.isShowing());
			assertFalse(c.proc_wbagc.isEnabled());
			// Pressing the password field opens the on-screen keyboard; keys a, b, 1 then OK fill
			// the field with "ab1".
			TestDevice.press(find(c.mainApplet.getContentPane(), ImgTextField.class));
			Keyboard k = TestDevice.window(Keyboard.class);
			for (String key : new String[] { "a", "b", "1", "OK" })
				TestDevice.press(TestDevice.button(k.getContentPane(), key));
			TestDevice.waitFor(() -> !k.isShowing());
			unlock(c);
			assertEquals("LOGIN factory ab1", d.readLine());
			d.send("SESID s1");
			assertEquals("SESID s1", d.readLine());
			d.send("SESID_OK factory");
			d.acceptMeter();
			TestDevice.waitFor(() -> c.proc_wbagc.isEnabled() && c.bt_basic.isEnabled() && c.user_level.equals("factory")
					&& TestDevice.button(c.mainApplet.getContentPane(), "UNLOCK") == null);
			// After unlocking, the observe frame that contains in_source also asks for
			// fp_auto_lock.
			assertTrue(d.nextWith("o in_source").contains("o fp_auto_lock"));
		}
	}

	/** The state file's login: a level with no password is tried with an empty one and, refused, locks; a connection failure locks too. */
	@Test
	void stateFileLoginLocksWhenRefusedOrUnreachable() throws Exception {
		Path f = Path.of("/var/state/omnia/fpstate");
		// The state file sits at a fixed system path, so its old content is kept here and
		// restored, or the file deleted, in the finally block.
		byte[] old = Files.exists(f) ? Files.readAllBytes(f) : null;
		Files.createDirectories(f.getParent());
		int closed;
		// Binding to port 0 and closing at once yields a port with no listener, so a later connect
		// to it fails.
		try (ServerSocket s = new ServerSocket(0)) {
			closed = s.getLocalPort();
		}
		try (TestDevice d = new TestDevice(); AutoCloseable h = () -> d.client.close()) {
			Files.writeString(f, "admin\n");
			TheApplet a = frontPanel(d.port);
			// checkFPstate waits for the login answer, so it is queued on the event thread while
			// this thread plays the device.
			SwingUtilities.invokeLater(a::checkFPstate);
			d.accept();
			assertEquals("LOGIN admin ", d.readLine());
			d.send("SESID_ERR");
			TestDevice.waitFor(() -> TestDevice.button(a.getContentPane(), "UNLOCK") != null && !a.mainCntr.proc_wbagc.isEnabled());
			Files.writeString(f, "admin secret\n");
			TheApplet b = frontPanel(closed);
			// Against the port with no listener, the connect fails and checkFPstate returns with
			// the lock panel shown.
			TestDevice.onEdt(() -> { b.checkFPstate(); return null; });
			assertNotNull(TestDevice.button(b.getContentPane(), "UNLOCK"));
		} finally {
			if (old != null)
				Files.write(f, old);
			else
				Files.delete(f);
		}
	}

	/** A front panel as TheApplet.init sets it up, on the given parameter port. */
	static TheApplet frontPanel(int port) throws Exception {
		return TestDevice.onEdt(() -> {
			JFrame fr = new JFrame();
			TheApplet a = new TheApplet();
			fr.add(a);
			a.mainCntr = new MainContr(fr);
			a.mainCntr.ip = "127.0.0.1";
			a.mainCntr.para_port = port;
			a.mainCntr.meter_port = port + 1;
			fr.setSize(1280, 768);
			fr.setVisible(true);
			return a;
		});
	}

	/** A never-finalized style asks: HDFM with G-Force finalizes 1 1 0 1; Cancel sends nothing. */
	@Test
	void neverFinalizedStyleAsksAndFinalizes() throws Exception {
		try (TestDevice d = new TestDevice(); AutoCloseable h = () -> d.client.close()) {
			MainContr c = local(d);
			// getStyles waits for the device's STYLES answer, so it is queued rather than run
			// through onEdt.
			SwingUtilities.invokeLater(c::getStyles);
			d.accept();
			assertEquals("STYLES", d.readLine());
			d.send("STYLES_NONE");
			FinalizeWnd w = TestDevice.window(FinalizeWnd.class);
			TestDevice.press(TestDevice.button(w.panel, "HDFM"));
			assertEquals("FINALIZE 1 1 0 1", d.readLine());
			TestDevice.waitFor(() -> c.isFM && c.isHD && c.isGForce && !c.isDeClipper);
			SwingUtilities.invokeLater(c::getStyles);
			assertEquals("STYLES", d.readLine());
			d.send("STYLES_NONE");
			FinalizeWnd w2 = TestDevice.window(FinalizeWnd.class);
			TestDevice.press(TestDevice.button(w2.panel, "Cancel"));
			// With Cancel, nothing reaches the device within 300 ms.
			assertTrue(d.quiet(300));
		}
	}

	@Test
	void levelPickedInTheDropDownLogsIn() throws Exception {
		try (TestDevice d = new TestDevice(); AutoCloseable h = () -> d.client.close()) {
			MainContr c = local(d);
			lock(c);
			TestDevice.press(find(c.mainApplet.getContentPane(), DropDown.class));
			DropDownWin w = TestDevice.window(DropDownWin.class);
			// lbl[2] of the level drop-down is lessee, as the LOGIN line shows; the password stays
			// empty.
			TestDevice.onEdt(() -> { TestDevice.click(w.lbl[2], 1); return null; });
			unlock(c);
			d.accept();
			assertEquals("LOGIN lessee ", d.readLine());
			d.send("SESID s2");
			assertEquals("SESID s2", d.readLine());
		}
	}

	/** Ten idle minutes turn the backlight off; they lock and disconnect only with auto lock on. */
	@Test
	void idleCountLocksOnlyWithAutoLock() throws Exception {
		try (TestDevice d = new TestDevice()) {
			MainContr c = session(d);
			TestDevice.onEdt(() -> { for (int i = 0; i < 10; i++) c.backLightTick(); return null; });
			assertFalse(c.back_light_on);
			assertTrue(c.proc_wbagc.isEnabled() && c.isPara_connected());
			d.sendFrame("o fp_auto_lock 1");
			TestDevice.waitFor(() -> c.fp_auto_lock_on);
			// bl_off_time is reset so the ten ticks count a fresh idle spell, now with auto lock
			// on.
			TestDevice.onEdt(() -> { c.bl_off_time = 0; for (int i = 0; i < 10; i++) c.backLightTick(); return null; });
			assertFalse(c.proc_wbagc.isEnabled() || c.isPara_connected());
			assertNotNull(TestDevice.button(c.mainApplet.getContentPane(), "UNLOCK"));
			// Reads until the controller closes the parameter connection, which ends the stream
			// with null.
			while (d.readLine() != null)
				;
		}
	}

	/** The yellow banner pixels on screen in a strip of the applet that the failure banner crosses, clear of the controls. */
	static int bannerPixels(MainContr c) throws Exception {
		Point p = c.mainApplet.getLocationOnScreen();
		// Needs a real display: Robot captures a 480 by 70 strip at offset (700, 330) inside the
		// applet.
		BufferedImage img = new Robot().createScreenCapture(new Rectangle(p.x + 700, p.y + 330, 480, 70));
		int n = 0;
		for (int x = 0; x < img.getWidth(); x++)
			for (int y = 0; y < img.getHeight(); y++) {
				int v = img.getRGB(x, y), r = v >> 16 & 255, g = v >> 8 & 255, b = v & 255;
				// Counts yellowish pixels: red above 80, green within 30 of red, blue under half
				// of red; for example (200, 190, 50) counts, since 10 is under 30 and 50 under
				// 100.
				if (r > 80 && Math.abs(r - g) < 30 && b < r / 2)
					n++;
			}
		return n;
	}

	/** The device's failover state shows the failure banner over the front panel's applet and clears it. */
	@Test
	void failoverBannerShowsAndClears() throws Exception {
		try (TestDevice d = new TestDevice()) {
			MainContr c = session(d);
			// Waits for the first pane to be built and for no banner, so the counts below start
			// from a clear screen.
			TestDevice.waitFor(() -> c.proc_controls.getComponentCount() > 0);
			TestDevice.waitFor(() -> bannerPixels(c) == 0);
			d.sendFrame("o in_failover_state 1");
			TestDevice.waitFor(() -> bannerPixels(c) > 500);
			d.sendFrame("o in_failover_state 0");
			TestDevice.waitFor(() -> bannerPixels(c) == 0);
		}
	}
}
