/*
 * Plots the combined frequency response of five equalizer filter sections on a logarithmic 20 Hz
 * to 20 kHz axis, and can overlay limiter and AGC band levels as stepped lines. The constructor
 * fills freqVals once with the frequency of each of the 564 plot columns. Each EQ setter stores
 * one band parameter, recomputes that band's per-column dB array through calcMagnitude, and
 * repaints. paintComponent sums the five arrays and maps dB to pixel rows through calcYpos and
 * frequencies to columns through FreqtoX. In non-HD mode three image buttons toggle the EQ, AGC
 * and limiter overlays through actionPerformed; in HD mode no buttons are built and the EQ curve
 * starts shown.
 */
import java.awt.AWTEvent;
import java.awt.AWTEventMulticaster;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.CubicCurve2D;
import java.awt.geom.Line2D;
import java.awt.image.BufferedImage;

class ParametricEq extends BgrPanel implements ActionListener {

	/**
	 * Chain of registered listeners built by AWTEventMulticaster; null until the first
	 * addActionListener call.
	 */
	private ActionListener actionListener;

	SecondaryPara lo_gain;
	SecondaryPara lo_q;
	SecondaryPara lo_freq;
	SecondaryPara mid_gain;
	SecondaryPara mid_q;
	SecondaryPara mid_freq;
	SecondaryPara hi_gain;
	SecondaryPara hi_q;
	SecondaryPara hi_freq;

	SecondaryPara hf_gain;
	SecondaryPara hf_q;
	SecondaryPara hf_freq;
	SecondaryPara lf_gain;
	SecondaryPara lf_q;
	SecondaryPara lf_freq;

	/**
	 * The low band defaults to Q 2 at 20 Hz with 0 dB. The other bands' Q, gain and frequency
	 * start at 0, and their arrays stay all zero (a flat 0 dB contribution) until one of their
	 * setters runs calcMagnitude.
	 */
	double Q1 = 2.0;
	double G1 = 0.0;
	double F1 = 20.0;
	double Q2, G2, F2;
	double Q3, G3, F3;
	double QLF, GLF, FLF;
	double QHF, GHF, FHF;

	SecondaryPara lo_lim_xo;
	SecondaryPara sl_lim_xo;
	/**
	 * Fixed limiter crossover frequencies in Hz, rising from sl (110) through lo, ml and mh to hi
	 * (7500). paintComponent draws the limiter steps between them in this order, and no setter
	 * changes them.
	 */
	double lo_lim_freq = 330.0;
	double sl_lim_freq = 110.0;
	double ml_lim_freq = 1000.0;
	double mh_lim_freq = 3000.0;
	double hi_lim_freq = 7500.0;

	SecondaryPara sl_lim_mix;
	SecondaryPara lo_lim_mix;
	SecondaryPara ml_lim_mix;
	SecondaryPara mh_lim_mix;
	SecondaryPara hi_lim_mix;
	SecondaryPara sh_lim_mix;

	double sl_lim_lvl;
	double lo_lim_lvl;
	double ml_lim_lvl;
	double mh_lim_lvl;
	double hi_lim_lvl;
	double sh_lim_lvl;

	SecondaryPara lo_agc_xo;
	SecondaryPara ml_agc_xo;
	SecondaryPara mh_agc_xo;
	/**
	 * The lower three AGC crossovers come from setters and start at 0 Hz. FreqtoX gives column 29
	 * for 0 Hz, so those steps collapse at the left edge until they are set. The top crossover is
	 * fixed at 6500 Hz.
	 */
	double lo_agc_freq;
	double ml_agc_freq;
	double mh_agc_freq;
	double hi_agc_freq = 6500.0;

	SecondaryPara lo_agc_mix;
	SecondaryPara ml_agc_mix;
	SecondaryPara mh_agc_mix;
	SecondaryPara hi_agc_mix;
	SecondaryPara sh_agc_mix;

	double lo_agc_lvl;
	double ml_agc_lvl;
	double mh_agc_lvl;
	double hi_agc_lvl;
	double sh_agc_lvl;

	boolean LimMixOn = false; 
	boolean AGCMixOn = false;
	boolean EQGraphOn = false;

