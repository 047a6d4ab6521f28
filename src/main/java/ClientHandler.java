/*
 * Runs an interactive text console for one socket connection on its own thread. run reads the
 * socket one character at a time and keeps a line buffer with backspace handling. It also keeps a
 * 50-entry recall list walked by ESC [ A and ESC [ B, and on carriage return passes the line to
 * handleCommand. handleCommand first matches fixed commands that record a server event and may
 * change the server mode through applyMode; otherwise it calls a CommandHandler2 method by
 * reflection with the remaining words. A mode change can start a second ClientHandler on the same
 * socket and set handedOver, after which the first handler's loop returns.
 */
import com.quadetro.digitoll.events.EventMessages;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.lang.reflect.Method;
import java.net.Socket;
import java.util.Date;
import java.util.LinkedList;
import java.util.StringTokenizer;
import java.util.Vector;

class ClientHandler extends Thread {
    private Socket socket;
    /**
     * Formatting writer for this connection's output; a handover copies its width, padding and
     * border into the next handler's session.
     */
    private BoxWriter session;
    private boolean showBanner;
    private PrintWriter out;
    /**
     * Set by applyMode once a new handler has started on the same socket; run checks it after each
     * command and returns, so only one thread keeps reading the socket.
     */
    private boolean handedOver;
    /**
     * Target of reflective dispatch in handleCommand: a public method taking a single Vector is
     * reached by writing its name as the first word of a line.
     */
    CommandHandler2 commands;
    /**
     * Command names, prompts and messages are looked up here by fixed index; the static
     * initializer fills it once when the class loads.
     */
    private static final String[] strings;

    // Decodes the string table from two encoded sources
    static {
        // Entries fill slots in the order their chunks appear across both sources; a 41st entry
        // would overflow the array.
        String[] result = new String[40];
        int count = 0;
        String source = "";
        int sourceLength = "".length();
        char c = '.';
        int pos = -1;
        // When sourceLength is zero, the table is assigned at once with no slot decoded, and the
        // loops are skipped.
        if (sourceLength == 0) { strings = result; } else
        outer:
        while (true) {
            int key = 111;
            pos++;
            // Each chunk is the c characters after the current position; the first chunk's length
            // comes from c's initial value, later ones from the length character before each
            // chunk.
            String chunk = source.substring(pos, pos + c);
            int state = -1;
            while (true) {
                char[] tc = toCharArray(chunk);
                String decoded = xorDecode(key, tc);
                switch (state) {
                    case 0:
                        result[count++] = decoded;
                        pos += c;
                        if (pos < sourceLength) {
                            c = source.charAt(pos);
                            break;
                        }
                        strings = result;
                        break outer;
                    // State -1 handles the first source with key 111: after each chunk the next
                    // length character is read and the outer loop restarts. At its end the second
                    // source is swapped in with its own first length and pos reset to -1.
                    default:
                        result[count++] = decoded;
                        pos += c;
                        if (pos < sourceLength) {
                            c = source.charAt(pos);
                            continue outer;
                        }
                        source = "";
                        sourceLength = "".length();
                        c = '6';
                        pos = -1;
                        break;
                }
                // From here on key 12 and state 0 apply; case 0 keeps reading length-prefixed
                // chunks of the second source until pos passes its end, then publishes the table.
                key = 12;
                pos++;
                chunk = source.substring(pos, pos + c);
                state = 0;
            }
        }
    }

    /**
     * Keep-alive is turned off and linger disabled, so close returns at once; the command handler
     * is bound to this connection's own new session.
     */
    public ClientHandler(Socket socket) throws Exception {
        this.showBanner = true;
        UsageCounter.increment(strings[14]);
        this.out = new PrintWriter(socket.getOutputStream(), true);
        this.showBanner = true;
        this.socket = socket;
        this.socket.setKeepAlive(false);
        this.socket.setSoLinger(false, 0);
        this.session = new BoxWriter(this.out);
        this.commands = new CommandHandler2(this.session);
    }

    /**
     * Handover constructor: the new session copies layout from previousSession but writes to this
     * socket. The command handler is bound to previousSession itself. showBanner false skips the
     * greeting in run.
     */
    public ClientHandler(Socket socket, BoxWriter previousSession, boolean showBanner) throws Exception {
        this.showBanner = true;
        UsageCounter.increment(strings[14]);
        this.out = new PrintWriter(socket.getOutputStream(), true);
        this.socket = socket;
        this.socket.setKeepAlive(false);
        this.socket.setSoLinger(false, 0);
        this.session = new BoxWriter(previousSession.getWidth(), previousSession.getPadding(), previousSession.getBorder(), this.out);
        this.showBanner = showBanner;
        this.commands = new CommandHandler2(previousSession);
    }

