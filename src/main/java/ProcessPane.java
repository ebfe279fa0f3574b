/*
 * Rebuilds the shared parameter panel contr.proc_controls whenever a block button is chosen, and
 * does all of it inside one constructor. It first sweeps the controls of the paras the previous
 * panel showed, drops those that no longer report valid, and sends 'u' with the names left without
 * any control; then it empties proc_wnd_paralist. One branch, picked by comparing src against the
 * block buttons, sets the preset, basic and advanced button states and adds positioned controls,
 * each handed proc_wnd_paralist. Afterwards it sends 'o' with that list and, for the "readonly"
 * user level, disables every control reachable through para_table.
 */
import java.awt.Color;
import java.awt.Image;
import java.awt.Toolkit;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Does all its work in the constructor, against state owned by contr. The instance itself keeps
 * only contr and the names unobserved during the sweep, and nothing shown here reads either of
 * them after construction ends.
 */
public class ProcessPane {

	/**
	 * Set from the mainWin argument at the start of construction, so mainWin and contr name the
	 * same object for the whole constructor; that is why the branches can use either one
	 * interchangeably.
	 */
	private MainContr contr;
	
	/**
	 * Value of mode that selects the basic layout of a block. Any mode other than BASIC or
	 * ADVANCED makes every mode-checked branch build nothing, leaving only the sweep, the button
	 * resets before the branch and the final 'o' send.
	 */
	static final int BASIC = 0;
	/**
	 * Value of mode that selects the advanced layout. The per-band AGC and limiter blocks build
	 * only under this value, while the equalizers, overall limiter, DJ mixes and headphone pane
	 * ignore mode altogether.
	 */
	static final int ADVANCED = 1;
	
	/**
	 * Filled during the sweep with names of paras whose every control was dropped; it is created
	 * fresh per instance and never cleared, so the 'u' command carries exactly the names found in
	 * this one sweep.
	 */
	private Vector<String> unobserve_list;
	
