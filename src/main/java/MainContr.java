/*
 * Connects to the processor over a parameter socket for commands and replies and a meter socket
 * for levels, and builds the fixed-position screen. Every command goes through sendFrame, which
 * adds the session id, length and checksum; openBlock holds frames back while a pane and its graph
 * are built, then sends them. para_table maps parameter ids to the controls showing them; when
 * controls leave the graph or toolbar their entries are dropped and ids left without controls are
 * unobserved. CreatePanels must run before CreateInfoPanel, which uses its mainApplet, and before
 * Init, whose timer opens the first block.
 */
import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.Socket;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.swing.JApplet;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.Timer;

/**
 * Controller of the remote and front-panel programs: holds the connection to the processor, the
 * parameter and meter tables, and builds the screen the panes and windows draw into.
 */
public class MainContr implements CallBack {

	static Color txt_color = new Color(255, 144, 0);
	/**
	 * The family name differs on macOS; this is the base font that ImgButton and ImgTextField
	 * derive from.
	 */
	Font o11font = new Font(System.getProperty("os.name").contains("Mac") ? "MuseoSans-500" : "Museo Sans 500", Font.PLAIN, 14);

	boolean isApp = false;
	JFrame parent = null;
	JApplet mainApplet;

	// connection
	String ip;
	String product_id;
	String version;
	String ses_id;
	int para_port;
	int meter_port;
	private Socket para_socket;
	private Writer para_out_stream;
	BufferedReader para_in_stream;
	private Socket meter_socket;
	BufferedReader meter_in_stream;
	private boolean para_connected = false;
	boolean session_ok = false;

	// processor and session state
	boolean isRemote;
	boolean isFM;
	boolean isHD;
	boolean isDeClipper;
	boolean isGForce;
	boolean isFactory = false;
	boolean demo_mode = false;
	String user_level = "";
	int user_level_idx = 0;
	/**
	 * The levels offered on the lock screen, in the order of the drop-down indexes that set
	 * user_level_idx.
	 */
	String[] remaccount = { "factory", "admin", "lessee", "readonly" };
	Vector<String> account = new Vector<String>();
	boolean input_failed = false;
	boolean bypass_mode = false;
	boolean fp_auto_lock_on = false;
	boolean back_light_on = true;
	int bl_off_time = 0;
	javax.swing.Timer bl_timer;
	String preset_protection_mode;
	int passphrase_accepted = -1;
	String challenge_string;

	Hashtable<String, Para> para_table = new Hashtable<String, Para>();
	Hashtable<String, MeterPara> meter_para_table = new Hashtable<String, MeterPara>();
	Vector<String> proc_wnd_paralist = new Vector<String>();
	Vector<String> curmeterpage_paralist = new Vector<String>();
	private Vector<String> info_paralist = new Vector<String>();
	private Vector<String> held_frames; // frames kept back while a block is opened

	// presets and IO configurations
	Vector<String> preset_name_list = new Vector<String>();
	Vector<String> preset_type_list = new Vector<String>();
	Vector<String> io_name_list = new Vector<String>();
	Vector<String> io_type_list = new Vector<String>();
	String current_preset;
	String current_io_config;
	int current_preset_idx;
	int current_io_idx;
	PresetList preset_list;
	IOList io_list;
	ImgButton preset_save;
	ImgButton io_save;
	SaveAsWnd preset_save_wnd;
	SaveAsWnd io_save_wnd;
	DeleteWnd preset_delete_wnd;
	DeleteWnd io_delete_wnd;

	// ISO third-octave centre frequencies, 20 Hz to 16 kHz
	double[] eq_freq_table = { 20, 25, 31.5, 40, 50, 63, 80, 100, 125, 160, 200, 250, 315, 400, 500, 630, 800, 1000,
			1250, 1600, 2000, 2500, 3150, 4000, 5000, 6300, 8000, 10000, 12500, 16000 };

	// screen
	JPanel proc_controls;
	JPanel setup_pane;
	private JPanel blocks_panel;
	private JPanel graph_area;
	private JPanel toolbar;
	private JPanel lock_panel;
	private Vector<ImgButton> block_buttons = new Vector<ImgButton>();
	private Vector<ImgButton> mode_buttons = new Vector<ImgButton>();
	private ImgButton cur_block;
	private int mode = ProcessPane.BASIC;
	private int graph_kind = 0; // 0 EQ, 1 AGC mixer, 2 limiter mixer, 3 HD EQ, 4 dynamic EQ

	ImgButton proc_wbagc, proc_lo_agc, proc_ml_agc, proc_mh_agc, proc_hi_agc, proc_sh_agc, proc_agc_mixer,
			proc_agc_xover, proc_overall_agc, proc_dj_agc_mix, proc_sl_lim, proc_lo_lim, proc_ml_lim, proc_mh_lim,
			proc_hi_lim, proc_sh_lim, proc_lim_mixer, proc_lim_xover, proc_overall_lim, proc_dj_lim_mix, proc_eq,
			proc_hd_peq, proc_dynamic_eq, proc_bass_clip, proc_clipper, proc_look_ahead, proc_sensus;
	ImgButton out_analog, out_aes, out_livewire, out_composite, out_fm_options, out_hd_options, out_hph;
	ImgButton bt_basic, bt_advanced, bt_preset, bt_quicksetup, bt_bassefx, bt_setup, bt_help;

