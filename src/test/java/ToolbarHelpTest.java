import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** The toolbar, the help window, the info bar's switches and the glass pane's banners. */
class ToolbarHelpTest {

	static <T> T ctl(Container root, Class<T> k, String id) throws Exception {
		for (Component x : root.getComponents()) {
			if (k.isInstance(x) && id.equals(k.getMethod("getParaId").invoke(x)))
				return k.cast(x);
			if (x instanceof Container) {
				T t = ctl((Container) x, k, id);
				if (t != null)
					return t;
			}
		}
		return null;
	}

	static Container toolbar(MainContr c) {
		for (Component x : c.mainApplet.getContentPane().getComponents())
			if (x.getY() == 710)
				return (Container) x;
		return null;
	}

	/** Right-clicks the control, checks the menu's entry and presses it. */
	static void menu(MainContr c, Component k, String entry) throws Exception {
		TestDevice.onEdt(() -> {
			TestDevice.click(k, MouseEvent.BUTTON3);
			O11Button b = c.right_menu.lbl[0];
			assertEquals(entry, b.getText());
			TestDevice.click(b, MouseEvent.BUTTON1);
			return null;
		});
	}

	/** Drags a switch's thumb from x0 to x1, later on the event thread (it may open a modal dialog). */
	static void drag(Component s, int x0, int x1) {
		SwingUtilities.invokeLater(() -> {
			long t = System.currentTimeMillis();
			s.dispatchEvent(new MouseEvent(s, MouseEvent.MOUSE_PRESSED, t, 0, x0, 30, 1, false, 1));
			s.dispatchEvent(new MouseEvent(s, MouseEvent.MOUSE_DRAGGED, t, 0, x1, 30, 0, false, 1));
			s.dispatchEvent(new MouseEvent(s, MouseEvent.MOUSE_RELEASED, t, 0, x1, 30, 1, false, 1));
		});
	}

	static void controls(Container root, Container skip, List<Component> ks) {
		for (Component x : root.getComponents())
			if (x instanceof ParaSlider || x instanceof ParaOnOff || x instanceof ParaDropDown)
				ks.add(x);
			else if (x instanceof Container && x != skip)
				controls((Container) x, skip, ks);
	}

	static List<String> cmds(String frame) {
		return Arrays.asList(frame.split(";"));
	}

	/** Send to Toolbar observes the twin, which writes the same parameter; Remove unobserves only an id left with no control, and twins stay across blocks. */
	@Test
	void sendToToolbarThenRemove() throws Exception {
		try (TestDevice d = new TestDevice()) {
			MainContr c = d.connect("admin");
			d.nextWith("o wbagc_attack");
			ParaSlider s = ctl(c.proc_controls, ParaSlider.class, "wbagc_attack");
			menu(c, s, "Send to Toolbar");
			assertEquals("o wbagc_attack", d.nextWith("wbagc_attack"));
			ParaSlider t = ctl(toolbar(c), ParaSlider.class, "wbagc_attack");
			TestDevice.onEdt(() -> { s.IncVal(1); return null; });
			String w = d.nextWith("w ");
			assertTrue(w.startsWith("w wbagc_attack "));
			TestDevice.onEdt(() -> { t.IncVal(1); return null; });
			assertEquals(w, d.nextWith("w "));
			menu(c, t, "Remove");
			assertTrue(d.quiet(300));
			assertNull(ctl(toolbar(c), ParaSlider.class, "wbagc_attack"));
			menu(c, s, "Send to Toolbar");
			assertEquals("o wbagc_attack", d.nextWith("wbagc_attack"));
			TestDevice.press(c.proc_lo_agc);
			assertFalse(cmds(d.nextWith("u ")).contains("u wbagc_attack"));
			ParaSlider t2 = ctl(toolbar(c), ParaSlider.class, "wbagc_attack");
			menu(c, t2, "Remove");
			assertEquals("u wbagc_attack", d.nextWith("wbagc_attack"));
			assertNull(c.para_table.get("wbagc_attack"));
		}
	}

	/** The toolbar takes a parameter once and no more than eight controls. */
	@Test
	void toolbarRefusesDuplicateAndNinth() throws Exception {
		try (TestDevice d = new TestDevice()) {
			MainContr c = d.connect("admin");
			while (!d.quiet(300))
				;
			List<Component> ks = new ArrayList<Component>();
			TestDevice.onEdt(() -> { controls(c.mainApplet.getContentPane(), toolbar(c), ks); return null; });
			assertTrue(ks.size() >= 9);
			TestDevice.onEdt(() -> {
				for (Component k : ks.subList(0, 9))
					for (int i = 0; i < 2; i++)
						if (k instanceof ParaSlider)
							c.addControltoToolbar((ParaSlider) k);
						else if (k instanceof ParaOnOff)
							c.addControltoToolbar((ParaOnOff) k);
						else
							c.addControltoToolbar((ParaDropDown) k);
				return null;
			});
			Set<String> fs = new HashSet<String>();
			for (int i = 0; i < 8; i++) {
				String f = d.next();
				assertTrue(f.startsWith("o ") && fs.add(f));
			}
			assertTrue(d.quiet(300));
			assertEquals(8, toolbar(c).getComponentCount());
		}
	}

