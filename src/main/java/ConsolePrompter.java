/*
 * Runs the console side of a CommandHandler. execute prints lines centred between rules of
 * asterisks. submit reads one line per prompt and offers earlier values as defaults. verify asks a
 * two-choice question until one answer matches, or waits for enter. lookup uses submit to read a
 * path and returns its canonical form. All output goes through one shared BoxWriter, each read
 * wraps System.in in a new BufferedReader, and each method first reads LicenseSet.getContext,
 * where a non-null result cuts its loops short.
 */
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.ArrayList;

/*
 * Prompt a console user.  Input is via BufferedReader and output
 * is via BoxWriter.
 */
class ConsolePrompter implements CommandHandler {

  /**
   * Created 80 wide and narrowed to 50 by the constructor; every method flushes it before blocking
   * on input so the prompt text is visible first.
   */
  private BoxWriter out = new BoxWriter(80, 0, "\n", new PrintWriter(System.out));

  private static final String messages[];

  // the messages are kept encoded in two packed blocks of length-prefixed chunks
  static {
    String[] decoded = new String[8];
    // unpack returns the next free index, so the second block fills the slots right after the
    // first.
    int count = unpack(decoded, 0, 33, "", '\u001a');
    unpack(decoded, count, 11, "", '\u0017');
    messages = decoded;
  }

  public ConsolePrompter() {
    out.setWidth(50);
  }

  @Override
  public void execute(String[] lines) {
    out.appendRule('*');
    String preDefined = LicenseSet.getContext();
    for (String line : lines) {
      out.appendCentered(line);
      // With a non-null context only the first line is printed, and the closing rule and flush are
      // skipped.
      if (preDefined != null) return;
    }
    out.appendRule('*');
    out.appendIndented("");
    out.flush();
  }

  @Override
  public void submit(String optionalTitle, ArrayList prompts, ArrayList values) {
    String preDefined = LicenseSet.getContext();
    try {
      BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
      ArrayList responses = new ArrayList();
      int countResponses = values.size();
      // Moves the caller's values into responses as defaults and empties values so it can be
      // refilled with answers in prompt order; a non-null context stops after the first copy and
      // leaves values uncleared.
      for (int i = 0; ; i++) {
        if (i >= countResponses) {
          values.clear();
          break;
        }
        responses.add(values.get(i));
        if (preDefined != null) break;
      }

      // print the optional title, underlined
      if (optionalTitle != null) {
        out.appendIndented(optionalTitle);
        out.appendIndented(TextTool.repeat('-', optionalTitle.length()));
        out.appendIndented("");
      }
      int count = prompts.size();
      for (int i = 0; i < count; i++) {
        if (preDefined != null) return;
        // When defaults exist, prompt i is paired with responses.get(i), so there must be at least
        // as many defaults as prompts.
        if (responses.size()!=0)
         out.append((String)prompts.get(i)+messages[7] + responses.get(i) + messages[2]);
        else
         out.append((String)prompts.get(i)+messages[5]);
        out.flush();
        String value = in.readLine();
        // An empty reply keeps the default, e.g. default "42" and a bare enter adds "42"; readLine
        // gives null at end of input, so equals throws and the catch ends submit quietly.
        if (value.equals("") && responses.size()!=0) values.add(responses.get(i));
        else values.add(value);
        if (preDefined != null) break;
      }
      out.appendIndented("");
      out.flush();

    } catch (Exception e) {
      // input errors are ignored

    }
  }

  @Override
  public boolean verify(String prompt, String yes, String no) {
    String preDefined = LicenseSet.getContext();
    try {
      out.appendIndented(prompt);
      out.flush();
      // Matching ignores case, e.g. yes "Y" and reply "y" returns true; any other reply repeats
      // the choices.
      if (yes != null && preDefined == null && no != null) {
        while (true) {
          if (yes != null) out.append(yes);
          if (no != null)  out.append("" + no);
          out.append(messages[3]);
          out.flush();
          String response = new BufferedReader(new InputStreamReader(System.in)).readLine();
          if (response.toLowerCase().equals(yes.toLowerCase())) return true;
          else if (response.toLowerCase().equals(no.toLowerCase())) return false;
          out.appendIndented(messages[6] + yes + messages[4] + no);
        }
      }
      // without any answer choices, wait for the user to press enter
      if (no == null && (yes == null || preDefined != null)) {
        out.appendIndented(messages[0]);
        out.flush();
        new BufferedReader(new InputStreamReader(System.in)).readLine();
      }
      return true;

    } catch (Exception e) {
      // Any read failure ends the process, so the final return false is reached only if exit
      // returns.
      e.printStackTrace();
      out.appendIndented(messages[1] +e);
      System.exit(0);
    }
    return false;
  }

  @Override
  public String lookup(String request) {
    ArrayList prompts = new ArrayList();
    prompts.add(request);
    ArrayList responses = new ArrayList();
    // No defaults are passed, so no default is shown; if nothing was read, get(0) throws and the
    // user is shown the message and must press enter before null is returned.
    submit(null, prompts, responses);
    try {
      File file = new File((String)responses.get(0));
      return file.getCanonicalPath();
    } catch (Exception e) {
      verify(e.getMessage(), null, null);
      return null;
    }
  }

    /**
     * The caller gives the first chunk's length; each later chunk is preceded by one character
     * holding its length.
     */
    private static int unpack(String[] target, int count, int block, String packed, int chunkLength) {
        int length = packed.length();
        int pos = 0;
        if (length == 0) return count;
        while (true) {
            target[count++] = decode(block, prepareKey(packed.substring(pos, pos + chunkLength)));
            pos += chunkLength;
            if (pos >= length) return count;
            chunkLength = packed.charAt(pos++);
        }
    }

    private static final char[] prepareKey(String key) {
        char[] ch = key.toCharArray();
        // A one-character chunk is replaced by that character XORed with 0x36.
        return ch.length < 2 ? new char[] { (char) (0x36 ^ ch[0]) } : ch;
    }

    private static final String decode(int block, char[] ch) {
        int len = ch.length;
        for (int i = 0; len > i; ++i) {
            char key;
            switch (i % 7) {
            case 0: key = 24; break;
            case 1: key = 78; break;
            case 2: key = 47; break;
            case 3: key = 30; break;
            case 4: key = 74; break;
            case 5: key = 105; break;
            default: key = 54; break;
            }
            // Each character is XORed with a seven-step repeating key chosen by position modulo 7
            // and with the block value; the result is interned.
            ch[i] ^= key ^ block;
        }
        return new String(ch).intern();
    }
}
