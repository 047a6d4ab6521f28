class TokenList {
  public int id = 0;
  
  public int count = 0;
  
  public int index = 0;
  
  public int[] offsets = null;
  
  public String[] names = null;
  
  public String prefix = "";
  
  public String[] aliases = null;
  
  public int[] values = null;
}
