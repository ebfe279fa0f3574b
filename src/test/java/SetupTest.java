/*
 * Checks the setup view: the routing page reads channels from a routing server run by the test on
 * port 93 and writes changes back to it as SRC and DST blocks, and the SNMP page and keyboard
 * write or fill their fields. Routing serves canned SRC and DST replies and records each
 * connection's lines, which sent() searches afterwards. setup opens the view, and all, block and
 * text read and set its fields from any thread by going through the event thread.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Window;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

/** The setup view: routing page against a routing server of the test's own, SNMP page, keyboard. */
class SetupTest {

	/** Routing-control server on port 93: answers SRC and DST, keeps each connection's lines. */
	static class Routing implements AutoCloseable {
		/**
		 * The controller connects to a fixed port, so this socket must take port 93 rather than a
		 * free one.
		 */
		final ServerSocket ss = new ServerSocket();
		final List<List<String>> got = new CopyOnWriteArrayList<>();
		final List<Socket> socks = new CopyOnWriteArrayList<>();
		/**
		 * The DST reply the server sends; tests may replace it before the controller reads it.
		 */
		volatile String dst = "DST 118 NAME:\"C\" ADDR:\"239.192.0.9 <r>\" NCHN:2\r\nDST 119 NAME:\"D\" ADDR:\"255.255.255.255 <r>\" NCHN:2\r\n";
		/** Replies end without END and the connection closes. */
		volatile boolean cut;

		Routing() throws Exception {
			ss.setReuseAddress(true);
			// A socket from an earlier test may still hold the port, so binding is retried up to
			// 50 times, 100 ms apart, about five seconds, before giving up.
			for (int i = 0;; i++)
				try {
					ss.bind(new InetSocketAddress("127.0.0.1", 93));
					break;
				} catch (java.net.BindException e) {
					if (i == 50)
						throw e;
					Thread.sleep(100);
				}
			// Accepts connections until close() closes the server socket; the exception that
			// follows ends this thread.
			new Thread(() -> {
				try {
					while (true) {
						Socket s = ss.accept();
						socks.add(s);
						new Thread(() -> serve(s)).start();
					}
				} catch (Exception e) {
				}
			}).start();
		}

		void serve(Socket s) {
			List<String> l = new CopyOnWriteArrayList<>();
			got.add(l);
			try {
				BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
				OutputStream out = s.getOutputStream();
				for (String x; (x = in.readLine()) != null;) {
					// Lines are kept trimmed, so sent() compares without the CR of CRLF.
					l.add(x.trim());
					String a = x.trim().equals("SRC")
							? "SRC 85 PSNM:\"A\" RTPE:1 RTPP:12 RTPA:\"239.192.1.2\"\r\nSRC 86 PSNM:\"B\" RTPE:0 RTPP:240 RTPA:\"239.192.0.7\"\r\n"
							: x.trim().equals("DST") ? dst : null;
					// Any line other than SRC and DST is recorded but gets no reply.
					if (a != null)
						out.write(("BEGIN\r\n" + a + (cut ? "" : "END\r\n")).getBytes());
					// With cut set, the reply has no END line and the socket closes, so the reader
					// meets end of stream instead.
					if (a != null && cut)
						s.close();
				}
			} catch (Exception e) {
			}
		}

		/**
		 * True when any one connection contains the given lines one after another; the copy gives
		 * a stable snapshot while serve threads keep adding.
		 */
		boolean sent(String... lines) {
			for (List<String> l : got)
				if (Collections.indexOfSubList(new ArrayList<>(l), List.of(lines)) >= 0)
					return true;
			return false;
		}

		public void close() throws Exception {
			ss.close();
			// Closing the accepted sockets ends their serve threads, which are blocked in
			// readLine.
			for (Socket s : socks)
				s.close();
		}
	}

	static MainContr setup(TestDevice d) throws Exception {
		MainContr c = d.connect("admin");
		TestDevice.press(TestDevice.button(c.mainApplet.getContentPane(), "SETUP"));
		// Four text fields mark the routing page as built with the server's answer.
		TestDevice.waitFor(() -> c.setup_pane.isVisible() && all(c, ImgTextField.class).size() == 4);
		return c;
	}

	static <T> List<T> all(MainContr c, Class<T> k) throws Exception {
		Callable<List<T>> j = () -> {
			List<T> l = new ArrayList<>();
			for (Component x : c.setup_pane.getComponents())
				if (k.isInstance(x) && (k != ImgButton.class || "APPLY".equals(x.getName())))
					l.add(k.cast(x));
			return l;
		};
		// Runs directly when already on the event thread, such as inside waitFor's condition,
		// instead of queuing to itself.
		return EventQueue.isDispatchThread() ? j.call() : TestDevice.onEdt(j);
	}

	static String block(MainContr c) throws Exception {
		return TestDevice.onEdt(() -> {
			String s = "";
			// Every child of livewire_block is cast to O11Label; the texts are joined with ";".
			for (Component x : c.livewire_block.getComponents())
				s += ((O11Label) x).getText() + ";";
			return s;
		});
	}