	/**
	 * Plot geometry: 564 columns span Fmin to Fmax, and 360 pixels cover plus and minus Mmax (15
	 * dB), so calcYpos uses 12 pixels per dB.
	 */
	static double Fmin = 20.0;
	static double Fmax = 20000.0;
	static double Xmax = 564.0;
	static double Ymax = 360.0;
	static double Mmax = 60.0/4.0;
	/**
	 * Codes that calcMagnitude uses to pick the numerator coefficients.
	 */
	private static final int	PEAK_NOTCH		= 0x0001;
	private static final int	LOW_SHELF			= 0x0002;
	private static final int	HIGH_SHELF		= 0x0003;
	/**
	 * One entry per plot column: freqVals holds each column's frequency, M1 to M3, MLF and MHF
	 * hold each band's response in dB, and M holds their sum.
	 */
	double freqVals[] = new double[(int)Xmax];
	double M1[] = new double[(int)Xmax];
	double M2[] = new double[(int)Xmax];
	double M3[] = new double[(int)Xmax];
	double M[] = new double[(int)Xmax];
	double MLF[] = new double[(int)Xmax];
	double MHF[] = new double[(int)Xmax];

	/**
	 * Ratio between the frequencies of neighbouring columns: the 564th root of 1000, about
	 * 1.01232, so frequency grows geometrically across the width.
	 */
	double B = Math.pow(Fmax / Fmin, 1.0/Xmax);

	ImgButton eq_switch;
	ImgButton agc_switch;
	ImgButton lim_switch;
	ImgButton lf_switch;
	ImgButton hf_switch;

	boolean isHD;

