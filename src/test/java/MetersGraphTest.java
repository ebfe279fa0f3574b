import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.util.Hashtable;
import java.util.Set;

import javax.swing.JComponent;

import org.junit.jupiter.api.Test;

/** The meter strip, the graph area and the patch send, through the controller. */
class MetersGraphTest {

	static Object field(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	@SuppressWarnings("unchecked")
	static Set<Object> meters(MainContr c, String id) throws Exception {
		MeterPara mp = c.meter_para_table.get(id);
		return mp == null ? Set.of() : ((Hashtable<Object, Integer>) field(mp, "control_ptr")).keySet();
	}

	static Object meter(MainContr c, String id, Class<?> k) throws Exception {
		for (Object m : meters(c, id))
			if (k.isInstance(m))
				return m;
		return null;
	}

	static boolean shows(MainContr c, String id, Class<?> k, double v) throws Exception {
		Object m = meter(c, id, k);
		return m != null && Math.abs((Double) field(m, "value") - v) < 1e-9;
	}

	/** Meter frames move the strip's level and gain-reduction meters through MeterPara. */
	@Test
	void meterFramesMoveStrip() throws Exception {
		try (TestDevice d = new TestDevice()) {
			MainContr c = d.connect("admin");
			d.sendMeter("in_l -15;agc_lo -5;lim_sh -10");
			TestDevice.waitFor(() -> shows(c, "in_l", LevelMeter.class, 0.75) && shows(c, "agc_lo", SimpleMeter.class, 0.25)
					&& shows(c, "lim_sh", SimpleMeter.class, 0.5));
		}
	}

	/** An observed EQ gain reaches the graph page's curve. */
	@Test
	void eqGainMovesCurve() throws Exception {
		try (TestDevice d = new TestDevice()) {
			MainContr c = d.connect("admin");
			TestDevice.press(c.proc_eq);
			d.nextWith("o sllim_xovr");
			TestDevice.waitFor(() -> c.paraeq != null && c.paraeq.EQGraphOn);
			d.sendFrame("o lo_gain 6");
			TestDevice.waitFor(() -> Math.abs(c.paraeq.M1[0] - 6) < 0.01);
		}
	}

	/** Choosing Analog writes 3 to its select; the device's report moves the patch meter to out_ana. */
	@Test
	void patchSendFollowsOutput() throws Exception {
		try (TestDevice d = new TestDevice()) {
			MainContr c = d.connect("admin");
			TestDevice.press(c.patch_send);
			DropDownWin w = TestDevice.window(DropDownWin.class);
			TestDevice.onEdt(() -> { TestDevice.click(w.lbl[1], 1); return null; });
			assertEquals("w O11hdfm_out_ana_select 3", d.nextWith("w "));
			d.sendFrame("o O11hdfm_out_ana_select 3;o O11hdfm_out_aes1_select 0;o O11hdfm_out_aes2_select 0;"
					+ "o O11hdfm_out_lwr1_select 0;o O11hdfm_out_lwr2_select 0");
			TestDevice.waitFor(() -> meter(c, "out_ana", LevelMeterZoom.class) != null);
			d.sendMeter("out_ana -30;out_aes1 -6");
			TestDevice.waitFor(() -> shows(c, "out_ana", LevelMeterZoom.class, 0.5));
			assertNull(meter(c, "out_aes1", LevelMeterZoom.class));
		}
	}

	/** Levels and gain reductions clamp to 0..1 at both ends; type 15 passes the raw value. */
	@Test
	void typesConvertAndClamp() throws Exception {
		try (TestDevice d = new TestDevice()) {
			MainContr c = TestDevice.screen(true);
			TestDevice.onEdt(() -> {
				c.openBlock(c.proc_dynamic_eq);
				c.meter_para_table.get("in_l").setValue(6, false);
				c.meter_para_table.get("in_r").setValue(-75, false);
				c.meter_para_table.get("agc_lo").setValue(3, false);
				c.meter_para_table.get("agc_ml").setValue(-25, false);
				c.meter_para_table.get("lo_dyneq").setValue(-7.5, false);
				return null;
			});
			assertTrue(shows(c, "in_l", LevelMeter.class, 1) && shows(c, "in_r", LevelMeter.class, 0));
			assertTrue(shows(c, "agc_lo", SimpleMeter.class, 0) && shows(c, "agc_ml", SimpleMeter.class, 1));
			assertEquals(-7.5, c.dyneq.lo_dyneq.getValue());
		}
	}

	/** A gated entry reaches the meter as gated, an ungated one as not. */
	@Test
	void gatedEntryReachesMeter() throws Exception {
		try (TestDevice d = new TestDevice()) {
			MainContr c = d.connect("admin");
			d.sendMeter("agc_hi -10 g;agc_sh -10");
			TestDevice.waitFor(() -> shows(c, "agc_hi", SimpleMeter.class, 0.5) && shows(c, "agc_sh", SimpleMeter.class, 0.5));
			assertEquals(true, field(meter(c, "agc_hi", SimpleMeter.class), "gated"));
			assertEquals(false, field(meter(c, "agc_sh", SimpleMeter.class), "gated"));
		}
	}

	/**
	 * Bars and peaks land where value and offsets put them: an inverted vertical bar reaches its
	 * offset bottom, a top-down bar's peak stays at the peak level, a horizontal bar fills from the left.
	 */
	@Test
	void metersDrawBarsAndPeaks() throws Exception {
		MainContr c = TestDevice.screen(true);
		try {
			TestDevice.onEdt(() -> {
				BufferedImage bg = solid(120, 130, Color.black), level = solid(20, 100, Color.green), h = solid(120, 20, Color.green);
				LevelMeterZoom z = new LevelMeterZoom(c, null, 0, 20, 130, bg, level, level, true, true, 0, 20, false);
				z.setValue(1, false);
				assertEquals(Color.green.getRGB(), paint(z, 20, 130).getRGB(5, 115));
				LevelMeter m = new LevelMeter(c, null, 0, 20, 100, bg, level, level, true, false, 0, 0, true);
				m.setValue(1, false);
				paint(m, 20, 100);
				m.setValue(0, false);
				assertEquals(Color.green.getRGB(), paint(m, 20, 100).getRGB(5, 82));
				MeterBlock b = new MeterBlock(c, bg, bg, 120, 20, "");
				SimpleMeter s = new SimpleMeter(c, null, 1, 120, 20, bg, bg, h, h, false, false, 0, 0);
				b.add(s);
				s.setValue(1, false);
				assertEquals(Color.green.getRGB(), paint(s, 120, 20).getRGB(60, 10));
				return null;
			});
		} finally {
			for (Window w : Window.getWindows())
				w.dispose();
		}
	}

	static BufferedImage solid(int w, int h, Color k) {
		BufferedImage i = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		Graphics g = i.getGraphics();
		g.setColor(k);
		g.fillRect(0, 0, w, h);
		return i;
	}

	static BufferedImage paint(JComponent k, int w, int h) {
		BufferedImage i = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		k.setSize(w, h);
		k.paint(i.getGraphics());
		return i;
	}

	/** Opening another block drops the old page's type-16 entries and unobserves only ids left with no control. */
	@Test
	void rebuildDropsOldPage() throws Exception {
		try (TestDevice d = new TestDevice()) {
			MainContr c = d.connect("admin");
			TestDevice.press(c.proc_eq);
			String u = d.nextWith("u sllim_xovr");
			assertTrue(u.contains("u loagc_mix") && !u.contains("u lo_gain"));
			d.nextWith("o sllim_xovr");
			int n = TestDevice.onEdt(() -> {
				int k = 0;
				for (Para p : c.para_table.values())
					for (Integer t : p.control_ptr.values())
						k += t == 16 ? 1 : 0;
				return k;
			});
			assertEquals(c.curmeterpage_paralist.size(), n);
		}
	}
}
