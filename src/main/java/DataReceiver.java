/*
 * Runs as a background thread that reads text lines from the controller's parameter stream and
 * applies each one to the controller's state and widgets. Lines starting with 'S' carry session
 * acknowledgements. Every other line must pass a checksum; its payload is split on ';' into
 * commands, and processCommand dispatches each one on its first character. Parameter replies reach
 * the bound widgets through setControlValue, and preset and I/O replies rebuild the name lists.
 * When the stream closes or an error escapes the outer loop, the controller is marked as
 * disconnected.
 */
import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

/**
 * Reads and applies replies until the stream ends; all effects land on the shared MainContr, and
 * its fields are written from this thread.
 */
class DataReceiver extends Thread
{
	/**
	 * Controller whose input stream is read and whose fields, lists and widgets every command
	 * updates.
	 */
	private MainContr contr = null;
	
	public DataReceiver(MainContr main)
	{
		contr = main;
	}
	
	public void run()
	{
		String line, level;
		int x = 0, pos, cmd_start, cmd_end;

		try
		{
			line = "";
			// readLine returning null means the stream closed, which ends the loop and leads to
			// the disconnect below. An empty line makes charAt(0) throw outside the per-line
			// catch, so it also ends the loop.
			while ((line = contr.para_in_stream.readLine()) != null)
			{
			    if (line.charAt(0)=='S')
			    {
				// For "SESID_OK admin", pos is 8 and level is "admin". With no space, pos is -1
				// and level is the whole line.
				if (line.startsWith("SESID_OK"))
				{
					contr.session_ok = true;
					pos = line.indexOf(' ', 0);
					level = line.substring(pos + 1);
					// The level is looked up by exact match in the remote array or in the local
					// account vector. The last match wins, and with no match user_level_idx keeps
					// its old value.
					if (contr.isRemote)
					{
						for (x = 0; x < contr.remaccount.length; x++)
						{
							if (contr.remaccount[x].compareTo(level)==0)
							{
								contr.user_level_idx = x;
							}
						}
					}
					else
					{
						for (x = 0; x < contr.account.size(); x++)
						{
							if (contr.account.elementAt(x).compareTo(level)==0)
							{
								contr.user_level_idx = x;
							}
						}
					}
					contr.user_level = level;
					System.out.println("Session ID OK, "+level);
				}
				if (line.startsWith("SESID_ERR"))
				{
					System.out.println("Session ID error");
				}
			    }
			    else
			    {
				try
				{
					// Lines whose checksum fails are dropped without any message.
					if (checkChecksum(line))
					{
						if (line.substring(0, 2).equals("( "))
						{
							line = line.substring(2);
							// After the "( " prefix is cut, the first space-separated word is
							// skipped. The command text then runs up to, but not including, the
							// character just before '|'.
							cmd_start = line.indexOf(" ") + 1;
							cmd_end = line.indexOf("|") - 1;
							String cmds_string = line.substring(cmd_start, cmd_end);

							String[] cmds;
							// split drops trailing empty strings, so a final ';' adds no element.
							// An empty middle element (";;") makes processCommand throw, and the
							// per-line catch below then skips the rest of that line.
							cmds = cmds_string.trim().split(";");
							try
							{
							    for (int i = 0; i < cmds.length; i++)
							    {
								String cmd_string = cmds[i].trim();
								if(cmd_string != null)
									processCommand(cmd_string);
							    }
							}
							catch(NoSuchElementException e)
							{
								System.out.println("DataReceiver Exception in Tokenizer "+e);
								e.printStackTrace();
							}
						}
					}
				}
				catch (Exception e)
				{
					System.out.println("DataReceiver Exception (in loop) "+e);
					e.printStackTrace();
				}
			    }
			}
		}
		catch (Exception e)
		{
			System.out.println("Exception in DataReceiver -> run: "+e);
		}
		// Reached only after the loop ends, whether by end of stream or by an exception.
		contr.setTCPconnected(false);
		System.out.println("DataReceiver stopped");
	}