    @Override
    protected void finalize() {
        // Runs only when the collector reclaims the handler, not when the socket closes.
        UsageCounter.decrement(strings[1]);
    }

    @Override // java.lang.Thread, java.lang.Runnable
    public void run() {
        // Read once; throughout run, a branch that finishes an input case only continues or
        // returns when context is null, otherwise control falls into the checks that follow.
        String context = LicenseSet.getContext();
        try {
            BufferedReader br = new BufferedReader(new InputStreamReader(this.socket.getInputStream()));
            // Newest command first, capped at 50 entries.
            LinkedList<String> history = new LinkedList<>();
            String currentCommand = "";
            if (this.showBanner) {
                // The banner goes through the normal command dispatch rather than being printed
                // directly.
                handleCommand(strings[18]);
            }
            commandLoop:
            while (true) {
                this.session.append(strings[32]);
                this.session.flush();
                this.session.flush();
                this.session.flush();
                // -1 means the line being typed was not recalled; 0 is the newest history entry.
                int historyIndex = -1;
                while (true) {
                    // Collects keystrokes until carriage return
                    readLine:
                    {
                        int c = br.read();
                        // End of stream closes the socket and ends the thread.
                        if (c == -1) {
                            this.socket.close();
                            if (context == null) {
                                return;
                            }
                        } else if (c == 13) {
                            // Carriage return ends the line without being added to the buffer.
                            break readLine;
                        }
                        // Backspace
                        if (c == 8) {
                            if (currentCommand.length() <= 0) {
                                continue;
                            }
                            // eraseChar writes a space then a backspace, blanking the cell under
                            // the cursor and leaving it in place; a backspace on an empty line is
                            // ignored.
                            eraseChar(this.out);
                            currentCommand = currentCommand.substring(0, currentCommand.length() - 1);
                            if (context == null) {
                                continue;
                            }
                        }
                        // Escape sequences: ESC [ A (up) and ESC [ B (down) walk the history
                        if (c == 27) {
                            c = br.read();
                            if (c == 91) {
                                c = br.read();
                                // Up moves one step older. With history [b, a] and index -1: up
                                // shows b (index 0), up shows a (index 1), and a third up does
                                // nothing because index + 1 equals the size.
                                if (c == 65 && historyIndex < 50 && historyIndex + 1 < history.size()) {
                                    eraseChars(this.out, currentCommand);
                                    historyIndex++;
                                    currentCommand = history.get(historyIndex);
                                    this.out.print(currentCommand);
                                    this.out.flush();
                                    if (context == null) {
                                        continue;
                                    }
                                }
                                // Down moves one step newer; from index 0 the check below clears
                                // the line and sets the index back to -1.
                                if (c == 66 && historyIndex > 0) {
                                    eraseChars(this.out, currentCommand);
                                    historyIndex--;
                                    currentCommand = history.get(historyIndex);
                                    this.out.print(currentCommand);
                                    this.out.flush();
                                    if (context == null) {
                                        continue;
                                    }
                                }
                                // Any other byte after ESC [, up at the oldest entry, and down on
                                // a fresh line (index -1) are all discarded here.
                                if (c != 66 || historyIndex != 0) {
                                    continue;
                                }
                                eraseChars(this.out, currentCommand);
                                currentCommand = "";
                                historyIndex--;
                                this.out.flush();
                                if (context == null) {
                                    continue;
                                }
                            }
                            // ESC ESC clears the whole line.
                            if (c == 27) {
                                eraseChars(this.out, currentCommand);
                                currentCommand = "";
                                this.out.flush();
                                if (context == null) {
                                    continue;
                                }
                            }
                            // A byte after a lone ESC that starts no known sequence is echoed and
                            // kept in the buffer.
                            this.out.print((char) c);
                            this.out.flush();
                            currentCommand = currentCommand + ((char) c);
                            if (context == null) {
                                continue;
                            }
                        }
                        // Ordinary characters are appended without being written back to the
                        // socket.
                        currentCommand = currentCommand + ((char) c);
                        if (context == null) {
                            continue;
                        }
                    }
                    // Resubmitting a line moves it to the front instead of duplicating it: [ls,
                    // help] plus help gives [help, ls]. Empty lines are stored too.
                    history.remove(currentCommand);
                    history.addFirst(currentCommand);
                    if (history.size() > 50) {
                        history.removeLast();
                    }
                    submit:
                    {
                        if (currentCommand == null) {
                            break submit;
                        }
                        // A line equal to strings[16] closes the writer, reader and socket, then
                        // leaves the block to log the disconnect and return.
                        if (currentCommand.equals(strings[16])) {
                            try {
                                this.out.close();
                                br.close();
                                this.socket.shutdownInput();
                                this.socket.shutdownOutput();
                                this.socket.close();
                                break submit;
                            } catch (Exception e) {
                                if (context == null) {
                                    break submit;
                                }
                            }
                        }
                        // Blank indented lines frame the command's output.
                        this.session.appendIndented("");
                        this.session.flush();
                        handleCommand(currentCommand);
                        this.session.appendIndented("");
                        this.session.flush();
                        // A mode change handed the socket to a new handler: this one stops reading it
                        if (this.handedOver) {
                            return;
                        }
                        // Reads the character after the line. With a null context, a line feed or
                        // carriage return is dropped, so a CR LF pair does not leak into the next
                        // command. Any other character seeds the next command's buffer. This read
                        // blocks until the client sends more.
                        int next = br.read();
                        currentCommand = (context == null && (next == 10 || next == 13)) ? "" : ((char) next) + "";
                        if (context == null) {
                            continue commandLoop;
                        }
                    }
                    // Reached after the strings[16] line; logs the peer address and writes a
                    // closing message before the thread ends.
                    Logger2.log(strings[31] + this.socket.getInetAddress().toString() + strings[11]);
                    this.out.print(strings[25] + this.socket.getInetAddress().toString() + strings[5] + TextTool.lineEnd);
                    return;
                }
            }
        } catch (IOException e) {
            // Any read or write failure ends the session here, after it is reported and its stack
            // trace written.
            Logger2.report(strings[14], strings[26], e, strings[13], false, false);
            Logger2.writeStackTrace(e);
        }
    }

