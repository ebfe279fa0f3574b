import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

/** Image based meter
 * Draws the part of the level image that corresponds to the current value.
 */
public class SimpleMeter extends JPanel
{
    /** Background images */
    private BufferedImage img_bg;
    private BufferedImage img_bg_sel;
    /** Levels images, actual image and gated level image */
    private BufferedImage img_level;
    private BufferedImage img_gated;
    /** Peak meter overlay */
    private BufferedImage img_ov;
    /** Width and height of panel */
    private int width, height;
    /** Size of the level image */
    private int lev_width, lev_height;
    /**
     * Expected in 0..1. Nothing clamps it, so values outside that range move the bar end past the
     * margins.
     */
    private double value;
    private double ov_value;
    /** Only used for vertical meters */
    private int peakValue;
    /**
     * Counts repaints, not time, so how long a peak holds depends on how often a new value
     * triggers a repaint.
     */
    private int peakholdcnt;
    /** Vertical or horizontal meter */
    private boolean vert;
    private boolean inverted;
    private boolean gated = false;
    private boolean selected = false;
    /** painting offsets of the level image */
    private int offsetx, offsety;
    private String meter_id, ov_id;
    /** access to O11 main Controller object */
    private MainContr main;

    /**
     * Constructor that creates a standard 0 - 1 meter
     * @param main_applet the main controller
     * @param para_id the id of the parameter
     * @param type the type of meter needed
     * @param w the width of the image
     * @param h the height of the image
     * @param img_bg the background image of the meter
     * @param img_bg_sel the background image of the meter for when the parent block is pressed
     * @param img_level the level image of the meter
     * @param img_gated the gated image of the meter
     * @param vert if the meter is a vertical meter, if not it is assumed to be a horizontaly one
     * @param inverted selects the drawing direction of the level
     * @param offset_x x offset for painting in paintComponent()
     * @param offset_y y offset for painting in paintComponent()
     */
    public SimpleMeter(MainContr main_applet,
                       String para_id, int type,
                       int w, int h,
                       BufferedImage img_bg, BufferedImage img_bg_sel,
                       BufferedImage img_level, BufferedImage img_gated,
                       boolean vert, boolean inverted,
                       int offset_x, int offset_y)
    {
        this.width = w;
        this.height = h;
        this.img_bg = img_bg;
        this.img_bg_sel = img_bg_sel;
        this.img_level = img_level;
        this.img_gated = img_gated;
        // img_level must not be null, because its size fixes the drawing scale.
        this.lev_width = img_level.getWidth();
        this.lev_height = img_level.getHeight();
        this.value = 0;
        this.peakValue = 0;
        this.peakholdcnt = 5;
        this.vert = vert;
        this.inverted = inverted;
        this.offsetx = offset_x;
        this.offsety = offset_y;
        this.meter_id = para_id;
        this.main = main_applet;

        /* add value references to parameter table */
        if (para_id != null)
        {
            // Meters with the same id share one MeterPara entry. The level value is registered as
            // kind 6.
            if (main_applet.meter_para_table.containsKey(para_id))
            {
                MeterPara t = main_applet.meter_para_table.get(para_id);
                t.addControl(this, 6);
                main_applet.meter_para_table.put(para_id, t);
            }
            else
            {
                main_applet.meter_para_table.put(para_id, new MeterPara(this, type, 6));
            }
        }
    }