	/**
	 * Dispatches one command on its first character: o parameter value, n name lists, e error
	 * message, s saved, d deleted, l loaded, a challenge, c passphrase result. Any other character
	 * is ignored.
	 */
	private void processCommand(String cmd_string)
	{
		char cmd_id;
		int x = 0, hptr, tptr;
		StringTokenizer te;

		cmd_id =  cmd_string.charAt(0);
		if (cmd_id=='o')
		{
			// substring(2) skips the id character and its separator, which leaves "<para_id>
			// <value>". A missing token is swallowed by the catch below.
			te = new StringTokenizer(cmd_string.substring(2), " ");  //Normale Antwort auf Befehle
			
			try
			{
					
					String para_id = te.nextToken();
					String value = te.nextToken();
					// Ids not in para_table only have an effect if one of the special cases below
					// handles them, and each of those returns at once.
					Para par = contr.para_table.get(para_id);
					
					if (par == null)
					{
					    //programmatic change -> input selection
					    if (para_id.compareTo("in_source")==0)
					    {
						String in_displ_vals[] = { "Analog", "AES/EBU", "Livewire 1", "Livewire 2" };
						// The value is 1-based, so "2" shows "AES/EBU". A value outside 1..4
						// throws and is caught in run.
						contr.lb_current_input_src.setText(in_displ_vals[new Integer(value).intValue() - 1]);
						return;
					    }
					    if (para_id.compareTo("preset_protection_group") == 0)
					    {
						contr.lb_prot_group.setText(value);
						// A new protection group sets passphrase_accepted back to -1, so an
						// earlier 'c' result no longer applies.
						contr.passphrase_accepted = -1;
						return;
					    }
					    if (para_id.compareTo("preset_protection_mode") == 0)
					    {
						contr.preset_protection_mode = value;
						return;
					    }
					    if (para_id.compareTo("IOB_lwsync_diff") == 0)
					    {
						contr.sync.setValue(value);
						return;
					    }
					    if (para_id.compareTo("IOB_lwsync_mast") == 0)
					    {
						// A master value above 0 disables the sync control; 0 or below enables it
						// again.
						Double val = Double.parseDouble(value);
						contr.lbl_sync.setValue(val);
						if(val > 0){
							contr.sync.setEnabled(false);
						} else {
							contr.sync.setEnabled(true);
						}
						return;
					    }
					    if (para_id.compareTo("in_failover_state") == 0)
					    {
							Double val = Double.parseDouble(value);
							// Any value other than exactly 1 clears the failure flag, and the
							// applet, with its glass pane, is repainted to show it.
							if (val == 1)
							{
								contr.input_failed = true;
							}
							else
							{
								contr.input_failed = false;
							}
							if (contr.isApp)
							{
								contr.mainApplet.repaint();
							}
							else
							{
								contr.mainApplet.repaint();
							}
							return;
					    }
					    if (para_id.compareTo("fp_auto_lock") == 0)
					    {
						Double val = Double.parseDouble(value);
						// Only exactly 1.0 turns the flag on.
						if (val == 1.0)
						{
						    contr.fp_auto_lock_on = true;
						}
						else
						{
						    contr.fp_auto_lock_on = false;
						}
						return;
					    }
					    if (para_id.compareTo("overall_proc_bypass") == 0)
					    {
						Double val = Double.parseDouble(value);
						if (val == 1)
						{
							contr.bypass_mode = true;
						}
						else
						{
							contr.bypass_mode = false;
						}
						if (contr.isApp)
						{
							contr.mainApplet.repaint();
						}
						else
						{
							contr.mainApplet.repaint();
						}
						return;
					    }
					    // The five output select ids share one handler, and para_id is passed
					    // along so patch_send can tell which output changed.
					    if (para_id.compareTo("O11hdfm_out_ana_select") == 0 ||
						para_id.compareTo("O11hdfm_out_aes1_select") == 0 ||
						para_id.compareTo("O11hdfm_out_aes2_select") == 0 ||
						para_id.compareTo("O11hdfm_out_lwr1_select") == 0 ||
						para_id.compareTo("O11hdfm_out_lwr2_select") == 0)
					    {
						Double val = Double.parseDouble(value);
						contr.patch_send.setValue(val, para_id);
						return;
					    }
					}
					if (par != null)
					{
					    // is processing bypassed?
					    if (para_id.compareTo("overall_proc_bypass") == 0)
					    {
						Double val = Double.parseDouble(value);
						if (val == 1)
						{
							contr.bypass_mode = true;
						}
						else
						{
							contr.bypass_mode = false;
						}
						if (contr.isApp)
						{
							contr.mainApplet.repaint();
						}
						else
						{
							contr.mainApplet.repaint();
						}
					    }

					    // Keys of control_ptr are the widgets bound to this parameter, and the
					    // values are their type codes; each widget gets the new value.
					    Enumeration e = par.control_ptr.keys();
					    while (e.hasMoreElements())
					    {
						Object key = e.nextElement();
						setControlValue(para_id,par,key,value);
					    }
					}
			}
			catch (NoSuchElementException e) {}
		}
		else if (cmd_id=='n') // Reporting Presets
		{
			// Expects "n X [factory names] [user names]". The first bracket pair holds the factory
			// names, and the second pair, searched from the first ']', holds the user names.
			hptr = cmd_string.indexOf("[");
			tptr = cmd_string.indexOf("]", hptr);
			String fact = cmd_string.substring(hptr + 1, tptr);
			hptr = cmd_string.indexOf("[", tptr);
			tptr = cmd_string.indexOf("]", hptr);
			String user = cmd_string.substring(hptr + 1, tptr);

			String[] fact_token;
			String[] user_token = null;

			// Names are split on single whitespace characters. An empty bracket yields one
			// empty-string name, because splitting "" returns [""].
			fact_token = fact.trim().split("\\s");
			if(user != null)
				user_token = user.trim().split("\\s");
			// Sorted before the current entry's index is taken, so the index matches the sorted
			// lists built below.
			Arrays.sort(fact_token, String.CASE_INSENSITIVE_ORDER);
			if(user_token != null)
				Arrays.sort(user_token, String.CASE_INSENSITIVE_ORDER);

			// The third character chooses the target: 'P' for the preset list, 'I' for the I/O
			// configuration list.
			if (cmd_string.charAt(2)=='P') 
			{
				if (contr.preset_list != null)
				{
					// All three views are cleared first so the parallel name and type lists stay
					// aligned by index.
					contr.preset_name_list.clear();
					contr.preset_type_list.removeAllElements();
					contr.preset_list.removeAll();

					for (x = 0; x < fact_token.length; x++)
					{
						contr.preset_name_list.add(fact_token[x]);
						contr.preset_type_list.add("f");
						if (contr.current_preset!=null)
						{
							if (contr.current_preset.equals(fact_token[x]))
							{
								// If the current preset is in neither list, current_preset_idx
								// keeps its previous value.
								contr.current_preset_idx = x;
							}
						}
					}
					Collections.sort(contr.preset_name_list, String.CASE_INSENSITIVE_ORDER);

					ArrayList<String> user_list_new = new ArrayList<String>();
					if(user_token != null){
						for (x = 0; x < user_token.length; x++)
						{
							user_list_new.add(user_token[x]);
							contr.preset_type_list.add("u");
							if (contr.current_preset!=null)
							{
								if (contr.current_preset.equals(user_token[x]))
								{
									// User indices are offset by the factory count. With 3 factory
									// names and a match at user position 1, the index is 4,
									// matching the combined list built below.
									contr.current_preset_idx = x + fact_token.length;
								}
							}
						}
					}
					Collections.sort(user_list_new, String.CASE_INSENSITIVE_ORDER);

					// The final name list is the sorted factory names followed by the sorted user
					// names, in step with preset_type_list ("f"... then "u"...).
					contr.preset_name_list.addAll(user_list_new);

					user_list_new.clear();
					// The widget is repopulated only after both lists are complete. An open delete
					// window's user list is repopulated from the same data.
					contr.preset_list.populate();

					if (contr.preset_delete_wnd != null)
					{
						((PresetList)contr.preset_delete_wnd.user_list).populate();
					}
					contr.preset_list.setEnabled(true);
					contr.preset_list.setForeground(Color.black);
				}
			}
			else if (cmd_string.charAt(2)=='I')
			{
				if (contr.io_list != null)
				{	
					// Same rebuild as for presets, using the I/O name, type and index fields.
					contr.io_name_list.removeAllElements();
					contr.io_type_list.removeAllElements();
					contr.io_list.removeAll();
					x = 0;
			
					for (x = 0; x < fact_token.length; x++)
					{
						contr.io_name_list.addElement(fact_token[x]);
						contr.io_type_list.addElement("f");
						if (contr.current_io_config!=null)
						{
							if (contr.current_io_config.equals(fact_token[x]))
							{
								contr.current_io_idx = x;
							}
						}
					}
					Collections.sort(contr.io_name_list, String.CASE_INSENSITIVE_ORDER);

					ArrayList<String> user_list_new = new ArrayList<String>();
					if(user_token != null){
						for (x = 0; x < user_token.length; x++)
						{
							user_list_new.add(user_token[x]);
							contr.io_type_list.addElement("u");
							if (contr.current_io_config!=null)
							{
								if (contr.current_io_config.equals(user_token[x]))
								{
									// Offset by the factory count in the same way as the preset
									// index.
									contr.current_io_idx = x + fact_token.length;
								}
							}

						}
					}
					Collections.sort(user_list_new, String.CASE_INSENSITIVE_ORDER);

					contr.io_name_list.addAll(user_list_new);

					user_list_new.clear();
					contr.io_list.populate();

					if (contr.io_delete_wnd != null)
					{
						((IOList)contr.io_delete_wnd.user_list).populate();
					}
					contr.io_list.setEnabled(true);
					contr.io_list.setForeground(Color.black);
				}			
			}
		}
		else if (cmd_id=='e')
		{
			String beg_pat = "MSGERR:";
			// For "e MSGERR: Bad value", sa becomes 2 + 7 + 1 = 10, which skips the separator
			// after the colon and leaves "Bad value". Without the marker nothing is shown.
			int sa=cmd_string.indexOf(beg_pat);
			if (sa!=-1)
			{
				sa += beg_pat.length()+1;
				String msg = "<html><p align=center> <font size=4 face=\"Museo Sans 500\">"+cmd_string.substring(sa)+"</p><br><br></html>";
				String label[] = { "OK" };
				MsgWnd wnd = new MsgWnd(contr, "Data Receiver Error", msg, contr.loadImage("msg_wnd.png"),
					contr.loadImage("button.png"), contr.loadImage("button_sel.png"), 1, label);
				wnd.setBounds(438, 316, 403, 135);
				wnd.setPreferredSize(wnd.getSize());
				wnd.setVisible(true);
			}
		}
		else if (cmd_id=='s')
		{
			// "s P <name>": token[2] is the saved name. It becomes the current preset, the save
			// window closes if it is open, and the save button is enabled again.
			if (cmd_string.charAt(2)=='P')
			{
				String[] token;
				
				token = cmd_string.trim().split("\\s");
				contr.current_preset = token[2];
				indicate_cur_preset();
				if (contr.preset_save_wnd != null)
				{
					contr.preset_save_wnd.closeWnd();
				}
				contr.preset_save.setEnabled(true);
			}
			else if (cmd_string.charAt(2)=='I')
			{
				String[] token;
				token = cmd_string.trim().split("\\s");
				contr.current_io_config = token[2];
				indicate_cur_io();
				if (contr.io_save_wnd != null)
				{
					contr.io_save_wnd.closeWnd();
				}
				contr.io_save.setEnabled(true);
			}
		}
		else if (cmd_id=='d')
		{
			if (cmd_string.charAt(2)=='P')
			{
				// The delete window must exist when a 'd' reply arrives. A null window throws, and
				// the exception is caught in run.
				if (contr.preset_delete_wnd.isWaiting())
				{
					contr.preset_delete_wnd.setWaitState(false);
				}
			}
			else if (cmd_string.charAt(2)=='I')
			{
				if (contr.io_delete_wnd.isWaiting())
				{
					contr.io_delete_wnd.setWaitState(false);
				}
			}
		}
		else if (cmd_id=='l')
		{
			// A load reply only updates the current name and its label; no window is touched.
			if (cmd_string.charAt(2)=='I')
			{
				String[] token;
				token = cmd_string.trim().split("\\s");
				contr.current_io_config = token[2];
				indicate_cur_io();
			}
			else if (cmd_string.charAt(2)=='P')
			{
				String[] token;
				token = cmd_string.trim().split("\\s");
				contr.current_preset = token[2];
				indicate_cur_preset();
			}
		}
		else if (cmd_id=='a')
		{
			String[] token;
			token = cmd_string.trim().split("\\s");
			// The third token is stored as the challenge text.
			contr.challenge_string = token[2];
		}
		else if (cmd_id=='c')
		{
			String[] token;
			token = cmd_string.trim().split("\\s");
			// A non-numeric third token throws NumberFormatException, which is caught in run.
			contr.passphrase_accepted=Integer.parseInt(token[2]);
		}
	}

