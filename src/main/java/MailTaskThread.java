class MailTaskThread
        extends Thread {
    @Override
    public void run() {
        if (task == null) {
            Logger2.report(strings[0], strings[4], new Exception(strings[3]), strings[2] + task, false, false);
            ServerLogger.logMessage(strings[1]);
        } else {
            task.close();
        }
    }

    public MailTaskThread(Renderable renderable) {
        UsageCounter.increment(strings[6]);
        task = renderable;
    }

    public void process(BoxWriter boxwriter) {
        String string = LicenseSet.getContext();
        if (task == null) {
            boxwriter.appendIndented(strings[5]);
            if (string == null) return;
        } 
            task.attach(boxwriter);
    }

    public Renderable getTask() {
        return task;
    }

    Renderable takeTask() {
        Renderable taken = task;
        task = null;
        return taken;
    }

    @Override
    protected void finalize() {
        UsageCounter.decrement(strings[6]);
    }

    private Renderable task;
    private static final String[] strings;

    static {
        String[] decoded = new String[7];
        int count = 0;
        String data = "";
        int data_length = ""
                .length();
        char chunk_size = '\r';
        int i = -1;
        if (data_length == 0) { strings = decoded; } else
        break_out:
        while (true) {
            int key = 60;
            i++;
            String chunk = data.substring(i, i + chunk_size);
            int state = -1;
            while (true) {
                int prev_state = state;
                String decoded_chunk = decodeString(key, decodeChars(chunk));
                switch (state) {
                    case 0:
                        decoded[count++] = decoded_chunk;
                        if ((i += chunk_size) < data_length) {
                            chunk_size = data.charAt(i);
                            break;
                        }
                        strings = decoded;
                        break break_out;
                    default:
                        decoded[count++] = decoded_chunk;
                        if ((i += chunk_size) < data_length) {
                            chunk_size = data.charAt(i);
                            continue break_out;
                        }
                        data = "";
                        data_length = "".length();
                        chunk_size = '\u0011';
                        i = -1;
                        break;
                }
                key = 34;
                i++;
                chunk = data.substring(i, i + chunk_size);
                state = 0;
            }
        }
    }

    private static char[] decodeChars(String string) {
        char[] chars = string.toCharArray();
        if (chars.length < 2)
            chars[0] ^= (char) 74;
        return chars;
    }

    private static String decodeString(int key, char[] chars) {
        for (int i = 0, length = chars.length; i < length; i++)
            chars[i] ^= (char) (key ^ (switch (i % 7) {
                case 0 -> 75;
                case 1 -> 31;
                case 2 -> 65;
                case 3 -> 54;
                case 4 -> 114;
                case 5 -> 125;
                default -> 74;
            }));
        return new String(chars).intern();
    }
}