    /**
     * Constructor that creates a meter with a peak level overlay
     * @param main_applet the main controller
     * @param para_id the id of the parameter
     * @param type the type of paramater needed
     * @param w the width of the image
     * @param h the height of the image
     * @param img_bg the background image of the meter
     * @param img_bg_sel the background image of the meter for when the parent block is pressed
     * @param img_level the level image of the meter
     * @param img_gated the gated image of the meter
     * @param img_overlay the peak level overlay image of the meter
     * @param overlay_id the parameter id of the peak level overlay parameter
     * @param vert if the meter is a vertical meter, if not it is assumed to be a horizontaly one
     * @param inverted selects the drawing direction of the level
     * @param offset_x x offset for painting in paintComponent()
     * @param offset_y y offset for painting in paintComponent()
     */
    public SimpleMeter(MainContr main_applet,
                       String para_id, int type,
                       int w, int h,
                       BufferedImage img_bg, BufferedImage img_bg_sel,
                       BufferedImage img_level, BufferedImage img_gated,
                       BufferedImage img_overlay, String overlay_id,
                       boolean vert, boolean inverted,
                       int offset_x, int offset_y)
    {
        this.width = w;
        this.height = h;
        this.img_bg = img_bg;
        this.img_bg_sel = img_bg_sel;
        this.img_level = img_level;
        this.img_gated = img_gated;
        this.img_ov = img_overlay;
        this.lev_width = img_level.getWidth();
        this.lev_height = img_level.getHeight();
        this.value = 0;
        this.ov_value = 0;
        this.peakValue = 0;
        this.peakholdcnt = 5;
        this.vert = vert;
        this.inverted = inverted;
        this.offsetx = offset_x;
        this.offsety = offset_y;
        this.meter_id = para_id;
        this.ov_id = overlay_id;
        this.main = main_applet;

        /* add value references to parameter table */
        if (para_id != null)
        {
            if (main_applet.meter_para_table.containsKey(para_id))
            {
                MeterPara t = main_applet.meter_para_table.get(para_id);
                t.addControl(this, 6);
                main_applet.meter_para_table.put(para_id, t);
            }
            else
            {
                main_applet.meter_para_table.put(para_id,
                                                 new MeterPara(this, type, 6));
            }
        }

        // The overlay value is registered under its own id as kind 14, with the same type as the
        // level.
        if (ov_id != null)
        {
            if (main_applet.meter_para_table.containsKey(ov_id))
            {
                MeterPara t = main_applet.meter_para_table.get(ov_id);
                t.addControl(this, 14);
                main_applet.meter_para_table.put(ov_id, t);
            }
            else
            {
                main_applet.meter_para_table.put(ov_id,
                                                 new MeterPara(this, type, 14));
            }
        }
    }

