/**
 * Mutable holder of public counts and arrays; the arrays start as null and the ints as zero.
 */
class TokenList {
  public int id = 0;
  
  public int count = 0;
  
  public int columnCount = 0;
  
  public int[] sizes = null;
  
  public String[] types = null;
  
  public String prefix = "";
  
  public String[] aliases = null;
  
  public int[] values = null;
}