	public ParametricEq(MainContr m, BufferedImage b, int w, int h, boolean isHD) {

		super(m, b, w, h);

		this.isHD = isHD;

		// HD mode builds only the fifteen EQ parameters and shows the curve at once. The limiter
		// and AGC parameters and the switch buttons exist only in the other mode.
		if(isHD){
			
			EQGraphOn = true;

			lo_gain = new SecondaryPara(m,"HD_lo_gain",m.curmeterpage_paralist);
			lo_q = new SecondaryPara(m,"HD_lo_q",m.curmeterpage_paralist);
			lo_freq = new SecondaryPara(m,"HD_lo_freq",m.curmeterpage_paralist);
			mid_gain = new SecondaryPara(m,"HD_md_gain",m.curmeterpage_paralist);
			mid_q = new SecondaryPara(m,"HD_md_q",m.curmeterpage_paralist);
			mid_freq = new SecondaryPara(m,"HD_md_freq",m.curmeterpage_paralist);
			hi_gain = new SecondaryPara(m,"HD_hi_gain",m.curmeterpage_paralist);
			hi_q = new SecondaryPara(m,"HD_hi_q",m.curmeterpage_paralist);
			hi_freq = new SecondaryPara(m,"HD_hi_freq",m.curmeterpage_paralist);

			lf_gain = new SecondaryPara(m,"HD_lf_gain",m.curmeterpage_paralist);
			lf_q = new SecondaryPara(m,"HD_lf_q",m.curmeterpage_paralist);
			lf_freq = new SecondaryPara(m,"HD_lf_freq",m.curmeterpage_paralist);
			hf_gain = new SecondaryPara(m,"HD_hf_gain",m.curmeterpage_paralist);
			hf_q = new SecondaryPara(m,"HD_hf_q",m.curmeterpage_paralist);
			hf_freq = new SecondaryPara(m,"HD_hf_freq",m.curmeterpage_paralist);
		} else {


			lo_gain = new SecondaryPara(m,"lo_gain",m.curmeterpage_paralist);
			lo_q = new SecondaryPara(m,"lo_q",m.curmeterpage_paralist);
			lo_freq = new SecondaryPara(m,"lo_freq",m.curmeterpage_paralist);
			mid_gain = new SecondaryPara(m,"md_gain",m.curmeterpage_paralist);
			mid_q = new SecondaryPara(m,"md_q",m.curmeterpage_paralist);
			mid_freq = new SecondaryPara(m,"md_freq",m.curmeterpage_paralist);
			hi_gain = new SecondaryPara(m,"hi_gain",m.curmeterpage_paralist);
			hi_q = new SecondaryPara(m,"hi_q",m.curmeterpage_paralist);
			hi_freq = new SecondaryPara(m,"hi_freq",m.curmeterpage_paralist);

			lf_gain = new SecondaryPara(m,"lf_gain",m.curmeterpage_paralist);
			lf_q = new SecondaryPara(m,"lf_q",m.curmeterpage_paralist);
			lf_freq = new SecondaryPara(m,"lf_freq",m.curmeterpage_paralist);
			hf_gain = new SecondaryPara(m,"hf_gain",m.curmeterpage_paralist);
			hf_q = new SecondaryPara(m,"hf_q",m.curmeterpage_paralist);
			hf_freq = new SecondaryPara(m,"hf_freq",m.curmeterpage_paralist);


			sl_lim_xo = new SecondaryPara(m,"sllim_xovr",m.curmeterpage_paralist);
			lo_lim_xo = new SecondaryPara(m,"lolim_xovr",m.curmeterpage_paralist);
			sl_lim_mix = new SecondaryPara(m,"sllim_mix",m.curmeterpage_paralist);
			lo_lim_mix = new SecondaryPara(m,"lolim_mix",m.curmeterpage_paralist);
			ml_lim_mix = new SecondaryPara(m,"mllim_mix",m.curmeterpage_paralist);
			mh_lim_mix = new SecondaryPara(m,"mhlim_mix",m.curmeterpage_paralist);
			hi_lim_mix = new SecondaryPara(m,"hilim_mix",m.curmeterpage_paralist);
			sh_lim_mix = new SecondaryPara(m,"shlim_mix",m.curmeterpage_paralist);

			mh_agc_xo = new SecondaryPara(m,"mhagc_xovr",m.curmeterpage_paralist);
			ml_agc_xo = new SecondaryPara(m,"mlagc_xovr",m.curmeterpage_paralist);
			lo_agc_xo = new SecondaryPara(m,"loagc_xovr",m.curmeterpage_paralist);
			lo_agc_mix = new SecondaryPara(m,"loagc_mix",m.curmeterpage_paralist);
			ml_agc_mix = new SecondaryPara(m,"mlagc_mix",m.curmeterpage_paralist);
			mh_agc_mix = new SecondaryPara(m,"mhagc_mix",m.curmeterpage_paralist);
			hi_agc_mix = new SecondaryPara(m,"hiagc_mix",m.curmeterpage_paralist);
			sh_agc_mix = new SecondaryPara(m,"shagc_mix",m.curmeterpage_paralist);
		}

		// Must run before any calcMagnitude or FreqtoX call, since both read freqVals.
		TranslateXtoFreq();
		if(!isHD){
			// Buttons sit at x 95, 268 and 441, each 78 pixels wide; paintComponent draws a colour
			// key just to the right of each.
			eq_switch = new ImgButton(m,78,34,"EQ",
				m.loadImage("output_button.png"),
				m.loadImage("output_button_sel.png"),
				Color.white,Color.white,12);
			eq_switch.setBounds(95,0,78,34);
			eq_switch.setEnabled(true);
			eq_switch.addActionListener(this);
			add(eq_switch);

			agc_switch = new ImgButton(m,78,34,"AGC",
				m.loadImage("output_button.png"),
				m.loadImage("output_button_sel.png"),
				Color.white,Color.white,12);
			agc_switch.setBounds(268,0,78,34);
			agc_switch.setEnabled(true);
			agc_switch.addActionListener(this);
			add(agc_switch);

			lim_switch = new ImgButton(m,78,34,"LIM",
				m.loadImage("output_button.png"),
				m.loadImage("output_button_sel.png"),
				Color.white,Color.white,12);
			lim_switch.setBounds(441,0,78,34);
			lim_switch.setEnabled(true);
			lim_switch.addActionListener(this);
			add(lim_switch);
		}
		m.sendCommand('o',m.curmeterpage_paralist);
	}

	/**
	 * Sets the overlay flag and the matching button's locked look together so they stay in step;
	 * relies on the buttons, which are built only in non-HD mode.
	 */
	public void setEQon(boolean b){
		EQGraphOn = b;
		eq_switch.setLocked(b);
		this.repaint();
	}

	public void setAGCon(boolean b){
		AGCMixOn = b;
		agc_switch.setLocked(b);
		this.repaint();
	}

	public void setLIMon(boolean b){
		LimMixOn = b;
		lim_switch.setLocked(b);
		this.repaint();
	}