	/**
	 * The steps run in a fixed order: clear the panel, sweep the old para list, send 'u', clear
	 * the list, build the new controls, send 'o', then apply readonly. Clearing the list before
	 * the sweep would leave nothing to unobserve; building before clearing would mix old and new
	 * names into the 'o' request. If src matches no branch, the panel stays empty and 'o' is sent
	 * with an empty list.
	 */
	public ProcessPane(MainContr mainWin, ImgButton src, int mode) {
		super();
		// Built per instance so that names queued by an earlier pane never reach this pane's 'u'
		// command.
		unobserve_list = new Vector<String>();
		
		contr = mainWin;
		
		// remove all previous wnd paras
		contr.proc_controls.removeAll();
		// With a null layout manager AWT positions nothing by itself, so every control below
		// appears only where its setBounds call puts it; coordinates in this file are absolute
		// pixels inside proc_controls.
		contr.proc_controls.setLayout(null);
		// Repaints straight after removeAll, so the emptied panel shows even when the chosen
		// branch adds no controls at all.
		contr.proc_controls.repaint();
		// Called on the block button that opened the pane before any control is built; nothing in
		// this constructor unlocks it again.
		src.setLocked(true);
		
		// drop invalid controls; paras without controls go to the unobserve list
		// control types: 10 slider, 12 on/off, 11 drop down, 14 label, 15 div delay, 8 radio button
		Enumeration<String> e = contr.proc_wnd_paralist.elements();
		while (e.hasMoreElements()) {
			String para = e.nextElement();
			// A name that has no para_table entry is simply removed from the list and is not
			// queued for 'u', since there are no controls to test for it.
			Para p = contr.para_table.get(para);
			if (p != null) {
				// control_ptr maps each control object to a numeric type code, and that code alone
				// chooses which class the key is cast to; an object whose class disagrees with its
				// code would make the cast throw ClassCastException.
				Enumeration ep = p.control_ptr.keys();
				while (ep.hasMoreElements()) {
					Object key = ep.nextElement();
					// For codes 10, 12, 11, 14, 15 and 8 the key is cast and removed when
					// isValid() answers false; code 16 is removed without any test, and a key with
					// any other code stays in control_ptr untouched.
					if (p.control_ptr.get(key).intValue() == 10) {
						ParaSlider pb = (ParaSlider) key;
						if (pb.isValid() == false)
							p.control_ptr.remove(key);
					}
					else if (p.control_ptr.get(key).intValue() == 12) {
						ParaOnOff pof = (ParaOnOff) key;
						if (pof.isValid() == false)
							p.control_ptr.remove(key);
					}
					else if (p.control_ptr.get(key).intValue() == 11) {
						ParaDropDown pdd = (ParaDropDown) key;
						if (pdd.isValid() == false)
							p.control_ptr.remove(key);
					}
					else if (p.control_ptr.get(key).intValue() == 14) {
						ParaLabel pl = (ParaLabel) key;
						if (pl.isValid() == false)
							p.control_ptr.remove(key);
					}
					else if (p.control_ptr.get(key).intValue() == 15) {
						DivDelay divd = (DivDelay) key;
						if (divd.isValid() == false)
							p.control_ptr.remove(key);
					}
					else if (p.control_ptr.get(key).intValue() == 8) {
						RadioButton rb = (RadioButton) key;
						if (rb.isValid() == false)
							p.control_ptr.remove(key);
					}
					else if (p.control_ptr.get(key).intValue() == 16) {
						// this control type is always dropped
						p.control_ptr.remove(key);
					}
				}
				// A para that loses all its controls leaves para_table and is queued for 'u'; one
				// that keeps at least one valid control keeps its entry and stays observed.
				// Example: a para whose single slider now answers false to isValid() drops to size
				// 0 and is unobserved.
				if (p.control_ptr.size() == 0) {
					contr.para_table.remove(para);
					unobserve_list.add(para);
				}
			}
			else
				contr.proc_wnd_paralist.remove(para);
		}
		
		// Sent once for the whole batch after the sweep; when no para lost all its controls the
		// list is empty and is still sent.
		contr.sendCommand('u', unobserve_list);
		// Empties the shared Vector so the new panel starts from nothing; the controls built below
		// receive this same Vector, and its contents are what the 'o' command sends at the end.
		contr.proc_wnd_paralist.removeAllElements();
		// Both buttons are released on every call, before the branch for src is chosen.
		mainWin.bt_quicksetup.setPressed(false);
		mainWin.bt_bassefx.setPressed(false);
		
		// Wide band AGC
		if (src == mainWin.proc_wbagc) {
			// Group string passed as the second constructor argument of every control in this
			// branch, so all of them share the same group.
			String wb = "WBAGC";
			
			// Basic layout: the first column sits at x=0 with rows at y=10, 70, 130, 190 and 250,
			// sixty pixels apart for 58-pixel-tall controls, which leaves a two-pixel gap between
			// rows; the phase toggle opens a second column at x=148.
			if (mode == BASIC) {
				// All three mode buttons are enabled and basic is shown pressed, so from this view
				// the user can reach the advanced layout of the same block.
				mainWin.bt_preset.setEnabled(true);
				mainWin.bt_preset.setPressed(false);
				mainWin.bt_basic.setEnabled(true);
				mainWin.bt_advanced.setEnabled(true);
				mainWin.bt_advanced.setPressed(false);
				mainWin.bt_basic.setPressed(true);
				
				// Each ParaOnOff gets its caption, group, the two state labels, its para name and
				// proc_wnd_paralist, the list that the final 'o' command sends.
				ParaOnOff wbagc_engage = new ParaOnOff(contr, "Engage", wb, "OFF", "ON", "wbagc_engage", contr.proc_wnd_paralist, false);
				wbagc_engage.setWidthHeight(148, 58);
				wbagc_engage.setBounds(0, 10, 148, 58);
				mainWin.proc_controls.add(wbagc_engage);
				
				// Slider arguments keep one order throughout the file: caption, group, four
				// numbers, unit, para name, the shared list and a boolean flag; here the four
				// numbers are -12, 12, 0.5 and 1.
				ParaSlider drive = new ParaSlider(contr, "Drive", wb, -12, 12, 0.5, 1, "dB", "wbagc_drive", contr.proc_wnd_paralist, false);
				drive.setBounds(0, 70, 148, 58);
				drive.setWidthHeight(148, 58);
				mainWin.proc_controls.add(drive);
				
				ParaSlider gt_thresh = new ParaSlider(contr, "Gate Thresh", wb, -50, 12, 1, 1, "dB", "wbagc_gate_thresh", contr.proc_wnd_paralist, false);
				gt_thresh.setBounds(0, 130, 148, 58);
				gt_thresh.setWidthHeight(148, 58);
				mainWin.proc_controls.add(gt_thresh);
				
				ParaSlider attack = new ParaSlider(contr, "Attack", wb, 0, 11, 0.25, 2, "", "wbagc_attack", contr.proc_wnd_paralist, false);
				// Attack and release are both 0..11 sliders in 0.25 steps and differ only in the
				// pair given to addMappingTC: 700, 8000 for attack and 500, 7000 for release.
				attack.addMappingTC(700, 8000);
				attack.setBounds(0, 190, 148, 58);
				attack.setWidthHeight(148, 58);
				mainWin.proc_controls.add(attack);
				
				ParaSlider release = new ParaSlider(contr, "Release", wb, 0, 11, 0.25, 2, "", "wbagc_release", contr.proc_wnd_paralist, false);
				release.addMappingTC(500, 7000);
				release.setBounds(0, 250, 148, 58);
				release.setWidthHeight(148, 58);
				mainWin.proc_controls.add(release);
				
				// Its para name phase_rot_style carries no wbagc prefix even though the control is
				// placed in the wideband group.
				ParaOnOff phase_rot = new ParaOnOff(contr, "Phase Rot", wb, "OFF", "ON", "phase_rot_style", contr.proc_wnd_paralist, false);
				phase_rot.setWidthHeight(148, 58);
				phase_rot.setBounds(148, 10, 148, 58);
				mainWin.proc_controls.add(phase_rot);
				
			}
			else if (mode == ADVANCED) {
				// Advanced view: only pressed states and the preset button change, so bt_basic and
				// bt_advanced keep whatever enabled state they had before this call.
				mainWin.bt_preset.setEnabled(true);
				mainWin.bt_preset.setPressed(false);
				mainWin.bt_basic.setPressed(false);
				mainWin.bt_advanced.setPressed(true);
				
				// Display strings and value strings are matched by index, so both arrays must have
				// the same length; "Out" is paired with "0" and "75 Hz" with "75".
				String[] displ_vals = {"Out", "20 Hz", "30 Hz", "40 Hz", "75 Hz"};
				String[] acmrp_vals = {"0", "20", "30", "40", "75" };

				// Five sliders go down the first column at y=10 to 190; the makeup slider, the
				// filter drop-down and the ratio then fill the second column at x=148.
				ParaSlider window = new ParaSlider(contr, "Window", wb, -10, 0, 1, 1, "dB", "wbagc_window", contr.proc_wnd_paralist, false);
				window.setBounds(0, 10, 148, 58);
				window.setWidthHeight(148, 58);
				mainWin.proc_controls.add(window);
				
				ParaSlider rtp_level = new ParaSlider(contr, "RTP Level", wb, -15, 0, 1, 1, "dB", "wbagc_rtp_level", contr.proc_wnd_paralist, false);
				rtp_level.setBounds(0, 70, 148, 58);
				rtp_level.setWidthHeight(148, 58);
				mainWin.proc_controls.add(rtp_level);
				
				// The RTP speed pair given to addMappingTC is 1000, 100000 here, while every
				// per-band RTP speed slider uses 1000, 11000.
				ParaSlider rtp_speed = new ParaSlider(contr, "RTP Speed", wb, 0, 11, 0.5, 1, "", "wbagc_rtp_speed", contr.proc_wnd_paralist, false);
				rtp_speed.addMappingTC(1000, 100000);
				rtp_speed.setBounds(0, 130, 148, 58);
				rtp_speed.setWidthHeight(148, 58);
				mainWin.proc_controls.add(rtp_speed);
				
				// Captioned as a pause threshold but bound to the para wbagc_ref_off; its 0..11
				// scale in 0.5 steps is paired with the range 0.275..0.85 through addMappingRange.
				ParaSlider pause_thresh = new ParaSlider(contr, "Pause Threshold", wb, 0, 11, 0.5, 1, "", "wbagc_ref_off", contr.proc_wnd_paralist, false);
				pause_thresh.addMappingRange(0.275, 0.85);
				pause_thresh.setBounds(0, 190, 148, 58);
				pause_thresh.setWidthHeight(148, 58);
				mainWin.proc_controls.add(pause_thresh);

				ParaSlider mkgain = new ParaSlider(contr, "Makeup Theshold", wb, -20, 0, 0.25, 2, "dB", "wbagc_makeup", contr.proc_wnd_paralist, false);
				mkgain.setBounds(148, 10, 148, 58);
				mkgain.setWidthHeight(148, 58);
				mainWin.proc_controls.add(mkgain);
				
				// Each drop-down loads three images through contr.loadImage, one per state, rather
				// than through the loadImage method at the end of this class.
				ParaDropDown drop = new ParaDropDown(contr, "Filter Freq", wb, contr.loadImage("drop_down.png"), contr.loadImage("drop_down_disabled.png"),
						contr.loadImage("drop_down_win.png"), "hpf_filter_freq", displ_vals, acmrp_vals, contr.proc_wnd_paralist, false);
				drop.setWidthHeight(148, 58);
				drop.setBounds(148, 70, 148, 58);
				mainWin.proc_controls.add(drop);

				// Ten ratio captions paired with ten values by index. The slider below runs 0..9
				// in steps of 1, giving exactly ten positions, one per pair: position 0 shows
				// "1.5:1" and is paired with "0.01", position 9 shows "10:1" and "0.1".
				String[] dvals = { "1.5:1", "2:1", "3:1", "4:1", "5:1", "6:1", "7:1", "8:1", "9:1", "10:1" };
				String[] avals = { "0.01", "0.02", "0.03", "0.04", "0.05", "0.06", "0.07", "0.08", "0.09", "0.1" };

				// Passes 0 as its fourth number, where each per-band AGC ratio slider passes 1 in
				// that position.
				ParaSlider ratio = new ParaSlider(contr, "Ratio", wb, 0, 9, 1, 0, "", "wbagc_ratio", contr.proc_wnd_paralist, false);
				// Pairs are added in array order, so slider position i lines up with dvals[i] and
				// avals[i]; adding them in another order would shift the captions.
				for (int i = 0; i < dvals.length; i++)
					ratio.addMappingPair(dvals[i], avals[i]);
				ratio.setWidthHeight(148, 58);
				ratio.setBounds(148, 130, 148, 58);
				mainWin.proc_controls.add(ratio);
				
			}

		}	// End Wide band AGC
		
		// AGC Xover
		else if (src == mainWin.proc_agc_xover) {
			// Basic mode shows the five per-band drive offsets; advanced mode shows the three
			// crossover frequency drop-downs.
			String agcx = "AGC XOVER";
			if (mode == BASIC) {
				mainWin.bt_preset.setEnabled(true);
				mainWin.bt_preset.setPressed(false);
				mainWin.bt_advanced.setEnabled(true);
				mainWin.bt_advanced.setPressed(false);
				mainWin.bt_basic.setEnabled(true);
				mainWin.bt_basic.setPressed(true);
				
				// One variable is reused for all five drive sliders; each object is added to the
				// panel before the variable is reassigned, so the reuse drops none of them.
				ParaSlider drive = new ParaSlider(contr, "LO Drive", agcx, -12, 12, 0.5, 1, "dB", "loagc_drive_off", contr.proc_wnd_paralist, false);
				drive.setBounds(0, 10, 148, 58);
				drive.setWidthHeight(148, 58);
				mainWin.proc_controls.add(drive);
				
				drive = new ParaSlider(contr, "ML Drive", agcx, -12, 12, 0.5, 1, "dB", "mlagc_drive_off", contr.proc_wnd_paralist, false);
				drive.setBounds(0, 70, 148, 58);
				drive.setWidthHeight(148, 58);
				mainWin.proc_controls.add(drive);
				
				drive = new ParaSlider(contr, "MH Drive", agcx, -12, 12, 0.5, 1, "dB", "mhagc_drive_off", contr.proc_wnd_paralist, false);
				drive.setBounds(0, 130, 148, 58);
				drive.setWidthHeight(148, 58);
				mainWin.proc_controls.add(drive);
				
				drive = new ParaSlider(contr, "HI Drive", agcx, -12, 12, 0.5, 1, "dB", "hiagc_drive_off", contr.proc_wnd_paralist, false);
				drive.setBounds(0, 190, 148, 58);
				drive.setWidthHeight(148, 58);
				mainWin.proc_controls.add(drive);
				
				drive = new ParaSlider(contr, "SH Drive", agcx, -12, 12, 0.5, 1, "dB", "shagc_drive_off", contr.proc_wnd_paralist, false);
				// The fifth drive opens the second column at (148, 10), since the first column
				// already holds four rows down to y=190.
				drive.setBounds(148, 10, 148, 58);
				drive.setWidthHeight(148, 58);
				mainWin.proc_controls.add(drive);
				
			}
			else if (mode == ADVANCED) {
				// Unlike the basic branch, this one re-enables neither bt_basic nor bt_advanced;
				// it only swaps their pressed states.
				mainWin.bt_advanced.setPressed(true);
				mainWin.bt_basic.setPressed(false);
				mainWin.bt_preset.setEnabled(true);
				mainWin.bt_preset.setPressed(false);
				
				// Crossover choices are listed from high to low, and each value string is the
				// plain number shown in the caption, so "3.5 kHz" is paired with "3500".
				String[] displ_vals = {
						"3.5 kHz",
						"2.5 kHz",
						"1 kHz" };
				String[] acmrp_vals = {
						"3500",
						"2500",
						"1000" };
				
				ParaDropDown drop = new ParaDropDown(contr, "MH XO Freq", agcx, contr.loadImage("drop_down.png"), contr.loadImage("drop_down_disabled.png"), contr.loadImage("drop_down_win.png"), "mhagc_xovr", displ_vals, acmrp_vals, contr.proc_wnd_paralist, false);
				drop.setWidthHeight(148, 58);
				drop.setBounds(0, 10, 148, 58);
				mainWin.proc_controls.add(drop);
				
				// Each crossover gets its own pair of arrays because they offer different numbers
				// of choices: three for mid high, two for mid low and three for low.
				String[] disp_vals = { "700 Hz", "450 Hz" };
				String[] acmr_vals = { "700", "450" };
				
				drop = new ParaDropDown(contr, "ML XO Freq", agcx, contr.loadImage("drop_down.png"), contr.loadImage("drop_down_disabled.png"), contr.loadImage("drop_down_win.png"), "mlagc_xovr", disp_vals, acmr_vals, contr.proc_wnd_paralist, false);
				drop.setWidthHeight(148, 58);
				drop.setBounds(0, 70, 148, 58);
				mainWin.proc_controls.add(drop);
				
				String[] d_vals = { "190 Hz", "150 Hz", "120 Hz" };
				String[] a_vals = { "190", "150", "120" };
				
				drop = new ParaDropDown(contr, "LO XO Freq", agcx, contr.loadImage("drop_down.png"), contr.loadImage("drop_down_disabled.png"), contr.loadImage("drop_down_win.png"), "loagc_xovr", d_vals, a_vals, contr.proc_wnd_paralist, false);
				drop.setWidthHeight(148, 58);
				drop.setBounds(0, 130, 148, 58);
				mainWin.proc_controls.add(drop);
				
			}
		}	// END AGC XOVER
		
		// MULTI AGC
		else if (src == mainWin.proc_overall_agc) {
			// Only a basic layout exists for this block; with ADVANCED nothing is built and the
			// mode buttons keep the state the previous pane left.
			String magc = "Multi AGC";
			if (mode == BASIC) {
				mainWin.bt_preset.setEnabled(true);
				mainWin.bt_preset.setPressed(false);
				mainWin.bt_basic.setPressed(true);
				mainWin.bt_advanced.setEnabled(true);
				mainWin.bt_advanced.setPressed(false);
				
				ParaSlider drive = new ParaSlider(contr, "Drive", magc, -12, 12, 0.5, 1, "dB", "mbagc_drive", contr.proc_wnd_paralist, false);
				drive.setBounds(0, 10, 148, 58);
				drive.setWidthHeight(148, 58);
				mainWin.proc_controls.add(drive);
				
				// Captioned Gate Master but bound to mbagc_gate_thresh; its 0..5 scale in 0.1
				// steps is paired with -50..0, the same pairing the per-band gate sliders receive.
				ParaSlider gt_lock = new ParaSlider(contr, "Gate Master", magc, 0, 5, 0.1, 1, "", "mbagc_gate_thresh", contr.proc_wnd_paralist, false);
				gt_lock.addMappingRange(-50, 0);
				gt_lock.setBounds(0, 70, 148, 58);
				gt_lock.setWidthHeight(148, 58);
				mainWin.proc_controls.add(gt_lock);
				
				ParaSlider attack = new ParaSlider(contr, "Attack Offset", magc, -5, 5, 0.5, 1, "", "mbagc_attack", contr.proc_wnd_paralist, false);
				// Attack and release offsets use the four-number addMappingTC with the first two
				// swapped: 0.5, 2 for attack and 2, 0.5 for release, with 5, 10 for both.
				attack.addMappingTC(0.5, 2, 5, 10);
				attack.setBounds(0, 130, 148, 58);
				attack.setWidthHeight(148, 58);
				mainWin.proc_controls.add(attack);
				
				ParaSlider release = new ParaSlider(contr, "Release Offset", magc, -5, 5, 0.5, 1, "", "mbagc_release", contr.proc_wnd_paralist, false);
				release.addMappingTC(2, 0.5, 5, 10);
				release.setBounds(0, 190, 148, 58);
				release.setWidthHeight(148, 58);
				mainWin.proc_controls.add(release);
				
				ParaSlider intelgate = new ParaSlider(contr, "Master Intel Gate", magc, -20, 0, 0.5, 1, "dB", "mas_intelligate", contr.proc_wnd_paralist, false);
				intelgate.setBounds(0, 250, 148, 58);
				intelgate.setWidthHeight(148, 58);
				mainWin.proc_controls.add(intelgate);
				
				// Sync, its master toggle, the engage toggle and the mode drop-down fill the
				// second column at x=148 from y=10 down to y=190.
				ParaSlider sync = new ParaSlider(contr, "Sync", magc, -12, 0, 0.5, 1, "dB", "mbagc_sync", contr.proc_wnd_paralist, false);
				sync.setBounds(148, 10, 148, 58);
				sync.setWidthHeight(148, 58);
				mainWin.proc_controls.add(sync);
				
				// This toggle's two states are captioned "ML Master" and "MH Master" instead of
				// the OFF and ON used by the other toggles in this block.
				ParaOnOff sync_master = new ParaOnOff(contr, "Sync Master", magc, "ML Master", "MH Master", "mbagc_sync_mode", contr.proc_wnd_paralist, false);
				sync_master.setWidthHeight(148, 58);
				sync_master.setBounds(148, 70, 148, 58);
				mainWin.proc_controls.add(sync_master);
				
				ParaOnOff agc_engage = new ParaOnOff(contr, "Engage", magc, "OFF", "ON", "mbagc_engage", contr.proc_wnd_paralist, false);
				agc_engage.setWidthHeight(148, 58);
				agc_engage.setBounds(148, 130, 148, 58);
				mainWin.proc_controls.add(agc_engage);
				
				// Three processing modes whose value strings are their indices, so "Mode 2" is
				// paired with "2".
				String[] displ_vals = { "Mode 0", "Mode 1", "Mode 2" };
				String[] acmrp_vals = { "0", "1", "2" };
				ParaDropDown drop = new ParaDropDown(contr, "Proc Mode", magc, contr.loadImage("drop_down.png"), contr.loadImage("drop_down_disabled.png"), contr.loadImage("drop_down_win.png"), "cham_mode", displ_vals, acmrp_vals, contr.proc_wnd_paralist, false);
				drop.setWidthHeight(148, 58);
				drop.setBounds(148, 190, 148, 58);
				mainWin.proc_controls.add(drop);
				
			}
		}	// END MULTI AGC
		
		// LOW AGC
		else if (src == mainWin.proc_lo_agc) {
			// Advanced-only block in three columns: five controls at x=0, five at x=148 and the
			// ratio slider alone at x=296, y=10.
			String lagc = "Low AGC";
			if (mode == ADVANCED) {
				mainWin.bt_preset.setEnabled(true);
				mainWin.bt_preset.setPressed(false);
				mainWin.bt_advanced.setPressed(true);
				mainWin.bt_basic.setPressed(false);
				
				// Every per-band gate slider runs 0..5 in 0.1 steps and is paired with -50..0,
				// exactly as the multi AGC gate master is.
				ParaSlider gate_thresh = new ParaSlider(contr, "Gate Thresh", lagc, 0, 5, 0.1, 1, "", "loagc_gate_thresh_off", contr.proc_wnd_paralist, false);
				gate_thresh.addMappingRange(-50, 0);
				gate_thresh.setBounds(0, 10, 148, 58);
				gate_thresh.setWidthHeight(148, 58);
				mainWin.proc_controls.add(gate_thresh);
				
				ParaOnOff rtp_defeat = new ParaOnOff(contr, "Defeat RTP", lagc, "OFF", "ON", "loagc_rtpdef", contr.proc_wnd_paralist, false);
				rtp_defeat.setWidthHeight(148, 58);
				rtp_defeat.setBounds(0, 70, 148, 58);
				mainWin.proc_controls.add(rtp_defeat);
				
				// The RTP level and speed sliders are stored on contr instead of in locals, so
				// they stay reachable after this constructor returns; each band branch overwrites
				// only its own pair of fields.
				contr.loagc_rtp_level = new ParaSlider(contr, "RTP Level", lagc, -15, 0, 1, 1, "dB", "loagc_rtp_level", contr.proc_wnd_paralist, false);
				contr.loagc_rtp_level.setBounds(0, 130, 148, 58);
				contr.loagc_rtp_level.setWidthHeight(148, 58);
				mainWin.proc_controls.add(contr.loagc_rtp_level);
				
				contr.loagc_rtp_speed = new ParaSlider(contr, "RTP Speed", lagc, 0, 11, 0.5, 1, "", "loagc_rtp_speed", contr.proc_wnd_paralist, false);
				contr.loagc_rtp_speed.addMappingTC(1000, 11000);
				contr.loagc_rtp_speed.setBounds(0, 190, 148, 58);
				contr.loagc_rtp_speed.setWidthHeight(148, 58);
				mainWin.proc_controls.add(contr.loagc_rtp_speed);
				
				ParaSlider mkgain = new ParaSlider(contr, "Makeup Thresh", lagc, -20, 0, 0.25, 2, "dB", "loagc_makeup", contr.proc_wnd_paralist, false);
				mkgain.setBounds(0, 250, 148, 58);
				mkgain.setWidthHeight(148, 58);
				mainWin.proc_controls.add(mkgain);
				
				// Attack and release pairs differ per band: low uses 500, 18000 and 700, 3000; mid
				// low 500, 15000 and 600, 3000; mid high 500, 10000 and 500, 2500; high 500, 10000
				// and 500, 2000; super high 500, 10000 and 300, 2000.
				ParaSlider attack = new ParaSlider(contr, "Attack", lagc, 0, 11, 0.25, 2, "", "loagc_att_cal", contr.proc_wnd_paralist, false);
				attack.addMappingTC(500, 18000);
				attack.setBounds(148, 10, 148, 58);
				attack.setWidthHeight(148, 58);
				mainWin.proc_controls.add(attack);
				
				ParaSlider release = new ParaSlider(contr, "Release", lagc, 0, 11, 0.25, 2, "", "loagc_rel_cal", contr.proc_wnd_paralist, false);
				release.addMappingTC(700, 3000);
				release.setBounds(148, 70, 148, 58);
				release.setWidthHeight(148, 58);
				mainWin.proc_controls.add(release);
				
				ParaSlider thresh = new ParaSlider(contr, "Threshold", lagc, -12, 15, 0.5, 2, "dB", "loagc_thresh", contr.proc_wnd_paralist, false);
				thresh.setBounds(148, 130, 148, 58);
				thresh.setWidthHeight(148, 58);
				mainWin.proc_controls.add(thresh);
				
				ParaSlider sync = new ParaSlider(contr, "Sync Offset", lagc, -10, 0, 1, 1, "dB", "loagc_sync", contr.proc_wnd_paralist, false);
				sync.setBounds(148, 190, 148, 58);
				sync.setWidthHeight(148, 58);
				mainWin.proc_controls.add(sync);
				
				ParaSlider win = new ParaSlider(contr, "Window", lagc, -10, 0, 0.25, 2, "dB", "loagc_window", contr.proc_wnd_paralist, false);
				win.setBounds(148, 250, 148, 58);
				win.setWidthHeight(148, 58);
				mainWin.proc_controls.add(win);
				
				// The same ten captions and values as the wideband ratio, rebuilt in each branch
				// rather than shared.
				String[] dvals = { "1.5:1", "2:1", "3:1", "4:1", "5:1", "6:1", "7:1", "8:1", "9:1", "10:1" };
				String[] avals = { "0.01", "0.02", "0.03", "0.04", "0.05", "0.06", "0.07", "0.08", "0.09", "0.1" };
				
				ParaSlider ratio = new ParaSlider(contr, "Ratio", lagc, 0, 9, 1, 1, "", "loagc_ratio", contr.proc_wnd_paralist, false);
				for (int i = 0; i < dvals.length; i++)
					ratio.addMappingPair(dvals[i], avals[i]);
				
				// The ratio opens a third column at x=296 because the first two columns are full
				// down to y=250.
				ratio.setBounds(296, 10, 148, 58);
				ratio.setWidthHeight(148, 58);
				mainWin.proc_controls.add(ratio);
				
			}
		}	// END LOW AGC
		
		// MID LOW AGC
		else if (src == mainWin.proc_ml_agc) {
			// Same structure as the low band with the mlagc_ prefix, except that it has no sync
			// offset slider, so its window slider moves up to (148, 190) and that column ends
			// there.
			String mlagc = "Mid Low AGC";
			if (mode == ADVANCED) {
				mainWin.bt_preset.setEnabled(true);
				mainWin.bt_preset.setPressed(false);
				mainWin.bt_advanced.setPressed(true);
				mainWin.bt_basic.setPressed(false);
				
				ParaSlider gate_thresh = new ParaSlider(contr, "Gate Thresh", mlagc, 0, 5, 0.1, 1, "", "mlagc_gate_thresh_off", contr.proc_wnd_paralist, false);
				gate_thresh.addMappingRange(-50, 0);
				gate_thresh.setBounds(0, 10, 148, 58);
				gate_thresh.setWidthHeight(148, 58);
				mainWin.proc_controls.add(gate_thresh);
				
				ParaOnOff rtp_defeat = new ParaOnOff(contr, "Defeat RTP", mlagc, "OFF", "ON", "mlagc_rtpdef", contr.proc_wnd_paralist, false);
				rtp_defeat.setWidthHeight(148, 58);
				rtp_defeat.setBounds(0, 70, 148, 58);
				mainWin.proc_controls.add(rtp_defeat);
				
				contr.mlagc_rtp_level = new ParaSlider(contr, "RTP Level", mlagc, -15, 0, 1, 1, "dB", "mlagc_rtp_level", contr.proc_wnd_paralist, false);
				contr.mlagc_rtp_level.setBounds(0, 130, 148, 58);
				contr.mlagc_rtp_level.setWidthHeight(148, 58);
				mainWin.proc_controls.add(contr.mlagc_rtp_level);
				
				contr.mlagc_rtp_speed = new ParaSlider(contr, "RTP Speed", mlagc, 0, 11, 0.5, 1, "", "mlagc_rtp_speed", contr.proc_wnd_paralist, false);
				contr.mlagc_rtp_speed.addMappingTC(1000, 11000);
				contr.mlagc_rtp_speed.setBounds(0, 190, 148, 58);
				contr.mlagc_rtp_speed.setWidthHeight(148, 58);
				mainWin.proc_controls.add(contr.mlagc_rtp_speed);
				
				ParaSlider mkgain = new ParaSlider(contr, "Makeup Thresh", mlagc, -20, 0, 0.25, 2, "dB", "mlagc_makeup", contr.proc_wnd_paralist, false);
				mkgain.setBounds(0, 250, 148, 58);
				mkgain.setWidthHeight(148, 58);
				mainWin.proc_controls.add(mkgain);
				
				ParaSlider attack = new ParaSlider(contr, "Attack", mlagc, 0, 11, 0.25, 2, "", "mlagc_att_cal", contr.proc_wnd_paralist, false);
				attack.addMappingTC(500, 15000);
				attack.setBounds(148, 10, 148, 58);
				attack.setWidthHeight(148, 58);
				mainWin.proc_controls.add(attack);
				
				ParaSlider release = new ParaSlider(contr, "Release", mlagc, 0, 11, 0.25, 2, "", "mlagc_rel_cal", contr.proc_wnd_paralist, false);
				release.addMappingTC(600, 3000);
				release.setBounds(148, 70, 148, 58);
				release.setWidthHeight(148, 58);
				mainWin.proc_controls.add(release);
				
				ParaSlider thresh = new ParaSlider(contr, "Threshold", mlagc, -12, 15, 0.5, 2, "dB", "mlagc_thresh", contr.proc_wnd_paralist, false);
				thresh.setBounds(148, 130, 148, 58);
				thresh.setWidthHeight(148, 58);
				mainWin.proc_controls.add(thresh);
				
				ParaSlider win = new ParaSlider(contr, "Window", mlagc, -10, 0, 0.25, 2, "dB", "mlagc_window", contr.proc_wnd_paralist, false);
				win.setBounds(148, 190, 148, 58);
				win.setWidthHeight(148, 58);
				mainWin.proc_controls.add(win);
				
				String[] dvals = { "1.5:1", "2:1", "3:1", "4:1", "5:1", "6:1", "7:1", "8:1", "9:1", "10:1" };
				String[] avals = { "0.01", "0.02", "0.03", "0.04", "0.05", "0.06", "0.07", "0.08", "0.09", "0.1" };
				
				ParaSlider ratio = new ParaSlider(contr, "Ratio", mlagc, 0, 9, 1, 1, "", "mlagc_ratio", contr.proc_wnd_paralist, false);
				for (int i = 0; i < dvals.length; i++)
					ratio.addMappingPair(dvals[i], avals[i]);

				ratio.setBounds(296, 10, 148, 58);
				ratio.setWidthHeight(148, 58);
				mainWin.proc_controls.add(ratio);
				
			}
		}	// END MID LOW AGC
		
		// MID HI AGC
		else if (src == mainWin.proc_mh_agc) {
			// Follows the low band pattern with the mhagc_ prefix, but the slot at (148, 190)
			// holds an intel gate slider instead of a sync offset, and the window stays at y=250.
			String mhagc = "Mid High AGC";
			if (mode == ADVANCED) {
				mainWin.bt_preset.setEnabled(true);
				mainWin.bt_preset.setPressed(false);
				mainWin.bt_advanced.setPressed(true);
				mainWin.bt_basic.setPressed(false);
				
				ParaSlider gate_thresh = new ParaSlider(contr, "Gate Thresh", mhagc, 0, 5, 0.1, 1, "", "mhagc_gate_thresh_off", contr.proc_wnd_paralist, false);
				gate_thresh.addMappingRange(-50, 0);
				gate_thresh.setBounds(0, 10, 148, 58);
				gate_thresh.setWidthHeight(148, 58);
				mainWin.proc_controls.add(gate_thresh);
				
				ParaOnOff rtp_defeat = new ParaOnOff(contr, "Defeat RTP", mhagc, "OFF", "ON", "mhagc_rtpdef", contr.proc_wnd_paralist, false);
				rtp_defeat.setWidthHeight(148, 58);
				rtp_defeat.setBounds(0, 70, 148, 58);
				mainWin.proc_controls.add(rtp_defeat);
				
				contr.mhagc_rtp_level = new ParaSlider(contr, "RTP Level", mhagc, -15, 0, 1, 1, "dB", "mhagc_rtp_level", contr.proc_wnd_paralist, false);
				contr.mhagc_rtp_level.setBounds(0, 130, 148, 58);
				contr.mhagc_rtp_level.setWidthHeight(148, 58);
				mainWin.proc_controls.add(contr.mhagc_rtp_level);
				
				contr.mhagc_rtp_speed = new ParaSlider(contr, "RTP Speed", mhagc, 0, 11, 0.5, 1, "", "mhagc_rtp_speed", contr.proc_wnd_paralist, false);
				contr.mhagc_rtp_speed.addMappingTC(1000, 11000);
				contr.mhagc_rtp_speed.setBounds(0, 190, 148, 58);
				contr.mhagc_rtp_speed.setWidthHeight(148, 58);
				mainWin.proc_controls.add(contr.mhagc_rtp_speed);
				
				ParaSlider mkgain = new ParaSlider(contr, "Makeup Thresh", mhagc, -20, 0, 0.25, 2, "dB", "mhagc_makeup", contr.proc_wnd_paralist, false);
				mkgain.setBounds(0, 250, 148, 58);
				mkgain.setWidthHeight(148, 58);
				mainWin.proc_controls.add(mkgain);
				
				ParaSlider attack = new ParaSlider(contr, "Attack", mhagc, 0, 11, 0.25, 2, "", "mhagc_att_cal", contr.proc_wnd_paralist, false);
				attack.addMappingTC(500, 10000);
				attack.setBounds(148, 10, 148, 58);
				attack.setWidthHeight(148, 58);
				mainWin.proc_controls.add(attack);
				
				ParaSlider release = new ParaSlider(contr, "Release", mhagc, 0, 11, 0.25, 2, "", "mhagc_rel_cal", contr.proc_wnd_paralist, false);
				release.addMappingTC(500, 2500);
				release.setBounds(148, 70, 148, 58);
				release.setWidthHeight(148, 58);
				mainWin.proc_controls.add(release);
				
				ParaSlider thresh = new ParaSlider(contr, "Threshold", mhagc, -12, 15, 0.5, 2, "dB", "mhagc_thresh", contr.proc_wnd_paralist, false);
				thresh.setBounds(148, 130, 148, 58);
				thresh.setWidthHeight(148, 58);
				mainWin.proc_controls.add(thresh);
				
				ParaSlider intel = new ParaSlider(contr, "Intel Gate", mhagc, -20, 0, 0.5, 1, "dB", "mhagc_intelligate", contr.proc_wnd_paralist, false);
				intel.setBounds(148, 190, 148, 58);
				intel.setWidthHeight(148, 58);
				mainWin.proc_controls.add(intel);
				
				ParaSlider win = new ParaSlider(contr, "Window", mhagc, -10, 0, 0.25, 2, "dB", "mhagc_window", contr.proc_wnd_paralist, false);
				win.setBounds(148, 250, 148, 58);
				win.setWidthHeight(148, 58);
				mainWin.proc_controls.add(win);
				
				String[] dvals = { "1.5:1", "2:1", "3:1", "4:1", "5:1", "6:1", "7:1", "8:1", "9:1", "10:1" };
				String[] avals = { "0.01", "0.02", "0.03", "0.04", "0.05", "0.06", "0.07", "0.08", "0.09", "0.1" };
				ParaSlider ratio = new ParaSlider(contr, "Ratio", mhagc, 0, 9, 1, 1, "", "mhagc_ratio", contr.proc_wnd_paralist, false);
				for (int i = 0; i < dvals.length; i++)
					ratio.addMappingPair(dvals[i], avals[i]);

				ratio.setBounds(296, 10, 148, 58);
				ratio.setWidthHeight(148, 58);
				mainWin.proc_controls.add(ratio);
				
			}
		}	// END MID HI AGC
		
		// HI AGC
		else if (src == mainWin.proc_hi_agc) {
			// Identical in layout to the mid high band, using the hiagc_ prefix and its own attack
			// and release pairs.
			String hiagc = "Hi AGC";
			if (mode == ADVANCED) {
				mainWin.bt_preset.setEnabled(true);
				mainWin.bt_preset.setPressed(false);
				mainWin.bt_advanced.setPressed(true);
				mainWin.bt_basic.setPressed(false);
				
				ParaSlider gate_thresh = new ParaSlider(contr, "Gate Thresh", hiagc, 0, 5, 0.1, 1, "", "hiagc_gate_thresh_off", contr.proc_wnd_paralist, false);
				gate_thresh.addMappingRange(-50, 0);
				gate_thresh.setBounds(0, 10, 148, 58);
				gate_thresh.setWidthHeight(148, 58);
				mainWin.proc_controls.add(gate_thresh);
				
				ParaOnOff rtp_defeat = new ParaOnOff(contr, "Defeat RTP", hiagc, "OFF", "ON", "hiagc_rtpdef", contr.proc_wnd_paralist, false);
				rtp_defeat.setWidthHeight(148, 58);
				rtp_defeat.setBounds(0, 70, 148, 58);
				mainWin.proc_controls.add(rtp_defeat);
				
				contr.hiagc_rtp_level = new ParaSlider(contr, "RTP Level", hiagc, -15, 0, 1, 1, "dB", "hiagc_rtp_level", contr.proc_wnd_paralist, false);
				contr.hiagc_rtp_level.setBounds(0, 130, 148, 58);
				contr.hiagc_rtp_level.setWidthHeight(148, 58);
				mainWin.proc_controls.add(contr.hiagc_rtp_level);
				
				contr.hiagc_rtp_speed = new ParaSlider(contr, "RTP Speed", hiagc, 0, 11, 0.5, 1, "", "hiagc_rtp_speed", contr.proc_wnd_paralist, false);
				contr.hiagc_rtp_speed.addMappingTC(1000, 11000);
				contr.hiagc_rtp_speed.setBounds(0, 190, 148, 58);
				contr.hiagc_rtp_speed.setWidthHeight(148, 58);
				mainWin.proc_controls.add(contr.hiagc_rtp_speed);
				
				ParaSlider mkgain = new ParaSlider(contr, "Makeup Thresh", hiagc, -20, 0, 0.25, 2, "dB", "hiagc_makeup", contr.proc_wnd_paralist, false);
				mkgain.setBounds(0, 250, 148, 58);
				mkgain.setWidthHeight(148, 58);
				mainWin.proc_controls.add(mkgain);
				
				ParaSlider attack = new ParaSlider(contr, "Attack", hiagc, 0, 11, 0.25, 2, "", "hiagc_att_cal", contr.proc_wnd_paralist, false);
				attack.addMappingTC(500, 10000);
				attack.setBounds(148, 10, 148, 58);
				attack.setWidthHeight(148, 58);
				mainWin.proc_controls.add(attack);
				
				ParaSlider release = new ParaSlider(contr, "Release", hiagc, 0, 11, 0.25, 2, "", "hiagc_rel_cal", contr.proc_wnd_paralist, false);
				release.addMappingTC(500, 2000);
				release.setBounds(148, 70, 148, 58);
				release.setWidthHeight(148, 58);
				mainWin.proc_controls.add(release);
				
				ParaSlider thresh = new ParaSlider(contr, "Threshold", hiagc, -12, 15, 0.5, 2, "dB", "hiagc_thresh", contr.proc_wnd_paralist, false);
				thresh.setBounds(148, 130, 148, 58);
				thresh.setWidthHeight(148, 58);
				mainWin.proc_controls.add(thresh);
				
				ParaSlider intel = new ParaSlider(contr, "Intel Gate", hiagc, -20, 0, 0.5, 1, "dB", "hiagc_intelligate", contr.proc_wnd_paralist, false);
				intel.setBounds(148, 190, 148, 58);
				intel.setWidthHeight(148, 58);
				mainWin.proc_controls.add(intel);
				
				ParaSlider win = new ParaSlider(contr, "Window", hiagc, -10, 0, 0.25, 2, "dB", "hiagc_window", contr.proc_wnd_paralist, false);
				win.setBounds(148, 250, 148, 58);
				win.setWidthHeight(148, 58);
				mainWin.proc_controls.add(win);
				
				String[] dvals = { "1.5:1", "2:1", "3:1", "4:1", "5:1", "6:1", "7:1", "8:1", "9:1", "10:1" };
				String[] avals = { "0.01", "0.02", "0.03", "0.04", "0.05", "0.06", "0.07", "0.08", "0.09", "0.1" };
				
				ParaSlider ratio = new ParaSlider(contr, "Ratio", hiagc, 0, 9, 1, 1, "", "hiagc_ratio", contr.proc_wnd_paralist, false);
				for (int i = 0; i < dvals.length; i++)
					ratio.addMappingPair(dvals[i], avals[i]);

				ratio.setBounds(296, 10, 148, 58);
				ratio.setWidthHeight(148, 58);
				mainWin.proc_controls.add(ratio);
				
			}
		}	// END HI AGC
		
		// SUPER HI AGC
		else if (src == mainWin.proc_sh_agc) {
			// Same layout as the high band under the shagc_ prefix; only the release pair differs,
			// 300, 2000.
			String shagc = "Super Hi AGC";
			if (mode == ADVANCED) {
				mainWin.bt_preset.setEnabled(true);
				mainWin.bt_preset.setPressed(false);
				mainWin.bt_advanced.setPressed(true);
				mainWin.bt_basic.setPressed(false);
				
				ParaSlider gate_thresh = new ParaSlider(contr, "Gate Thresh", shagc, 0, 5, 0.1, 1, "", "shagc_gate_thresh_off", contr.proc_wnd_paralist, false);
				gate_thresh.addMappingRange(-50, 0);
				gate_thresh.setBounds(0, 10, 148, 58);
				gate_thresh.setWidthHeight(148, 58);
				mainWin.proc_controls.add(gate_thresh);
				
				ParaOnOff rtp_defeat = new ParaOnOff(contr, "Defeat RTP", shagc, "OFF", "ON", "shagc_rtpdef", contr.proc_wnd_paralist, false);
				rtp_defeat.setWidthHeight(148, 58);
				rtp_defeat.setBounds(0, 70, 148, 58);
				mainWin.proc_controls.add(rtp_defeat);
				
				contr.shagc_rtp_level = new ParaSlider(contr, "RTP Level", shagc, -15, 0, 1, 1, "dB", "shagc_rtp_level", contr.proc_wnd_paralist, false);
				contr.shagc_rtp_level.setBounds(0, 130, 148, 58);
				contr.shagc_rtp_level.setWidthHeight(148, 58);
				mainWin.proc_controls.add(contr.shagc_rtp_level);
				
				contr.shagc_rtp_speed = new ParaSlider(contr, "RTP Speed", shagc, 0, 11, 0.5, 1, "", "shagc_rtp_speed", contr.proc_wnd_paralist, false);
				contr.shagc_rtp_speed.addMappingTC(1000, 11000);
				contr.shagc_rtp_speed.setBounds(0, 190, 148, 58);
				contr.shagc_rtp_speed.setWidthHeight(148, 58);
				mainWin.proc_controls.add(contr.shagc_rtp_speed);
				
				ParaSlider mkgain = new ParaSlider(contr, "Makeup Thresh", shagc, -20, 0, 0.25, 2, "dB", "shagc_makeup", contr.proc_wnd_paralist, false);
				mkgain.setBounds(0, 250, 148, 58);
				mkgain.setWidthHeight(148, 58);
				mainWin.proc_controls.add(mkgain);
				
				ParaSlider attack = new ParaSlider(contr, "Attack", shagc, 0, 11, 0.25, 2, "", "shagc_att_cal", contr.proc_wnd_paralist, false);
				attack.addMappingTC(500, 10000);
				attack.setBounds(148, 10, 148, 58);
				attack.setWidthHeight(148, 58);
				mainWin.proc_controls.add(attack);
				
				ParaSlider release = new ParaSlider(contr, "Release", shagc, 0, 11, 0.25, 2, "", "shagc_rel_cal", contr.proc_wnd_paralist, false);
				release.addMappingTC(300, 2000);
				release.setBounds(148, 70, 148, 58);
				release.setWidthHeight(148, 58);
				mainWin.proc_controls.add(release);
				
				ParaSlider thresh = new ParaSlider(contr, "Threshold", shagc, -12, 15, 0.5, 2, "dB", "shagc_thresh", contr.proc_wnd_paralist, false);
				thresh.setBounds(148, 130, 148, 58);
				thresh.setWidthHeight(148, 58);
				mainWin.proc_controls.add(thresh);
				
				ParaSlider intel = new ParaSlider(contr, "Intel Gate", shagc, -20, 0, 0.5, 1, "dB", "shagc_intelligate", contr.proc_wnd_paralist, false);
				intel.setBounds(148, 190, 148, 58);
				intel.setWidthHeight(148, 58);
				mainWin.proc_controls.add(intel);
				
				ParaSlider win = new ParaSlider(contr, "Window", shagc, -10, 0, 0.25, 2, "dB", "shagc_window", contr.proc_wnd_paralist, false);
				win.setBounds(148, 250, 148, 58);
				win.setWidthHeight(148, 58);
				mainWin.proc_controls.add(win);
				
				String[] dvals = { "1.5:1", "2:1", "3:1", "4:1", "5:1", "6:1", "7:1", "8:1", "9:1", "10:1" };
				String[] avals = { "0.01", "0.02", "0.03", "0.04", "0.05", "0.06", "0.07", "0.08", "0.09", "0.1" };
				ParaSlider ratio = new ParaSlider(contr, "Ratio", shagc, 0, 9, 1, 1, "", "shagc_ratio", contr.proc_wnd_paralist, false);
				for (int i = 0; i < dvals.length; i++)
					ratio.addMappingPair(dvals[i], avals[i]);

				ratio.setBounds(296, 10, 148, 58);
				ratio.setWidthHeight(148, 58);
				mainWin.proc_controls.add(ratio);
				
			}
		}	// END SUPER HI AGC
		
		// DYNAMIC EQ
		else if (src == mainWin.proc_dynamic_eq) {
			// Basic-only; bt_advanced is disabled, so this block has no advanced view. Column one
			// holds the engage toggle and five band outputs at 60-pixel steps from y=10 to y=310,
			// and columns two and three hold boost and cut ratios.
			String dyneq = "Dynamic EQ";

			if (mode == BASIC) {
				mainWin.bt_preset.setEnabled(true);
				mainWin.bt_preset.setPressed(false);
				mainWin.bt_basic.setPressed(true);
				mainWin.bt_advanced.setEnabled(false);
				mainWin.bt_advanced.setPressed(false);
				
				ParaOnOff eng = new ParaOnOff(contr, "Dyn EQ Engage", dyneq, "Bypass", "Engaged", "dyneq_eng", contr.proc_wnd_paralist, false);
				eng.setWidthHeight(148, 58);
				eng.setBounds(0, 10, 148, 58);
				mainWin.proc_controls.add(eng);
				
				ParaSlider eq = new ParaSlider(contr, "LO Out", dyneq, -12, 12, 0.5, 1, "dB", "dyneq_lf", contr.proc_wnd_paralist, false);
				eq.setWidthHeight(148, 58);
				eq.setBounds(0, 70, 148, 58);
				mainWin.proc_controls.add(eq);
				
				eq = new ParaSlider(contr, "ML Out", dyneq, -12, 12, 0.5, 1, "dB", "dyneq_mf", contr.proc_wnd_paralist, false);
				eq.setWidthHeight(148, 58);
				eq.setBounds(0, 130, 148, 58);
				mainWin.proc_controls.add(eq);
				
				eq = new ParaSlider(contr, "MH Out", dyneq, -12, 12, 0.5, 1, "dB", "dyneq_pf", contr.proc_wnd_paralist, false);
				eq.setWidthHeight(148, 58);
				eq.setBounds(0, 190, 148, 58);
				mainWin.proc_controls.add(eq);
				
				eq = new ParaSlider(contr, "HI Out", dyneq, -12, 12, 0.5, 1, "dB", "dyneq_hf", contr.proc_wnd_paralist, false);
				eq.setWidthHeight(148, 58);
				eq.setBounds(0, 250, 148, 58);
				mainWin.proc_controls.add(eq);
				
				eq = new ParaSlider(contr, "SH Out", dyneq, -12, 12, 0.5, 1, "dB", "dyneq_sh", contr.proc_wnd_paralist, false);
				eq.setWidthHeight(148, 58);
				eq.setBounds(0, 310, 148, 58);
				mainWin.proc_controls.add(eq);
				
				ParaOnOff eqmode = new ParaOnOff(contr, "Dyn EQ Mode", dyneq, "Separate", "Interactive", "dyneq_mode", contr.proc_wnd_paralist, false);
				eqmode.setWidthHeight(148, 58);
				eqmode.setBounds(148, 10, 148, 58);
				// Only this toggle gets a custom off colour, the RGB triple 222, 255, 0, set
				// before it is added to the panel.
				eqmode.setOffColor(new Color(222, 255, 0));
				mainWin.proc_controls.add(eqmode);
				
				// All boost and cut sliders run 0..200 in steps of 10 with unit "%" and no
				// decimals, and each receives addMappingDivisor(100).
				ParaSlider boost = new ParaSlider(contr, "LO Boost Ratio", dyneq, 0, 200, 10, 0, "%", "dyneq_lo_boostr", contr.proc_wnd_paralist, false);
				boost.addMappingDivisor(100);
				boost.setWidthHeight(148, 58);
				boost.setBounds(148, 70, 148, 58);
				mainWin.proc_controls.add(boost);
				
				// There is no ML boost or cut slider, so both ratio columns skip row y=130 and
				// jump from 70 to 190, keeping each ratio level with its band output in column
				// one.
				boost = new ParaSlider(contr, "MH Boost Ratio", dyneq, 0, 200, 10, 0, "%", "dyneq_mh_boostr", contr.proc_wnd_paralist, false);
				boost.addMappingDivisor(100);
				boost.setWidthHeight(148, 58);
				boost.setBounds(148, 190, 148, 58);
				mainWin.proc_controls.add(boost);
				
				boost = new ParaSlider(contr, "HI Boost Ratio", dyneq, 0, 200, 10, 0, "%", "dyneq_hi_boostr", contr.proc_wnd_paralist, false);
				boost.addMappingDivisor(100);
				boost.setWidthHeight(148, 58);
				boost.setBounds(148, 250, 148, 58);
				mainWin.proc_controls.add(boost);
				
				boost = new ParaSlider(contr, "SH Boost Ratio", dyneq, 0, 200, 10, 0, "%", "dyneq_sh_boostr", contr.proc_wnd_paralist, false);
				boost.addMappingDivisor(100);
				boost.setWidthHeight(148, 58);
				boost.setBounds(148, 310, 148, 58);
				mainWin.proc_controls.add(boost);
				
				ParaSlider cut = new ParaSlider(contr, "LO Cut Ratio", dyneq, 0, 200, 10, 0, "%", "dyneq_lo_cutr", contr.proc_wnd_paralist, false);
				cut.addMappingDivisor(100);
				cut.setWidthHeight(148, 58);
				cut.setBounds(296, 70, 148, 58);
				mainWin.proc_controls.add(cut);
				
				cut = new ParaSlider(contr, "MH Cut Ratio", dyneq, 0, 200, 10, 0, "%", "dyneq_mh_cutr", contr.proc_wnd_paralist, false);
				cut.addMappingDivisor(100);
				cut.setWidthHeight(148, 58);
				cut.setBounds(296, 190, 148, 58);
				mainWin.proc_controls.add(cut);
				
				cut = new ParaSlider(contr, "HI Cut Ratio", dyneq, 0, 200, 10, 0, "%", "dyneq_hi_cutr", contr.proc_wnd_paralist, false);
				cut.addMappingDivisor(100);
				cut.setWidthHeight(148, 58);
				cut.setBounds(296, 250, 148, 58);
				mainWin.proc_controls.add(cut);
				
				cut = new ParaSlider(contr, "SH Cut Ratio", dyneq, 0, 200, 10, 0, "%", "dyneq_sh_cutr", contr.proc_wnd_paralist, false);
				cut.addMappingDivisor(100);
				cut.setWidthHeight(148, 58);
				cut.setBounds(296, 310, 148, 58);
				mainWin.proc_controls.add(cut);
				
			}
		}	// END DYNAMIC EQ
		
		// AGC MIXER
		else if (src == mainWin.proc_agc_mixer) {
			// Five mix sliders, four down the first column and the super high one at (148, 10);
			// advanced is disabled because this block has only a basic view.
			String agcmix = "AGC Mixer";

			if (mode == BASIC) {
				mainWin.bt_preset.setEnabled(true);
				mainWin.bt_preset.setPressed(false);
				mainWin.bt_basic.setPressed(true);
				mainWin.bt_advanced.setEnabled(false);
				mainWin.bt_advanced.setPressed(false);
				
				ParaSlider mix = new ParaSlider(contr, "LO mix", agcmix, -12, 12, 0.5, 1, "dB", "loagc_mix", contr.proc_wnd_paralist, false);
				mix.setWidthHeight(148, 58);
				mix.setBounds(0, 10, 148, 58);
				mainWin.proc_controls.add(mix);
				
				mix = new ParaSlider(contr, "ML mix", agcmix, -12, 12, 0.5, 1, "dB", "mlagc_mix", contr.proc_wnd_paralist, false);
				mix.setWidthHeight(148, 58);
				mix.setBounds(0, 70, 148, 58);
				mainWin.proc_controls.add(mix);
				
				mix = new ParaSlider(contr, "MH mix", agcmix, -12, 12, 0.5, 1, "dB", "mhagc_mix", contr.proc_wnd_paralist, false);
				mix.setWidthHeight(148, 58);
				mix.setBounds(0, 130, 148, 58);
				mainWin.proc_controls.add(mix);
				
				mix = new ParaSlider(contr, "HI mix", agcmix, -12, 12, 0.5, 1, "dB", "hiagc_mix", contr.proc_wnd_paralist, false);
				mix.setWidthHeight(148, 58);
				mix.setBounds(0, 190, 148, 58);
				mainWin.proc_controls.add(mix);
				
				mix = new ParaSlider(contr, "SH mix", agcmix, -12, 12, 0.5, 1, "dB", "shagc_mix", contr.proc_wnd_paralist, false);
				mix.setWidthHeight(148, 58);
				mix.setBounds(148, 10, 148, 58);
				mainWin.proc_controls.add(mix);
				
			}
		}	// END AGC MIXER
		
		// LIMITER XOVER
		else if (src == mainWin.proc_lim_xover) {
			// Six drive sliders; the extra super low band makes four rows in column one and two in
			// column two. Unlike the dynamic EQ and AGC mixer branches, this one also enables
			// bt_basic explicitly.
			String limxo = "Limiter Xover";
			
			if (mode == BASIC) {
				mainWin.bt_preset.setEnabled(true);
				mainWin.bt_preset.setPressed(false);
				mainWin.bt_basic.setEnabled(true);
				mainWin.bt_basic.setPressed(true);
				mainWin.bt_advanced.setEnabled(false);
				mainWin.bt_advanced.setPressed(false);
				
				ParaSlider drive = new ParaSlider(contr, "SL Drive", limxo, -12, 12, 0.5, 1, "dB", "sllim_drive_off", contr.proc_wnd_paralist, false);
				drive.setWidthHeight(148, 58);
				drive.setBounds(0, 10, 148, 58);
				mainWin.proc_controls.add(drive);
				
				drive = new ParaSlider(contr, "LO Drive", limxo, -12, 12, 0.5, 1, "dB", "lolim_drive_off", contr.proc_wnd_paralist, false);
				drive.setWidthHeight(148, 58);
				drive.setBounds(0, 70, 148, 58);
				mainWin.proc_controls.add(drive);
				
				drive = new ParaSlider(contr, "ML Drive", limxo, -12, 12, 0.5, 1, "dB", "mllim_drive_off", contr.proc_wnd_paralist, false);
				drive.setWidthHeight(148, 58);
				drive.setBounds(0, 130, 148, 58);
				mainWin.proc_controls.add(drive);
				
				drive = new ParaSlider(contr, "MH Drive", limxo, -12, 12, 0.5, 1, "dB", "mhlim_drive_off", contr.proc_wnd_paralist, false);
				drive.setWidthHeight(148, 58);
				drive.setBounds(0, 190, 148, 58);
				mainWin.proc_controls.add(drive);
				
				drive = new ParaSlider(contr, "HI Drive", limxo, -12, 12, 0.5, 1, "dB", "hilim_drive_off", contr.proc_wnd_paralist, false);
				drive.setWidthHeight(148, 58);
				drive.setBounds(148, 10, 148, 58);
				mainWin.proc_controls.add(drive);
				
				drive = new ParaSlider(contr, "SH Drive", limxo, -12, 12, 0.5, 1, "dB", "shlim_drive_off", contr.proc_wnd_paralist, false);
				drive.setWidthHeight(148, 58);
				drive.setBounds(148, 70, 148, 58);
				mainWin.proc_controls.add(drive);
				
			}
		}	// END LIMITER XOVER

		// PARAMETRIC EQUALIZER
		else if (src == mainWin.proc_eq) {
			// No mode check: the same grid is built for any mode, with basic shown pressed and
			// advanced disabled. Rows are 70 pixels apart (10, 80, 150, 220, 290), and the columns
			// hold gain, frequency and Q.
			String eq = "Parametric Equalizer";
			
			mainWin.bt_preset.setEnabled(true);
			mainWin.bt_preset.setPressed(false);
			mainWin.bt_basic.setEnabled(true);
			mainWin.bt_basic.setPressed(true);
			mainWin.bt_advanced.setEnabled(false);
			mainWin.bt_advanced.setPressed(false);
			
			ParaSlider gain = new ParaSlider(contr, "EQ 1 Gain", eq, -12, 12, 0.25, 2, "dB", "lo_gain", contr.proc_wnd_paralist, false);
			gain.setWidthHeight(148, 58);
			gain.setBounds(0, 10, 148, 58);
			mainWin.proc_controls.add(gain);
			
			// The frequency slider indexes contr.eq_freq_table: its range 0..length-1 in steps of
			// 1 covers every table index once, so a 30-entry table gives positions 0..29, and
			// addTable hands the slider the table itself.
			ParaSlider freq = new ParaSlider(contr, "EQ 1 Freq", eq, 0, (contr.eq_freq_table.length - 1), 1, 0, "Hz", "lo_freq", contr.proc_wnd_paralist, false);
			freq.addTable(contr.eq_freq_table);
			freq.setWidthHeight(148, 58);
			freq.setBounds(148, 10, 148, 58);
			// Acceleration with factor 4 is enabled only on the three band frequency sliders; the
			// LF and HF frequency sliders below and every frequency slider in the HD equalizer
			// leave it unset.
			freq.enableAcceleration(true);
			freq.setAccelerationFactor(4);
			mainWin.proc_controls.add(freq);
			
			ParaSlider bw = new ParaSlider(contr, "EQ 1 Q", eq, 0.1, 4.0, 0.1, 2, "", "lo_q", contr.proc_wnd_paralist, false);
			bw.setWidthHeight(148, 58);
			bw.setBounds(296, 10, 148, 58);
			mainWin.proc_controls.add(bw);
			
			gain = new ParaSlider(contr, "EQ 2 Gain", eq, -12, 12, 0.25, 2, "dB", "md_gain", contr.proc_wnd_paralist, false);
			gain.setWidthHeight(148, 58);
			gain.setBounds(0, 80, 148, 58);
			mainWin.proc_controls.add(gain);
			
			freq = new ParaSlider(contr, "EQ 2 Freq", eq, 0, (contr.eq_freq_table.length - 1), 1, 0, "Hz", "md_freq", contr.proc_wnd_paralist, false);
			freq.setWidthHeight(148, 58);
			freq.addTable(contr.eq_freq_table);
			freq.setBounds(148, 80, 148, 58);
			freq.enableAcceleration(true);
			freq.setAccelerationFactor(4);
			mainWin.proc_controls.add(freq);
			
			bw = new ParaSlider(contr, "EQ 2 Q", eq, 0.1, 4.0, 0.1, 2, "", "md_q", contr.proc_wnd_paralist, false);
			bw.setWidthHeight(148, 58);
			bw.setBounds(296, 80, 148, 58);
			mainWin.proc_controls.add(bw);
			
			gain = new ParaSlider(contr, "EQ 3 Gain", eq, -12, 12, 0.25, 2, "dB", "hi_gain", contr.proc_wnd_paralist, false);
			gain.setWidthHeight(148, 58);
			gain.setBounds(0, 150, 148, 58);
			mainWin.proc_controls.add(gain);
			
			freq = new ParaSlider(contr, "EQ 3 Freq", eq, 0, (contr.eq_freq_table.length - 1), 1, 0, "Hz", "hi_freq", contr.proc_wnd_paralist, false);
			freq.addTable(contr.eq_freq_table);
			freq.setWidthHeight(148, 58);
			freq.setBounds(148, 150, 148, 58);
			freq.enableAcceleration(true);
			freq.setAccelerationFactor(4);
			mainWin.proc_controls.add(freq);
			
			bw = new ParaSlider(contr, "EQ 3 Q", eq, 0.1, 4.0, 0.1, 2, "", "hi_q", contr.proc_wnd_paralist, false);
			bw.setWidthHeight(148, 58);
			bw.setBounds(296, 150, 148, 58);
			mainWin.proc_controls.add(bw);
			
			// The shelf gains pass -12, 6 where bands 1 to 3 pass -12, 12, and the LF and HF Q
			// sliders pass 0.1, 1.6 where the bands pass 0.1, 4.0.
			gain = new ParaSlider(contr, "LF Gain", eq, -12, 6, 0.25, 2, "dB", "lf_gain", contr.proc_wnd_paralist, false);
			gain.setWidthHeight(148, 58);
			gain.setBounds(0, 220, 148, 58);
			mainWin.proc_controls.add(gain);
			
			freq = new ParaSlider(contr, "LF Freq", eq, 0, (contr.eq_freq_table.length - 1), 1, 0, "Hz", "lf_freq", contr.proc_wnd_paralist, false);
			freq.addTable(contr.eq_freq_table);
			freq.setWidthHeight(148, 58);
			freq.setBounds(148, 220, 148, 58);
			mainWin.proc_controls.add(freq);
			
			bw = new ParaSlider(contr, "LF Q", eq, 0.1, 1.6, 0.1, 2, "", "lf_q", contr.proc_wnd_paralist, false);
			bw.setWidthHeight(148, 58);
			bw.setBounds(296, 220, 148, 58);
			mainWin.proc_controls.add(bw);
			
			gain = new ParaSlider(contr, "HF Gain", eq, -12, 6, 0.25, 2, "dB", "hf_gain", contr.proc_wnd_paralist, false);
			gain.setWidthHeight(148, 58);
			gain.setBounds(0, 290, 148, 58);
			mainWin.proc_controls.add(gain);
			
			freq = new ParaSlider(contr, "HF Freq", eq, 0, (contr.eq_freq_table.length - 1), 1, 0, "Hz", "hf_freq", contr.proc_wnd_paralist, false);
			freq.addTable(contr.eq_freq_table);
			freq.setWidthHeight(148, 58);
			freq.setBounds(148, 290, 148, 58);
			mainWin.proc_controls.add(freq);
			
			bw = new ParaSlider(contr, "HF Q", eq, 0.1, 1.6, 0.1, 2, "", "hf_q", contr.proc_wnd_paralist, false);
			bw.setWidthHeight(148, 58);
			bw.setBounds(296, 290, 148, 58);
			mainWin.proc_controls.add(bw);

		}	// END PARAMETRIC EQUALIZER

		// OVERALL LIMITER
		else if (src == mainWin.proc_overall_lim) {
			// Also built without a mode check, but here bt_advanced is enabled while basic is
			// shown pressed; the same controls appear whichever mode is passed.
			String lim = "Overall Limiter";
			
			mainWin.bt_preset.setEnabled(true);
			mainWin.bt_preset.setPressed(false);
			mainWin.bt_basic.setEnabled(true);
			mainWin.bt_basic.setPressed(true);
			mainWin.bt_advanced.setEnabled(true);
			mainWin.bt_advanced.setPressed(false);
			
			ParaSlider drive = new ParaSlider(contr, "Drive", lim, -12, 12, 0.25, 2, "dB", "lim_drive", contr.proc_wnd_paralist, false);
			drive.setWidthHeight(148, 58);
			drive.setBounds(0, 10, 148, 58);
			mainWin.proc_controls.add(drive);
			
			ParaSlider attack = new ParaSlider(contr, "Attack Offset", lim, -5, 5, 0.5, 1, "", "lim_attack", contr.proc_wnd_paralist, false);
			attack.setWidthHeight(148, 58);
			// The four-number addMappingTC pairs here are 1.5, 0.5 for attack and 0.5, 1.5 for
			// release, both followed by 5, 10.
			attack.addMappingTC(1.5, 0.5, 5, 10);
			// Only this slider gets a disabled text, "Auto"; the release slider next to it has
			// none.
			attack.setDisabledText("Auto");
			attack.setBounds(0, 70, 148, 58);
			mainWin.proc_controls.add(attack);
			
			ParaSlider release = new ParaSlider(contr, "Release Offset", lim, -5, 5, 0.5, 1, "", "lim_release", contr.proc_wnd_paralist, false);
			release.setWidthHeight(148, 58);
			release.addMappingTC(0.5, 1.5, 5, 10);
			release.setBounds(0, 130, 148, 58);
			mainWin.proc_controls.add(release);
			
			ParaSlider lf_density = new ParaSlider(contr, "LF Lim Density", lim, 1, 11, 0.5, 1, "", "lf_lim_density", contr.proc_wnd_paralist, false);
			// The density sliders run 1..11 in 0.5 steps and each gets both a multiplier of 2 and
			// a subtractor of 22; no other sliders in this file receive both.
			lf_density.addMappingMultiplier(2);
			lf_density.addMappingSubtractor(22);
			lf_density.setWidthHeight(148, 58);
			lf_density.setBounds(148, 10, 148, 58);
			mainWin.proc_controls.add(lf_density);
			
			ParaSlider hf_density = new ParaSlider(contr, "HF Lim Density", lim, 1, 11, 0.5, 1, "", "hf_lim_density", contr.proc_wnd_paralist, false);
			hf_density.addMappingMultiplier(2);
			hf_density.addMappingSubtractor(22);
			hf_density.setWidthHeight(148, 58);
			hf_density.setBounds(148, 70, 148, 58);
			mainWin.proc_controls.add(hf_density);
			
			// LF mode offers three entries and HF mode two; their value strings are the entry
			// indices, paired by position.
			String[] d_vals = { "LF Mode 0", "LF Mode 1", "LF Mode 2" };
			String[] a_vals = { "0", "1", "2" };
			ParaDropDown lf_mode = new ParaDropDown(contr, "LF Mode", lim, contr.loadImage("drop_down.png"), contr.loadImage("drop_down_disabled.png"), contr.loadImage("drop_down_win.png"), "lf_boost", d_vals, a_vals, contr.proc_wnd_paralist, false);
			lf_mode.setWidthHeight(148, 58);
			lf_mode.setBounds(148, 130, 148, 58);
			mainWin.proc_controls.add(lf_mode);
			
			String[] d_vals2 = { "HF Mode 0", "HF Mode 1" };
			String[] a_vals2 = { "0", "1" };
			ParaDropDown hf_mode = new ParaDropDown(contr, "HF Mode", lim, contr.loadImage("drop_down.png"), contr.loadImage("drop_down_disabled.png"), contr.loadImage("drop_down_win.png"), "hf_enh", d_vals2, a_vals2, contr.proc_wnd_paralist, false);
			hf_mode.setWidthHeight(148, 58);
			hf_mode.setBounds(148, 190, 148, 58);
			mainWin.proc_controls.add(hf_mode);
			
		}	// END OVERALL LIMITER

		// SUPER LOW LIMITER
		else if (src == mainWin.proc_sl_lim) {
			// Advanced-only per-band limiter with four sliders in column one and the ratio at
			// (148, 10); the five band limiters share this grid and step sizes.
			String sllim = "Super Low Limiter";

			if (mode == ADVANCED) {
				mainWin.bt_preset.setEnabled(true);
				mainWin.bt_preset.setPressed(false);
				mainWin.bt_advanced.setPressed(true);
				mainWin.bt_basic.setPressed(false);
				
				ParaSlider thresh = new ParaSlider(contr, "Lim Thresh", sllim, -6, 6, 0.5, 1, "dB", "sllim_thresh", contr.proc_wnd_paralist, false);
				thresh.setBounds(0, 10, 148, 58);
				thresh.setWidthHeight(148, 58);
				mainWin.proc_controls.add(thresh);
				
				// Attack and release here step by 0.1 over 0..11, finer than the 0.25 steps of the
				// AGC bands; this band pairs attack with 300, 5000.
				ParaSlider attack = new ParaSlider(contr, "Attack", sllim, 0, 11, 0.1, 1, "", "sllim_att_cal", contr.proc_wnd_paralist, false);
				attack.addMappingTC(300, 5000);
				attack.setWidthHeight(148, 58);
				attack.setBounds(0, 70, 148, 58);
				mainWin.proc_controls.add(attack);
				
				ParaSlider release = new ParaSlider(contr, "Release", sllim, 0, 11, 0.1, 1, "", "sllim_rel_cal", contr.proc_wnd_paralist, false);
				release.addMappingTC(50, 2000);
				release.setWidthHeight(148, 58);
				release.setBounds(0, 130, 148, 58);
				mainWin.proc_controls.add(release);
				
				ParaSlider load = new ParaSlider(contr, "Loading", sllim, 0, 8, 0.5, 1, "dB", "sllim_load", contr.proc_wnd_paralist, false);
				load.setWidthHeight(148, 58);
				load.setBounds(0, 190, 148, 58);
				mainWin.proc_controls.add(load);
				
				// The super low ratio starts at 0.65 in 0.01 steps, while the other four band
				// limiters start at 0.75.
				ParaSlider ratio = new ParaSlider(contr, "Ratio", sllim, 0.65, 1, 0.01, 2, "", "sllim_ratio", contr.proc_wnd_paralist, false);
				ratio.setWidthHeight(148, 58);
				ratio.setBounds(148, 10, 148, 58);
				mainWin.proc_controls.add(ratio);
				
			}
		}	// END SUPER LOW LIMITER
		
		// LOW LIMITER
		else if (src == mainWin.proc_lo_lim) {
			// Same layout as the super low limiter under the lolim_ prefix, with attack paired as
			// 50, 1000 and release as 50, 2000.
			String llim = "Low Limiter";

			if (mode == ADVANCED) {
				mainWin.bt_preset.setEnabled(true);
				mainWin.bt_preset.setPressed(false);
				mainWin.bt_advanced.setPressed(true);
				mainWin.bt_basic.setPressed(false);
				
				ParaSlider thresh = new ParaSlider(contr, "Lim Thresh", llim, -6, 6, 0.5, 1, "dB", "lolim_thresh", contr.proc_wnd_paralist, false);
				thresh.setBounds(0, 10, 148, 58);
				thresh.setWidthHeight(148, 58);
				mainWin.proc_controls.add(thresh);
				
				ParaSlider attack = new ParaSlider(contr, "Attack", llim, 0, 11, 0.1, 1, "", "lolim_att_cal", contr.proc_wnd_paralist, false);
				attack.addMappingTC(50, 1000);
				attack.setWidthHeight(148, 58);
				attack.setBounds(0, 70, 148, 58);
				mainWin.proc_controls.add(attack);
				
				ParaSlider release = new ParaSlider(contr, "Release", llim, 0, 11, 0.1, 1, "", "lolim_rel_cal", contr.proc_wnd_paralist, false);
				release.addMappingTC(50, 2000);
				release.setWidthHeight(148, 58);
				release.setBounds(0, 130, 148, 58);
				mainWin.proc_controls.add(release);
				
				ParaSlider load = new ParaSlider(contr, "Loading", llim, 0, 8, 0.5, 1, "dB", "lolim_load", contr.proc_wnd_paralist, false);
				load.setWidthHeight(148, 58);
				load.setBounds(0, 190, 148, 58);
				mainWin.proc_controls.add(load);
				
				ParaSlider ratio = new ParaSlider(contr, "Ratio", llim, 0.75, 1, 0.01, 2, "", "lolim_ratio", contr.proc_wnd_paralist, false);
				ratio.setWidthHeight(148, 58);
				ratio.setBounds(148, 10, 148, 58);
				mainWin.proc_controls.add(ratio);
				
			}
		}	// END LOW LIMITER
		
		// MID LOW LIMITER
		else if (src == mainWin.proc_ml_lim) {
			// Same layout again; the mid low, mid high, high and super high limiters all pair
			// attack with 1, 600 and release with 50, 2000.
			String mllim = "Mid Low Limiter";

			if (mode == ADVANCED) {
				mainWin.bt_preset.setEnabled(true);
				mainWin.bt_preset.setPressed(false);
				mainWin.bt_advanced.setPressed(true);
				mainWin.bt_basic.setPressed(false);
				
				ParaSlider thresh = new ParaSlider(contr, "Lim Thresh", mllim, -6, 6, 0.5, 1, "dB", "mllim_thresh", contr.proc_wnd_paralist, false);
				thresh.setBounds(0, 10, 148, 58);
				thresh.setWidthHeight(148, 58);
				mainWin.proc_controls.add(thresh);
				
				ParaSlider attack = new ParaSlider(contr, "Attack", mllim, 0, 11, 0.1, 1, "", "mllim_att_cal", contr.proc_wnd_paralist, false);
				attack.addMappingTC(1, 600);
				attack.setWidthHeight(148, 58);
				attack.setBounds(0, 70, 148, 58);
				mainWin.proc_controls.add(attack);
				
				ParaSlider release = new ParaSlider(contr, "Release", mllim, 0, 11, 0.1, 1, "", "mllim_rel_cal", contr.proc_wnd_paralist, false);
				release.addMappingTC(50, 2000);
				release.setWidthHeight(148, 58);
				release.setBounds(0, 130, 148, 58);
				mainWin.proc_controls.add(release);
				
				ParaSlider load = new ParaSlider(contr, "Loading", mllim, 0, 8, 0.5, 1, "dB", "mllim_load", contr.proc_wnd_paralist, false);
				load.setWidthHeight(148, 58);
				load.setBounds(0, 190, 148, 58);
				mainWin.proc_controls.add(load);
				
				ParaSlider ratio = new ParaSlider(contr, "Ratio", mllim, 0.75, 1, 0.01, 2, "", "mllim_ratio", contr.proc_wnd_paralist, false);
				ratio.setWidthHeight(148, 58);
				ratio.setBounds(148, 10, 148, 58);
				mainWin.proc_controls.add(ratio);
				
			}
		}	// END MID LOW LIMITER

		// MID HI LIMITER
		else if (src == mainWin.proc_mh_lim) {
			// Mid high member of the limiter set, using the mhlim_ prefix with the same five
			// sliders at the same positions.
			String mhlim = "Mid High Limiter";

			if (mode == ADVANCED) {
				mainWin.bt_preset.setEnabled(true);
				mainWin.bt_preset.setPressed(false);
				mainWin.bt_advanced.setPressed(true);
				mainWin.bt_basic.setPressed(false);
				
				ParaSlider thresh = new ParaSlider(contr, "Lim Thresh", mhlim, -6, 6, 0.5, 1, "dB", "mhlim_thresh", contr.proc_wnd_paralist, false);
				thresh.setBounds(0, 10, 148, 58);
				thresh.setWidthHeight(148, 58);
				mainWin.proc_controls.add(thresh);
				
				ParaSlider attack = new ParaSlider(contr, "Attack", mhlim, 0, 11, 0.1, 1, "", "mhlim_att_cal", contr.proc_wnd_paralist, false);
				attack.addMappingTC(1, 600);
				attack.setWidthHeight(148, 58);
				attack.setBounds(0, 70, 148, 58);
				mainWin.proc_controls.add(attack);
				
				ParaSlider release = new ParaSlider(contr, "Release", mhlim, 0, 11, 0.1, 1, "", "mhlim_rel_cal", contr.proc_wnd_paralist, false);
				release.addMappingTC(50, 2000);
				release.setWidthHeight(148, 58);
				release.setBounds(0, 130, 148, 58);
				mainWin.proc_controls.add(release);

				ParaSlider load = new ParaSlider(contr, "Loading", mhlim, 0, 8, 0.5, 1, "dB", "mhlim_load", contr.proc_wnd_paralist, false);
				load.setWidthHeight(148, 58);
				load.setBounds(0, 190, 148, 58);
				mainWin.proc_controls.add(load);
				
				ParaSlider ratio = new ParaSlider(contr, "Ratio", mhlim, 0.75, 1, 0.01, 2, "", "mhlim_ratio", contr.proc_wnd_paralist, false);
				ratio.setWidthHeight(148, 58);
				ratio.setBounds(148, 10, 148, 58);
				mainWin.proc_controls.add(ratio);
				
			}
		}	// END MID HI LIMITER
		
		// HI LIMITER
		else if (src == mainWin.proc_hi_lim) {
			// High member of the limiter set, using the hilim_ prefix; nothing but the para names
			// and group differs from the mid high branch.
			String hilim = "High Limiter";

			if (mode == ADVANCED) {
				mainWin.bt_preset.setEnabled(true);
				mainWin.bt_preset.setPressed(false);
				mainWin.bt_advanced.setPressed(true);
				mainWin.bt_basic.setPressed(false);
				
				ParaSlider thresh = new ParaSlider(contr, "Lim Thresh", hilim, -6, 6, 0.5, 1, "dB", "hilim_thresh", contr.proc_wnd_paralist, false);
				thresh.setBounds(0, 10, 148, 58);
				thresh.setWidthHeight(148, 58);
				mainWin.proc_controls.add(thresh);
				
				ParaSlider attack = new ParaSlider(contr, "Attack", hilim, 0, 11, 0.1, 1, "", "hilim_att_cal", contr.proc_wnd_paralist, false);
				attack.addMappingTC(1, 600);
				attack.setWidthHeight(148, 58);
				attack.setBounds(0, 70, 148, 58);
				mainWin.proc_controls.add(attack);
				
				ParaSlider release = new ParaSlider(contr, "Release", hilim, 0, 11, 0.1, 1, "", "hilim_rel_cal", contr.proc_wnd_paralist, false);
				release.addMappingTC(50, 2000);
				release.setWidthHeight(148, 58);
				release.setBounds(0, 130, 148, 58);
				mainWin.proc_controls.add(release);
				
				ParaSlider load = new ParaSlider(contr, "Loading", hilim, 0, 8, 0.5, 1, "dB", "hilim_load", contr.proc_wnd_paralist, false);
				load.setWidthHeight(148, 58);
				load.setBounds(0, 190, 148, 58);
				mainWin.proc_controls.add(load);
				
				ParaSlider ratio = new ParaSlider(contr, "Ratio", hilim, 0.75, 1, 0.01, 2, "", "hilim_ratio", contr.proc_wnd_paralist, false);
				ratio.setWidthHeight(148, 58);
				ratio.setBounds(148, 10, 148, 58);
				mainWin.proc_controls.add(ratio);
				
			}
		}	// END HILIM

		// SUPER HI LIMITER
		else if (src == mainWin.proc_sh_lim) {
			// Super high member of the limiter set, using the shlim_ prefix and the same grid as
			// the four branches before it.
			String shlim = "Super High Limiter";

			if (mode == ADVANCED) {
				mainWin.bt_preset.setEnabled(true);
				mainWin.bt_preset.setPressed(false);
				mainWin.bt_advanced.setPressed(true);
				mainWin.bt_basic.setPressed(false);
				
				ParaSlider thresh = new ParaSlider(contr, "Lim Thresh", shlim, -6, 6, 0.5, 1, "dB", "shlim_thresh", contr.proc_wnd_paralist, false);
				thresh.setBounds(0, 10, 148, 58);
				thresh.setWidthHeight(148, 58);
				mainWin.proc_controls.add(thresh);
				
				ParaSlider attack = new ParaSlider(contr, "Attack", shlim, 0, 11, 0.1, 1, "", "shlim_att_cal", contr.proc_wnd_paralist, false);
				attack.addMappingTC(1, 600);
				attack.setWidthHeight(148, 58);
				attack.setBounds(0, 70, 148, 58);
				mainWin.proc_controls.add(attack);
				
				ParaSlider release = new ParaSlider(contr, "Release", shlim, 0, 11, 0.1, 1, "", "shlim_rel_cal", contr.proc_wnd_paralist, false);
				release.addMappingTC(50, 2000);
				release.setWidthHeight(148, 58);
				release.setBounds(0, 130, 148, 58);
				mainWin.proc_controls.add(release);
				
				ParaSlider load = new ParaSlider(contr, "Loading", shlim, 0, 8, 0.5, 1, "dB", "shlim_load", contr.proc_wnd_paralist, false);
				load.setWidthHeight(148, 58);
				load.setBounds(0, 190, 148, 58);
				mainWin.proc_controls.add(load);
				
				ParaSlider ratio = new ParaSlider(contr, "Ratio", shlim, 0.75, 1, 0.01, 2, "", "shlim_ratio", contr.proc_wnd_paralist, false);
				ratio.setWidthHeight(148, 58);
				ratio.setBounds(148, 10, 148, 58);
				mainWin.proc_controls.add(ratio);
				
			}
		}	// END SUPER HIGH LIMITER

		// LIMITER MIXER
		else if (src == mainWin.proc_lim_mixer) {
			// Six mix sliders in the limiter crossover layout, four down column one and two down
			// column two, each spanning -6..6 in 0.1 steps where the AGC mixer spans -12..12 in
			// 0.5 steps.
			String limmx = "Limiter Mixer";
			
			if (mode == BASIC) {
				mainWin.bt_preset.setEnabled(true);
				mainWin.bt_preset.setPressed(false);
				mainWin.bt_basic.setPressed(true);
				mainWin.bt_advanced.setEnabled(false);
				mainWin.bt_advanced.setPressed(false);
				
				ParaSlider mix = new ParaSlider(contr, "SL Mix", limmx, -6, 6, 0.1, 1, "dB", "sllim_mix", contr.proc_wnd_paralist, false);
				mix.setWidthHeight(148, 58);
				mix.setBounds(0, 10, 148, 58);
				mainWin.proc_controls.add(mix);
				
				mix = new ParaSlider(contr, "LO Mix", limmx, -6, 6, 0.1, 1, "dB", "lolim_mix", contr.proc_wnd_paralist, false);
				mix.setWidthHeight(148, 58);
				mix.setBounds(0, 70, 148, 58);
				mainWin.proc_controls.add(mix);
				
				mix = new ParaSlider(contr, "ML Mix", limmx, -6, 6, 0.1, 1, "dB", "mllim_mix", contr.proc_wnd_paralist, false);
				mix.setWidthHeight(148, 58);
				mix.setBounds(0, 130, 148, 58);
				mainWin.proc_controls.add(mix);
				
				mix = new ParaSlider(contr, "MH Mix", limmx, -6, 6, 0.1, 1, "dB", "mhlim_mix", contr.proc_wnd_paralist, false);
				mix.setWidthHeight(148, 58);
				mix.setBounds(0, 190, 148, 58);
				mainWin.proc_controls.add(mix);
				
				mix = new ParaSlider(contr, "HI Mix", limmx, -6, 6, 0.1, 1, "dB", "hilim_mix", contr.proc_wnd_paralist, false);
				mix.setWidthHeight(148, 58);
				mix.setBounds(148, 10, 148, 58);
				mainWin.proc_controls.add(mix);
				
				mix = new ParaSlider(contr, "SH Mix", limmx, -6, 6, 0.1, 1, "dB", "shlim_mix", contr.proc_wnd_paralist, false);
				mix.setWidthHeight(148, 58);
				mix.setBounds(148, 70, 148, 58);
				mainWin.proc_controls.add(mix);
				
			}
		}	// END LIMITER MIXER

		// CLIPPER
		else if (src == mainWin.proc_clipper) {
			// Basic shows four drive-type sliders, three of them stored on contr; advanced shows
			// the silk slider and a labelled bass clipper section.
			String cl = "Clipper";
			
			if (mode == BASIC) {
				mainWin.bt_basic.setPressed(true);
				mainWin.bt_advanced.setEnabled(true);
				mainWin.bt_advanced.setPressed(false);
				mainWin.bt_preset.setEnabled(true);
				mainWin.bt_preset.setPressed(false);
				
				// Stored on contr as clipper_drive, bs412_drive and comp_clip_drive so they remain
				// reachable after this constructor returns.
				contr.clipper_drive = new ParaSlider(contr, "Drive", cl, -12, 6, 0.1, 1, "dB", "clip_drive", contr.proc_wnd_paralist, false);
				contr.clipper_drive.setWidthHeight(148, 58);
				contr.clipper_drive.setBounds(0, 10, 148, 58);
				mainWin.proc_controls.add(contr.clipper_drive);
				
				contr.bs412_drive = new ParaSlider(contr, "BS-412 Drive", cl, -12, 6, 0.5, 1, "dB", "bs412_drive", contr.proc_wnd_paralist, false);
				contr.bs412_drive.setWidthHeight(148, 58);
				contr.bs412_drive.setBounds(0, 70, 148, 58);
				mainWin.proc_controls.add(contr.bs412_drive);
				
				// registers "bs412_engage" as a secondary para of this window
				new SecondaryPara(contr, "bs412_engage", contr.proc_wnd_paralist);
				
				// The secondary para above is never added to the panel, so it takes no space and
				// this slider keeps the third row at y=130.
				ParaSlider voice_quality = new ParaSlider(contr, "Voice Quality", cl, -5, 0, 0.5, 1, "dB", "mono_gain", contr.proc_wnd_paralist, false);
				voice_quality.setWidthHeight(148, 58);
				voice_quality.setBounds(0, 130, 148, 58);
				mainWin.proc_controls.add(voice_quality);
				
				// Opens the second column at x=148; it steps 0..3 in 0.1, a narrower span than the
				// other clipper drives.
				contr.comp_clip_drive = new ParaSlider(contr, "Comp Clip Drive", cl, 0, 3, 0.1, 1, "dB", "O11_sg_comp_clip_drive", contr.proc_wnd_paralist, false);
				contr.comp_clip_drive.setWidthHeight(148, 58);
				contr.comp_clip_drive.setBounds(148, 10, 148, 58);
				mainWin.proc_controls.add(contr.comp_clip_drive);
				
			}
			else if (mode == ADVANCED) {
				// The advanced clipper layout spaces its columns at x=0, 150 and 300, two pixels
				// wider apart than the rest of the file, under a full-width label at y=70 that
				// heads the bass section.
				mainWin.bt_advanced.setPressed(true);
				mainWin.bt_basic.setPressed(false);
				mainWin.bt_basic.setEnabled(true);
				mainWin.bt_preset.setEnabled(true);
				mainWin.bt_preset.setPressed(false);
				
				// Twelve captions "0" to "11" matched to twelve values; the silk slider's 0..11
				// range in steps of 1 gives twelve positions, so position 7 shows "7" and is
				// paired with "1".
				String[] d_vals = {
						"0", "1", "2", "3", "4", "5",
						"6", "7", "8", "9", "10", "11" };
				String[] a_vals = {
						"0.001", "0.025", "0.05", "0.075", "0.25", "0.5",
						"0.75", "1", "1.25", "1.5", "1.75", "2" };
						
				ParaSlider silk = new ParaSlider(contr, "Clipper Silk", cl, 0, 11, 1, 1, "", "clipper_silk", contr.proc_wnd_paralist, false);
				for (int i = 0; i < d_vals.length; i++)
					silk.addMappingPair(d_vals[i], a_vals[i]);
				silk.setWidthHeight(148, 58);
				silk.setBounds(0, 10, 148, 58);
				mainWin.proc_controls.add(silk);
				
				// The label spans 448 pixels, the width of all three columns, and is not given the
				// para list, so it registers no para.
				O11Label l = new O11Label("Bass Clipper", 0);
				l.setBounds(0, 70, 448, 15);
				l.setForeground(Color.white);
				mainWin.proc_controls.add(l);

				ParaOnOff style = new ParaOnOff(contr, "Bass Style", cl, "Fixed", "Dynamic", "bc_style", contr.proc_wnd_paralist, false);
				style.setWidthHeight(148, 58);
				style.setBounds(0, 85, 148, 58);
				mainWin.proc_controls.add(style);
				
				// Both bass clip threshold sliders get identical bounds (150, 85), so they overlap
				// exactly; they differ only in their para, bc_fix_thresh or bc_dyn_thresh, and
				// both are kept on contr.
				contr.bass_clip_fixed = new ParaSlider(contr, "Bass Clip Thresh", cl, -12, 0, 0.25, 2, "dB", "bc_fix_thresh", contr.proc_wnd_paralist, false);
				contr.bass_clip_fixed.setWidthHeight(148, 58);
				contr.bass_clip_fixed.setBounds(150, 85, 148, 58);
				mainWin.proc_controls.add(contr.bass_clip_fixed);
				
				contr.bass_clip_dynamic = new ParaSlider(contr, "Bass Clip Thresh", cl, -12, 0, 0.25, 2, "dB", "bc_dyn_thresh", contr.proc_wnd_paralist, false);
				contr.bass_clip_dynamic.setWidthHeight(148, 58);
				contr.bass_clip_dynamic.setBounds(150, 85, 148, 58);
				mainWin.proc_controls.add(contr.bass_clip_dynamic);
				
				ParaSlider smooth = new ParaSlider(contr, "Bass Clip Smooth", cl, 0, 11, 0.25, 2, "", "bc_smooth", contr.proc_wnd_paralist, false);
				smooth.addMappingRange(0, 2);
				smooth.setWidthHeight(148, 58);
				smooth.setBounds(300, 85, 148, 58);
				mainWin.proc_controls.add(smooth);
				
				ParaSlider drive = new ParaSlider(contr, "Bass Clip Drive", cl, -5, 5, 0.5, 2, "dB", "bc_depth", contr.proc_wnd_paralist, false);
				drive.setWidthHeight(148, 58);
				drive.setBounds(0, 145, 148, 58);
				mainWin.proc_controls.add(drive);
				
				// Tight runs 1..15 in whole steps with 100..450 handed to addMappingRange; punch
				// below runs 1..11 in 0.5 steps with -1..2.5.
				ParaSlider tight = new ParaSlider(contr, "Bass Clip Tight", cl, 1, 15, 1, 1, "", "abc_2_smratio", contr.proc_wnd_paralist, false);
				tight.addMappingRange(100, 450);
				tight.setWidthHeight(148, 58);
				tight.setBounds(150, 145, 148, 58);
				mainWin.proc_controls.add(tight);
				
				ParaSlider punch = new ParaSlider(contr, "Bass Punch", cl, 1, 11, 0.5, 2, "", "bc2_mthresh", contr.proc_wnd_paralist, false);
				punch.addMappingRange(-1, 2.5);
				punch.setWidthHeight(148, 58);
				punch.setBounds(300, 145, 148, 58);
				mainWin.proc_controls.add(punch);
				
			}
		}	// END CLIPPER

		// HD PARAMETRIC EQUALIZER
		else if (src == mainWin.proc_hd_peq) {
			// Mirrors the parametric equalizer grid with HD_ para names, but all five gain sliders
			// pass -12, 6 and none of its frequency sliders enables acceleration.
			String eq = "HD Parametric Equalizer";
			
			mainWin.bt_preset.setEnabled(true);
			mainWin.bt_preset.setPressed(false);
			mainWin.bt_basic.setEnabled(true);
			mainWin.bt_basic.setPressed(true);
			mainWin.bt_advanced.setEnabled(false);
			mainWin.bt_advanced.setPressed(false);
			
			ParaSlider gain = new ParaSlider(contr, "EQ 1 Gain", eq, -12, 6, 0.25, 2, "dB", "HD_lo_gain", contr.proc_wnd_paralist, false);
			gain.setWidthHeight(148, 58);
			gain.setBounds(0, 10, 148, 58);
			mainWin.proc_controls.add(gain);
			
			ParaSlider freq = new ParaSlider(contr, "EQ 1 Freq", eq, 0, (contr.eq_freq_table.length - 1), 1, 0, "Hz", "HD_lo_freq", contr.proc_wnd_paralist, false);
			freq.addTable(contr.eq_freq_table);
			freq.setWidthHeight(148, 58);
			freq.setBounds(148, 10, 148, 58);
			mainWin.proc_controls.add(freq);
			
			ParaSlider bw = new ParaSlider(contr, "EQ 1 Q", eq, 0.1, 4.0, 0.1, 2, "", "HD_lo_q", contr.proc_wnd_paralist, false);
			bw.setWidthHeight(148, 58);
			bw.setBounds(296, 10, 148, 58);
			mainWin.proc_controls.add(bw);
			
			gain = new ParaSlider(contr, "EQ 2 Gain", eq, -12, 6, 0.25, 2, "dB", "HD_md_gain", contr.proc_wnd_paralist, false);
			gain.setWidthHeight(148, 58);
			gain.setBounds(0, 80, 148, 58);
			mainWin.proc_controls.add(gain);
			
			freq = new ParaSlider(contr, "EQ 2 Freq", eq, 0, (contr.eq_freq_table.length - 1), 1, 0, "Hz", "HD_md_freq", contr.proc_wnd_paralist, false);
			freq.setWidthHeight(148, 58);
			freq.addTable(contr.eq_freq_table);
			freq.setBounds(148, 80, 148, 58);
			mainWin.proc_controls.add(freq);
			
			bw = new ParaSlider(contr, "EQ 2 Q", eq, 0.1, 4.0, 0.1, 2, "", "HD_md_q", contr.proc_wnd_paralist, false);
			bw.setWidthHeight(148, 58);
			bw.setBounds(296, 80, 148, 58);
			mainWin.proc_controls.add(bw);
			
			gain = new ParaSlider(contr, "EQ 3 Gain", eq, -12, 6, 0.25, 2, "dB", "HD_hi_gain", contr.proc_wnd_paralist, false);
			gain.setWidthHeight(148, 58);
			gain.setBounds(0, 150, 148, 58);
			mainWin.proc_controls.add(gain);
			
			freq = new ParaSlider(contr, "EQ 3 Freq", eq, 0, (contr.eq_freq_table.length - 1), 1, 0, "Hz", "HD_hi_freq", contr.proc_wnd_paralist, false);
			freq.addTable(contr.eq_freq_table);
			freq.setWidthHeight(148, 58);
			freq.setBounds(148, 150, 148, 58);
			mainWin.proc_controls.add(freq);
			
			bw = new ParaSlider(contr, "EQ 3 Q", eq, 0.1, 4.0, 0.1, 2, "", "HD_hi_q", contr.proc_wnd_paralist, false);
			bw.setWidthHeight(148, 58);
			bw.setBounds(296, 150, 148, 58);
			mainWin.proc_controls.add(bw);
			
			gain = new ParaSlider(contr, "LF Gain", eq, -12, 6, 0.25, 2, "dB", "HD_lf_gain", contr.proc_wnd_paralist, false);
			gain.setWidthHeight(148, 58);
			gain.setBounds(0, 220, 148, 58);
			mainWin.proc_controls.add(gain);
			
			freq = new ParaSlider(contr, "LF Freq", eq, 0, (contr.eq_freq_table.length - 1), 1, 0, "Hz", "HD_lf_freq", contr.proc_wnd_paralist, false);
			freq.addTable(contr.eq_freq_table);
			freq.setWidthHeight(148, 58);
			freq.setBounds(148, 220, 148, 58);
			mainWin.proc_controls.add(freq);
			
			bw = new ParaSlider(contr, "LF Q", eq, 0.1, 1.6, 0.1, 2, "", "HD_lf_q", contr.proc_wnd_paralist, false);
			bw.setWidthHeight(148, 58);
			bw.setBounds(296, 220, 148, 58);
			mainWin.proc_controls.add(bw);
			
			gain = new ParaSlider(contr, "HF Gain", eq, -12, 6, 0.25, 2, "dB", "HD_hf_gain", contr.proc_wnd_paralist, false);
			gain.setWidthHeight(148, 58);
			gain.setBounds(0, 290, 148, 58);
			mainWin.proc_controls.add(gain);
			
			freq = new ParaSlider(contr, "HF Freq", eq, 0, (contr.eq_freq_table.length - 1), 1, 0, "Hz", "HD_hf_freq", contr.proc_wnd_paralist, false);
			freq.addTable(contr.eq_freq_table);
			freq.setWidthHeight(148, 58);
			freq.setBounds(148, 290, 148, 58);
			mainWin.proc_controls.add(freq);
			
			bw = new ParaSlider(contr, "HF Q", eq, 0.1, 1.6, 0.1, 2, "", "HD_hf_q", contr.proc_wnd_paralist, false);
			bw.setWidthHeight(148, 58);
			bw.setBounds(296, 290, 148, 58);
			mainWin.proc_controls.add(bw);
			
		}	// END HD PARAMETRIC EQUALIZER

		// BASS CLIP
		else if (src == mainWin.proc_bass_clip) {
			// Basic-only; the smooth and threshold sliders repeat the numbers of the clipper's
			// advanced bass sliders but are bound to the HD_hd_bc_ paras.
			String cl = "Bass Clip";

			if (mode == BASIC) {
				mainWin.bt_basic.setPressed(true);
				mainWin.bt_advanced.setEnabled(false);
				mainWin.bt_advanced.setPressed(false);
				mainWin.bt_preset.setEnabled(true);
				mainWin.bt_preset.setPressed(false);
				
				ParaSlider smooth = new ParaSlider(contr, "Bass Clip Smooth", cl, 0, 11, 0.25, 2, "", "HD_hd_bc_smooth", contr.proc_wnd_paralist, false);
				smooth.addMappingRange(0, 2);
				smooth.setWidthHeight(148, 58);
				smooth.setBounds(0, 10, 148, 58);
				mainWin.proc_controls.add(smooth);
				
				ParaSlider bass_clip = new ParaSlider(contr, "Bass Clip Thresh", cl, -12, 0, 0.25, 2, "dB", "HD_hd_bc_thresh", contr.proc_wnd_paralist, false);
				bass_clip.setWidthHeight(148, 58);
				bass_clip.setBounds(0, 70, 148, 58);
				mainWin.proc_controls.add(bass_clip);
				
			}
		}	// END BASS CLIP

		// SENSUS
		else if (src == mainWin.proc_sensus) {
			// The mode buttons are set before the mode check, so they change even when mode is
			// ADVANCED and nothing is built.
			mainWin.bt_basic.setPressed(true);
			mainWin.bt_advanced.setEnabled(false);
			mainWin.bt_advanced.setPressed(false);
			mainWin.bt_preset.setEnabled(true);
			mainWin.bt_preset.setPressed(false);

			String cl = "Sensus";

			if (mode == BASIC) {
				ParaSlider sens = new ParaSlider(contr, "Sensus\u00ae Level", cl, -15, 0, 0.25, 2, "dB", "HD_sensus_sens", contr.proc_wnd_paralist, false);
				sens.setWidthHeight(148, 58);
				sens.setBounds(0, 10, 148, 58);
				mainWin.proc_controls.add(sens);
				
				ParaSlider freq = new ParaSlider(contr, "Sensus\u00ae Freq", cl, 1, 20, 1, 0, "kHz", "HD_sensus_freq", contr.proc_wnd_paralist, false);
				freq.addMappingMultiplier(1000);
				freq.setWidthHeight(148, 58);
				freq.setBounds(0, 70, 148, 58);
				mainWin.proc_controls.add(freq);
				
			}
		}	// END SENSUS

		// LOOK-AHEAD
		else if (src == mainWin.proc_look_ahead) {
			// As in the previous block, the buttons are set outside the mode check; both paras
			// carry the HD_fnl_ prefix and share the group "HD Limiter".
			String cl = "HD Limiter";

			mainWin.bt_basic.setPressed(true);
			mainWin.bt_advanced.setEnabled(false);
			mainWin.bt_advanced.setPressed(false);
			mainWin.bt_preset.setEnabled(true);
			mainWin.bt_preset.setPressed(false);

			if (mode == BASIC) {
				ParaSlider drive = new ParaSlider(contr, "Drive", cl, -12, 12, 0.25, 2, "dB", "HD_fnl_drive", contr.proc_wnd_paralist, false);
				drive.setWidthHeight(148, 58);
				drive.setBounds(0, 10, 148, 58);
				mainWin.proc_controls.add(drive);
				
				ParaSlider release = new ParaSlider(contr, "Release", cl, 0, 11, 0.1, 1, "", "HD_fnl_release", contr.proc_wnd_paralist, false);
				release.addMappingTC(50, 2000);
				release.setWidthHeight(148, 58);
				release.setBounds(0, 70, 148, 58);
				mainWin.proc_controls.add(release);

			}
		}	// END LOOK-AHEAD

		// ANALOG OUTPUT
		else if (src == mainWin.out_analog) {
			// Output panes touch only bt_basic and, in this one, bt_preset; bt_advanced keeps
			// whatever state the previous pane left.
			if (mode == BASIC) {
				mainWin.bt_basic.setPressed(true);
				mainWin.bt_preset.setPressed(false);
				
				O11Label l = new O11Label("Analog Output Level", 0);
				l.setBounds(0, 10, 148, 15);
				l.setForeground(Color.white);
				mainWin.proc_controls.add(l);
				
				// The master level spans -2..22 in 0.1 steps with acceleration factor 5; the trim
				// slider below covers only the right channel.
				ParaSlider ana_out_mast = new ParaSlider(contr, "Master", "Analog Output", -2, 22, 0.1, 1, "dBu", "O11_out_ana_mast", contr.proc_wnd_paralist, false);
				ana_out_mast.setWidthHeight(148, 58);
				ana_out_mast.setBounds(0, 25, 148, 58);
				ana_out_mast.enableAcceleration(true);
				ana_out_mast.setAccelerationFactor(5);
				mainWin.proc_controls.add(ana_out_mast);
				
				ParaSlider ana_out_r = new ParaSlider(contr, "Right Trim", "Analog Output", -3, 3, 0.1, 1, "dB", "out_ana_R", contr.proc_wnd_paralist, false);
				ana_out_r.setWidthHeight(148, 58);
				ana_out_r.setBounds(0, 85, 148, 58);
				mainWin.proc_controls.add(ana_out_r);
				
				ParaOnOff ana = new ParaOnOff(contr, "De-emphasis", "Analog", "OFF", "ON", "O11_de_emphasis_ana", contr.proc_wnd_paralist, false);
				ana.setWidthHeight(148, 58);
				ana.setBounds(148, 25, 148, 58);
				(contr).proc_controls.add(ana);

				l = new O11Label("Output Selection", 0);
				l.setBounds(296, 10, 148, 15);
				l.setForeground(Color.white);
				mainWin.proc_controls.add(l);
				
				// The selector offers four choices on HD units and three otherwise; contr.isHD is
				// read twice, once to size the arrays and once to fill them, so both reads must
				// agree or an index would go out of bounds.
				int numofvals;
				if (contr.isHD)
					numofvals = 4;
				else
					numofvals = 3;
				
				String[] d_vals = new String[numofvals];
				String[] a_vals = new String[numofvals];
				
				if (contr.isHD) {
					d_vals[0] = "FM";
					d_vals[1] = "HD";
					d_vals[2] = "DJ";
					d_vals[3] = "PP";
					a_vals[0] = "0";
					a_vals[1] = "1";
					a_vals[2] = "2";
					a_vals[3] = "3";
				}
				else {
					// Without HD the "HD" entry is left out but the other values keep their
					// numbers: DJ stays paired with "2" and PP with "3", and no entry gets "1".
					// Choosing DJ therefore yields "2" on either kind of unit.
					d_vals[0] = "FM";
					d_vals[1] = "DJ";
					d_vals[2] = "PP";
					a_vals[0] = "0";
					a_vals[1] = "2";
					a_vals[2] = "3";
				}
				
				// RadioButton takes the count separately from the arrays; here numofvals equals
				// both array lengths by construction.
				RadioButton out_sel = new RadioButton(contr, numofvals, d_vals, a_vals, "O11hdfm_out_ana_select", contr.proc_wnd_paralist);
				out_sel.setBounds(296, 25, 148, 130);
				contr.proc_controls.add(out_sel);

			}
		}	// END ANALOG OUTPUT

		// AES OUTPUT
		else if (src == mainWin.out_aes) {
			// Builds two output groups, output 1 in rows from y=10 and output 2 in rows from
			// y=155, then two sample rate drop-downs side by side at y=320.
			if (mode == BASIC) {
				mainWin.bt_basic.setPressed(true);
				
				O11Label l = new O11Label("AES Output 1 Level", 0);
				l.setBounds(0, 10, 148, 15);
				l.setForeground(Color.white);
				mainWin.proc_controls.add(l);
				
				ParaSlider aes_out_mast = new ParaSlider(contr, "Master", "AES Output", -24, 0, 0.1, 1, "dBFS", "out_aes_mast", contr.proc_wnd_paralist, false);
				aes_out_mast.setWidthHeight(148, 58);
				aes_out_mast.setBounds(0, 25, 148, 58);
				aes_out_mast.enableAcceleration(true);
				aes_out_mast.setAccelerationFactor(5);
				mainWin.proc_controls.add(aes_out_mast);
				
				ParaSlider aes_out_r = new ParaSlider(contr, "Right Trim", "AES Output", -3, 3, 0.1, 1, "dB", "out_aes_R", contr.proc_wnd_paralist, false);
				aes_out_r.setWidthHeight(148, 58);
				aes_out_r.setBounds(0, 85, 148, 58);
				mainWin.proc_controls.add(aes_out_r);
				
				ParaOnOff aes = new ParaOnOff(contr, "De-emphasis", "AES", "OFF", "ON", "O11_de_emphasis_aes", contr.proc_wnd_paralist, false);
				aes.setWidthHeight(148, 58);
				aes.setBounds(148, 25, 148, 58);
				mainWin.proc_controls.add(aes);
				
				l = new O11Label("Output Selection", 0);
				l.setBounds(296, 10, 148, 15);
				l.setForeground(Color.white);
				mainWin.proc_controls.add(l);
				
				// Sized and filled exactly as in the analog pane; these arrays are reused for the
				// second AES selector further down.
				int numofvals;
				if (contr.isHD)
					numofvals = 4;
				else
					numofvals = 3;


				String[] d_vals = new String[numofvals];
				String[] a_vals = new String[numofvals];
				
				if (contr.isHD) {
					d_vals[0] = "FM";
					d_vals[1] = "HD";
					d_vals[2] = "DJ";
					d_vals[3] = "PP";
					a_vals[0] = "0";
					a_vals[1] = "1";
					a_vals[2] = "2";
					a_vals[3] = "3";
				}
				else {
					d_vals[0] = "FM";
					d_vals[1] = "DJ";
					d_vals[2] = "PP";
					a_vals[0] = "0";
					a_vals[1] = "2";
					a_vals[2] = "3";

				}
				
				RadioButton out_sel = new RadioButton(contr, numofvals, d_vals, a_vals, "O11hdfm_out_aes1_select", contr.proc_wnd_paralist);
				out_sel.setBounds(296, 25, 148, 130);
				contr.proc_controls.add(out_sel);
				
				l = new O11Label("AES Output 2 Level", 0);
				l.setBounds(0, 155, 148, 15);
				l.setForeground(Color.white);
				mainWin.proc_controls.add(l);
				
				ParaSlider aes_out2_mast = new ParaSlider(contr, "Master", "AES 2 Output", -24, 0, 0.1, 1, "dBFS", "out_aes2_mast", contr.proc_wnd_paralist, false);
				aes_out2_mast.setBounds(0, 170, 148, 58);
				aes_out2_mast.setWidthHeight(148, 58);
				aes_out2_mast.enableAcceleration(true);
				aes_out2_mast.setAccelerationFactor(5);
				mainWin.proc_controls.add(aes_out2_mast);
				
				ParaSlider aes_out2_r = new ParaSlider(contr, "Right", "AES 2 Output", -3, 3, 0.1, 1, "dB", "out_aes2_R", contr.proc_wnd_paralist, false);
				aes_out2_r.setBounds(0, 230, 148, 58);
				aes_out2_r.setWidthHeight(148, 58);
				mainWin.proc_controls.add(aes_out2_r);

				ParaOnOff aes2 = new ParaOnOff(contr, "De-emphasis", "AES 2", "OFF", "ON", "O11_de_emphasis_aes2", contr.proc_wnd_paralist, false);
				aes2.setWidthHeight(148, 58);
				aes2.setBounds(148, 170, 148, 58);
				mainWin.proc_controls.add(aes2);
				
				l = new O11Label("AES 1 Sample Rate", 0);
				l.setBounds(0, 300, 150, 15);
				l.setForeground(Color.white);
				mainWin.proc_controls.add(l);
				
				String[] in_displ_vals = {
						"48k",
						"Input",
						"External" };
						
				String[] in_vals = {
						"0",	// 48k
						"1",	// Input
						"2" };	// external
				// The caption argument is null, with the label placed above at y=300 standing in
				// for it; values pair 48k with "0", Input with "1" and External with "2".
				ParaDropDown srate = new ParaDropDown(contr, null, "AES Output", contr.loadImage("drop_down_small.png"), contr.loadImage("drop_down_small_disabled.png"), contr.loadImage("drop_down_win.png"), "out_aes_srate", in_displ_vals, in_vals, contr.proc_wnd_paralist, false);
				srate.setWidthHeight(150, 40);
				srate.setBounds(0, 320, 150, 40);
				mainWin.proc_controls.add(srate);
				
				l = new O11Label("AES 2 Sample Rate", 0);
				l.setBounds(150, 300, 150, 15);
				l.setForeground(Color.white);
				mainWin.proc_controls.add(l);
				String[] in_displ_vals2 = {
						"44.1k",
						"48k",
						"External" };
				// The second list shows 44.1k first, yet 48k stays paired with "0" and External
				// with "2" as in the first list, with "3" added for 44.1k; display order does not
				// have to follow value order.
				String[] in_vals2 = {
						"3",	// 44.1k
						"0",	// 48k
						"2" };	// external
				srate = new ParaDropDown(contr, null, "AES Output", contr.loadImage("drop_down_small.png"), contr.loadImage("drop_down_small_disabled.png"), contr.loadImage("drop_down_win.png"), "out_aes2_srate", in_displ_vals2, in_vals2, contr.proc_wnd_paralist, false);
				srate.setWidthHeight(150, 40);
				srate.setBounds(150, 320, 150, 40);
				mainWin.proc_controls.add(srate);
				
				l = new O11Label("Output Selection", 0);
				l.setBounds(296, 155, 148, 15);
				l.setForeground(Color.white);
				mainWin.proc_controls.add(l);

				// Reuses numofvals, d_vals and a_vals from output 1, so both selectors offer the
				// same choices and differ only in their para name.
				out_sel = new RadioButton(contr, numofvals, d_vals, a_vals, "O11hdfm_out_aes2_select", contr.proc_wnd_paralist);
				out_sel.setBounds(296, 170, 148, 130);
				contr.proc_controls.add(out_sel);
				
			}
		}	// END AES OUTPUT

		// LIVEWIRE OUTPUT
		else if (src == contr.out_livewire) {
			// This branch compares src through contr rather than mainWin; since contr was set to
			// mainWin at the start, it is the same test. The layout follows the AES pane without
			// the sample rate controls.
			if (mode == BASIC) {
				mainWin.bt_basic.setPressed(true);
				
				O11Label l = new O11Label("Livewire 1 Level", 0);
				l.setBounds(0, 10, 148, 15);
				l.setForeground(Color.white);
				mainWin.proc_controls.add(l);
				
				ParaSlider lw_out_mast = new ParaSlider(contr, "Master", "Livewire Output", -24, 0, 0.1, 1, "dBFS", "out_lwr_mast", contr.proc_wnd_paralist, false);
				lw_out_mast.setBounds(0, 25, 148, 58);
				lw_out_mast.setWidthHeight(148, 58);
				// Each output slider in this pane also sets a white foreground before it is added.
				lw_out_mast.setForeground(Color.white);
				lw_out_mast.enableAcceleration(true);
				lw_out_mast.setAccelerationFactor(5);
				mainWin.proc_controls.add(lw_out_mast);
				
				ParaSlider lw_out_r = new ParaSlider(contr, "Right", "Livewire Output", -3, 3, 0.1, 1, "dB", "out_lwr_R", contr.proc_wnd_paralist, false);
				lw_out_r.setBounds(0, 85, 148, 58);
				lw_out_r.setWidthHeight(148, 58);
				lw_out_r.setForeground(Color.white);
				mainWin.proc_controls.add(lw_out_r);
				
				ParaOnOff lw = new ParaOnOff(contr, "De-emphasis", "Livewire", "OFF", "ON", "O11_de_emphasis_lw", contr.proc_wnd_paralist, false);
				lw.setWidthHeight(148, 58);
				lw.setBounds(148, 25, 148, 58);
				mainWin.proc_controls.add(lw);

				l = new O11Label("Output Selection", 0);
				l.setBounds(296, 10, 148, 15);
				l.setForeground(Color.white);
				mainWin.proc_controls.add(l);
				
				int numofvals;
				if (contr.isHD)
					numofvals = 4;
				else
					numofvals = 3;

				String[] d_vals = new String[numofvals];
				String[] a_vals = new String[numofvals];
				
				if (contr.isHD) {
					d_vals[0] = "FM";
					d_vals[1] = "HD";
					d_vals[2] = "DJ";
					d_vals[3] = "PP";
					a_vals[0] = "0";
					a_vals[1] = "1";
					a_vals[2] = "2";
					a_vals[3] = "3";
				}
				else {
					d_vals[0] = "FM";
					d_vals[1] = "DJ";
					d_vals[2] = "PP";
					a_vals[0] = "0";
					a_vals[1] = "2";
					a_vals[2] = "3";
				}
				
				RadioButton out_sel = new RadioButton(contr, numofvals, d_vals, a_vals, "O11hdfm_out_lwr1_select", contr.proc_wnd_paralist);
				out_sel.setBounds(296, 25, 148, 130);
				contr.proc_controls.add(out_sel);
				
				l = new O11Label("Livewire 2 Level", 0);
				l.setBounds(0, 155, 148, 15);
				l.setForeground(Color.white);
				mainWin.proc_controls.add(l);
				
				ParaSlider lw_out2_mast = new ParaSlider(contr, "Master", "Livewire Output", -24, 0, 0.1, 1, "dBFS", "out_lwr2_mast", contr.proc_wnd_paralist, false);
				lw_out2_mast.setBounds(0, 170, 148, 58);
				lw_out2_mast.setWidthHeight(148, 58);
				lw_out2_mast.setForeground(Color.white);
				lw_out2_mast.enableAcceleration(true);
				lw_out2_mast.setAccelerationFactor(5);
				mainWin.proc_controls.add(lw_out2_mast);
				
				ParaSlider lw_out2_r = new ParaSlider(contr, "Right", "Livewire Output", -3, 3, 0.1, 1, "dB", "out_lwr2_R", contr.proc_wnd_paralist, false);
				lw_out2_r.setBounds(0, 225, 148, 58);
				lw_out2_r.setWidthHeight(148, 58);
				lw_out2_r.setForeground(Color.white);
				mainWin.proc_controls.add(lw_out2_r);
				
				ParaOnOff lw2 = new ParaOnOff(contr, "De-emphasis", "Livewire 2", "OFF", "ON", "O11_de_emphasis_lw2", contr.proc_wnd_paralist, false);
				lw2.setWidthHeight(148, 58);
				lw2.setBounds(148, 170, 148, 58);
				mainWin.proc_controls.add(lw2);

				l = new O11Label("Output Selection", 0);
				l.setBounds(296, 155, 148, 15);
				l.setForeground(Color.white);
				mainWin.proc_controls.add(l);
				
				// Reuses the arrays built for output 1; this selector is 170 pixels tall where the
				// first one is 130.
				out_sel = new RadioButton(contr, numofvals, d_vals, a_vals, "O11hdfm_out_lwr2_select", contr.proc_wnd_paralist);
				out_sel.setBounds(296, 170, 148, 170);
				contr.proc_controls.add(out_sel);
				
			}
		}	// END LIVEWIRE OUTPUT

		// COMPOSITE OUTPUT
		else if (src == contr.out_composite) {
			// Composite output levels, pilot level and phase, stereo separation, sideband mode and
			// RDS level, all in one basic view.
			if (mode == BASIC) {
				mainWin.bt_basic.setPressed(true);
				
				O11Label l = new O11Label("Composite Level", 0);
				l.setBounds(0, 10, 148, 15);
				l.setForeground(Color.white);
				mainWin.proc_controls.add(l);
				
				ParaSlider comp_1_out = new ParaSlider(contr, "Output 1", "Composite Output 1", 0, 10, 0.01, 2, "V", "comp_out_lvl", contr.proc_wnd_paralist, false);
				comp_1_out.setBounds(0, 25, 148, 58);
				comp_1_out.setWidthHeight(148, 58);
				comp_1_out.setForeground(Color.white);
				mainWin.proc_controls.add(comp_1_out);
				
				ParaSlider comp_2_out = new ParaSlider(contr, "Output 2", "Composite Output 2", 0, 10, 0.01, 2, "V", "comp_out_lvl_2", contr.proc_wnd_paralist, false);
				comp_2_out.setBounds(0, 85, 148, 58);
				comp_2_out.setWidthHeight(148, 58);
				comp_2_out.setForeground(Color.white);
				mainWin.proc_controls.add(comp_2_out);

				// compareTo returning 0 means the strings are equal, so only the exact user level
				// "lessee" disables the two output level sliders; they are still added and their
				// paras stay in the list.
				if (contr.user_level.compareTo("lessee") == 0)
				{
					comp_1_out.setEnabled(false);
					comp_2_out.setEnabled(false);
				}

				// Pilot and RDS level sliders are both percentages that receive
				// addMappingDivisor(100).
				ParaSlider pilot_level = new ParaSlider(contr, "Pilot Level", "Composite Output", 0, 12, 0.1, 1, "%", "sg_pilot_lvl", contr.proc_wnd_paralist, false);
				pilot_level.addMappingDivisor(100);
				pilot_level.setBounds(148, 25, 148, 58);
				pilot_level.setWidthHeight(148, 58);
				pilot_level.setForeground(Color.white);
				mainWin.proc_controls.add(pilot_level);

				ParaSlider pilot_phase = new ParaSlider(contr, "Pilot Phase", "Composite Output", -32, 32, 0.5, 1, "deg", "ssbsg_pilot_phase", contr.proc_wnd_paralist, false);
				pilot_phase.setBounds(296, 25, 148, 58);
				pilot_phase.setWidthHeight(148, 58);
				pilot_phase.setForeground(Color.white);
				mainWin.proc_controls.add(pilot_phase);
				
				// This label uses the one-argument O11Label constructor and sets mainWin.o11font
				// explicitly, unlike the other labels in this file.
				O11Label lbl = new O11Label("Stereo Separation");
				lbl.setFont(mainWin.o11font);
				lbl.setBounds(5, 145, 150, 20);
				lbl.setForeground(Color.white);
				mainWin.proc_controls.add(lbl);
				
				String[] sep_d_vals = {
						"Stereo",
						"-3 dB",
						"-6 dB",
						"Mono" };
				// Values are matched to the captions by index: "Stereo" with "0", "-3 dB" with
				// "-3", "-6 dB" with "-6" and "Mono" with "-1000".
				String[] sep_vals = {
						"0",
						"-3",
						"-6",
						"-1000" };
				ParaDropDown sep = new ParaDropDown(contr, null, "Stereo Separation", contr.loadImage("drop_down_small.png"), contr.loadImage("drop_down_small_disabled.png"), contr.loadImage("drop_down_win.png"), "sg_lmr_gain", sep_d_vals, sep_vals, contr.proc_wnd_paralist, false);
				sep.setWidthHeight(150, 40);
				sep.setBounds(0, 165, 150, 40);
				mainWin.proc_controls.add(sep);

				lbl = new O11Label("Sideband Mode");
				lbl.setFont(mainWin.o11font);
				lbl.setBounds(153, 145, 150, 20);
				lbl.setForeground(Color.white);
				mainWin.proc_controls.add(lbl);

				String[] d_vals = {
						"DSB",
						"SSB" };
				String[] vals = {
						"0",
						"1" };
				ParaDropDown ssb = new ParaDropDown(contr, null, "Sideband Mode", contr.loadImage("drop_down_small.png"), contr.loadImage("drop_down_small_disabled.png"), contr.loadImage("drop_down_win.png"), "ssbsg_usb_suppression", d_vals, vals, contr.proc_wnd_paralist, false);
				ssb.setWidthHeight(150, 40);
				ssb.setBounds(148, 165, 150, 40);
				mainWin.proc_controls.add(ssb);
				
				ParaSlider rds_level = new ParaSlider(contr, "RDS Level", "RDS", 0, 10, 0.1, 1, "%", "sg_rds_lvl", contr.proc_wnd_paralist, false);
				rds_level.addMappingDivisor(100);
				rds_level.setWidthHeight(148, 58);
				rds_level.setBounds(0, 215, 148, 58);
				mainWin.proc_controls.add(rds_level);

			}
		}	// END COMPOSITE OUTPUT

		// FM OPTIONS
		else if (src == contr.out_fm_options) {
			// The engage toggle and threshold sit in column one, pre-emphasis in column two and,
			// on HD units only, the diversity delay group below them.
			if (mode == BASIC) {
				mainWin.bt_basic.setPressed(true);
				
				O11Label l = new O11Label("BS-412", 0);
				l.setBounds(0, 10, 148, 15);
				l.setForeground(Color.white);
				mainWin.proc_controls.add(l);
				
				// The only control in this file given setVerification, here with true and the text
				// "BS-412".
				ParaOnOff bs412 = new ParaOnOff(contr, "Engage", "BS-412", "OFF", "ON", "bs412_engage", contr.proc_wnd_paralist, false);
				bs412.setVerification(true, "BS-412");
				bs412.setWidthHeight(148, 58);
				bs412.setBounds(0, 25, 148, 58);
				mainWin.proc_controls.add(bs412);

				ParaSlider bs_thresh = new ParaSlider(contr, "Threshold", "BS-412", -3, 9, 0.25, 2, "dB", "bs412_main_thresh", contr.proc_wnd_paralist, false);
				bs_thresh.setBounds(0, 85, 148, 58);
				bs_thresh.setWidthHeight(148, 58);
				mainWin.proc_controls.add(bs_thresh);

				l = new O11Label("Pre-emphasis", 0);
				l.setBounds(148, 10, 150, 15);
				l.setForeground(Color.white);
				mainWin.proc_controls.add(l);
				
				// Pre-emphasis values are the caption numbers without units, so "50 us" is paired
				// with "50" and "Off" with "0".
				String[] preemp_d_vals = {
						"Off",
						"50 us",
						"75 us" };
				String[] preemp_vals = {
						"0",
						"50",
						"75" };
				ParaDropDown preemp = new ParaDropDown(contr, null, "Pre-emphasis", contr.loadImage("drop_down_small.png"), contr.loadImage("drop_down_small_disabled.png"), contr.loadImage("drop_down_win.png"), "O11_pre_emphasis", preemp_d_vals, preemp_vals, contr.proc_wnd_paralist, false);
				preemp.setWidthHeight(150, 40);
				preemp.setBounds(148, 25, 150, 40);
				mainWin.proc_controls.add(preemp);
				
				// Without HD neither diversity delay control is created, so their paras never
				// enter the list and are not observed.
				if (contr.isHD) {
					DivDelay dd = new DivDelay(contr, "Diversity Delay", "out_div_delay_time", contr.proc_wnd_paralist);
					dd.setBounds(0, 150, 180, 150);
					mainWin.proc_controls.add(dd);
					
					// Uses the ParaOnOff overload with two extra numbers, 1.0 and 0.0, before the
					// para name; every other toggle in this file uses the shorter form.
					ParaOnOff dd_defeat = new ParaOnOff(contr, "Diversity Delay", "Div Delay", "OFF", "ON", 1.0, 0.0, "out_div_delay_off", contr.proc_wnd_paralist, false);
					dd_defeat.setWidthHeight(148, 58);
					dd_defeat.setBounds(200, 166, 148, 58);
					mainWin.proc_controls.add(dd_defeat);
				}
			
			}
		}	// END FM OPTIONS

		// HD OPTIONS
		else if (src == contr.out_hd_options) {
			// The polarity drop-down pairs Normal with "1" and Invert with "-1"; the patch point
			// toggle's group is "Input" and its state labels are lowercase.
			if (mode == BASIC) {
				mainWin.bt_basic.setPressed(true);
				
				O11Label l = new O11Label("HD Polarity", 0);
				l.setBounds(0, 10, 150, 15);
				l.setForeground(Color.white);
				mainWin.proc_controls.add(l);
				
				String[] pol_d_vals = {
						"Normal",
						"Invert" };
				String[] pol_vals = {
						"1",
						"-1" };
				ParaDropDown pol = new ParaDropDown(contr, null, "HD Polarity", contr.loadImage("drop_down_small.png"), contr.loadImage("drop_down_small_disabled.png"), contr.loadImage("drop_down_win.png"), "O11hdfm_out_hd_pol", pol_d_vals, pol_vals, contr.proc_wnd_paralist, false);
				pol.setWidthHeight(150, 40);
				pol.setBounds(0, 25, 150, 40);
				mainWin.proc_controls.add(pol);

				ParaOnOff tohd = new ParaOnOff(contr, "Patch Point to HD", "Input", "off", "on", "hd_arbmode", contr.proc_wnd_paralist, false);
				tohd.setWidthHeight(148, 58);
				tohd.setBounds(0, 75, 148, 58);
				mainWin.proc_controls.add(tohd);
			
			}
		}	// END HD OPTIONS

		// DJ AGC
		else if (src == contr.proc_dj_agc_mix) {
			// No mode check and no button changes: the five mix sliders are built for any mode,
			// inset 10 pixels from the left edge.
			ParaSlider mix = new ParaSlider(contr, "LO AGC DJ Mix", "DJ", -12, 6, 0.25, 2, "dB", "loagc_djmix", contr.proc_wnd_paralist, false);
			mix.setBounds(10, 10, 148, 58);
			mix.setWidthHeight(148, 58);
			mainWin.proc_controls.add(mix);
			
			mix = new ParaSlider(contr, "ML AGC DJ Mix", "DJ", -12, 6, 0.25, 2, "dB", "mlagc_djmix", contr.proc_wnd_paralist, false);
			mix.setBounds(10, 70, 148, 58);
			mix.setWidthHeight(148, 58);
			mainWin.proc_controls.add(mix);
			
			mix = new ParaSlider(contr, "MH AGC DJ Mix", "DJ", -12, 6, 0.25, 2, "dB", "mhagc_djmix", contr.proc_wnd_paralist, false);
			mix.setBounds(10, 130, 148, 58);
			mix.setWidthHeight(148, 58);
			mainWin.proc_controls.add(mix);
			
			mix = new ParaSlider(contr, "HI AGC DJ Mix", "DJ", -12, 6, 0.25, 2, "dB", "hiagc_djmix", contr.proc_wnd_paralist, false);
			mix.setBounds(10, 190, 148, 58);
			mix.setWidthHeight(148, 58);
			mainWin.proc_controls.add(mix);
			
			mix = new ParaSlider(contr, "SH AGC DJ Mix", "DJ", -12, 6, 0.25, 2, "dB", "shagc_djmix", contr.proc_wnd_paralist, false);
			mix.setBounds(10, 250, 148, 58);
			mix.setWidthHeight(148, 58);
			mainWin.proc_controls.add(mix);
			
		}	// END DJ AGC

		// DJ LIMITERS
		else if (src == contr.proc_dj_lim_mix) {
			// Four mix sliders at x=10 and five density sliders at x=158, with no mode check and
			// no button changes.
			ParaSlider mix = new ParaSlider(contr, "LO LIM DJ Mix", "LDJ", -12, 6, 0.5, 2, "dB", "djlomix", contr.proc_wnd_paralist, false);
			mix.setBounds(10, 10, 148, 58);
			mix.setWidthHeight(148, 58);
			mainWin.proc_controls.add(mix);
			
			mix = new ParaSlider(contr, "MID LIM DJ Mix", "LDJ", -12, 6, 0.5, 2, "dB", "djmdmix", contr.proc_wnd_paralist, false);
			mix.setBounds(10, 70, 148, 58);
			mix.setWidthHeight(148, 58);
			mainWin.proc_controls.add(mix);
			
			mix = new ParaSlider(contr, "PRES LIM DJ Mix", "LDJ", -12, 6, 0.5, 2, "dB", "djprmix", contr.proc_wnd_paralist, false);
			mix.setBounds(10, 130, 148, 58);
			mix.setWidthHeight(148, 58);
			mainWin.proc_controls.add(mix);
			
			mix = new ParaSlider(contr, "HI LIM DJ Mix", "LDJ", -12, 6, 0.5, 2, "dB", "djhimix", contr.proc_wnd_paralist, false);
			mix.setBounds(10, 190, 148, 58);
			mix.setWidthHeight(148, 58);
			mainWin.proc_controls.add(mix);
			
			// Density controls
			ParaSlider den = new ParaSlider(contr, "LO Density", "LDJ", 0, 11, 0.25, 2, "", "dj_lolimrng", contr.proc_wnd_paralist, false);
			// Each band density pairs its 0..11 scale with 0.0..-20.0; the density master below
			// uses 0.0..-40.0.
			den.addMappingRange(0.0, -20.0);
			den.setBounds(158, 10, 148, 58);
			den.setWidthHeight(148, 58);
			mainWin.proc_controls.add(den);
			
			den = new ParaSlider(contr, "MID Density", "LDJ", 0, 11, 0.25, 2, "", "dj_mdlimrng", contr.proc_wnd_paralist, false);
			den.addMappingRange(0.0, -20.0);
			den.setBounds(158, 70, 148, 58);
			den.setWidthHeight(148, 58);
			mainWin.proc_controls.add(den);
			
			den = new ParaSlider(contr, "PRES Density", "LDJ", 0, 11, 0.25, 2, "", "dj_prlimrng", contr.proc_wnd_paralist, false);
			den.addMappingRange(0.0, -20.0);
			den.setBounds(158, 130, 148, 58);
			den.setWidthHeight(148, 58);
			mainWin.proc_controls.add(den);
			
			den = new ParaSlider(contr, "HI Density", "LDJ", 0, 11, 0.25, 2, "", "dj_hilimrng", contr.proc_wnd_paralist, false);
			den.addMappingRange(0.0, -20.0);
			den.setBounds(158, 190, 148, 58);
			den.setWidthHeight(148, 58);
			mainWin.proc_controls.add(den);
			
			den = new ParaSlider(contr, "Density Master", "LDJ", 0, 11, 0.25, 2, "", "dj_rngmast", contr.proc_wnd_paralist, false);
			den.addMappingRange(0.0, -40.0);
			den.setBounds(158, 250, 148, 58);
			den.setWidthHeight(148, 58);
			mainWin.proc_controls.add(den);
			
		}	// END DJ LIMITERS

		// HEADPHONE OUTPUT PANE
		else if (src == contr.out_hph) {
			// A single output selector built for any mode, filled with the same HD-dependent
			// choices as the output panes.
			O11Label l = new O11Label("Output Selection", 0);
			l.setBounds(0, 10, 148, 15);
			l.setForeground(Color.white);
			mainWin.proc_controls.add(l);

			int numofvals;
			if (contr.isHD)
				numofvals = 4;
			else
				numofvals = 3;

			String[] d_vals = new String[numofvals];
			String[] a_vals = new String[numofvals];
			if (contr.isHD) {
				d_vals[0] = "FM";
				d_vals[1] = "HD";
				d_vals[2] = "DJ";
				d_vals[3] = "PP";
				a_vals[0] = "0";
				a_vals[1] = "1";
				a_vals[2] = "2";
				a_vals[3] = "3";
			}
			else {
				d_vals[0] = "FM";
				d_vals[1] = "DJ";
				d_vals[2] = "PP";
				a_vals[0] = "0";
				a_vals[1] = "2";
				a_vals[2] = "3";
			}

			RadioButton out_sel = new RadioButton(contr, numofvals, d_vals, a_vals, "O11hdfm_out_hph_select", contr.proc_wnd_paralist);
			out_sel.setBounds(0, 25, 148, 130);
			contr.proc_controls.add(out_sel);
		}	// END HEADPHONE OUTPUT PANE

		// observe the paras of the new window
		contr.sendCommand('o', contr.proc_wnd_paralist);

		// readonly mode
		if (contr.user_level.compareTo("readonly") == 0) {
			// Runs after 'o', over the names the new controls placed in proc_wnd_paralist. Each
			// control found through control_ptr is disabled by the same type-code dispatch as the
			// sweep; codes outside 10, 12, 11, 14, 15 and 8 stay enabled, as do labels that never
			// entered para_table.
			Enumeration<String> e1 = contr.proc_wnd_paralist.elements();
			while (e1.hasMoreElements()) {
				String para = e1.nextElement();
				Para p = contr.para_table.get(para);
				// Here p is used without the null test the sweep makes, so each listed name must
				// already have a para_table entry at this point.
				Enumeration ep = p.control_ptr.keys();
				while (ep.hasMoreElements()) {
					Object key = ep.nextElement();
					if (p.control_ptr.get(key).intValue() == 10) {
						ParaSlider pb = (ParaSlider) key;
						pb.setEnabled(false);
					}
					else if (p.control_ptr.get(key).intValue() == 12) {
						ParaOnOff pof = (ParaOnOff) key;
						pof.setEnabled(false);
					}
					else if (p.control_ptr.get(key).intValue() == 11) {
						ParaDropDown pdd = (ParaDropDown) key;
						pdd.setEnabled(false);
					}
					else if (p.control_ptr.get(key).intValue() == 14) {
						ParaLabel pl = (ParaLabel) key;
						pl.setEnabled(false);
					}
					else if (p.control_ptr.get(key).intValue() == 15) {
						DivDelay divd = (DivDelay) key;
						divd.setEnabled(false);
					}
					else if (p.control_ptr.get(key).intValue() == 8) {
						RadioButton rb = (RadioButton) key;
						rb.setEnabled(false);
					}
				}
			}
		}	// END READONLY
	}
	
	/**
	 * The path is relative to the working directory under "img/". Toolkit.getImage returns at once
	 * and loads the pixels later, so a missing file causes no exception here. The pane's own
	 * controls take their images from contr.loadImage instead.
	 */
	public Image loadImage(String n) {
		// Plain concatenation, so n = "drop_down.png" becomes "img/drop_down.png" and a null n
		// becomes "img/null".
		return Toolkit.getDefaultToolkit().getImage("img/" + n);
	}

}
