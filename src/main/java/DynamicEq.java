/*
 * Draws a yellow level curve across five bands. Each level comes from a DynamicEqMeter, and the
 * bands are split at the lo/ml/mh crossover frequencies and a fixed 6500 Hz. Frequencies map to x
 * through the log-spaced table freqVals, 20 Hz to 20 kHz over 564 columns starting at x 30. Levels
 * map to y through calcYpos, which spans ±15 dB over 360 px. Changing a shelf gain, Q or frequency
 * recomputes the matching biquad magnitude response into MLF or MHF. Meters and setters trigger a
 * repaint, and paintComponent reads the current levels each time it runs.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionListener;
import java.awt.geom.CubicCurve2D;
import java.awt.geom.Line2D;
import java.awt.image.BufferedImage;

class DynamicEq extends BgrPanel
{
    private ActionListener actionListener;

    DynamicEqMeter lo_dyneq;
    DynamicEqMeter ml_dyneq;
    DynamicEqMeter mh_dyneq;
    DynamicEqMeter hi_dyneq;
    DynamicEqMeter sh_dyneq;


   SecondaryPara lo_agc_xo;
   SecondaryPara ml_agc_xo;
   SecondaryPara mh_agc_xo;
   
   double lo_agc_freq;
   double ml_agc_freq;
   double mh_agc_freq;
   /**
    * No setter exists here, so the top crossover stays at 6500 Hz.
    */
   double hi_agc_freq = 6500;

   double lo_lvl;
   double ml_lvl;
   double mh_lvl;
   double hi_lvl;
   double sh_lvl;

   double Q1 = 2.0, G1 = 0.0, F1 = 20.0;
   double Q2, G2, F2;
   double Q3, G3, F3;

   // low and high shelf filter parameters
   double QLF, GLF, FLF;
   double QHF, GHF, FHF;

   /**
    * Xmax is the plot width in columns, Ymax the plot height in pixels, and Mmax the dB value at
    * the top and bottom edges.
    */
   static double Fmin = 20.0, Fmax=20000.0, Xmax=564, Ymax=360, Mmax=15.0;

    private static final int PEAK_NOTCH = 1;
    private static final int LOW_SHELF = 2;
    private static final int HIGH_SHELF = 3;

    double freqVals[] = new double[(int)Xmax];

    double M1[] = new double[(int)Xmax];
    double M2[] = new double[(int)Xmax];
    double M3[] = new double[(int)Xmax];
    double M[] = new double[(int)Xmax];
    double MLF[] = new double[(int)Xmax];
    double MHF[] = new double[(int)Xmax];
    /**
     * Per-column frequency ratio, 1000^(1/564) ≈ 1.0123, so column x sits at 20·B^x Hz.
     */
    double B = Math.pow((Fmax / Fmin), 1.0 / Xmax);

    public DynamicEq(MainContr m, BufferedImage img, int w, int h) {
        super(m, img, w, h);

        lo_dyneq = new DynamicEqMeter(m, "lo_dyneq", 15, this);
        ml_dyneq = new DynamicEqMeter(m, "ml_dyneq", 15, this);
        mh_dyneq = new DynamicEqMeter(m, "mh_dyneq", 15, this);
        hi_dyneq = new DynamicEqMeter(m, "hi_dyneq", 15, this);
        sh_dyneq = new DynamicEqMeter(m, "sh_dyneq", 15, this);

        mh_agc_xo = new SecondaryPara(m, "mhagc_xovr", m.curmeterpage_paralist);
        ml_agc_xo = new SecondaryPara(m, "mlagc_xovr", m.curmeterpage_paralist);
        lo_agc_xo = new SecondaryPara(m, "loagc_xovr", m.curmeterpage_paralist);

        TranslateXtoFreq();
    }


    public void setLFGain(Double val)
    {
       GLF = val;
       calcMagnitude(FLF, QLF, GLF, MLF, LOW_SHELF);
       repaint();
    }
    public void setLFQ(Double val)
    {
        QLF = val;
        calcMagnitude(FLF, QLF, GLF, MLF, LOW_SHELF);
        repaint();
    }    
    public void setLFFreq(Double val)
    {
        FLF = val;
        calcMagnitude(FLF, QLF, GLF, MLF, LOW_SHELF);
        repaint();
    }

    public void setHFGain(Double val)
    {
        GHF = val;
        calcMagnitude(FHF, QHF, GHF, MHF, HIGH_SHELF);
        repaint();
    }
    public void setHFQ(Double val)
    {
        QHF = val;
        calcMagnitude(FHF, QHF, GHF, MHF, HIGH_SHELF);
        repaint();
    }
    public void setHFFreq(Double val)
    {
        FHF = val;
        calcMagnitude(FHF, QHF, GHF, MHF, HIGH_SHELF);
        repaint();
    }
    
    public void setLoAGCFreq(Double val)
    {
        lo_agc_freq = val;
        repaint();
    }

    public void setMlAGCFreq(Double val)
    {
        ml_agc_freq = val;
        repaint();
    }

    public void setMhAGCFreq(Double val)
    {
        mh_agc_freq = val;
        repaint();
    }
   
    /**
     * Example: x 0 gives 20 Hz, and x 282 gives √(20·20000) ≈ 632 Hz.
     */
    public double XtoFreq(int x)
    {
        return Fmin * Math.pow(B, x);
    }

    public void TranslateXtoFreq()
    {
        for(int i = 0; i < Xmax; i++)
        {
            freqVals[i] = XtoFreq(i);
        }
    }

    /**
     * Scans for the first column whose frequency is at least freq, then steps back one column and
     * adds the 30 px left margin. Example: 632 Hz gives i = 282 (632.46 Hz), so x = 311.
     * Precondition: freq must not exceed freqVals[563] (about 19.76 kHz), or the scan runs past
     * the array.
     */
    public int FreqtoX(Double freq)
    {
        int i = 0, x = 0;
        while(freqVals[i] < freq)
        {
            i++;
        }
        return i - 1 + 30;
    }
    
    /**
     * Fs is fixed at 48 kHz, and w0 = tan(π·F0/Fs) is the prewarped bilinear frequency. The gain
     * is converted from dB to linear, for example 6 dB to about 1.995. The iden factor normalises
     * every coefficient so that a0 = 1.
     */
    public void calcMagnitude(double F0, double Q, double gain, double magnitude[], int type)
    {
        // Biquad coefficients for the filter type, then the magnitude response in dB at each freqVals entry
        double b2 = 0, b1 = 0, b0 = 0;
        double Fs = 48000.0;
        double w0 = Math.tan(Math.PI * (F0 / Fs));
        double iden = 0.0;        
        double w2 = w0 * w0;

        gain = Math.pow(10.0, 0.05 * gain);
        iden = 1.0 / (1.0 + (1.0 / Q * w0) + w2);
        double a2 = iden * (1.0 - (1.0 / Q * w0) + w2);
        double a1 = iden * 2.0 * (w2 - 1.0);
        double a0 = 1.0;

        if(type == PEAK_NOTCH)
        {
            b2 = iden * (1.0 - (gain / Q * w0) + w2);
            b1 = iden* 2.0 * (w2 - 1.0);
            b0 = iden * (1.0 + (gain / Q * w0) + w2);
        }
        else if(type == LOW_SHELF)
        {
            b2 = iden * (1.0 - (w0 * Math.sqrt(gain) / Q) + (w2 * gain));
            b1 = iden * 2.0 * (w2 * gain - 1.0);
            b0 =  iden * (1.0 + (w0 * Math.sqrt(gain) / Q) + (w2 * gain));
        }
        else if (type == HIGH_SHELF)
        {
            b2 = iden * (gain - (w0 * Math.sqrt(gain) / Q) + w2);
            b1 = iden * 2.0 * (w2 - gain);
            b0 = iden * (gain + (w0 * Math.sqrt(gain)  / Q) + w2);
        }

        double omega, cosW0, cos2W0, num, den;
        for(int i = 0; i < Xmax; i++)
        {
            omega = 2 * Math.PI * (freqVals[i] / Fs);

            cosW0 = Math.cos(omega);
            cos2W0 = Math.cos(2.0 * omega);

            // This is |b0 + b1·e^−jω + b2·e^−2jω|² expanded with cosines, and den is the same form
            // with a0 = 1. So 10·log10(num/den) is the gain in dB at this column.
            num = (b0 * b0) + (b1 * b1) + (b2 * b2) + (2.0 * cosW0 * (b0 * b1 + b1 * b2)) + (2.0 * cos2W0 * b0 * b2);
            den = 1.0 + a1 * a1 + a2 * a2 + (2.0 * cosW0 * (a1 + a1 * a2)) + (2.0 * cos2W0 * a2);

            magnitude[i] = 10.0 * Math.log10(num / den);
        }        
    }

    public int calcYpos(double mag)
    {
       // 0 dB maps to y 213, +15 dB to 33 and −15 dB to 393. Positive gain draws higher up.
       return (int)Math.floor((mag*-1/Mmax)*(Ymax/2) + 0.5) + 213;
    }

    /* Overall magnitude response of DynamicEq curve, by summing the curves magnitudes */
    public void calcOverallMagnitude()
    {
        for(int i = 0; i < Xmax; i++)
        {
            M[i] = M1[i] + M2[i] + M3[i];
        }
     }

    public Line2D calcSlope(double freq1, double gain1, double freq2, double gain2)
    {
        Line2D line = new Line2D.Double();

        // The straight line is lengthened 10 px past each crossover column.
        int startx = this.FreqtoX(freq1) - 10;
        int starty = calcYpos(gain1);
        int endx = this.FreqtoX(freq2) + 10;
        int endy = calcYpos(gain2);

        line.setLine(startx, starty, endx, endy);
        return line;
    }

    public CubicCurve2D calcQSlope(double freq1, double gain1, double freq2, double gain2)
    {
        CubicCurve2D line = new CubicCurve2D.Double();

        // The control points are moved 20 px horizontally at the start and end heights, giving an
        // S-shaped step. In paintComponent freq1 equals freq2, so the step is 40 px wide and
        // centred on the crossover. This fills exactly the gaps left by freq_offset.
        int startx = this.FreqtoX(freq1) - 20;
        int starty = calcYpos(gain1);
        int endx = this.FreqtoX(freq2) + 20;
        int endy = calcYpos(gain2);

        line.setCurve(startx, starty, startx + 20, starty, endx - 20, endy, endx, endy);

        return line;
    }

   @Override
    public void paintComponent(Graphics g) {
       super.paintComponent(g);

       Graphics2D g2d = (Graphics2D)g.create();

       int freq_offset = 20;

        g.setColor(Color.yellow);
        g2d.setColor(Color.yellow);

       lo_lvl = lo_dyneq.getValue();
       ml_lvl = ml_dyneq.getValue();
       mh_lvl = mh_dyneq.getValue();
       hi_lvl = hi_dyneq.getValue();
       sh_lvl = sh_dyneq.getValue();

       // The flat segments start at the 30 px margin, and the last one ends at 594 = 30 + 564, the
       // right edge of the frequency range.
       g.drawLine(30, calcYpos(lo_lvl), FreqtoX(lo_agc_freq) - freq_offset, calcYpos(lo_lvl));
       g2d.draw(calcQSlope(lo_agc_freq, lo_lvl, lo_agc_freq, ml_lvl));
       g.drawLine(FreqtoX(lo_agc_freq) + freq_offset, calcYpos(ml_lvl), FreqtoX(ml_agc_freq) - freq_offset, calcYpos(ml_lvl));
       g2d.draw(calcQSlope(ml_agc_freq, ml_lvl, ml_agc_freq, mh_lvl));
       g.drawLine(FreqtoX(ml_agc_freq) + freq_offset, calcYpos(mh_lvl), FreqtoX(mh_agc_freq) - freq_offset, calcYpos(mh_lvl));
       g2d.draw(calcQSlope(mh_agc_freq, mh_lvl, mh_agc_freq, hi_lvl));
       g.drawLine(FreqtoX(mh_agc_freq) + freq_offset, calcYpos(hi_lvl), FreqtoX(hi_agc_freq) - freq_offset, calcYpos(hi_lvl));
       g2d.draw(calcQSlope(hi_agc_freq, hi_lvl, hi_agc_freq, sh_lvl));
       g.drawLine(FreqtoX(hi_agc_freq) + freq_offset, calcYpos(sh_lvl), 594, calcYpos(sh_lvl));

       g2d.dispose();
    }


}
