import java.util.Vector;

/** Secondary parameter
 * Registers a parameter id in the parameter table without a visible control.
 */
public class SecondaryPara
{
    private MainContr main_applet;
    private String para_id = null;
    private Vector<String> o_list;

    /**
     * All controls with the same id share one Para entry, and this one is added as kind 16. A null
     * id registers nothing and leaves the observer list untouched.
     */
    public SecondaryPara(MainContr main_applet, String para_id, Vector<String> observ_list)
    {
        this.main_applet = main_applet;
        this.para_id = para_id;
        this.o_list = observ_list;

        // add to parameter table and observer list
        if (this.para_id != null)
        {
            if (main_applet.para_table.containsKey(para_id))
            {
                Para t = main_applet.para_table.get(para_id);
                t.addControl(this, 16);
                main_applet.para_table.put(para_id, t);
            }
            else
            {
                main_applet.para_table.put(para_id, new Para(this, 16));
            }

            if (observ_list != null)
            {
                // Appended without a check, so the same id can appear more than once.
                observ_list.addElement(para_id);
            }
        }
    }


    public String getParaId()
    {
        return para_id;
    }
}