    /**
     * demo false hands the socket to a new handler that reuses session's layout without a banner.
     * If creating it throws, the error is ignored and handedOver stays false, so this handler
     * keeps serving. Server.setMode runs in every case.
     */
    private void applyMode(boolean demo, boolean production, BoxWriter session) {
        try {
            if (!demo) {
                ClientHandler handler = new ClientHandler(this.socket, session, false);
                handler.start();
                this.handedOver = true;
            }
        } catch (Exception e) {
        }
        Server.setMode(demo, production, session);
    }

    public void handleCommand(String cmd) {
        String context = LicenseSet.getContext();
        // Fixed commands are matched before reflective dispatch; with a null context each returns
        // after its action, otherwise the line also reaches the reflective lookup.
        if (cmd.equals(strings[35])) {
            String[] attrNames = {EventMessages.serverTimeAttr};
            String[] attrVals = {new Date().toString()};
            Server.recordEvent(EventMessages.serverEvent, attrNames, attrVals);
            // Only this command also triggers Server.service besides recording the event.
            Server.service.trigger();
            if (context == null) {
                return;
            }
        }
        if (cmd.equals(strings[28])) {
            String[] attrNames = {EventMessages.sessionTimeAttr};
            String[] attrVals = {new Date().toString()};
            Server.recordEvent(EventMessages.sessionEvent, attrNames, attrVals);
            // The four mode commands map to the (demo, production) pairs (true,false),
            // (false,false), (false,true) and (true,true); the two with demo false hand the socket
            // over.
            applyMode(true, false, this.session);
            if (context == null) {
                return;
            }
        }
        if (cmd.equals(strings[36])) {
            String[] attrNames = {EventMessages.sessionTimeAttr};
            String[] attrVals = {new Date().toString()};
            Server.recordEvent(EventMessages.sessionEvent, attrNames, attrVals);
            applyMode(false, false, this.session);
            if (context == null) {
                return;
            }
        }
        if (cmd.equals(strings[33])) {
            String[] attrNames = {EventMessages.serverTimeAttr};
            String[] attrVals = {new Date().toString()};
            Server.recordEvent(EventMessages.serverEvent, attrNames, attrVals);
            applyMode(false, true, this.session);
            if (context == null) {
                return;
            }
        }
        if (cmd.equals(strings[24])) {
            String[] attrNames = {EventMessages.serverTimeAttr};
            String[] attrVals = {new Date().toString()};
            Server.recordEvent(EventMessages.serverEvent, attrNames, attrVals);
            applyMode(true, true, this.session);
            if (context == null) {
                return;
            }
        }
        try {
            // First token names a method on the command handler, the rest are its arguments
            StringTokenizer tk = new StringTokenizer(cmd, " ");
            // An empty or all-space line has no token, so nextToken throws and the catch prints
            // the error message.
            String action = tk.nextToken();
            Vector<String> params = new Vector<>();
            while (tk.hasMoreTokens()) {
                params.add(new String(tk.nextToken()));
                // With a non-null context the method returns after the first argument word without
                // dispatching.
                if (context != null) {
                    return;
                }
            }
            // getMethod finds only public methods with a single Vector parameter, so the line foo
            // a b calls commands.foo with [a, b]. An unknown name, a wrong signature or an
            // exception thrown by the method all land in the catch.
            Method m = this.commands.getClass().getMethod(action, Vector.class);
            m.invoke(this.commands, params);
        } catch (Exception e) {
            this.session.appendIndented(strings[29]);
            this.session.flush();
        }
    }

