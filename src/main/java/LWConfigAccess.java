/*
 * Opens a text-protocol socket to a local or remote configuration service, reads two source and
 * two destination settings into srcConfig and dstConfig, and writes edited settings back. The
 * constructor connects and then calls readConfig, which logs in, sends the SRC and DST queries and
 * hands each reply to parseCommand. parseCommand tokenises one BEGIN ... END block and fills slot
 * 0 or 1 of the matching table. SendSRC and SendDST build the same kind of block from the tables
 * using convertChanneltoAddress, while convertAddressToChannel turns addresses in replies back
 * into channel numbers. All of these share one socket and its two streams; SendSRC, SendDST and
 * parseCommand use the streams without checking lwrcp_connected, so they rely on connect having
 * succeeded.
 */
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StreamTokenizer;
import java.net.Socket;

import javax.swing.JButton;

public class LWConfigAccess {
	
	/**
	 * Supplies isRemote and ip, which connect uses to choose the host.
	 */
	MainContr main;
    /**
     * Each table has numOfSrcs slots; parseCommand fills them and the Send methods read them.
     */
    LWSRC srcConfig;
    LWDST dstConfig;

    /**
     * Opened by connect; the two streams below wrap its output and input and are shared by every
     * read and write in this class.
     */
    private Socket lwrcpSocket;
    private DataOutputStream lwrcp_out_stream;
    BufferedReader lwrcp_in_stream;

    int lwrcpPort = 93;
    // LiveWire port
    int numOfSrcs = 2;
    /**
     * Set only by connect; readConfig does nothing while it is false.
     */
    boolean lwrcp_connected = false;
    /**
     * Reset at the start of parseCommand and set when a recognised SRC or DST header is read; they
     * decide which table the following attribute words update.
     */
    boolean isSRC = false;
    boolean isDST = false;
    JButton test;
    boolean keyboard_visible = false;
	
	public LWConfigAccess(MainContr m) {
		main = m;
        // The tables are built before connecting, so they exist even when the connection fails and
        // readConfig leaves them unfilled.
        srcConfig = new LWSRC(numOfSrcs);
        dstConfig = new LWDST(numOfSrcs);
        connect();
        readConfig();
	}
	   public void readConfig()
	    {
	        if (lwrcp_connected)
	        {
	            try
	            {
	            	// Login line first, then the SRC query; each line ends in CR LF and is flushed
	            	// at once so the service has it before the reply is read.
	            	String str="LOGIN PASSWORD_PLACEHOLDER"+"\r\n";
	    	        lwrcp_out_stream.write(str.getBytes(),0,str.length());     
	    	        lwrcp_out_stream.flush();

	                str="SRC"+"\r\n";
	        	    lwrcp_out_stream.write(str.getBytes(),0,str.length());     
	        	    lwrcp_out_stream.flush();	                
	            }
	            catch (Exception e)
	            {
	                // A failed write is only logged; parseCommand still runs afterwards and waits
	                // for a reply on the input stream.
	                System.out.println("Exception in LiveWireConfig ()");
	            }

	            // The SRC reply is read before the DST query is sent, so the two replies are
	            // parsed in order from the shared input.
	            parseCommand();
	            try
	            {
	                String str="DST"+"\r\n";
	        	    lwrcp_out_stream.write(str.getBytes(),0,str.length());     
	        	    lwrcp_out_stream.flush();
	            }
	            catch (Exception e)
	            {
	                System.out.println("Exception in LiveWireConfig () Dst");
	            }
	            parseCommand();
	        }            
	    }
	   public void parseCommand()

