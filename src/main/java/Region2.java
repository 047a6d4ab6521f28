/**
 * Holds a range between two Ip128Address ends plus hidden and frozen flags; the constructors and
 * configure only assign the public fields, storing the given address references as they are.
 */
public class Region2
{
	public Ip128Address start;
	public Ip128Address end;
	public boolean hidden;
	public boolean frozen;
	
	public Region2()
	{
		start = new Ip128Address();
		end = new Ip128Address();
		hidden = false;
		frozen = false;
	}

	/**
	 * Both flags start false here, matching the no-argument constructor.
	 */
	public Region2(Ip128Address start,Ip128Address end)
	{
		this.start = start;
		this.end = end;
		hidden = false;
		frozen = false;
	}

	public Region2(Ip128Address start,Ip128Address end,boolean hidden,boolean frozen)
	{
		this.start = start;
		this.end = end;
		this.hidden = hidden;
		this.frozen = frozen;
	}

	public void configure(Ip128Address start,Ip128Address end,boolean hidden,boolean frozen)
	{
		this.start = start;
		this.end = end;
		this.hidden = hidden;
		this.frozen = frozen;
	}
}