	/**
	 * Each EQ setter stores one parameter and recomputes only its own band's array from that
	 * band's three current values. The next repaint then sums the updated array into the curve.
	 */
	public void setLowQ(Double Q){
		Q1 = Q;
		calcMagnitude(F1,Q1,G1,M1,PEAK_NOTCH);
		this.repaint();
	}

	public void setLowGain(Double G){
		G1 = G;
		calcMagnitude(F1,Q1,G1,M1,PEAK_NOTCH);
		this.repaint();
	}

	public void setLowFreq(Double F){
		F1 = F;
		calcMagnitude(F1,Q1,G1,M1,PEAK_NOTCH);
		this.repaint();
	}

	public void setMidGain(Double G){
		G2 = G;
		calcMagnitude(F2,Q2,G2,M2,PEAK_NOTCH);
		this.repaint();
	}

	public void setMidQ(Double Q){
		Q2 = Q;
		calcMagnitude(F2,Q2,G2,M2,PEAK_NOTCH);
		this.repaint();
	}

	public void setMidFreq(Double F){
		F2 = F;
		calcMagnitude(F2,Q2,G2,M2,PEAK_NOTCH);
		this.repaint();
	}

	public void setHiGain(Double G){
		G3 = G;
		calcMagnitude(F3,Q3,G3,M3,PEAK_NOTCH);
		this.repaint();	
	}

	public void setHiQ(Double Q){
		Q3 = Q;
		calcMagnitude(F3,Q3,G3,M3,PEAK_NOTCH);
		this.repaint();
	}

	public void setHiFreq(Double F){
		F3 = F;
		calcMagnitude(F3,Q3,G3,M3,PEAK_NOTCH);
		this.repaint();
	}

	public void setLFGain(Double G){
		GLF = G;
		calcMagnitude(FLF,QLF,GLF,MLF,LOW_SHELF);
		this.repaint();	
	}

	public void setLFQ(Double Q){
		QLF = Q;
		calcMagnitude(FLF,QLF,GLF,MLF,LOW_SHELF);
		this.repaint();
	}

	public void setLFFreq(Double F){
		FLF = F;
		calcMagnitude(FLF,QLF,GLF,MLF,LOW_SHELF);
		this.repaint();
	}

	public void setHFGain(Double G){
		GHF = G;
		calcMagnitude(FHF,QHF,GHF,MHF,HIGH_SHELF);
		this.repaint();	
	}

	public void setHFQ(Double Q){
		QHF = Q;
		calcMagnitude(FHF,QHF,GHF,MHF,HIGH_SHELF);
		this.repaint();
	}

	public void setHFFreq(Double F){
		FHF = F;
		calcMagnitude(FHF,QHF,GHF,MHF,HIGH_SHELF);
		this.repaint();
	}

	/**
	 * Limiter level setters only store a dB level. No array is recomputed, because paintComponent
	 * maps the levels straight to pixel rows.
	 */
	public void setSlLimLevel(Double level){
		sl_lim_lvl = level;
		this.repaint();
	}

	public void setLoLimLevel(Double level){
		lo_lim_lvl = level;
		this.repaint();
	}

	public void setMlLimLevel(Double level){
		ml_lim_lvl = level;
		this.repaint();
	}

	public void setMhLimLevel(Double level){
		mh_lim_lvl = level;
		this.repaint();
	}

	public void setHiLimLevel(Double level){
		hi_lim_lvl = level;
		this.repaint();
	}

	public void setShLimLevel(Double level){
		sh_lim_lvl = level;
		this.repaint();
	}


	/**
	 * AGC setters likewise only store a value for paintComponent to read.
	 */
	public void setLoAGCFreq(Double freq){
		lo_agc_freq = freq;
		this.repaint();
	}

	public void setMlAGCFreq(Double freq){
		ml_agc_freq = freq;
		this.repaint();
	}

	public void setMhAGCFreq(Double freq){
		mh_agc_freq = freq;
		this.repaint();
	}

	public void setLoAGCLevel(Double level){
		lo_agc_lvl = level;

		this.repaint();
	}

	public void setMlAGCLevel(Double level){
		ml_agc_lvl = level;
		this.repaint();
	}

	public void setMhAGCLevel(Double level){
		mh_agc_lvl = level;
		this.repaint();
	}

	public void setHiAGCLevel(Double level){
		hi_agc_lvl = level;
		this.repaint();
	}