	    {
		      // A new tokenizer is made for each call over the shared reader. With its default
		      // syntax a line such as SRC 85 PSNM:"name" gives the word SRC, the number 85, the
		      // word PSNM, the ':' character and the quoted string, which is why each attribute
		      // below calls nextToken twice to reach its value.
		      StreamTokenizer st = new StreamTokenizer(lwrcp_in_stream);
	        boolean exitloop = false;
	        int idx=0;
	        isSRC=false;
	        isDST=false;
	        
	        try
	        {
	            st.nextToken();

	            // Anything other than a leading BEGIN word ends the call without reading further
	            // or touching the tables.
	            if ("BEGIN".equals(st.sval))
	            {

	                st.nextToken();
	                while (!exitloop && st.ttype!=StreamTokenizer.TT_EOF)
	                {
	                    if (st.ttype==StreamTokenizer.TT_WORD)
	                    {
	                        if (st.sval.equals ("SRC"))
	                        {
	                            st.nextToken();
	                            if (st.ttype==StreamTokenizer.TT_NUMBER)
	                            {
	                                // Only source numbers 85 and 86 are kept, in slots 0 and 1;
	                                // any other number clears isSRC so its attributes are skipped
	                                // until the next recognised header.
	                                if (st.nval==85)
	                                {
	                                    idx=0;
	                                    isSRC=true;
	                                    srcConfig.setSRC(idx,st.nval);
	                                }
	                                else if (st.nval==86)
	                                {
	                                    idx=1;
	                                    isSRC=true;
	                                    srcConfig.setSRC(idx,st.nval);
	                                }
	                                else
	                                {
	                                    isSRC=false;
	                                }                                
	                            }
	                        }
	                        else if (st.sval.equals ("DST"))
	                        {
	                            st.nextToken();
	                            if (st.ttype==StreamTokenizer.TT_NUMBER)
	                            {
	                                // Destination numbers 118 and 119 map to slots 0 and 1 in the
	                                // same way; others clear isDST.
	                                if (st.nval==118)
	                                {
	                                    idx=0;
	                                    isDST=true;
	                                    dstConfig.setDST(idx,st.nval);
	                                }
	                                else if (st.nval==119)
	                                {
	                                    idx=1;
	                                    isDST=true;
	                                    dstConfig.setDST(idx,st.nval);
	                                }
	                                else
	                                {
	                                    isDST=false;
	                                }
	                            }
	                        }
	                        else if (st.sval.equals("END"))
	                        {
	                            // END ends the call by returning, leaving any later input for the
	                            // next read.
	                            exitloop = true;
	                            return;
	                        }
	                        else if (isSRC)
	                        {
	                            if (st.sval.equals("PSNM"))
	                            {
	                                st.nextToken();
	                                st.nextToken();
	                                srcConfig.setName(idx,st.sval);
	                            }
	                            else if (st.sval.equals("RTPE"))
	                            {
	                                st.nextToken();
	                                st.nextToken();
	                                // Any nonzero RTPE value is stored as enabled (1).
	                                if ((int)st.nval==0)
	                                {
	                                    srcConfig.setEnable(idx,0);
	                                }
	                                else
	                                {
	                                    srcConfig.setEnable(idx,1);
	                                }
	                            }
	                            else if (st.sval.equals("RTPP"))
	                            {
	                                st.nextToken();
	                                st.nextToken();
	                                // An RTPP of 12 is stored as mode 12; every other value
	                                // becomes 240.
	                                if ((int)st.nval==12)
	                                {
	                                    srcConfig.setMode(idx,12);
	                                }
	                                else
	                                {
	                                    srcConfig.setMode(idx,240);
	                                }
	                            }
	                            else if (st.sval.equals("RTPA"))
	                            {
	                                st.nextToken();
	                                st.nextToken();
	                                
	                                srcConfig.setChannel(idx,convertAddressToChannel(st.sval));
	                            }
	                        }
	                        else if (isDST)
	                        {
	                            if (st.sval.equals("NAME"))
	                            {
	                                st.nextToken();
	                                st.nextToken();
	                                dstConfig.setName(idx,st.sval);
	                            }
	                            else if (st.sval.equals("ADDR"))
	                            {
	                                st.nextToken();
	                                st.nextToken();
	                                // Only the text before the character preceding "<" is
	                                // converted to a channel; an address without "<" is taken whole.
	                                int p = st.sval.indexOf ("<");
	                                String t = (p < 0) ? st.sval : st.sval.substring(0, p-1);
	                                dstConfig.setChannel(idx,convertAddressToChannel(t));
	                            }
	                            else if (st.sval.equals("NCHN"))
	                            {
	                                st.nextToken();
	                                st.nextToken();
	                                dstConfig.setNCHN(idx,(int)st.nval);
	                                // After slot 1's NCHN, isDST is cleared, so later attribute
	                                // words are ignored until another recognised DST header.
	                                if (idx==1) isDST=false;
	                            }
	                        }
	                    }
	                    // Advances past the current token whatever it was, so numbers, ':' and
	                    // unknown words between headers are skipped.
	                    st.nextToken();

	                }
	            }

	        }
	        catch (IOException e)
	        {
	            // Read errors are only printed; the tables keep whatever was parsed before the
	            // error.
	            e.printStackTrace();  
	        }
	    }
	    