	static void text(ImgTextField f, String t) throws Exception {
		TestDevice.onEdt(() -> { f.setText(t); return null; });
	}

	@Test
	void routingPageShowsAnswerAndApplySendsSources() throws Exception {
		try (Routing r = new Routing(); TestDevice d = new TestDevice()) {
			MainContr c = setup(d);
			List<ImgTextField> f = all(c, ImgTextField.class);
			List<CheckBox> en = all(c, CheckBox.class);
			assertEquals("258 7 9 0", f.get(0).getText() + " " + f.get(1).getText() + " " + f.get(2).getText() + " " + f.get(3).getText());
			// The enable boxes follow RTPE: source 85 has 1, source 86 has 0.
			assertTrue(en.get(0).isPressed() && !en.get(1).isPressed());
			assertTrue(block(c).contains("LW Out 1: 258 on;LW In 1: 9;LW Out 2: 7 off"), block(c));
			text(f.get(0), "1030");
			TestDevice.press(en.get(1));
			TestDevice.press(all(c, ImgButton.class).get(0));
			// With both outputs enabled, apply writes livewire_enable 1.0 before the routing
			// server gets its SRC block.
			assertEquals("w livewire_enable 1.0", d.nextWith("w livewire_enable"));
			TestDevice.waitFor(() -> r.sent("BEGIN", "SRC 85 RTPE:1 RTPA:\"239.192.4.6\"", "SRC 86 RTPE:1 RTPA:\"239.192.0.7\"", "END"));
			assertTrue(block(c).contains("LW Out 1: 1030 on;LW In 1: 9;LW Out 2: 7 on"), block(c));
			TestDevice.press(en.get(0));
			TestDevice.press(en.get(1));
			TestDevice.press(all(c, ImgButton.class).get(0));
			// With both outputs off the flag goes to 0.0 and both SRC lines carry RTPE:0.
			assertEquals("w livewire_enable 0.0", d.nextWith("w livewire_enable"));
			TestDevice.waitFor(() -> r.sent("SRC 85 RTPE:0 RTPA:\"239.192.4.6\"", "SRC 86 RTPE:0 RTPA:\"239.192.0.7\"", "END"));
		}
	}

	@Test
	void inputsApplySendsDestinations() throws Exception {
		try (Routing r = new Routing(); TestDevice d = new TestDevice()) {
			MainContr c = setup(d);
			List<ImgTextField> f = all(c, ImgTextField.class);
			text(f.get(2), "513");
			text(f.get(3), "3");
			TestDevice.press(all(c, ImgButton.class).get(1));
			TestDevice.waitFor(() -> r.sent("BEGIN", "DST 118 ADDR:\"239.192.2.1\"", "DST 119 ADDR:\"239.192.0.3\"", "END"));
			assertTrue(block(c).contains("LW In 1: 513;LW Out 2: 7 off;LW In 2: 3"), block(c));
		}
	}

	@Test
	void emptyChannelFieldIsSentAsChannelZero() throws Exception {
		try (Routing r = new Routing(); TestDevice d = new TestDevice()) {
			MainContr c = setup(d);
			List<ImgTextField> f = all(c, ImgTextField.class);
			text(f.get(1), "");
			text(f.get(2), "");
			TestDevice.press(all(c, ImgButton.class).get(0));
			TestDevice.press(all(c, ImgButton.class).get(1));
			TestDevice.waitFor(() -> r.sent("SRC 86 RTPE:0 RTPA:\"239.192.0.0\"", "END")
					&& r.sent("BEGIN", "DST 118 ADDR:\"\"", "DST 119 ADDR:\"\"", "END"));
			assertTrue(block(c).contains("LW Out 2: 0 off;LW In 2: 0"), block(c));
		}
	}

	@Test
	void syncMasterShowsLabelAndDisablesMeter() throws Exception {
		try (Routing r = new Routing(); TestDevice d = new TestDevice()) {
			MainContr c = setup(d);
			// Waits for the observe frame that asks for the sync values, so the answers below
			// reach the controls.
			d.nextWith("o IOB_lwsync_diff");
			d.sendFrame("o IOB_lwsync_mast 1");
			TestDevice.waitFor(() -> "LW Master".equals(c.lbl_sync.getText()) && !c.sync.isEnabled());
			d.sendFrame("o IOB_lwsync_mast 0");
			TestDevice.waitFor(() -> "LW Sync".equals(c.lbl_sync.getText()) && c.sync.isEnabled());
		}
	}

