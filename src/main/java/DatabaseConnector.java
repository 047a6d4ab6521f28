import java.sql.DriverManager;
import java.sql.SQLException;

/*
** This class is used by the server to establish a connection to
** the given database via JDBC.  It is used in its own thread and
** hands the connection over to the given handler.
*/

class DatabaseConnector extends Thread
{
  String driverClass = null, url = null, extra = null, user = null, password = null;
  ConnectionHolder handler;


  public DatabaseConnector(String driverClass, String url, ConnectionHolder handler)
  {
    UsageCounter.increment(messages[2]);
    this.driverClass = driverClass;
    this.url = url;
    this.handler = handler;
  }


  public DatabaseConnector(String driverClass, String url, String user,
    String password, ConnectionHolder handler)
  {
    UsageCounter.increment(messages[2]);
    this.driverClass = driverClass;
    this.url = url;
    this.user = user;
    this.password = password;
    this.handler = handler;
  }


  /*
  ** Method invoked when the garbage collection destructs the object.
  */

  protected void finalize()
  {
    UsageCounter.decrement(messages[2]);
  }


  public void run()
  {
    SQLException sqlError;
    String msg;
    int i;

    String context = LicenseSet.getContext();

    try
    {
      Class.forName(driverClass);
    }
    catch (Exception e) {}

    try
    {
      if (user == null && password == null)
        handler.setConnection(DriverManager.getConnection(url));
      else
        handler.setConnection(DriverManager.getConnection(url, user, password));
    }
    catch (SQLException e)
    {
      msg = "";
      i = 0;
      sqlError = e;

      do
      {
        i++;

        msg = msg + messages[0] + i + messages[5] + sqlError.getMessage() +
              messages[1] + sqlError.getSQLState() + messages[4] +
              sqlError.getErrorCode() + "\n";
      }
      while ((sqlError = sqlError.getNextException()) != null);

      Logger2.report(messages[3], messages[6], e,
        messages[7] + msg, true, false);
    }
  }


  private static final String[]  messages;

  static
  {
    String[] data = new String[8];
    int      dataIndex = 0;
    String   input = "";
    int      length = input.length();
    char     chunkLength = '\n';
    int      key = 28;
    boolean  secondRun = false;
    int      startIndex = -1;

    /* The strings are packed into two runs; the length of each further
    ** chunk is stored in front of it and each run has its own key. */

    if (length != 0)
    while (true)
    {
      startIndex++;

      data[dataIndex++] = decode(key,
        toChars(input.substring(startIndex, startIndex + chunkLength)));

      startIndex += chunkLength;

      if (startIndex < length)
      {
        chunkLength = input.charAt(startIndex);
        continue;
      }

      if (secondRun)
        break;

      input = "";
      length = input.length();
      chunkLength = '\u0003';
      key = 87;
      secondRun = true;
      startIndex = -1;
    }

    messages = data;
  }


  /* -------------------------------------------------------------
  ** Private methods
  ** ------------------------------------------------------------- */

  private static char[] toChars(String data)
  {
    return fix_chars(data.toCharArray());
  }

  // Single characters carry an extra XOR.
  private static char[] fix_chars(char data[])
  {
    if ( data.length < 2 )
        data[0] ^= 0x38;

    return data;
  }

  private static String decode(int key, char data[])
  {
    for (int i = 0; i < data.length; i++)
    {
      int mask;

      switch (i % 7)
      {
        case 0:
          mask = 26;
          break;
        case 1:
          mask = 58;
          break;
        case 2:
          mask = 118;
          break;
        case 3:
          mask = 110;
          break;
        case 4:
          mask = 60;
          break;
        case 5:
          mask = 81;
          break;
        default:
          mask = 56;
          break;
      }

      data[i] = (char) (data[i] ^ (key ^ mask));
    }

    return new String(data).intern();
  }
}
