import java.util.ArrayList;

public interface CommandHandler {

    void execute(String[] args);

    boolean verify(String action, String sender, String name);

    String lookup(String message);

    void submit(String sender, ArrayList argList, ArrayList extraArgs);
}
