/*
 * Checks rules the controller keeps while building panes and talking to the device: an altered
 * frame is not applied, a command list goes out as one frame and an empty list sends nothing, the
 * patch send clears the shown output before setting the chosen one, and session levels disable
 * controls. Each test connects through TestDevice and reads back the frames the controller writes.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.junit.jupiter.api.Test;

/** The rules the build of the screen and its connection rest on. */
class BuildRulesTest {

	/**
	 * Presses the block button, then collects on the event thread the parameter controls of five
	 * kinds now in proc_controls; labels and images are left out.
	 */
	static List<Component> open(MainContr c, ImgButton block) throws Exception {
		TestDevice.press(block);
		return TestDevice.onEdt(() -> {
			List<Component> r = new ArrayList<Component>();
			for (Component x : c.proc_controls.getComponents())
				if (x instanceof ParaSlider || x instanceof ParaOnOff || x instanceof ParaDropDown
						|| x instanceof RadioButton || x instanceof DivDelay)
					r.add(x);
			return r;
		});
	}

	@Test
	void wrongChecksumDroppedRightApplied() throws Exception {
		try (TestDevice d = new TestDevice()) {
			MainContr c = d.connect("admin");
			String bad = TestDevice.frame("X", "o preset_protection_group BAD");
			// Keeps the frame up to its last space and replaces the last field with 1, so the
			// frame no longer arrives as it was framed.
			d.send(bad.substring(0, bad.lastIndexOf(' ') + 1) + "1");
			d.sendFrame("o preset_protection_mode M");
			// Once the later, intact frame has taken effect, the altered one has had its chance to
			// be handled, so the empty label shows it was dropped.
			TestDevice.waitFor(() -> "M".equals(c.preset_protection_mode));
			assertEquals("", TestDevice.onEdt(() -> c.lb_prot_group.getText()));
		}
	}

	@Test
	void commandListMakesOneFrameEmptyListNone() throws Exception {
		try (TestDevice d = new TestDevice()) {
			MainContr c = d.connect("admin");
			TestDevice.onEdt(() -> {
				c.sendCommand('u', new Vector<String>(Arrays.asList("x1", "x2")));
				c.sendCommand('u', new Vector<String>());
				c.sendCommand('n', "P");
				return null;
			});
			// The two-entry list arrives as one frame joined by ";"; the empty list adds no frame,
			// so the next frame is the "n P" command.
			assertEquals("u x1;u x2", d.nextWith("u x1"));
			assertEquals("n P", d.next());
		}
	}

	/** Patch send: the chosen entry gets 3 and the shown one 0; Off writes 0 to every entry. */
	@Test
	void patchSendWritesChosenAndClearsShown() throws Exception {
		try (TestDevice d = new TestDevice()) {
			MainContr c = d.connect("admin");
			String[] ids = { "ana", "aes1", "aes2", "lwr1", "lwr2" };
			StringBuilder f = new StringBuilder();
			for (String id : ids)
				f.append(f.length() > 0 ? ";" : "").append("o O11hdfm_out_" + id + "_select " + (id.equals("aes1") ? 3 : 0));
			d.sendFrame(f.toString());
			TestDevice.waitFor(() -> c.meter_para_table.containsKey("out_aes1"));
			TestDevice.press(c.patch_send);
			DropDownWin w = TestDevice.window(DropDownWin.class);
			// aes1, the select set to 3, is shown at index 2; lbl[4] is the lwr1 entry, as the
			// writes below show.
			assertEquals(2, w.cur_idx);
			TestDevice.press(w.lbl[4]);
			// The shown entry is cleared before the chosen one gets its 3.
			assertEquals("w O11hdfm_out_aes1_select 0", d.nextWith("w "));
			assertEquals("w O11hdfm_out_lwr1_select 3", d.next());
			TestDevice.press(c.patch_send);
			TestDevice.press(TestDevice.window(DropDownWin.class).lbl[0]);
			for (String id : ids)
				assertEquals("w O11hdfm_out_" + id + "_select 0", d.nextWith("w "));
		}
	}

	/** readonly disables every control of every pane in both modes; lessee only the composite levels. */
	@Test
	void sessionLevelsDisableControls() throws Exception {
		try (TestDevice d = new TestDevice()) {
			MainContr c = d.connect("readonly");
			c.isHD = true;
			int n = 0;
			for (ImgButton mode : new ImgButton[] { c.bt_basic, c.bt_advanced }) {
				TestDevice.press(mode);
				// Every sibling of proc_wbagc is taken as a block button, so the cast needs all of
				// them to be ImgButton.
				for (Component b : c.proc_wbagc.getParent().getComponents())
					for (Component x : open(c, (ImgButton) b)) {
						assertFalse(x.isEnabled(), b.getName() + " " + x);
						n++;
					}
			}
			// Guards against the loops passing with no controls found.
			assertTrue(n > 100);
		}
		try (TestDevice d = new TestDevice()) {
			MainContr c = d.connect("lessee");
			List<Component> k = open(c, c.out_composite);
			// The composite block builds 7 controls; for lessee only the comp_out_lvl ones are
			// disabled.
			assertEquals(7, k.size());
			for (Component x : k) {
				String id = (String) x.getClass().getMethod("getParaId").invoke(x);
				assertEquals(!id.startsWith("comp_out_lvl"), x.isEnabled(), id);
			}
		}
	}
}
