import java.util.GregorianCalendar;
import java.util.LinkedList;
import java.util.Vector;

// A report output: the calls that the report writers share and that their callers (TableDemo) make.
interface Document2 {
    void appendText(String text);

    void finish();

    // Ends the output without finishing the report; writers without a file of their own have nothing to drop.
    default void end() {
    }

    void addEntry(String key, String value);

    String readValue(String key);

    void writeValue(String key, String value);

    void selectItem(String text);

    void setIndex(int count);

    void next();

    void previous();

    void removeEntry(String key);

    void clearAll();

    void reset();

    void close();

    void addList(String key, LinkedList list);

    void openRow(String type);

    void closeRow();

    void addCell(String value);

    void addIntCell(int value);

    void addDoubleCell(double value);

    void addEmptyCell();

    void setBounds(int first, int second);

    void moveTo(int first, int second);

    boolean isAvailable(String key);

    void renameEntry(String key, String value);

    void setDate(String key, GregorianCalendar date);

    void importFile(String name);

    void deleteItem(String name);

    void rollback();

    void open();

    void applyOptions(Visitor visitor, Context context);

    void OutputStrings(Vector values);
}