	public void setShAGCLevel(Double level){
		sh_agc_lvl = level;
		this.repaint();
	}



	/**
	 * Column x maps to Fmin times B to the power x: x=0 gives 20 Hz, and x=320 gives about 1007
	 * Hz.
	 */
	public double XtoFreq(int x){
		return (Fmin*Math.pow(B,x));
	}

	/**
	 * Fills only columns 0 to 563, so the highest stored frequency is about 19756 Hz, just under
	 * Fmax.
	 */
	public void TranslateXtoFreq(){
		for(int i=0; i<Xmax; ++i){
			freqVals[i] = XtoFreq(i);
		}
	}

	/**
	 * Scans for the first column whose frequency reaches freq, steps back one column, and adds the
	 * 30-pixel left margin. For 1000 Hz, column 320 (about 1007 Hz) is the first at or above it,
	 * so the result is 319+30=349. Any frequency at or below 20 Hz gives 29.
	 */
	public int FreqtoX(Double freq){
		int x=0;
		while(freqVals[x] < freq){
			++x;
		}
		return (--x+30);
	}

	// Magnitude response (dB) of a biquad filter at each plotted frequency
	public void calcMagnitude(double F0, double Q, double gain, double magnitude[], int type){
		// Uses a bilinear-transform design at 48 kHz with the pre-warped w0 = tan(pi F0/Fs). The
		// denominator is scaled by iden so that a0 is 1, and all three types share it.
		double a0, a1, a2, b0 = 0.0, b1 = 0.0, b2 = 0.0;
		double Fs = 48.0e03;
		double w0;
		w0 = Math.tan(Math.PI*(F0/Fs));
		double iden = 0.0;

		double w2 = w0*w0;
		// Converts dB to linear amplitude as 10^(dB/20). For 0 dB the gain becomes 1, the peak
		// numerator then equals the denominator, and the band plots flat at 0 dB.
		gain = Math.pow(10.0,gain*0.05);
		iden = 1.0 / (1.0 + (1.0/Q)*w0 + w2);
		a2 = iden * (1.0 - (1.0/Q)*w0 + w2);
		a1 = iden * 2.0 * (w2 - 1.0);
		a0 = 1.0;
		// Peak: the numerator uses gain/Q where the denominator uses 1/Q, so the gain applies
		// around F0 and fades to unity away from it.
		if(type == PEAK_NOTCH){
			b2 = iden * (1.0 - (gain/Q)*w0 + w2);
			b1 = iden * 2.0 * (w2 - 1.0);
			b0 = iden * (1.0 + (gain/Q)*w0 + w2);		
		} else if(type == LOW_SHELF){
			b2 = iden * (1.0 - w0*Math.sqrt(gain)/Q + w2*gain);
			b1 = iden * 2.0 * (w2*gain - 1.0);
			b0 = iden * (1.0 + w0*Math.sqrt(gain)/Q + w2*gain);		
		} else if(type == HIGH_SHELF){
			b2 = iden * (gain - w0*Math.sqrt(gain)/Q + w2);
			b1 = iden * 2.0 * (w2 - gain);
			b0 = iden * (gain + w0*Math.sqrt(gain)/Q + w2);		
		}
		double omega;
		// For each column, evaluates the squared magnitude of the second-order section. Expanding
		// the square of b0+b1e^-jw+b2e^-2jw gives the sum of squares plus cross terms in cos w and
		// cos 2w. Ten times log10 of the power ratio gives dB.
		for(int i=0; i<Xmax; ++i){
			omega = 2.0 * Math.PI * (freqVals[i] / Fs);
			double cosW0 = Math.cos(omega);
			double cos2W0 = Math.cos(2.0 * omega);
			double num = b0*b0 + b1*b1 + b2*b2 + 2.0*cosW0*(b0*b1 + b1*b2) + 2.0*cos2W0*b0*b2;
			double den = 1.0 + a1*a1 + a2*a2 + 2.0*cosW0*(a1 + a1*a2) + 2.0*cos2W0*a2;
			magnitude[i] = (10.0*Math.log10(num/den));
		}
	}

