/*
 * Declares a contract with read-only accessors for level, score, lives, health and descriptive
 * text, a time value that can be both read and set, calendar fields, and two access checks over a
 * context, a rule and a value.
 */
import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;

public interface Environment 
{

  public int getLevel();
  public int getScore();
  public int getLives();
  public int getHealth();
  public String getName();
  public String getTitle();
  public String getAuthor();
  public String getDescription();
  public String getLocale();
  public String getPath();
  public IpAddress getLayout();
  public long getTime();
  /**
   * Only time is writable here; getTime returns the same long type.
   */
  public void setTime(long time);
  public boolean matchesPattern(String str, String pattern, String[] vars, 
				SimpleDateFormat sdf);
  public GregorianCalendar getCalendar();

  public int getYear();
  public int getMonth();
  public int getDay();
  public int getHour();
  public int getMinute();
  public int getSecond();
  public String getZone();
  public boolean canAccess(Context2 context, RuleConfig rule, String value);
  /**
   * Takes the same arguments as canAccess but returns a RuleConfig array rather than a yes or no
   * answer.
   */
  public RuleConfig[] filterAccessible(Context2 context, RuleConfig rule, String value);


}