	    public void SendSRC()
	    {
        	String s = "BEGIN\r\n";
        	String src_id="";
        	for (int i=0; i<numOfSrcs; i++)
        	{
        	    // A slot with no stored source id falls back to 85 plus the slot index, the same
        	    // numbers parseCommand accepts.
        	    if (srcConfig.getSRC(i)==null){
        	        src_id=Integer.toString(85+i);
        	    }
        	    else{
        	        src_id= srcConfig.getSRC(i);
        	    }
        		s = s + "SRC "+ src_id+" RTPE:" + srcConfig.getEnable(i)  + " RTPA:\"" + convertChanneltoAddress(srcConfig.getChannel(i),srcConfig.getMode(i)) + "\"\r\n";
        	}
        	s = s + "END\r\n";
        	try {
    	        lwrcp_out_stream.write(s.getBytes(),0,s.length());
        		lwrcp_out_stream.flush();
        	} catch (IOException e) {
        		e.printStackTrace();
        	}
	    }
	    
	    /**
	     * Builds one BEGIN ... END block with a DST line per slot giving its address, and writes
	     * it in a single call.
	     */
	    public void SendDST()
	    {
        	String s = "BEGIN\r\n";
        	for (int i=0; i<numOfSrcs; i++)
        	{
        	    // Channel 0 means no address, so an empty ADDR is sent instead of 239.192.0.0.
        	    if(dstConfig.getChannel(i)==0)
                {
                    s = s + "DST " + dstConfig.getDST(i) + " ADDR:\"\"\r\n";
                }
                else{
        	        s = s + "DST " + dstConfig.getDST(i) + " ADDR:\"" + convertChanneltoAddress(dstConfig.getChannel(i),dstConfig.getMode(i)) + "\"\r\n";
                }
        	}
        	s = s + "END\r\n";
        	try {
    	        lwrcp_out_stream.write(s.getBytes(),0,s.length());
        		lwrcp_out_stream.flush();
        	} catch (IOException e) {
        		e.printStackTrace();
        	}
	    }
	    
	    public int convertAddressToChannel(String add)
	    {
	        if (add.isEmpty() || add.compareTo("255.255.255.255")==0) return 0;
	        int chan;
	        int ptr = add.lastIndexOf (".");
	        String lower = add.substring(ptr+1);
	        add = add.substring(0, ptr);
	        ptr = add.lastIndexOf (".");
	        String upper = add.substring(ptr+1);
	        int tmp = Integer.parseInt(upper);
	        chan = tmp << 8;
	        tmp = Integer.parseInt(lower);
	        chan = chan + tmp;
	        return (chan);
	    }
	    
	    public String convertChanneltoAddress(int chan,int mode)
	    {
	        int upper = (chan>>8);
	        int lower = (chan & 0xFF);
	        String add = "239.";
	        if (mode==12) add = add + "192.";
	        else if(mode==0) add = add + "192.";
	        else if(mode==1) add = add + "193.";
	        else add = add + "192.";
	        add = add + upper + "." + lower;
	        return (add);
	    }


	    
	    /**
	     * Connects to main.ip when main.isRemote is set, otherwise to the loopback address, both
	     * on lwrcpPort. Any failure, such as a refused connection, is logged and leaves
	     * lwrcp_connected false.
	     */
	    public void connect() {
	        try {
				if(main.isRemote)
				{
					lwrcpSocket = new Socket(main.ip, lwrcpPort);
					System.out.println(lwrcpSocket);
				}
				else
					lwrcpSocket = new Socket("127.0.0.1", lwrcpPort);
	            lwrcp_out_stream = new DataOutputStream(lwrcpSocket.getOutputStream());
	            lwrcp_in_stream = new BufferedReader(new InputStreamReader(lwrcpSocket.getInputStream()));
	            lwrcp_connected=true;
	        } catch (Exception e) {
	            System.out.println("Exception: LWConfigAcess - " + e);
	            lwrcp_connected=false;
	        }
	    }


}
