/**
 * Holds one band level for a DynamicEq and repaints that panel each time setValue stores a new
 * value. A non-null id is registered in main.meter_para_table. The meter is added to an existing
 * MeterPara, or a new MeterPara is created with the given type. removeMeterFromTable takes the
 * meter back out of that MeterPara.
 */
public class DynamicEqMeter
{
    private double value = 0.0;
    private String meter_id;
    private MainContr main;
    private DynamicEq eq;

    public DynamicEqMeter(MainContr main, String para_id, int type, DynamicEq deq)
    {
        meter_id = para_id;
        this.main = main;
        this.eq = deq;

        if(para_id != null)
        {
            if (main.meter_para_table.containsKey(para_id)) {
                MeterPara t = main.meter_para_table.get(para_id);
                t.addControl(this, 12);
                main.meter_para_table.put(para_id, t);
            } else {
                main.meter_para_table.put(para_id, new MeterPara(this, type, 12));
            }                        
        }
    }

    public void setValue(double val)
    {
        value = val;
        eq.repaint();
    }

    public double getValue()
    {
        return value;
    }

    public void removeMeterFromTable()
    {
        if (meter_id != null && main.meter_para_table.containsKey(meter_id)) {
                main.meter_para_table.get(meter_id).removeControl(this);
        }
    }
}