	@Test
	void snmpApplyWritesItsThreeValues() throws Exception {
		try (Routing r = new Routing(); TestDevice d = new TestDevice()) {
			List<ImgTextField> f = snmp(setup(d));
			text(f.get(0), "public");
			text(f.get(1), "10.0.0.5");
			text(f.get(2), "traps");
			TestDevice.press(TestDevice.button(f.get(0).getParent(), "APPLY"));
			// The three SNMP fields go out as three writes, in field order.
			assertEquals("w snmp_com_str public", d.nextWith("w snmp"));
			assertEquals("w snmp_trap_ip 10.0.0.5", d.next());
			assertEquals("w snmp_trap_str traps", d.next());
		}
	}

	/** A gateway of 0.0.0.0 means none and passes; another one outside the address's network is refused with a message. */
	@Test
	void networkCheckTakesNoGatewayAndRefusesForeignOne() throws Exception {
		MainContr c = TestDevice.screen(true);
		SnmpConfig s = TestDevice.onEdt(() -> new SnmpConfig(c));
		try {
			// sanityCheck returns 1 when the check passes; the timeout fails the test instead of
			// hanging if a message window were to wait.
			assertEquals(1, assertTimeoutPreemptively(Duration.ofSeconds(5), () -> s.sanityCheck("10.0.0.5", "255.255.255.0", "0.0.0.0")));
			CompletableFuture<Integer> r = CompletableFuture.supplyAsync(() -> s.sanityCheck("10.0.0.5", "255.255.255.0", "10.0.1.1"));
			MsgWnd m = TestDevice.window(MsgWnd.class);
			TestDevice.press(TestDevice.button(m.getContentPane(), "OK"));
			assertEquals(0, r.get(5, TimeUnit.SECONDS));
		} finally {
			for (Window w : Window.getWindows())
				w.dispose();
		}
	}

	static List<ImgTextField> snmp(MainContr c) throws Exception {
		TestDevice.press(TestDevice.button(c.setup_pane, "SNMP"));
		// Three text fields mark the SNMP page as built.
		TestDevice.waitFor(() -> all(c, ImgTextField.class).size() == 3);
		return all(c, ImgTextField.class);
	}

	/** The trap IP keyboard has digits and a dot, the strings' letters; OK fills the field, Cancel leaves it. */
	@Test
	void keyboardOkFillsFieldAndCancelLeavesIt() throws Exception {
		try (Routing r = new Routing(); TestDevice d = new TestDevice()) {
			List<ImgTextField> f = snmp(setup(d));
			TestDevice.press(f.get(1));
			Keyboard k = TestDevice.window(Keyboard.class);
			// The trap IP keyboard has no letter keys, while the community string's keyboard has
			// no dot.
			assertNull(TestDevice.button(k, "q"));
			for (String key : new String[] { "1", ".", "5", "OK" })
				TestDevice.press(TestDevice.button(k, key));
			TestDevice.waitFor(() -> !k.isShowing() && f.get(1).getText().equals("1.5"));
			text(f.get(0), "ab");
			TestDevice.press(f.get(0));
			Keyboard k2 = TestDevice.window(Keyboard.class);
			assertNull(TestDevice.button(k2, "."));
			TestDevice.press(TestDevice.button(k2, "q"));
			TestDevice.press(TestDevice.button(k2, "Cancel"));
			TestDevice.waitFor(() -> !k2.isShowing());
			assertEquals("ab", f.get(0).getText());
		}
	}

	/** A destination address without a tag, as channel 0 sends it, reads as channel 0; a reply cut short ends the read. */
	@Test
	void routingReadTakesUntaggedAddressAndEndsOnCutReply() throws Exception {
		try (Routing r = new Routing()) {
			r.dst = "DST 118 NAME:\"C\" ADDR:\"\" NCHN:2\r\nDST 119 NAME:\"D\" ADDR:\"239.192.0.9 <r>\" NCHN:2\r\n";
			// LWConfigAccess reads sources and destinations from the routing server while it is
			// constructed.
			LWConfigAccess a = new LWConfigAccess(new MainContr());
			assertEquals(0, a.dstConfig.getChannel(0));
			assertEquals(9, a.dstConfig.getChannel(1));
			r.cut = true;
			// A reply without END must not block the read; the timeout fails the test if the
			// constructor hangs.
			LWConfigAccess b = assertTimeoutPreemptively(Duration.ofSeconds(5), () -> new LWConfigAccess(new MainContr()));
			assertEquals(258, b.srcConfig.getChannel(0));
		}
	}

	@Test
	void channelAddressConversionRoundTrips() throws Exception {
		try (Routing r = new Routing()) {
			LWConfigAccess a = new LWConfigAccess(new MainContr());
			for (int ch : new int[] { 1, 255, 256, 1030, 65535 })
				assertEquals(ch, a.convertAddressToChannel(a.convertChanneltoAddress(ch, 12)));
			assertEquals("239.192.4.6", a.convertChanneltoAddress(1030, 12));
			// A second argument of 1 puts 193 in the second octet where 12 gives 192; the last two
			// octets stay 4 and 6.
			assertEquals("239.193.4.6", a.convertChanneltoAddress(1030, 1));
			assertEquals(0, a.convertAddressToChannel("255.255.255.255"));
		}
	}
}