	/**
	 * The stored type code decides which widget class the key is cast to. Codes 9 and 13 do
	 * nothing, and codes outside 8..16 are ignored. A value that is not a number throws back to
	 * run.
	 */
	private void setControlValue(String para_id, Para par, Object key, String value)
	{
		double numb_value;

		switch(par.control_ptr.get(key).intValue())
		{
			case 8: //Radiobutton
				RadioButton rb_obj = (RadioButton)key;
				rb_obj.setValue(value);
				break;
			case 9: //Checkbox
				break;
			case 10: //ParaSlider
				ParaSlider pb_obj = (ParaSlider)key;
				numb_value = new Double(value).doubleValue();
				pb_obj.setValue(numb_value);
				if(para_id.compareTo("lim_attack")==0)
				{
					// An attack value of 1.6 or more disables its slider; anything lower enables
					// it.
					if(numb_value >= 1.6){
						pb_obj.setEnabled(false);
					}
					else{
						pb_obj.setEnabled(true);
					}
				}
				else if (para_id.compareTo("spl_half_f_gain") == 0)
				{
				    if (numb_value < -12)
				    {
				    }
				}
				break;
			case 11: //parameter dropdown
				ParaDropDown dd_obj = (ParaDropDown)key;
				numb_value = new Double(value).doubleValue();
				dd_obj.setValue(numb_value, para_id);
				
				// Mirrors the in_source special case in processCommand for the case where the
				// parameter is table-bound.
				if (para_id.compareTo("in_source")==0) 
				{
					String in_displ_vals2[] = { "Analog", "AES/EBU", "Livewire 1", "Livewire 2" };  //TODO: How to access the already fetched values????
					contr.lb_current_input_src.setText(in_displ_vals2[new Integer(value).intValue()-1]);
				}
				break;
			case 12: //ParaOnOff
				numb_value = 0.0;
				ParaOnOff oo_obj = (ParaOnOff)key;	
				numb_value = new Double(value).doubleValue();
				oo_obj.setValue(numb_value);
				if (para_id.compareTo("bc_style") == 0)
				{
				    // Exactly one of the fixed and dynamic bass clip panels is visible: 0 shows
				    // fixed, any other value shows dynamic.
				    if (numb_value == 0)
				    {
					contr.bass_clip_fixed.setVisible(true);
					contr.bass_clip_dynamic.setVisible(false);
				    }
				    else
				    {
					contr.bass_clip_fixed.setVisible(false);
					contr.bass_clip_dynamic.setVisible(true);
				    }
				}
				else if (para_id.compareTo("loagc_rtpdef") == 0)
				{
				    // For each *_rtpdef switch, 1 disables both its level and speed controls, and
				    // any other value enables them.
				    if (numb_value == 1)
				    {
					contr.loagc_rtp_level.setEnabled(false);
					contr.loagc_rtp_speed.setEnabled(false);
				    }
				    else
				    {
					contr.loagc_rtp_level.setEnabled(true);
					contr.loagc_rtp_speed.setEnabled(true);
				    }
				}
				else if (para_id.compareTo("mlagc_rtpdef") == 0)
				{
				    if (numb_value == 1)
				    {
					contr.mlagc_rtp_level.setEnabled(false);
					contr.mlagc_rtp_speed.setEnabled(false);
				    }
				    else
				    {
					contr.mlagc_rtp_level.setEnabled(true);
					contr.mlagc_rtp_speed.setEnabled(true);
				    }
				}
				else if (para_id.compareTo("mhagc_rtpdef") == 0)
				{
				    if (numb_value == 1)
				    {
					contr.mhagc_rtp_level.setEnabled(false);
					contr.mhagc_rtp_speed.setEnabled(false);
				    }
				    else
				    {
					contr.mhagc_rtp_level.setEnabled(true);
					contr.mhagc_rtp_speed.setEnabled(true);
				    }
				}
				else if (para_id.compareTo("hiagc_rtpdef") == 0)
				{
				    if (numb_value == 1)
				    {
					contr.hiagc_rtp_level.setEnabled(false);
					contr.hiagc_rtp_speed.setEnabled(false);
				    }
				    else
				    {
					contr.hiagc_rtp_level.setEnabled(true);
					contr.hiagc_rtp_speed.setEnabled(true);
				    }
				}
				else if (para_id.compareTo("shagc_rtpdef") == 0)
				{
				    if (numb_value == 1)
				    {
					contr.shagc_rtp_level.setEnabled(false);
					contr.shagc_rtp_speed.setEnabled(false);
				    }
				    else
				    {
					contr.shagc_rtp_level.setEnabled(true);
					contr.shagc_rtp_speed.setEnabled(true);
				    }
				}
				else if (para_id.compareTo("fp_auto_lock") == 0)
				{
				    // Parsed as an int here, so this value must be an integer string such as "1";
				    // "1.0" would throw.
				    int v = new Integer(value).intValue();
				    if (v == 1)
				    {
					contr.fp_auto_lock_on = true;
				    }
				    else
				    {
					contr.fp_auto_lock_on = false;
				    }
				}
				break;
			case 13: //ParaList
				//TODO: ParaList is not implemented yet
				break;
			case 14: //ParaLabel  
				ParaLabel pl_obj = (ParaLabel)key;
				numb_value = new Double(value).doubleValue();
				pl_obj.setValue(numb_value);
				break;
			case 15: //DivDelay
				DivDelay div_obj = (DivDelay)key;
				numb_value = new Double(value).doubleValue();
				div_obj.setValue(numb_value);
				break;
			case 16: // Equalizer
				// Parsed once; para_id then picks the target setter below. Ids that match no
				// branch are ignored.
				double nv = new Double(value).doubleValue();
				
				if (para_id.compareTo("bs412_engage")==0) 
				{
				    // bs412_engage at 0 enables the clipper and comp-clip drives and disables the
				    // BS412 drive; any other value does the reverse.
				    if (nv == 0.0)
				    {
					contr.clipper_drive.setEnabled(true);
					contr.comp_clip_drive.setEnabled(true);
					contr.bs412_drive.setEnabled(false);
				    }
				    else
				    {
					contr.clipper_drive.setEnabled(false);
					contr.comp_clip_drive.setEnabled(false);
					contr.bs412_drive.setEnabled(true);
				    }
				}
				
				else if(para_id.compareTo("lo_q")==0)
				{
					contr.paraeq.setLowQ(nv);
				}
				
				else if(para_id.compareTo("lo_gain")==0)
				{
					contr.paraeq.setLowGain(nv);
				}
				
				else if(para_id.compareTo("lo_freq")==0)
				{
					contr.paraeq.setLowFreq(nv);
				}
				
				else if(para_id.compareTo("md_q")==0)
				{
					contr.paraeq.setMidQ(nv);
				}
				
				else if(para_id.compareTo("md_gain")==0)
				{
					contr.paraeq.setMidGain(nv);
				}
				
				else if(para_id.compareTo("md_freq")==0)
				{
					contr.paraeq.setMidFreq(nv);
				}				
				
				else if(para_id.compareTo("hi_q")==0)
				{
					contr.paraeq.setHiQ(nv);
				}
				
				else if(para_id.compareTo("hi_gain")==0)
				{
					contr.paraeq.setHiGain(nv);
				}
				
				else if(para_id.compareTo("hi_freq")==0)
				{
					contr.paraeq.setHiFreq(nv);
				}
				
				else if(para_id.compareTo("lf_q")==0)
				{
					contr.paraeq.setLFQ(nv);
				}
				
				else if(para_id.compareTo("lf_gain")==0)
				{
					contr.paraeq.setLFGain(nv);
				}
				
				else if(para_id.compareTo("lf_freq")==0)
				{
					contr.paraeq.setLFFreq(nv);
				}				
				
				else if(para_id.compareTo("hf_q")==0)
				{
					contr.paraeq.setHFQ(nv);
				}
				
				else if(para_id.compareTo("hf_gain")==0)
				{
					contr.paraeq.setHFGain(nv);
				}
				
				else if(para_id.compareTo("hf_freq")==0)
				{
					contr.paraeq.setHFFreq(nv);
				}				
				
				else if(para_id.compareTo("sllim_mix")==0)
				{
					contr.paraeq.setSlLimLevel(nv);
				}
				
				else if(para_id.compareTo("lolim_mix")==0)
				{
					contr.paraeq.setLoLimLevel(nv);
				}
				
				else if(para_id.compareTo("mllim_mix")==0)
				{
					contr.paraeq.setMlLimLevel(nv);
				}				
				
				else if(para_id.compareTo("mhlim_mix")==0)
				{
					contr.paraeq.setMhLimLevel(nv);
				}
				
				else if(para_id.compareTo("hilim_mix")==0)
				{
					contr.paraeq.setHiLimLevel(nv);
				}
				
				else if(para_id.compareTo("shlim_mix")==0)
				{
					contr.paraeq.setShLimLevel(nv);
				}				
				
				else if(para_id.compareTo("loagc_xovr")==0)
				{
					// The crossover ids fall back to dyneq when paraeq is null. The other paraeq
					// branches need paraeq to be set.
					if(contr.paraeq != null) contr.paraeq.setLoAGCFreq(nv);
					else contr.dyneq.setLoAGCFreq(nv);
				}
				
				// mlagc_xovr
				else if(para_id.compareTo("mlagc_xovr")==0)
				{
					if(contr.paraeq != null) contr.paraeq.setMlAGCFreq(nv);
					else contr.dyneq.setMlAGCFreq(nv);
				}
				
				// mhagc_xovr
				else if(para_id.compareTo("mhagc_xovr")==0)
				{
					if(contr.paraeq != null) contr.paraeq.setMhAGCFreq(nv);
					else contr.dyneq.setMhAGCFreq(nv);
				}				
				
				else if(para_id.compareTo("loagc_mix")==0)
				{
					contr.paraeq.setLoAGCLevel(nv);
				}
				
				else if(para_id.compareTo("mlagc_mix")==0)
				{
					contr.paraeq.setMlAGCLevel(nv);
				}
				
				else if(para_id.compareTo("mhagc_mix")==0)
				{
					contr.paraeq.setMhAGCLevel(nv);
				}				
				
				else if(para_id.compareTo("hiagc_mix")==0)
				{
					contr.paraeq.setHiAGCLevel(nv);
				}
				
				else if(para_id.compareTo("shagc_mix")==0)
				{
					contr.paraeq.setShAGCLevel(nv);
				}				

				//HD Filter
				else if(para_id.compareTo("HD_lo_q")==0)
				{
					// Ids with the HD_ prefix drive hdeq with the same setter names that paraeq
					// uses.
					contr.hdeq.setLowQ(nv);
				}
				
				else if(para_id.compareTo("HD_lo_gain")==0)
				{
					contr.hdeq.setLowGain(nv);
				}
				
				else if(para_id.compareTo("HD_lo_freq")==0)
				{
					contr.hdeq.setLowFreq(nv);
				}
				
				else if(para_id.compareTo("HD_md_q")==0)
				{
					contr.hdeq.setMidQ(nv);
				}
				
				else if(para_id.compareTo("HD_md_gain")==0)
				{
					contr.hdeq.setMidGain(nv);
				}
				
				else if(para_id.compareTo("HD_md_freq")==0)
				{
					contr.hdeq.setMidFreq(nv);
				}				
				
				else if(para_id.compareTo("HD_hi_q")==0)
				{
					contr.hdeq.setHiQ(nv);
				}
				
				else if(para_id.compareTo("HD_hi_gain")==0)
				{
					contr.hdeq.setHiGain(nv);
				}
				
				else if(para_id.compareTo("HD_hi_freq")==0)
				{
					contr.hdeq.setHiFreq(nv);
				}
				
				else if(para_id.compareTo("HD_lf_q")==0)
				{
					contr.hdeq.setLFQ(nv);
				}
				
				else if(para_id.compareTo("HD_lf_gain")==0)
				{
					contr.hdeq.setLFGain(nv);
				}
				
				else if(para_id.compareTo("HD_lf_freq")==0)
				{
					contr.hdeq.setLFFreq(nv);
				}				
				
				else if(para_id.compareTo("HD_hf_q")==0)
				{
					contr.hdeq.setHFQ(nv);
				}
				
				else if(para_id.compareTo("HD_hf_gain")==0)
				{
					contr.hdeq.setHFGain(nv);
				}
				
				else if(para_id.compareTo("HD_hf_freq")==0)
				{
					contr.hdeq.setHFFreq(nv);
				}				
				break;	
		}
	}


