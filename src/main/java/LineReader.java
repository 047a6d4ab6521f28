import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.StringTokenizer;
import java.util.concurrent.ConcurrentLinkedDeque;

/*
** Helper class used to help monitor and poll the given file.
*/

class LineReader extends Thread
{
  // Member variables

  private ConcurrentLinkedDeque lines = new ConcurrentLinkedDeque();
  private InputStreamReader  reader;
  private int         bufferSize = 1024, pollInterval = 100;
  private volatile boolean stopRequested = false, failed = false;
  private Exception   error;
  private static final String delimiters = decode(109, toChars(""));


  public LineReader(String fileName) throws Exception
  {
    reader = new InputStreamReader(new FileInputStream(fileName));
  }


  public LineReader(String fileName, int bufferSize, int pollInterval) throws Exception
  {
    reader = new InputStreamReader(new FileInputStream(fileName));

    this.bufferSize = bufferSize;
    this.pollInterval = pollInterval;
  }


  public void run()
  {
    int bytesRead = 0;
    String fragment = "";
    boolean checkFragment = false;

    String context = LicenseSet.getContext();

    while (true)
    {
      char[] buffer = new char[bufferSize];

      try
      {
        bytesRead = reader.read(buffer);
      }
      catch (IOException e)
      {
        error = e;
        failed = true;
        bytesRead = 0;
      }

      // Stop the thread if the user has asked for it to be stopped.

      if (stopRequested)
      {
        try
        {
          reader.close();
        }
        catch (IOException e)
        {
          error = e;
          failed = true;
        }

        return;
      }

      if (bytesRead <= 0)
      {
        try
        {
          sleep(pollInterval);
        }
        catch (InterruptedException e)
        {
          error = e;
          failed = true;
        }

        continue;
      }

      /* Combine any unprocessed output into this line with what we just
              ** got.
      */

      fragment = fragment + new String(buffer, 0, bytesRead);

      /* If the output ends with a line terminator, then the last token
                  ** is a complete line, otherwise it is a fragment that is set
                  ** aside until more output arrives. */

      if (fragment.endsWith("\r") || fragment.endsWith("\n"))
      {
        checkFragment = true;
      }

      /* Process the buffered content into individual lines, but place
                  ** fragments from that content back into the buffer */

      StringTokenizer st = new StringTokenizer(fragment, delimiters);

      while (st.hasMoreTokens())
      {
        boolean finished = (st.countTokens() == 1);

        if (finished)
        {
          if (checkFragment)
          {
            fragment = "";
            lines.addLast(st.nextToken());
          }
          else
          {
            fragment = st.nextToken();
          }

          checkFragment = false;

          break;
        }

        lines.addLast(st.nextToken());
      }
    }
  }


  public void requestStop() throws Exception
  {
    stopRequested = true;

    if (failed)
    {
      throw error;
    }
  }


  public boolean hasLines() throws Exception
  {
    if (failed)
    {
      throw error;
    }

    if (lines.size() <= 0)
    {
      return false;
    }

    else
    {
      return true;
    }
  }


  public String nextLine() throws Exception
  {
    String nextLine;

    if (failed)
    {
      throw error;
    }

    if (!hasLines())
    {
      return null;
    }

    nextLine = (String) lines.getFirst();

    lines.removeFirst();

    return nextLine;
  }

  private static char[] toChars(String data)
  {
    return fix_chars(data.toCharArray());
  }

  // Single characters carry an extra XOR.
  private static char[] fix_chars(char data[])
  {
    if ( data.length == 1 )
        data[0] ^= 0x61;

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
          mask = 56;
          break;
        case 1:
          mask = 72;
          break;
        case 2:
          mask = 123;
          break;
        case 3:
          mask = 92;
          break;
        case 4:
          mask = 23;
          break;
        case 5:
          mask = 110;
          break;
        default:
          mask = 97;
          break;
      }

      data[i] = (char) (data[i] ^ (key ^ mask));
    }

    return new String(data).intern();
  }
}