	/** Help opens the window with the title and text of the current control's line. */
	@Test
	void helpShowsCurrentControlsLine() throws Exception {
		try (TestDevice d = new TestDevice()) {
			MainContr c = d.connect("admin");
			d.nextWith("o wbagc_drive");
			ParaSlider s = ctl(c.proc_controls, ParaSlider.class, "wbagc_drive");
			TestDevice.onEdt(() -> { TestDevice.click(s, MouseEvent.BUTTON3); return null; });
			TestDevice.press(c.bt_help);
			HelpWindow h = TestDevice.window(HelpWindow.class);
			assertEquals("Drive", h.lbl_title.getText());
			assertTrue(h.lbl_txt.getText().contains(">Sets the drive into the wide band AGC, from -12 to 12 dB in steps of 0.5 dB.<"));
		}
	}

	/** Help's key match takes the first line starting with the key; with no current control nothing opens. */
	@Test
	void helpKeyMatchTakesFirstLine() throws Exception {
		MainContr c = TestDevice.screen(true);
		try {
			TestDevice.onEdt(() -> {
				String[][] cases = { { "mbagc_sync", "Sync" }, { "mbagc_sync_mode", "Sync Master" }, { "wbagc_", "Engage" } };
				for (String[] k : cases) {
					c.current_para = k[0];
					assertEquals(k[1], new HelpWindow(c).title);
				}
				c.current_para = null;
				TestDevice.click(c.bt_help, MouseEvent.BUTTON1);
				assertNull(c.helpwin);
				return null;
			});
			for (Window w : Window.getWindows())
				assertFalse(w instanceof HelpWindow && w.isShowing());
		} finally {
			for (Window w : Window.getWindows())
				w.dispose();
		}
	}

	/** Bypass on asks first: OK writes 1.0 and the echo sets bypass mode, Cancel writes 0.0. */
	@Test
	void bypassAsks() throws Exception {
		try (TestDevice d = new TestDevice()) {
			MainContr c = d.connect("admin");
			ParaOnOff s = ctl(c.mainApplet.getContentPane(), ParaOnOff.class, "overall_proc_bypass");
			String[][] runs = { { "OK", "1.0" }, { "Cancel", "0.0" } };
			for (String[] r : runs) {
				drag(s, 20, 100);
				MsgWnd w = TestDevice.window(MsgWnd.class);
				TestDevice.press(TestDevice.button(w, r[0]));
				assertEquals("w overall_proc_bypass " + r[1], d.nextWith("w "));
				TestDevice.waitFor(() -> !w.isShowing());
			}
			d.sendFrame("o overall_proc_bypass 1");
			TestDevice.waitFor(() -> c.bypass_mode);
		}
	}

	/** The failover switch writes -20 on and -144 off, and shows -20 as on and -144 as off. */
	@Test
	void failoverSwitchLevels() throws Exception {
		try (TestDevice d = new TestDevice()) {
			MainContr c = d.connect("admin");
			ParaOnOff s = ctl(c.mainApplet.getContentPane(), ParaOnOff.class, "in_failover_rel_lvl");
			drag(s, 20, 100);
			assertEquals("w in_failover_rel_lvl -20.0", d.nextWith("w "));
			d.sendFrame("o in_failover_rel_lvl -20");
			int knob = c.loadImage("switch_button.png").getRGB(12, 10);
			TestDevice.waitFor(() -> paint(s).getRGB(114, 42) == knob);
			drag(s, 100, 20);
			assertEquals("w in_failover_rel_lvl -144.0", d.nextWith("w "));
			d.sendFrame("o in_failover_rel_lvl -144");
			TestDevice.waitFor(() -> paint(s).getRGB(26, 42) == knob);
		}
	}

	/** in_failover_state 1 sets input_failed and the glass pane paints the banner; 0 clears it. */
	@Test
	void failureBanner() throws Exception {
		try (TestDevice d = new TestDevice()) {
			MainContr c = d.connect("admin");
			Component g = c.mainApplet.getGlassPane();
			assertTrue(g instanceof GlassPane && g.isVisible());
			d.sendFrame("o in_failover_state 1");
			TestDevice.waitFor(() -> c.input_failed);
			assertTrue(TestDevice.onEdt(() -> painted(paint(g), 300)));
			d.sendFrame("o in_failover_state 0");
			TestDevice.waitFor(() -> !c.input_failed);
			assertFalse(TestDevice.onEdt(() -> painted(paint(g), 300)));
			// a banner painted after the factory one still shows
			d.sendFrame("o overall_proc_bypass 1");
			TestDevice.waitFor(() -> c.bypass_mode);
			assertTrue(TestDevice.onEdt(() -> { c.isFactory = true; return painted(paint(g), 60); }));
		}
	}

	static BufferedImage paint(Component k) {
		BufferedImage i = new BufferedImage(1280, 768, BufferedImage.TYPE_INT_ARGB);
		k.paint(i.getGraphics());
		return i;
	}

	/** Whether anything is painted in the 120 rows from y0. */
	static boolean painted(BufferedImage i, int y0) {
		for (int y = y0; y < y0 + 120; y++)
			for (int x = 0; x < 1280; x++)
				if ((i.getRGB(x, y) >>> 24) != 0)
					return true;
		return false;
	}
}