	/**
	 * Parses the literal string, not cmd. The factory section ends at the first "] [", and the
	 * user section runs from the next '[' up to the last ']'.
	 */
	private void parsePresetMetaData(String cmd)
	{
		String cmd_string = "n Preset [ CHR [] AC [tags=[] pauth=cat ] RockNRoll [tags=[VA 50us]] ] [ user1 [tags=[] pauth=cat ] user2 [] ] ;";

		int hptr = cmd_string.indexOf("[");
		int tptr = cmd_string.indexOf("] [", hptr);
		String fact = cmd_string.substring(hptr + 1, tptr).trim();

		hptr = cmd_string.indexOf("[", tptr);
		tptr = cmd_string.lastIndexOf("]");
		String user = cmd_string.substring(hptr + 1, tptr).trim();

		while(fact.length() > 0)
		{
			hptr = fact.indexOf("[");
			tptr = fact.indexOf("]");
			// An entry's bracket that is not empty ("[tags=[...") has a nested ']', so the search
			// moves on to the next ']' to close the entry.
			if(tptr - hptr > 1)
				tptr = fact.indexOf("]", tptr + 1);

			// Prints the text before the closing bracket, then drops everything through that
			// bracket, until the factory section is used up.
			String preset = fact.substring(0, tptr-1);
			System.out.println(preset);
			fact = fact.substring(tptr+1, fact.length()).trim();
		}
	}
	
