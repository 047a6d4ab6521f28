/**
 * Pairs two addresses as a key: matches compares both ends with sameAddress, and hash sums both
 * addresses' hashes.
 */
public class RangeKey
{
  private Ip128Address start;
  private Ip128Address end;
  
  RangeKey(Ip128Address start, Ip128Address end)
  {
    this.start = start;
    this.end = end;
  }
  
  public boolean matches (RangeKey other)
  {
    return this.start.sameAddress(other.start) && this.end.sameAddress(other.end);
  }
  
  public int hash ()
  {
    return start.hash() + end.hash();
  }
}