	/**
	 * Rounds -mag/15 times 180 half up and offsets it by 213, the 0 dB row: +15 dB lands at row 33
	 * and -15 dB at row 393. Positive gain moves up because screen y grows downward.
	 */
	public int calcYpos(double mag){
		return (int)(Math.floor((mag*(-1.0)/Mmax*(Ymax/2.0))+0.5)+213);
	}

	/**
	 * Adding dB values equals multiplying the five band responses, which gives the total response
	 * of the cascade.
	 */
	public void calcOverallMagnitude(){
		for(int i=0; i<Xmax; ++i){
			M[i] = M1[i] + M2[i] + M3[i] + MLF[i] + MHF[i];
		}
	}

	/**
	 * Straight line from 10 pixels left of freq1's column to 10 pixels right of freq2's column,
	 * between the rows of the two gains.
	 */
	public Line2D calcSlope(double freq1, double gain1, double freq2, double gain2){
		Line2D line = new Line2D.Double();
		int startx = FreqtoX(freq1)-10;
		int starty = calcYpos(gain1);
		int endx = FreqtoX(freq2)+10;
		int endy = calcYpos(gain2);
		line.setLine(startx,starty,endx,endy);
		return line;
	}

	/**
	 * Cubic curve whose control points are level with their end points, so it leaves and arrives
	 * horizontally. With freq1 equal to freq2, as paintComponent passes them, it forms a 40-pixel
	 * S-bend centred on the crossover. That bend joins flat segments that end 20 pixels on either
	 * side.
	 */
	public CubicCurve2D calcQSlope(double freq1, double gain1, double freq2, double gain2){
		CubicCurve2D line = new CubicCurve2D.Double();
		int startx = FreqtoX(freq1)-20;
		int starty = calcYpos(gain1);
		int endx = FreqtoX(freq2)+20;
		int endy = calcYpos(gain2);
		line.setCurve(startx,starty,startx+20,starty,endx-20,endy,endx,endy);
		return line;
	}