	// controls the pane code reaches through the controller
	ParaSlider loagc_rtp_level, loagc_rtp_speed, mlagc_rtp_level, mlagc_rtp_speed, mhagc_rtp_level, mhagc_rtp_speed,
			hiagc_rtp_level, hiagc_rtp_speed, shagc_rtp_level, shagc_rtp_speed;
	ParaSlider clipper_drive, bs412_drive, comp_clip_drive, bass_clip_fixed, bass_clip_dynamic;
	ParametricEq paraeq;
	ParametricEq hdeq;
	DynamicEq dyneq;
	ParaDropDown patch_send;
	private LevelMeterZoom patch_meter;
	private String[] patch_meter_ids = { "out_ana", "out_aes1", "out_aes2", "out_lwr1", "out_lwr2" };
	private MeterBlock agc_block;
	private MeterBlock lim_block;

	// info bar
	O11Label lb_current_preset;
	O11Label lb_config;
	O11Label lb_current_input_src;
	O11Label lb_prot_group;
	JPanel livewire_block;
	LWConfigAccess lw_data;
	ParaLabel lbl_sync;
	SyncMeter sync;

	// windows
	DropDownWin dd_win;
	RightClickMenu right_menu;
	String current_para;
	HelpWindow helpwin;
	FaultWindow faultwin;

	public MainContr() {
	}

	public MainContr(JFrame frame) {
		isApp = true;
		parent = frame;
	}

	/**
	 * Sums the character codes and keeps the remainder modulo 65536 as decimal text, e.g. "ab"
	 * gives 97 + 98 = "195".
	 */
	public String getChecksum(String msg) {
		int sum = 0;
		for (int i = 0; i < msg.length(); i++)
			sum += msg.charAt(i);
		return Integer.toString(sum % 65536);
	}

	public BufferedImage loadImage(String name) {
		try {
			// Images are read from the img folder beside this class on the class path; a missing
			// one is logged and yields null, which the image components here skip when painting.
			return ImageIO.read(getClass().getResource("img/" + name));
		} catch (Exception e) {
			System.out.println("Image " + name + " missing");
			return null;
		}
	}

	// ---------------------------------------------------------------- connection

	private synchronized void connectPara() throws IOException {
		// A second call keeps the open socket, so autoLogin, getStyles and Init share one
		// parameter connection.
		if (para_connected)
			return;
		para_socket = new Socket(ip, para_port);
		// ISO-8859-1 writes one byte per character.
		para_out_stream = new BufferedWriter(new OutputStreamWriter(para_socket.getOutputStream(), "ISO-8859-1"));
		para_in_stream = new BufferedReader(new InputStreamReader(para_socket.getInputStream(), "ISO-8859-1"));
		para_connected = true;
	}

	/**
	 * Synchronized with connectPara, so no line is written while the connection is being opened,
	 * nor do two lines interleave.
	 */
	private synchronized void sendLine(String line) {
		// Before connecting, or after a failed send, lines are dropped without notice.
		if (!para_connected)
			return;
		try {
			para_out_stream.write(line + "\n");
			para_out_stream.flush();
		} catch (IOException e) {
			System.out.println("Send failed: " + e.getMessage());
			// A failed write marks the link down, so later sends are dropped until connectPara
			// opens a new socket.
			setTCPconnected(false);
		}
	}

	private void sendFrame(String cmds) {
		// While openBlock builds a pane, frames queue here and are sent in order afterwards.
		if (held_frames != null) {
			held_frames.add(cmds);
			return;
		}
		String text = " " + ses_id + " " + cmds + " ";
		// The text is padded with spaces and followed by a bar, its length and checksum; e.g.
		// session 7 and "w x 1" give " 7 w x 1 " of length 9.
		sendLine("(" + text + "| " + text.length() + " " + getChecksum(text));
	}

	public void sendCommand(char c, String arg) {
		sendFrame(c + " " + arg);
	}

	/**
	 * Joins one command per id into a single frame separated by semicolons, e.g. 'o' with ids a
	 * and b gives "o a;o b"; an empty list sends nothing.
	 */
	public void sendCommand(char c, Vector<String> ids) {
		if (ids.isEmpty())
			return;
		StringBuilder b = new StringBuilder();
		for (String id : ids) {
			if (b.length() > 0)
				b.append(';');
			b.append(c).append(' ').append(id);
		}
		sendFrame(b.toString());
	}

	/**
	 * Writes one parameter value as a single w command.
	 */
	public void sendWrite(String id, String value) {
		sendFrame("w " + id + " " + value);
	}

	public void sendSaveStorage(String name, int type, String meta, boolean refresh) {
		String t = (type == 1) ? "I" : "P";
		// Type 1 means an IO configuration and any other type a preset; refresh asks for that name
		// list again after the save.
		sendCommand('s', t + " " + name + (meta != null ? " " + meta : ""));
		if (refresh)
			sendCommand('n', t);
	}

	public void setTCPconnected(boolean b) {
		para_connected = b;
	}

	public boolean isPara_connected() {
		return para_connected;
	}

	/**
	 * Logs in with a level and password on the parameter connection and returns the session id
	 * the processor hands out, or null when it refuses.
	 */
	public String autoLogin(String level, String password) throws IOException {
		connectPara();
		sendLine("LOGIN " + level + " " + password);
		String line;
		// Reads replies until one names the session or refuses it, skipping other lines; this
		// blocks the caller, and a closed stream gives null.
		while ((line = para_in_stream.readLine()) != null) {
			if (line.startsWith("SESID_ERR"))
				return null;
			// The session id is the rest of the line after the prefix, trimmed.
			if (line.startsWith("SESID "))
				return line.substring(6).trim();
		}
		return null;
	}