	/**
	 * Computes the checksum over the text between the first '(' and the last '|', then compares it
	 * with the second space-separated token after '|'. For "( 7 o g 3 | 5 A1", " 7 o g 3 " is
	 * checked against "A1".
	 */
	private boolean checkChecksum(String msg)
	{
		boolean ret = false;
		int st = msg.indexOf("(");
		if (st != -1)
		{
			int end = msg.lastIndexOf("|");
			if (end != -1)
			{
				String checkmsg = msg.substring(st+1, end);
				String checksum = contr.getChecksum(checkmsg);
				String msg_tail = msg.substring(end+1);
				StringTokenizer te = new StringTokenizer(msg_tail, " ");
				try
				{
					String n = te.nextToken();
					n = te.nextToken();
					if (n.equals(checksum))
					{
						ret = true;
					}
				}
				catch (NoSuchElementException e) {}
			}
		}
		// False when '(' or '|' is missing, when fewer than two tokens follow '|', or when the
		// checksums differ.
		return ret;
	}
	
	private void indicate_cur_preset()
	{
		// Copies the current preset name into its label; it is called after every 's P' and 'l P'.
		contr.lb_current_preset.setText(contr.current_preset);
	}
	
	private void indicate_cur_io()
	{
		// Copies the current I/O configuration name into its label.
		contr.lb_config.setText(contr.current_io_config);
	}
}
