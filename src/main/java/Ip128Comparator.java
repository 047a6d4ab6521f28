/*
 * Orders Ip128Address values by delegating to compareTo, comparing word0 first.
 */
import java.util.Comparator;

public class Ip128Comparator implements Comparator<Ip128Address>{
	@Override
	public int compare(Ip128Address a , Ip128Address b) {
		return a.compareTo(b);
	}
}