	/**
	 * Starts a session: connects, names the session on both lines, starts both receivers, observes
	 * the info ids, asks for both name lists, then opens the first block.
	 */
	public void Init(String id) {
		ses_id = id;
		// session_ok starts false here and is watched by the first-block timer below.
		session_ok = false;
		try {
			connectPara();
			// The parameter line names the session first, then DataReceiver is started to read its
			// replies.
			sendLine("SESID " + id);
			new DataReceiver(this).start();
			meter_socket = new Socket(ip, meter_port);
			meter_in_stream = new BufferedReader(new InputStreamReader(meter_socket.getInputStream(), "ISO-8859-1"));
			Writer w = new OutputStreamWriter(meter_socket.getOutputStream(), "ISO-8859-1");
			// The meter line is named with the same session id before MeterReceiver starts reading
			// it.
			w.write("SESID " + id + "\n");
			w.flush();
			new MeterReceiver(this).start();
		} catch (IOException e) {
			// A failed connect is only logged; the requests below still run, and sendLine drops
			// them when the parameter line never opened.
			System.out.println("No connection to " + ip + ":" + para_port + " (" + e.getMessage() + ")");
		}
		// Observes the fixed info ids plus those the info bar controls added, each once.
		Vector<String> obs = new Vector<String>(Arrays.asList("in_source", "preset_protection_group",
				"preset_protection_mode", "in_failover_state", "fp_auto_lock", "overall_proc_bypass"));
		for (String s : info_paralist)
			if (!obs.contains(s))
				obs.add(s);
		sendCommand('o', obs);
		// Requests the preset and IO name lists.
		sendCommand('n', "P");
		sendCommand('n', "I");
		// the first block opens once the session's level is known, so its controls follow it
		final Timer first = new Timer(50, null);
		first.addActionListener(new ActionListener() {
			int ticks = 0;
			public void actionPerformed(ActionEvent e) {
				// Polls every 50 ms and opens the first block once the session is confirmed, the
				// link is down, or more than 40 ticks, about two seconds, have passed.
				if (session_ok || !para_connected || ++ticks > 40) {
					first.stop();
					openBlock(proc_wbagc);
				}
			}
		});
		first.start();
	}

	public void disconnect() {
		// Clearing the flag first makes sendLine drop anything sent while the sockets close.
		para_connected = false;
		try {
			if (para_socket != null)
				para_socket.close();
			if (meter_socket != null)
				meter_socket.close();
		} catch (IOException e) {
		}
		// Close errors are ignored; the fields are cleared either way.
		para_socket = null;
		meter_socket = null;
	}

	/**
	 * Offers every level in remaccount, in its order.
	 */
	public void getUserLevels() {
		account.clear();
		account.addAll(Arrays.asList(remaccount));
	}

	/**
	 * Front panel: reads the finalized style, asking for it first when it never was finalized.
	 */
	public void getStyles() {
		try {
			connectPara();
			sendLine("STYLES");
			// Only one reply line is read.
			String line = para_in_stream.readLine();
			if (line == null)
				return;
			if (line.startsWith("STYLES_NONE")) {
				FinalizeWnd wnd = new FinalizeWnd(this);
				wnd.setLocation(385, 284);
				// The state is read as soon as setVisible returns; states 1 and 2 finalize, 2
				// setting the second style flag, and any other state leaves the STYLES_NONE line,
				// which sets no flags.
				wnd.setVisible(true);
				if (wnd.getState() == 1 || wnd.getState() == 2) {
					// Builds the same five-field line a STYLES reply has, so the parsing below
					// applies to the choice; e.g. state 2 with only the de-clipper gives "STYLES 1
					// 1 1 0" and sends "FINALIZE 1 1 1 0".
					line = "STYLES 1 " + (wnd.getState() == 2 ? 1 : 0) + " " + (wnd.getDeclip() ? 1 : 0) + " "
							+ (wnd.getGforce() ? 1 : 0);
					sendLine("FINALIZE" + line.substring(6));
				}
			}
			String[] t = line.split(" ");
			// Only a five-field STYLES line sets the flags; anything else leaves them as they
			// were.
			if (t.length == 5 && t[0].equals("STYLES")) {
				isFM = t[1].equals("1");
				isHD = t[2].equals("1");
				isDeClipper = t[3].equals("1");
				isGForce = t[4].equals("1");
			}
		} catch (IOException e) {
			System.out.println("No connection to " + ip + ":" + para_port + " (" + e.getMessage() + ")");
		}
	}

	// ---------------------------------------------------------------- screen

	private ImgButton button(Container c, String text, int x, int y, int w, int h, String img, ActionListener l) {
		// Buttons narrower than 100 pixels get 12 point text, others 14.
		ImgButton b = new ImgButton(this, w, h, text, loadImage(img + ".png"), loadImage(img + "_sel.png"),
				Color.white, Color.white, w < 100 ? 12 : 14);
		b.setBounds(x, y, w, h);
		b.addActionListener(l);
		c.add(b);
		return b;
	}

	private O11Label label(Container c, String text, int x, int y, int w, int h, Color color) {
		O11Label l = new O11Label(text);
		l.setBounds(x, y, w, h);
		l.setForeground(color);
		c.add(l);
		return l;
	}

	private JPanel panel(Container c, int x, int y, int w, int h) {
		JPanel p = new JPanel(null);
		p.setBounds(x, y, w, h);
		p.setBackground(Color.black);
		c.add(p);
		return p;
	}

