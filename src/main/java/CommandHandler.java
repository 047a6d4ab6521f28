/*
 * Contract for running command lines, yes/no checks, lookups and submitting titled prompt/value
 * lists.
 */
import java.util.ArrayList;

public interface CommandHandler {

    void execute(String[] lines);

    boolean verify(String prompt, String yes, String no);

    String lookup(String request);

    void submit(String title, ArrayList prompts, ArrayList values);
}
