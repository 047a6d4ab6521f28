import com.quadetro.digitoll.events.EventMessages;
import java.io.File;
import java.util.GregorianCalendar;
import java.util.Map;
import java.util.StringTokenizer;

class ProcessPendingFiles extends Thread
{
  public ProcessPendingFiles()
  {
    UsageCounter.increment(messages[20]);
  }



  protected void finalize()
  {
    UsageCounter.decrement(messages[16]);
  }


  public synchronized void run()
  {
    File               pendingDir;
    File[]             files;
    RecordFormatter    formatter;
    GregorianCalendar  date;
    StringTokenizer    nameTokens;
    Map                entries;
    boolean lowSpace = false;
    String context = LicenseSet.getContext();
    ServerLogger
      .logEntry(messages[7],
      messages[1]);

    if ( Server.mirrorFiles )
    {
      double usage = Metrics.measure(Server.mirrorDirectory);

      if ( usage > Server.usageLimit + 5 )
      {
        lowSpace = true;

        ServerLogger
          .logMessage(messages[5] + Server.mirrorDirectory + messages[6] +
          (int) usage + "");

        try
        {
          ServerLogger
            .logMessage(messages[15] +
            (int) usage + "");
        }
        catch (Exception e)
        {}

        Server.recordEvent( EventMessages.diskUsageAlert,
          new String[]
          {
            EventMessages.detailParameter
          },
          new String[]
          {
            messages[18]
            + Server.mirrorDirectory + messages[19]
            + (int) usage + ""
          });
      }
    }

    pendingDir = new File(Server.pendingDirectory);

    pendingDir.listFiles();

    files = pendingDir.listFiles();

    if ( files != null )
    {
      for ( int i = 0; i < files.length; i++ )
      {
        try
        {
          String fileName = files[i].getName();

          if ( !fileName.endsWith(messages[2]) )
          {
            if ( fileName.endsWith(messages[8]) )
            {
              try
              {
                entries = EntryReader.readEntries(new File(Server.pendingDirectory + fileName));

                nameTokens = new StringTokenizer(fileName, "");


                int        tenantId = Integer.parseInt(nameTokens.nextToken());
                date = new GregorianCalendar(Integer.parseInt(nameTokens.nextToken()),
                                             Integer.parseInt(nameTokens.nextToken()) - 1,
                                             Integer.parseInt(nameTokens.nextToken()),
                                             Integer.parseInt(nameTokens.nextToken()),
                  0, 0);

                String processorId = nameTokens.nextToken();
                formatter = (RecordFormatter) new FileClassLoader("")
                  .loadClass( ( (LicenseSet) Server.licenseSets
                .get(new Integer(tenantId)))
                .getProperty(ProcessPendingFiles.messages[13])).newInstance();

                Job.process(entries, "" + processorId,
                  date, tenantId, formatter);

                try
                {
                  FileUtils.deleteFile(Server.pendingDirectory + fileName);
                }
                catch (Exception e)
                {}

                continue;
              }
              catch (Exception e)
              {
                Logger2
                  .report(messages[10],
                  messages[11], e, messages[17], false, false);

                try
                {
                  FileUtils.renameFile(Server.pendingDirectory + fileName,
                    Server.pendingDirectory + fileName +
                    messages[3]);

                }
                catch (Exception e2)
                {}

                continue;
              }
            }

            if ( fileName.endsWith(ProcessPendingFiles.messages[9]) ||
              fileName.endsWith(
              ProcessPendingFiles.messages[12]) )
            {
              int pos = fileName.indexOf('-');
              int id = Integer.parseInt(fileName.substring(0, pos));

              if ( ( Server.mirrorFiles ) && ( !lowSpace ) )
                FileUtils.copyFile(Server.pendingDirectory + fileName,
                  Server.mirrorDirectory + fileName);
            }

            FileUtils.renameFile(Server.pendingDirectory + fileName,
              Server.processedDirectory + fileName);
          }
        }
        catch (Exception e)
        {
          Logger2
            .report(messages[0],
            messages[11], e,
            messages[14], false, false);

        }
      }
    }

    ServerLogger
      .logWarning(messages[4],
      messages[11]);

  }

  private static final String[]  messages;

  static
  {
    String[] data = new String[21];
    int      dataIndex = 0;
    String   input = "";
    int      length = input.length();
    char     chunkLength = '\u0002';
    int      key = 42;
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
      chunkLength = '\t';
      key = 83;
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
        data[0] ^= 0x69;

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
          mask = 31;
          break;
        case 1:
          mask = 126;
          break;
        case 2:
          mask = 68;
          break;
        case 3:
          mask = 14;
          break;
        case 4:
          mask = 20;
          break;
        case 5:
          mask = 13;
          break;
        default:
          mask = 105;
          break;
      }

      data[i] = (char) (data[i] ^ (key ^ mask));
    }

    return new String(data).intern();
  }
}