    public void printHelp() {
        String context = LicenseSet.getContext();
        // When this check passes, the help lines are written in fixed table order, each followed
        // by TextTool.lineEnd; otherwise only strings[15] is written.
        if ("".startsWith(strings[4])) {
            try {
                this.out.print(strings[17] + TextTool.lineEnd);
                this.out.print(strings[21] + TextTool.lineEnd);
                this.out.print(strings[30] + TextTool.lineEnd);
                this.out.print(strings[19] + TextTool.lineEnd);
                this.out.print(strings[0] + TextTool.lineEnd);
                this.out.print(strings[37] + TextTool.lineEnd);
                this.out.print(strings[6] + TextTool.lineEnd);
                this.out.print(strings[2] + TextTool.lineEnd);
                this.out.print(strings[20] + TextTool.lineEnd);
                this.out.print(strings[12] + TextTool.lineEnd);
                this.out.print(strings[7] + TextTool.lineEnd);
                this.out.print(strings[3] + TextTool.lineEnd);
                this.out.print(strings[38] + TextTool.lineEnd);
                this.out.print(strings[23] + TextTool.lineEnd);
                this.out.print(strings[10] + TextTool.lineEnd);
                this.out.print(strings[39] + TextTool.lineEnd);
                this.out.print(strings[8] + TextTool.lineEnd);
                this.out.print(strings[9] + TextTool.lineEnd);
                this.out.print(strings[34] + TextTool.lineEnd);
                this.out.print(strings[22] + TextTool.lineEnd);
                return;
            } catch (Exception e) {
                // A failure partway writes strings[27] after the lines already sent; with a
                // non-null context strings[15] follows as well.
                this.out.print(strings[27] + TextTool.lineEnd);
                if (context == null) {
                    return;
                }
            }
        }
        this.out.print(strings[15] + TextTool.lineEnd);
    }

    // Moves the cursor back over s, blanks it out and moves back again
    private void eraseChars(PrintWriter pw, String s) {
        String context = LicenseSet.getContext();
        // With a null context, s = "ls" yields two backspaces, two spaces and two backspaces,
        // leaving the cursor where the text began on a blank line.
        int x = 0;
        while (true) {
            if (x < s.length()) {
                pw.print('\b');
                x++;
                if (context != null) {
                    break;
                }
                continue;
            }
            x = 0;
            break;
        }
        while (true) {
            if (x < s.length()) {
                pw.print(" ");
                x++;
                if (context != null) {
                    break;
                }
                continue;
            }
            x = 0;
            break;
        }
        while (x < s.length()) {
            pw.print('\b');
            x++;
            if (context != null) {
                return;
            }
        }
        pw.flush();
    }

    /**
     * Callers trim their own buffer; this only updates the screen.
     */
    private void eraseChar(PrintWriter pw) {
        pw.print(" ");
        pw.print('\b');
        pw.flush();
    }

    /**
     * A one-character string has that character XORed with 8 before xorDecode runs on it.
     */
    private static char[] toCharArray(String s) {
        char[] cs = s.toCharArray();
        if (cs.length < 2) {
            cs[0] = (char) (cs[0] ^ 8);
        }
        return cs;
    }

    private static String xorDecode(int i0, char[] cs) {
        int l = cs.length;
        char[] cs2 = cs;
        int i = 0;
        while (l > i) {
            // The per-position mask repeats every 7 characters and is combined with the key. The
            // array passed in is changed in place, and the resulting string is interned.
            int i4 = i % 7;
            cs2[i] = (char) (cs2[i] ^ (i0 ^ (i4 != 0 ? i4 != 1 ? i4 != 2 ? i4 != 3 ? i4 != 4 ? i4 != 5 ? 8 : 33 : 59 : 98 : 74 : 5 : 98)));
            i++;
        }
        return new String(cs2).intern();
    }
}
