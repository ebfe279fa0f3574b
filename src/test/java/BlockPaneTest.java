import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;

import org.junit.jupiter.api.Test;

/** Opening a processing block and changing a parameter, through the controller. */
class BlockPaneTest {

	static <T> T control(MainContr c, Class<T> k, String id) throws Exception {
		return TestDevice.onEdt(() -> {
			for (Component x : c.proc_controls.getComponents())
				if (k.isInstance(x) && id.equals(k.getMethod("getParaId").invoke(x)))
					return k.cast(x);
			return null;
		});
	}

	@Test
	void openBlockShowsValueAndWritesChange() throws Exception {
		try (TestDevice d = new TestDevice()) {
			MainContr c = d.connect("admin");
			d.nextWith("o wbagc_drive");
			TestDevice.press(c.proc_wbagc);
			assertTrue(d.nextWith("o wbagc_drive").contains("o wbagc_gate_thresh"));
			d.sendFrame("o wbagc_drive 4.5");
			ParaSlider s = control(c, ParaSlider.class, "wbagc_drive");
			TestDevice.waitFor(() -> (Double) MetersGraphTest.field(s, "value_to_send") == 4.5);
			TestDevice.onEdt(() -> { s.IncVal(1); return null; });
			assertEquals("w wbagc_drive 5.0", d.nextWith("w "));
		}
	}

	/**
	 * Steps at the ends of a slider's mapping: the limiter's release offset runs from 1.5 at -5
	 * down to 0.5 at 5 (the other way round from its attack), so a step down from 5 writes more than
	 * 0.5, and a mapped slider starting above 0 stops at its last entry.
	 */
	@Test
	void sliderStepsFollowTheirMapping() throws Exception {
		try (TestDevice d = new TestDevice()) {
			MainContr c = d.connect("admin");
			TestDevice.press(c.proc_overall_lim);
			d.nextWith("o lim_release");
			d.sendFrame("o lim_release 0.5");
			ParaSlider r = control(c, ParaSlider.class, "lim_release");
			TestDevice.waitFor(() -> (Double) MetersGraphTest.field(r, "value_to_send") == 5);
			TestDevice.onEdt(() -> { r.DecVal(1); return null; });
			assertEquals(1.5 * Math.pow(1 / 3.0, 0.95), Double.parseDouble(d.nextWith("w lim_release").substring(14)), 1e-6);
			TestDevice.onEdt(() -> {
				ParaSlider s = new ParaSlider(c, "Mode", "Mode", 1, 3, 1, 0, "", "t_mode", null, false);
				for (int i = 1; i <= 3; i++)
					s.addMappingPair("m" + i, Integer.toString(i * 10));
				s.setValue(30);
				s.IncVal(1);
				return null;
			});
			assertEquals("w t_mode 30", d.nextWith("w "));
		}
	}
}
