/*
 * Checks the preset view against the device's list, load, save, delete and error answers. Every
 * test starts from presetView, which drains the connection's start-up frames so that d.next() then
 * returns only what the test causes. The device's answers go in through sendFrame and the lists,
 * labels and windows are read back on the screen.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;

import javax.swing.JComboBox;

import org.junit.jupiter.api.Test;

/** Presets and IO configurations through the preset view and the device's answers. */
class PresetsTest {

	/** Connects, reads every frame Init sends, and opens the preset view. */
	static MainContr presetView(TestDevice d) throws Exception {
		// Reads frames until none comes for 300 ms, so the start-up traffic is gone before the
		// test looks at what the controller sends.
		MainContr c = d.connect("admin");
		while (!d.quiet(300))
			;
		TestDevice.press(c.bt_preset);
		TestDevice.waitFor(() -> TestDevice.button(c.proc_controls, "LOAD") != null);
		return c;
	}

	/**
	 * Looks only at direct children and returns the first match, or null.
	 */
	static <T extends Component> T child(Container w, Class<T> k) {
		for (Component x : w.getComponents())
			if (k.isInstance(x))
				return k.cast(x);
		return null;
	}

	static void click(Button b) throws Exception {
		// AWT Buttons get their action by dispatching an ActionEvent on the event thread, with the
		// label as command.
		TestDevice.onEdt(() -> { b.dispatchEvent(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, b.getLabel())); return null; });
	}

	@Test
	void listsFillFactoryThenUserSortedWithCurrentSelected() throws Exception {
		try (TestDevice d = new TestDevice()) {
			MainContr c = presetView(d);
			// Worked case: factory names [c a B] sort without case to a, B, c and are followed by
			// the sorted user names Ab, Y, so the current preset Ab lands at index 3; IO gives
			// Default, Studio, y, z with Studio at 1.
			d.sendFrame("l P Ab;l I Studio;n P [ c a B ] [ Y Ab ];n I [ Default ] [ z y Studio ]");
			// The IO list is filled by the last part of the frame, so four items there mean the
			// whole frame has been applied.
			TestDevice.waitFor(() -> c.io_list.getItemCount() == 4);
			assertArrayEquals(new String[] { "a", "B", "c", "Ab", "Y" }, c.preset_list.getItems());
			assertEquals(3, c.preset_list.getSelectedIndex());
			assertEquals(3, c.current_preset_idx);
			assertArrayEquals(new String[] { "Default", "Studio", "y", "z" }, c.io_list.getItems());
			assertEquals(1, c.io_list.getSelectedIndex());
			assertEquals(1, c.current_io_idx);
			// a current factory entry's index is its place among the sorted factory names
			d.sendFrame("l P c;l I Default;n P [ c a B ] [ ];n I [ X Default ] [ ]");
			TestDevice.waitFor(() -> c.io_list.getItemCount() == 2);
			assertEquals(2, c.current_preset_idx);
			assertEquals(0, c.current_io_idx);
		}
	}

	@Test
	void loadSendsLoadAndAnswerSetsLabels() throws Exception {
		try (TestDevice d = new TestDevice()) {
			MainContr c = presetView(d);
			d.sendFrame("n P [ AC CHR ] [ ]");
			TestDevice.waitFor(() -> c.preset_list.getItemCount() == 2);
			// Index 1 is CHR, since AC and CHR keep their sorted order.
			TestDevice.onEdt(() -> { c.preset_list.select(1); return null; });
			TestDevice.press(TestDevice.button(c.proc_controls, "LOAD"));
			assertEquals("l P CHR", d.next());
			d.sendFrame("l P CHR;l I Studio");
			TestDevice.waitFor(() -> c.lb_current_preset.getText().equals("CHR") && c.lb_config.getText().equals("Studio"));
		}
	}

	@Test
	void saveAsSendsSaveAndAnswerClosesWindow() throws Exception {
		try (TestDevice d = new TestDevice()) {
			MainContr c = presetView(d);
			TestDevice.press(c.preset_save);
			SaveAsWnd w = TestDevice.window(SaveAsWnd.class);
			// The save button stays disabled while the save window is open.
			assertFalse(c.preset_save.isEnabled());
			TestDevice.onEdt(() -> { child(w, JComboBox.class).setSelectedItem("Mine"); return null; });
			click(child(w, Button.class));
			assertEquals("s P Mine", d.next());
			// A save is followed by a list request so the preset list is refreshed.
			assertEquals("n P", d.next());
			d.sendFrame("s P Mine");
			// The device's save answer closes the window, enables the button again and drops the
			// window reference.
			TestDevice.waitFor(() -> !w.isShowing() && c.preset_save.isEnabled() && c.preset_save_wnd == null);
			assertEquals("Mine", c.lb_current_preset.getText());
		}
	}

	@Test
	void deleteSendsDeleteThenListAndAnswerEndsWait() throws Exception {
		try (TestDevice d = new TestDevice()) {
			MainContr c = presetView(d);
			d.sendFrame("n P [ AC CHR ] [ u2 u1 ]");
			TestDevice.waitFor(() -> c.preset_list.getItemCount() == 4);
			TestDevice.press(TestDevice.button(c.proc_controls, "DELETE"));
			DeleteWnd w = TestDevice.window(DeleteWnd.class);
			assertSame(w, c.preset_delete_wnd);
			// Only user presets are offered for deletion, sorted: [u2 u1] becomes u1, u2.
			assertArrayEquals(new String[] { "u1", "u2" }, w.user_list.getItems());
			TestDevice.onEdt(() -> { w.user_list.select(1); return null; });
			Button b = child(w, Button.class);
			click(b);
			assertEquals("d P u2", d.next());
			assertEquals("n P", d.next());
			// Until the device answers, the window is waiting and its button disabled, so a second
			// delete cannot be sent.
			assertTrue(w.isWaiting() && !b.isEnabled());
			d.sendFrame("d P u2");
			TestDevice.waitFor(() -> !w.isWaiting() && b.isEnabled());
		}
	}

	@Test
	void deleteWithNothingSelectedSendsNothing() throws Exception {
		try (TestDevice d = new TestDevice()) {
			MainContr c = presetView(d);
			d.sendFrame("n P [ CHR ] [ u1 ]");
			TestDevice.waitFor(() -> c.preset_list.getItemCount() == 2);
			TestDevice.press(TestDevice.button(c.proc_controls, "DELETE"));
			DeleteWnd w = TestDevice.window(DeleteWnd.class);
			click(child(w, Button.class));
			// No preset selected means no frame within 500 ms and no waiting state.
			assertTrue(d.quiet(500));
			assertFalse(w.isWaiting());
		}
	}

	@Test
	void errorAnswerOpensMessageWithItsText() throws Exception {
		try (TestDevice d = new TestDevice()) {
			presetView(d);
			d.sendFrame("e MSGERR: a factory preset cannot be deleted");
			MsgWnd m = TestDevice.window(MsgWnd.class);
			assertTrue(TestDevice.onEdt(() -> text(m).contains("a factory preset cannot be deleted")));
		}
	}

	/**
	 * Collects JLabel texts depth-first; a JLabel is itself a Container, so its children are
	 * searched too.
	 */
	static String text(Container c) {
		StringBuilder b = new StringBuilder();
		for (Component x : c.getComponents()) {
			if (x instanceof javax.swing.JLabel)
				b.append(((javax.swing.JLabel) x).getText());
			if (x instanceof Container)
				b.append(text((Container) x));
		}
		return b.toString();
	}
}