	private ImgButton block(String text) {
		int n = block_buttons.size();
		// Three buttons per row on a 79 by 36 pixel grid in creation order; e.g. the fifth button
		// (n = 4) sits at x 81, y 36.
		ImgButton b = button(blocks_panel, text, 2 + (n % 3) * 79, (n / 3) * 36, 78, 34, "output_button",
				new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						openBlock((ImgButton) e.getSource());
					}
				});
		block_buttons.add(b);
		return b;
	}

	/**
	 * Lays out the whole screen at fixed bounds within 1280 by 768: meters at the top, the mode
	 * row, block buttons on the left, controls and graph beside them, toolbar at the bottom.
	 */
	public void CreatePanels(JApplet applet) {
		mainApplet = applet;
		Container cp = applet.getContentPane();
		cp.setLayout(null);
		cp.setBackground(Color.black);
		GlassPane glass = new GlassPane(this);
		glass.setOpaque(false);
		applet.setGlassPane(glass);
		glass.setVisible(true);

		// meter strip
		JPanel meters = panel(cp, 0, 60, 1280, 150);
		String[] lvl_ids = { "in_l", "in_r", "out_l", "out_r" };
		for (int i = 0; i < 4; i++) {
			LevelMeter m = new LevelMeter(this, lvl_ids[i], 0, 20, 120, loadImage("meter_bgr.png"),
					loadImage("meter_level.png"), loadImage("meter_gated.png"), true, true, 0, 0, true);
			// Two pairs of meters 24 pixels apart with 30 more between the pairs: x is 20, 44, 98
			// and 122.
			m.setBounds(20 + i * 24 + (i / 2) * 30, 10, 20, 120);
			meters.add(m);
		}
		label(meters, "In", 20, 132, 50, 16, txt_color);
		label(meters, "Out", 98, 132, 50, 16, txt_color);
		agc_block = meterBlock(meters, "AGC", 170, new String[] { "agc_lo", "agc_ml", "agc_mh", "agc_hi", "agc_sh" });
		lim_block = meterBlock(meters, "Limiter", 330,
				new String[] { "lim_sl", "lim_lo", "lim_ml", "lim_mh", "lim_hi", "lim_sh" });
		String[] ps_list = { "O11hdfm_out_ana_select", "O11hdfm_out_aes1_select", "O11hdfm_out_aes2_select",
				"O11hdfm_out_lwr1_select", "O11hdfm_out_lwr2_select" };
		String[] ps_displ = { "Off", "Analog", "AES 1", "AES 2", "LW 1", "LW 2" };
		String[] ps_vals = { "0", "1", "2", "3", "4", "5" };
		// Its ids go into info_paralist, which Init observes along with the fixed info ids.
		patch_send = new ParaDropDown(this, "Patch Send", "Patch Send", loadImage("drop_down.png"),
				loadImage("drop_down_disabled.png"), loadImage("drop_down_win.png"), ps_list, ps_displ, ps_vals,
				info_paralist, false);
		patch_send.setWidthHeight(148, 58);
		patch_send.setBounds(500, 20, 148, 58);
		meters.add(patch_send);
		patch_meter = new LevelMeterZoom(this, null, 0, 120, 12, loadImage("meter_h_bgr.png"),
				loadImage("meter_h_level.png"), loadImage("meter_h_gated.png"), false, false, 0, 0, true);
		patch_meter.setBounds(514, 90, 120, 12);
		meters.add(patch_meter);

		// mode row
		ActionListener modes = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				modeAction(e.getSource());
			}
		};
		String[] mode_lbls = { "BASIC", "ADVANCED", "PRESETS", "QUICK SETUP", "BASS EFX", "SETUP", "HELP" };
		for (int i = 0; i < mode_lbls.length; i++)
			mode_buttons.add(button(cp, mode_lbls[i], 4 + i * 146, 213, 142, 40, "button", modes));
		bt_basic = mode_buttons.get(0);
		bt_advanced = mode_buttons.get(1);
		bt_preset = mode_buttons.get(2);
		bt_quicksetup = mode_buttons.get(3);
		bt_bassefx = mode_buttons.get(4);
		bt_setup = mode_buttons.get(5);
		bt_help = mode_buttons.get(6);
		// These two modes start disabled, and setBlocksEnabled keeps them so.
		bt_quicksetup.setEnabled(false);
		bt_bassefx.setEnabled(false);

		// block buttons
		blocks_panel = panel(cp, 0, 256, 240, 450);
		proc_wbagc = block("WB AGC");
		proc_lo_agc = block("LO AGC");
		proc_ml_agc = block("ML AGC");
		proc_mh_agc = block("MH AGC");
		proc_hi_agc = block("HI AGC");
		proc_sh_agc = block("SH AGC");
		proc_agc_mixer = block("AGC MIX");
		proc_agc_xover = block("AGC XO");
		proc_overall_agc = block("AGC ALL");
		proc_dj_agc_mix = block("DJ AGC");
		proc_sl_lim = block("SL LIM");
		proc_lo_lim = block("LO LIM");
		proc_ml_lim = block("ML LIM");
		proc_mh_lim = block("MH LIM");
		proc_hi_lim = block("HI LIM");
		proc_sh_lim = block("SH LIM");
		proc_lim_mixer = block("LIM MIX");
		proc_lim_xover = block("LIM XO");
		proc_overall_lim = block("LIM ALL");
		proc_dj_lim_mix = block("DJ LIM");
		proc_eq = block("EQ");
		proc_hd_peq = block("HD EQ");
		proc_dynamic_eq = block("DYN EQ");
		proc_bass_clip = block("BASS CLIP");
		proc_clipper = block("CLIPPER");
		proc_look_ahead = block("LOOK AHD");
		proc_sensus = block("SENSUS");
		out_analog = block("ANALOG");
		out_aes = block("AES");
		out_livewire = block("LIVEWIRE");
		out_composite = block("COMPOSITE");
		out_fm_options = block("FM OPT");
		out_hd_options = block("HD OPT");
		out_hph = block("PHONES");

		proc_controls = panel(cp, 240, 256, 444, 380);
		graph_area = panel(cp, 684, 256, 596, 420);
		// The setup pane covers the blocks, controls and graph areas; showSetup swaps between
		// them.
		setup_pane = panel(cp, 0, 256, 1280, 454);
		setup_pane.setVisible(false);
		toolbar = panel(cp, 0, 710, 1280, 58);
		toolbar.setBackground(new Color(24, 24, 28));

		// preset view parts, kept so the device's answers always have a list to fill
		preset_list = new PresetList(this, false);
		io_list = new IOList(this, false);
		preset_save = new ImgButton(this, 142, 40, "SAVE AS", loadImage("button.png"), loadImage("button_sel.png"),
				Color.white, Color.white);
		preset_save.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Disabled as the window opens, so another press cannot open a second window until
				// the button is enabled again.
				preset_save.setEnabled(false);
				preset_save_wnd = new SaveAsWnd(MainContr.this, 0, "Save Preset As");
				preset_save_wnd.setVisible(true);
			}
		});
		io_save = new ImgButton(this, 142, 40, "SAVE AS", loadImage("button.png"), loadImage("button_sel.png"),
				Color.white, Color.white);
		io_save.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				io_save.setEnabled(false);
				io_save_wnd = new SaveAsWnd(MainContr.this, 1, "Save IO Config As");
				io_save_wnd.setVisible(true);
			}
		});

		// Only the front panel runs the backlight and fault check, once a minute.
		if (!isRemote) {
			bl_timer = new Timer(60000, new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					backLightTick();
				}
			});
			bl_timer.start();
		}
	}

	private MeterBlock meterBlock(JPanel c, String title, int x, String[] ids) {
		MeterBlock b = new MeterBlock(this, loadImage("meter_block.png"), loadImage("meter_block_sel.png"), 148, 150,
				title);
		b.setLayout(null);
		b.setBounds(x, 0, 148, 150);
		// Spreads the meters over 132 pixels: five meters step 26, six step 22.
		int step = 132 / ids.length;
		for (int i = 0; i < ids.length; i++) {
			SimpleMeter m = new SimpleMeter(this, ids[i], 1, 20, 120, loadImage("meter_bgr.png"),
					loadImage("meter_bgr.png"), loadImage("gr_level.png"), loadImage("meter_gated.png"), true, false,
					0, 0);
			m.setBounds(8 + i * step, 10, 20, 120);
			b.add(m);
		}
		b.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// A click on either meter block opens its overall block.
				openBlock(e.getSource() == agc_block ? proc_overall_agc : proc_overall_lim);
			}
		});
		c.add(b);
		return b;
	}

	/**
	 * Fills the top 60 pixel strip; it needs mainApplet, which CreatePanels sets.
	 */
	public void CreateInfoPanel() {
		Container cp = mainApplet.getContentPane();
		JPanel info = panel(cp, 0, 0, 1280, 60);
		info.setBackground(new Color(24, 24, 28));
		label(info, "Preset:", 6, 6, 60, 20, Color.white);
		lb_current_preset = label(info, "", 66, 6, 130, 20, txt_color);
		label(info, "Config:", 6, 32, 60, 20, Color.white);
		lb_config = label(info, "", 66, 32, 130, 20, txt_color);
		label(info, "Input:", 198, 6, 80, 20, Color.white);
		lb_current_input_src = label(info, "", 278, 6, 110, 20, txt_color);
		label(info, "Protection:", 198, 32, 80, 20, Color.white);
		lb_prot_group = label(info, "", 278, 32, 110, 20, txt_color);
		livewire_block = panel(info, 390, 2, 150, 56);
		livewire_block.setOpaque(false);
		lw_data = new LWConfigAccess(this);
		createLiveWireBlock();

		String[] in_displ = { "Analog", "AES/EBU", "Livewire 1", "Livewire 2" };
		String[] in_vals = { "1", "2", "3", "4" };
		ParaDropDown in_src = new ParaDropDown(this, "Input", "Info", loadImage("drop_down.png"),
				loadImage("drop_down_disabled.png"), loadImage("drop_down_win.png"), "in_source", in_displ, in_vals,
				info_paralist, false);
		in_src.setWidthHeight(148, 58);
		in_src.setBounds(544, 1, 148, 58);
		info.add(in_src);
		String[][] sw = { { "Bypass", "overall_proc_bypass" }, { "Failover", "in_failover_rel_lvl" },
				{ "Auto Lock", "fp_auto_lock" } };
		for (int i = 0; i < sw.length; i++) {
			ParaOnOff s = new ParaOnOff(this, sw[i][0], "Info", "OFF", "ON", sw[i][1], info_paralist, false);
			s.setWidthHeight(148, 58);
			s.setBounds(692 + i * 148, 1, 148, 58);
			info.add(s);
		}
	}

	/**
	 * Lists the routing outputs (with their enable state) and inputs held in lw_data.
	 */
	public void createLiveWireBlock() {
		Font f = o11font.deriveFont(11f);
		for (int i = 0; i < 2; i++) {
			// The labels take the values held at this moment; later changes to lw_data do not
			// update them unless this runs again.
			O11Label l = label(livewire_block, "LW Out " + (i + 1) + ": " + lw_data.srcConfig.getChannel(i)
					+ (lw_data.srcConfig.getEnable(i) == 1 ? " on" : " off"), 0, i * 14, 150, 14, Color.white);
			l.setFont(f);
			l = label(livewire_block, "LW In " + (i + 1) + ": " + lw_data.dstConfig.getChannel(i), 0, 28 + i * 14, 150,
					14, Color.white);
			l.setFont(f);
		}
	}

	public void setPatchSendMeter(int i) {
		// i indexes patch_meter_ids, 0 to 4; any other index throws.
		patch_meter.ChangeMeterParaId(patch_meter_ids[i]);
	}

	private void modeAction(Object src) {
		// Switching modes reopens the current block so its pane is rebuilt in the new mode.
		if (src == bt_basic || src == bt_advanced) {
			mode = (src == bt_basic) ? ProcessPane.BASIC : ProcessPane.ADVANCED;
			if (cur_block != null)
				openBlock(cur_block);
		} else if (src == bt_preset) {
			showPresetView();
		} else if (src == bt_setup) {
			showSetupPage(0);
		} else if (src == bt_help) {
			// Help opens only once a parameter has been chosen into current_para.
			if (current_para != null) {
				helpwin = new HelpWindow(this);
				helpwin.setVisible(true);
			}
		}
	}

	/**
	 * Opens the pane of a processing or output block, then rebuilds the graph area.
	 */
	void openBlock(ImgButton b) {
		showSetup(false);
		if (cur_block != null && cur_block != b)
			cur_block.setLocked(false);
		cur_block = b;
		// The meter blocks show pressed while their overall block is open.
		agc_block.setPressed(b == proc_overall_agc);
		lim_block.setPressed(b == proc_overall_lim);
		// the pane's observe goes out only once the graph is built: DataReceiver applies the
		// answers on its own thread and needs the graph's fields set
		held_frames = new Vector<String>();
		try {
			new ProcessPane(this, b, mode);
			// graph_kind keeps its last value for any other block, so that graph is built again.
			if (b == proc_eq)
				graph_kind = 0;
			else if (b == proc_agc_mixer)
				graph_kind = 1;
			else if (b == proc_lim_mixer)
				graph_kind = 2;
			else if (b == proc_hd_peq)
				graph_kind = 3;
			else if (b == proc_dynamic_eq)
				graph_kind = 4;
			rebuildGraph();
		} finally {
			// The finally sends the held frames even when building fails, and clears held_frames
			// first so sendFrame sends them rather than queuing them again.
			Vector<String> h = held_frames;
			held_frames = null;
			for (String f : h)
				sendFrame(f);
		}
		proc_controls.validate();
		proc_controls.repaint();
	}

	private void rebuildGraph() {
		// Drops every control registered with type 16 from the current graph's ids; an id left
		// with no control leaves the table and is unobserved.
		Vector<String> unobserve = new Vector<String>();
		for (String id : curmeterpage_paralist) {
			Para p = para_table.get(id);
			if (p == null)
				continue;
			Enumeration<Object> e = p.control_ptr.keys();
			while (e.hasMoreElements()) {
				Object key = e.nextElement();
				if (p.control_ptr.get(key).intValue() == 16)
					p.control_ptr.remove(key);
			}
			if (p.control_ptr.size() == 0) {
				para_table.remove(id);
				if (!unobserve.contains(id))
					unobserve.add(id);
			}
		}
		if (dyneq != null) {
			dyneq.lo_dyneq.removeMeterFromTable();
			dyneq.ml_dyneq.removeMeterFromTable();
			dyneq.mh_dyneq.removeMeterFromTable();
			dyneq.hi_dyneq.removeMeterFromTable();
			dyneq.sh_dyneq.removeMeterFromTable();
		}
		sendCommand('u', unobserve);
		curmeterpage_paralist.removeAllElements();
		graph_area.removeAll();
		paraeq = null;
		hdeq = null;
		dyneq = null;
		BgrPanel g;
		if (graph_kind == 3) {
			g = hdeq = new ParametricEq(this, loadImage("graph_bgr.png"), 596, 420, true);
		} else if (graph_kind == 4) {
			g = dyneq = new DynamicEq(this, loadImage("graph_bgr.png"), 596, 420);
			// Only the dynamic EQ observes curmeterpage_paralist here, after its constructor has
			// run.
			sendCommand('o', curmeterpage_paralist);
		} else {
			g = paraeq = new ParametricEq(this, loadImage("graph_bgr.png"), 596, 420, false);
			if (graph_kind == 0)
				paraeq.setEQon(true);
			else if (graph_kind == 1)
				paraeq.setAGCon(true);
			else
				paraeq.setLIMon(true);
		}
		g.setBounds(0, 0, 596, 420);
		graph_area.add(g);
		graph_area.validate();
		graph_area.repaint();
	}

	private void showPresetView() {
		showSetup(false);
		proc_controls.removeAll();
		bt_preset.setPressed(true);
		bt_basic.setPressed(false);
		bt_advanced.setPressed(false);
		// Both columns reuse the lists and SAVE AS buttons built in CreatePanels, so their
		// contents and state carry over between visits.
		storageColumn(0, "Presets", preset_list, preset_save);
		storageColumn(230, "IO Configs", io_list, io_save);
		proc_controls.validate();
		proc_controls.repaint();
	}

	private void storageColumn(int x, String title, final java.awt.List list, ImgButton save) {
		final boolean io = (list == io_list);
		label(proc_controls, title, x, 4, 210, 22, txt_color);
		list.setBounds(x, 30, 210, 200);
		proc_controls.add(list);
		button(proc_controls, "LOAD", x, 240, 142, 40, "button", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Load sends nothing without a selection.
				if (list.getSelectedItem() != null)
					sendCommand('l', (io ? "I " : "P ") + list.getSelectedItem());
			}
		});
		save.setBounds(x, 285, 142, 40);
		proc_controls.add(save);
		button(proc_controls, "DELETE", x, 330, 142, 40, "button", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				DeleteWnd w = new DeleteWnd(MainContr.this, io ? 1 : 0, io ? "Delete IO Config" : "Delete Preset");
				// The window is kept in the field for its type, which DeleteWnd.closeWnd clears
				// again.
				if (io)
					io_delete_wnd = w;
				else
					preset_delete_wnd = w;
				w.setVisible(true);
			}
		});
	}

	/**
	 * Setup and the block view are never shown together.
	 */
	private void showSetup(boolean on) {
		setup_pane.setVisible(on);
		blocks_panel.setVisible(!on);
		proc_controls.setVisible(!on);
		graph_area.setVisible(!on);
	}

	/**
	 * Setup view: page 0 is the routing configuration, page 1 SNMP. Each choice rebuilds the page.
	 */
	void showSetupPage(int page) {
		setup_pane.removeAll();
		ActionListener l = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				String t = e.getActionCommand();
				if ("BACK".equals(t))
					openBlock(cur_block != null ? cur_block : proc_wbagc);
				else
					showSetupPage("SNMP".equals(t) ? 1 : 0);
			}
		};
		button(setup_pane, "ROUTING", 1130, 10, 142, 40, "button", l);
		button(setup_pane, "SNMP", 1130, 55, 142, 40, "button", l);
		button(setup_pane, "BACK", 1130, 100, 142, 40, "button", l);
		if (page == 0)
			new LiveWireConfig(this);
		else
			new SnmpConfig(this);
		showSetup(true);
		setup_pane.validate();
		setup_pane.repaint();
	}

	// ---------------------------------------------------------------- toolbar

	private boolean toolbarTakes(String id) {
		// The toolbar holds at most eight controls and one per parameter id; eight 158 pixel slots
		// use 1264 of the 1280 width.
		if (toolbar.getComponentCount() >= 8)
			return false;
		for (java.awt.Component c : toolbar.getComponents())
			if (id.equals(toolbarKey(c)))
				return false;
		return true;
	}

	private String toolbarKey(Object c) {
		if (c instanceof ParaSlider)
			return ((ParaSlider) c).getParaId();
		if (c instanceof ParaOnOff)
			return ((ParaOnOff) c).getParaId();
		// Anything that is not a slider or switch is treated as a drop-down; one with a list of
		// ids is keyed by its first.
		ParaDropDown d = (ParaDropDown) c;
		return d.getParaList() != null ? d.getParaList()[0] : d.getParaId();
	}

	private void addToToolbar(java.awt.Component c, Vector<String> obs) {
		// Each new control goes into the next 158 pixel slot.
		c.setBounds(toolbar.getComponentCount() * 158, 0, 148, 58);
		toolbar.add(c);
		toolbar.validate();
		toolbar.repaint();
		// obs is the list handed to the copy's constructor.
		sendCommand('o', obs);
	}

	/**
	 * Adds a copy of the slider unless the toolbar is full or already holds its id.
	 */
	public void addControltoToolbar(ParaSlider s) {
		if (!toolbarTakes(s.getParaId()))
			return;
		Vector<String> obs = new Vector<String>();
		// A new control is built from the original's settings, so the original stays in its pane.
		ParaSlider t = new ParaSlider(this, s.getTitle(), s.getLabel(), s.getStVal(), s.getEndVal(), s.getStep(),
				s.getPrec(), s.getUnits(), s.getParaId(), obs, true);
		s.copyTranslation(t);
		t.setWidthHeight(148, 58);
		addToToolbar(t, obs);
	}

	public void addControltoToolbar(ParaOnOff s) {
		if (!toolbarTakes(s.getParaId()))
			return;
		Vector<String> obs = new Vector<String>();
		ParaOnOff t = new ParaOnOff(this, s.getTitle(), s.getSrcLabel(), s.getLeftLbl(), s.getRightLbl(),
				s.getLeftVal(), s.getRightVal(), s.getParaId(), obs, true);
		t.setVerification(s.isVerified(), s.getVerificationId());
		t.setWidthHeight(148, 58);
		addToToolbar(t, obs);
	}

	public void addControltoToolbar(ParaDropDown s) {
		if (!toolbarTakes(toolbarKey(s)))
			return;
		Vector<String> obs = new Vector<String>();
		ParaDropDown t;
		if (s.getParaList() != null)
			t = new ParaDropDown(this, s.getTitle(), s.getSrcLabel(), loadImage("drop_down.png"),
					loadImage("drop_down_disabled.png"), loadImage("drop_down_win.png"), s.getParaList(),
					s.getDisplVals(), s.getAcmrpVals(), obs, true);
		else
			t = new ParaDropDown(this, s.getTitle(), s.getSrcLabel(), loadImage("drop_down.png"),
					loadImage("drop_down_disabled.png"), loadImage("drop_down_win.png"), s.getParaId(),
					s.getDisplVals(), s.getAcmrpVals(), obs, true);
		t.setWidthHeight(148, 58);
		addToToolbar(t, obs);
	}

	private void removeFromToolbar(java.awt.Component c, String[] ids) {
		toolbar.remove(c);
		java.awt.Component[] rest = toolbar.getComponents();
		// The remaining controls close up into slots from the left.
		for (int i = 0; i < rest.length; i++)
			rest[i].setLocation(i * 158, 0);
		toolbar.repaint();
		Vector<String> unobserve = new Vector<String>();
		for (String id : ids) {
			Para p = para_table.get(id);
			if (p == null)
				continue;
			// Only this toolbar control's entry is removed; an id still shown elsewhere stays
			// observed.
			p.control_ptr.remove(c);
			if (p.control_ptr.size() == 0) {
				para_table.remove(id);
				unobserve.add(id);
			}
		}
		sendCommand('u', unobserve);
	}

	public void removeControlfromToolbar(ParaSlider s) {
		removeFromToolbar(s, new String[] { s.getParaId() });
	}

	public void removeControlfromToolbar(ParaOnOff s) {
		removeFromToolbar(s, new String[] { s.getParaId() });
	}

	public void removeControlfromToolbar(ParaDropDown s) {
		removeFromToolbar(s, s.getParaList() != null ? s.getParaList() : new String[] { s.getParaId() });
	}

	// ---------------------------------------------------------------- front panel

	private void setBlocksEnabled(boolean b) {
		for (ImgButton bt : block_buttons)
			bt.setEnabled(b);
		// Quick setup and bass effects stay disabled even when the rest is enabled.
		for (ImgButton bt : mode_buttons)
			bt.setEnabled(b && bt != bt_quicksetup && bt != bt_bassefx);
	}

	/**
	 * Locks the screen: the blocks and modes are disabled until a level and its password log in.
	 */
	public void initLockedMode(boolean relock) {
		// Relocking closes both connections first, so unlocking logs in on a fresh connection.
		if (relock)
			disconnect();
		setBlocksEnabled(false);
		// A panel already shown is kept; only the buttons are disabled again.
		if (lock_panel != null)
			return;
		lock_panel = new BgrPanel(this, loadImage("msg_wnd_big.png"), 510, 200);
		lock_panel.setLayout(null);
		lock_panel.setBounds(240, 256, 510, 200);
		O11Label t = label(lock_panel, "Locked", 0, 10, 510, 24, txt_color);
		t.setHorizontalAlignment(O11Label.CENTER);
		label(lock_panel, "Level", 20, 50, 150, 20, Color.white);
		String[] lvls = account.toArray(new String[0]);
		// The controller is the drop-down's callback, so choosing a level sets user_level_idx
		// through callBackLvl.
		DropDown level = new DropDown(this, 150, 40, loadImage("drop_down_small.png"),
				loadImage("drop_down_win.png"), lvls, this);
		level.setBounds(20, 75, 150, 40);
		level.setIndex(user_level_idx);
		lock_panel.add(level);
		label(lock_panel, "Password", 190, 50, 120, 20, Color.white);
		final ImgTextField pw = new ImgTextField(this, 120, 32, "", loadImage("textbox.png"),
				loadImage("textbox.png"), null);
		pw.setBounds(190, 79, 120, 32);
		pw.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				// A press opens the masked letter keyboard, which writes the password into the
				// field on OK.
				Keyboard k = new Keyboard(MainContr.this, pw, true, false, true);
				k.setVisible(true);
			}
		});
		lock_panel.add(pw);
		button(lock_panel, "UNLOCK", 340, 75, 142, 40, "button", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				unlock(pw.getText());
			}
		});
		// Index 0 puts the panel in front of the other content.
		mainApplet.getContentPane().add(lock_panel, 0);
		lock_panel.repaint();
	}

	private void unlock(String password) {
		String id = null;
		try {
			// Uses the level chosen in the drop-down; an IO error is logged and treated like a
			// refused login.
			id = autoLogin(account.elementAt(user_level_idx), password);
		} catch (IOException e) {
			System.out.println("No connection to " + ip + ":" + para_port + " (" + e.getMessage() + ")");
		}
		if (id == null) {
			String[] labels = { "OK" };
			MsgWnd wnd = new MsgWnd(this, "Login", "<html><p align=center><font size=4 face=\"Museo Sans 500\">"
					+ "Wrong level or password.</p><br><br></html>", loadImage("msg_wnd.png"), loadImage("button.png"),
					loadImage("button_sel.png"), 1, labels);
			wnd.setBounds(438, 316, 403, 135);
			wnd.setPreferredSize(wnd.getSize());
			wnd.setVisible(true);
			return;
		}
		mainApplet.getContentPane().remove(lock_panel);
		lock_panel = null;
		setBlocksEnabled(true);
		mainApplet.getContentPane().repaint();
		// The new session id starts the receivers and the initial requests.
		Init(id);
	}

	public void callBackLvl(int index) {
		user_level_idx = index;
	}

	/**
	 * Runs each minute on the front panel: counts idle minutes, turns the backlight off after ten
	 * (locking again when auto lock is on) and shows the first reported fault.
	 */
	void backLightTick() {
		bl_off_time++;
		// The backlight is switched off on the tenth tick only, not on later ones.
		if (bl_off_time == 10) {
			try {
				Runtime.getRuntime().exec("/usr/local/bin/bl 0");
			} catch (IOException e) {
				System.out.println("Backlight: " + e.getMessage());
			}
			back_light_on = false;
			if (fp_auto_lock_on)
				initLockedMode(true);
		}
		// A fault window opens only while faultwin is null.
		if (faultwin == null) {
			// listFiles gives null when the folder is absent, so no fault window opens then.
			File[] faults = new File("/var/run/om_faults/").listFiles();
			if (faults != null && faults.length > 0) {
				// Sorting by path picks the same first fault on each tick.
				Arrays.sort(faults);
				faultwin = new FaultWindow(this, faults[0].getName());
				faultwin.setVisible(true);
			}
		}
	}
}