    /**
     * Draws the meter onto the panel.
     * @param g This is the graphics object that is used to paint the panel
     */
    public void paintComponent(Graphics g)
    {
        int levh, levw;
        int peak_y;

        super.paintComponent(g);

        // The parent must be a MeterBlock, or the cast throws during painting.
        if (!vert) {
            // Keeps 5 px at each end. lev_width 110 with value 0.5 gives 5 + 50 = 55, value 0
            // gives 5 and value 1 gives 105.
            levw = (int) ((lev_width-10)*value + 5);

            if(((MeterBlock)getParent()).isPressed())
                g.drawImage(img_bg_sel, 0, 0, null);
            else
                g.drawImage(img_bg, 0, 0, null);

            if (inverted) {
                // Copies the rightmost levw columns, so the bar grows leftwards from the right
                // edge, drawn 2 px down.
                g.drawImage(img_level, lev_width-levw, 2, lev_width, lev_height,
                            lev_width-levw, 0, lev_width, lev_height, this);

                // The overlay uses the same scale and is skipped at 0 or below.
                if (img_ov != null && ov_value > 0)
                {
                    int lev = (int) ((lev_width-10)*ov_value + 5);
                    g.drawImage(img_ov, lev_width-lev, 2, lev_width, lev_height,
                                lev_width-lev, 0, lev_width, lev_height, this);
                }

            }
            else {
                // Copies the leftmost levw columns, so the bar grows rightwards from the left
                // edge, drawn 2 px down.
                g.drawImage(img_level, 0, 2, levw, lev_height,
                            0, 0, levw, lev_height, this);

                if (img_ov != null && ov_value > 0)
                {
                    int lev = (int) ((lev_width-10)*ov_value + 5);
                    g.drawImage(img_ov, 0, 2, lev, lev_height,
                                0, 0, lev, lev_height, this);
                }
            }
        }
        else {
            if (inverted) {
                // 3 px margins. lev_height 106 with value 0.5 gives 3 + 50 = 53.
                levh = (int) ((lev_height-6)*value + 3);

                if(((MeterBlock)getParent()).isPressed())
                    g.drawImage(img_bg_sel, 0, 0, null);
                else
                    g.drawImage(img_bg, 0, 0, null);

                // Copies the bottom levh rows so the bar grows upwards. The gated image spans the
                // full width, the level image one column less.
                if (gated) {
                    g.drawImage(img_gated, offsetx, lev_height-levh, width,
                                lev_height, 0, lev_height-levh, width, lev_height, this);
                }
                else {
                    g.drawImage(img_level, offsetx, lev_height-levh, width-1,
                                lev_height, 0, lev_height-levh, width-1, lev_height, this);
                }

                // peak hold
                if (levh > peakValue) {
                    peakValue = levh;
                    peakholdcnt = 10;
                }
                else if ((levh < peakValue) && (peakholdcnt-- == 0)) {
                    peakValue = levh;
                    peakholdcnt = 10;
                }

                if (peakValue != 0) {
                    // For example, lev_height 106, peakValue 53 and offsety 0 give row 56. A peak
                    // of 0 draws no line.
                    peak_y = lev_height-peakValue + offsety + 3;

                    g.drawImage(img_level, offsetx, peak_y, width-1,
                                peak_y-1, 0, peak_y, width-1, peak_y-1, this);
                }
            }
            else {
                // 2 px margins, and the bar grows down from the top. lev_height 104 at 0.5 gives 2
                // + 50 = 52.
                levh = (int) ((lev_height-4)*value + 2);

                if(((MeterBlock)getParent()).isPressed())
                    g.drawImage(img_bg_sel, 0, 0, null);
                else
                    g.drawImage(img_bg, 0, 0, null);

                if (gated) {
                    g.drawImage(img_gated, 0, 0, width, levh,
                                0, 0, width, levh, this);
                }
                else {
                    g.drawImage(img_level, offsetx, 0, width, levh,
                                0, 0, width, levh, this);
                }
            }
        }
    }

    public void setSelected(boolean b) {
        selected = b;
    }

    public Dimension getPreferredSize() {
        return new Dimension(width, height);
    }

    public Dimension getMinimumSize() {
        return new Dimension(width, height);
    }

    /**
     * Sets the value the meter displays.
     * @param val The new value that the meter is to display.
     */
    public void setValue(double val)
    {
        this.value = val;
        this.repaint();
    }
    /**
     * Sets the value of the peak level overlay.
     * @param val The new overlay value that the meter is to display.
     */
    public void setOvValue(double val)
    {
        this.ov_value = val;
        this.repaint();
    }

    /**
     * Method will put a new value in the meter.
     * @param val The new value that the meter is to display.
     * @param meter_gated Two parameters are sent so that both can be set in the same method.
     */
    public void setValue(double val, boolean meter_gated)
    {
        // Value and gated are both set before one repaint, so the image choice and the level
        // always match.
        this.value = val;
        this.gated = meter_gated;
        this.repaint();
    }

    /**
     * Method will remove the meter from the table.
     */
    public void removeMeterFromTable()
    {
        // Drops this meter from the level and overlay entries, then frees the images. The table
        // keys themselves stay.
        if ((meter_id != null) && (main.meter_para_table.containsKey(meter_id))) {
            main.meter_para_table.get(meter_id).removeControl(this);
        }
        if ((ov_id != null) && (main.meter_para_table.containsKey(ov_id))) {
            main.meter_para_table.get(ov_id).removeControl(this);
        }

        if (img_bg != null)
            img_bg.flush();
        if (img_bg_sel != null)
            img_bg_sel.flush();
        if (img_level != null)
            img_level.flush();
        if (img_gated != null)
            img_gated.flush();
        if (img_ov != null)
            img_ov.flush();

        img_bg = null;
        img_bg_sel = null;
        img_level = null;
        img_gated = null;
        img_ov = null;
    }
}
