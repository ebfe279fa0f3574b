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
			TestDevice.onEdt(() -> { s.IncVal(1); return null; });
			assertEquals("w wbagc_drive 5.0", d.nextWith("w "));
		}
	}
}
