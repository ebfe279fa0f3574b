/** List of the IO configuration names, or of the user ones only; the current one is selected. */
public class IOList extends java.awt.List
{
	private MainContr main;
	private boolean user_only;

	public IOList(MainContr main, boolean user_only)
	{
		this.main = main;
		this.user_only = user_only;
	}

	/**
	 * Refills from io_name_list; io_type_list runs beside it ("f" factory, "u" user).
	 * Empty names are skipped.
	 */
	public void populate()
	{
		removeAll();
		int row = 0;
		for (int i = 0; i < main.io_name_list.size(); i++)
		{
			String name = main.io_name_list.elementAt(i);
			String type = i < main.io_type_list.size() ? main.io_type_list.elementAt(i) : "";
			if (name == null || name.isEmpty() || (user_only && !type.equals("u")))
				continue;
			add(name);
			if (name.equals(main.current_io_config))
				select(row);
			row++;
		}
	}
}