    public void paintComponent(Graphics g){

		super.paintComponent(g);
		// Colour key beside each button: orange for EQ, yellow for AGC and blue for the limiter,
		// matching the curves drawn below.
		if(!isHD){
			g.setColor(new Color(255,131,0));
			g.drawLine(175,17,200,17);
			g.setColor(Color.yellow);
			g.drawLine(350,17,375,17);
			g.setColor(new Color(0,60,255));
			g.drawLine(523,17,548,17);
		}
		if(EQGraphOn){
			if(isHD)
				g.setColor(new Color(0,60,255));
			else
				g.setColor(new Color(255,131,0));
	 		// Recomputed on every paint so that M reflects any setters called since the last
	 		// repaint.
	 		calcOverallMagnitude();

			for(int i=0; i<Xmax; ++i){
				// Skipping the last column keeps M[i+1] in range; the 563 segments span x 30 to
				// 593.
				if(i < (Xmax - 1.0)){
					g.drawLine(i+30,calcYpos(M[i]),i+31,calcYpos(M[i+1]));
				}
			}
		}

		if(LimMixOn){

			// A copy of g draws the curves. create copies the colour at that moment, so the colour
			// is set on both g and g2d; dispose releases the copy.
			Graphics2D g2d = (Graphics2D)g.create();

			int freq_offset = 20;

			g.setColor(new Color(0,60,255));
			g2d.setColor(new Color(0,60,255));
			// Six levels with five transitions. Each flat segment runs from 20 pixels past one
			// crossover to 20 pixels before the next. The first starts at the left margin (30) and
			// the last ends at 593, the right end of the EQ curve.
			g.drawLine(30,calcYpos(sl_lim_lvl),(FreqtoX(sl_lim_freq)-freq_offset),calcYpos(sl_lim_lvl));
			g2d.draw(calcQSlope(sl_lim_freq,sl_lim_lvl,sl_lim_freq,lo_lim_lvl));
			g.drawLine((FreqtoX(sl_lim_freq)+freq_offset),calcYpos(lo_lim_lvl),(FreqtoX(lo_lim_freq)-freq_offset),calcYpos(lo_lim_lvl));
			g2d.draw(calcQSlope(lo_lim_freq,lo_lim_lvl,lo_lim_freq,ml_lim_lvl));
			g.drawLine((FreqtoX(lo_lim_freq)+freq_offset),calcYpos(ml_lim_lvl),(FreqtoX(ml_lim_freq)-freq_offset),calcYpos(ml_lim_lvl));
			g2d.draw(calcQSlope(ml_lim_freq,ml_lim_lvl,ml_lim_freq,mh_lim_lvl));
			g.drawLine((FreqtoX(ml_lim_freq)+freq_offset),calcYpos(mh_lim_lvl),(FreqtoX(mh_lim_freq)-freq_offset),calcYpos(mh_lim_lvl));
			g2d.draw(calcQSlope(mh_lim_freq,mh_lim_lvl,mh_lim_freq,hi_lim_lvl));
			g.drawLine((FreqtoX(mh_lim_freq)+freq_offset),calcYpos(hi_lim_lvl),(FreqtoX(hi_lim_freq)-freq_offset),calcYpos(hi_lim_lvl));
			g2d.draw(calcQSlope(hi_lim_freq,hi_lim_lvl,hi_lim_freq,sh_lim_lvl));
			g.drawLine(FreqtoX(hi_lim_freq)+freq_offset,calcYpos(sh_lim_lvl),593,calcYpos(sh_lim_lvl));

			g2d.dispose();

		}

		if(AGCMixOn){

			Graphics2D g2d = (Graphics2D)g.create();

			int freq_offset = 20;

			g.setColor(Color.yellow);
			g2d.setColor(Color.yellow);
			// Same stepped layout as the limiter, using the AGC crossovers and levels.
			g.drawLine(30,calcYpos(lo_agc_lvl),(FreqtoX(lo_agc_freq)-freq_offset),calcYpos(lo_agc_lvl));
			g2d.draw(calcQSlope(lo_agc_freq,lo_agc_lvl,lo_agc_freq,ml_agc_lvl));
			g.drawLine((FreqtoX(lo_agc_freq)+freq_offset),calcYpos(ml_agc_lvl),(FreqtoX(ml_agc_freq)-freq_offset),calcYpos(ml_agc_lvl));
			g2d.draw(calcQSlope(ml_agc_freq,ml_agc_lvl,ml_agc_freq,mh_agc_lvl));
			g.drawLine((FreqtoX(ml_agc_freq)+freq_offset),calcYpos(mh_agc_lvl),(FreqtoX(mh_agc_freq)-freq_offset),calcYpos(mh_agc_lvl));
			g2d.draw(calcQSlope(mh_agc_freq,mh_agc_lvl,mh_agc_freq,hi_agc_lvl));
			g.drawLine((FreqtoX(mh_agc_freq)+freq_offset),calcYpos(hi_agc_lvl),(FreqtoX(hi_agc_freq)-freq_offset),calcYpos(hi_agc_lvl));
			g2d.draw(calcQSlope(hi_agc_freq,hi_agc_lvl,hi_agc_freq,sh_agc_lvl));
			g.drawLine((FreqtoX(hi_agc_freq)+freq_offset),calcYpos(sh_agc_lvl),593,calcYpos(sh_agc_lvl));

			g2d.dispose();
		}
	
	}


    public void addActionListener(ActionListener l){

		// Besides chaining the listener, this enables mouse events on the panel.
		actionListener = AWTEventMulticaster.add(actionListener,l);
		enableEvents(AWTEvent.MOUSE_EVENT_MASK);
	}

	public void removeActionListener(ActionListener l){

		actionListener = AWTEventMulticaster.remove(actionListener,l);
	}

	/**
	 * Toggles whichever switch fired: flips its locked look and the matching overlay flag, then
	 * repaints. Events from any other source only repaint.
	 */
	public void actionPerformed(ActionEvent e){

		if(e.getSource()==agc_switch){
			if(agc_switch.getLocked()){
				agc_switch.setLocked(false);
				AGCMixOn=false;
			}
			else{
				agc_switch.setLocked(true);
				AGCMixOn=true;
			}
		}  	
		else if(e.getSource()==lim_switch){	 
			if(lim_switch.getLocked()){
				lim_switch.setLocked(false);
				LimMixOn=false;
			}
			else{
				lim_switch.setLocked(true);
				LimMixOn=true;
			}
		}
		else if(e.getSource()==eq_switch){	 
			if(eq_switch.getLocked()){
				eq_switch.setLocked(false);
				EQGraphOn=false;
			}
			else{
				eq_switch.setLocked(true);
				EQGraphOn=true;
			}
		}

		repaint();		
	}

}
