/** List of the preset names, or of the user presets only; the current preset is selected. */
public class PresetList extends java.awt.List
{
	private MainContr main;
	private boolean user_only;

	public PresetList(MainContr main, boolean user_only)
	{
		this.main = main;
		this.user_only = user_only;
	}

	/**
	 * Refills from preset_name_list; preset_type_list runs beside it ("f" factory, "u" user).
	 * Empty names are skipped.
	 */
	public void populate()
	{
		removeAll();
		int row = 0;
		for (int i = 0; i < main.preset_name_list.size(); i++)
		{
			String name = main.preset_name_list.elementAt(i);
			String type = i < main.preset_type_list.size() ? main.preset_type_list.elementAt(i) : "";
			if (name == null || name.isEmpty() || (user_only && !type.equals("u")))
				continue;
			add(name);
			if (name.equals(main.current_preset))
				select(row);
			row++;
		}
	}
}
